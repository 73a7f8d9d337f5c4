/*
 * Holds counts for five categories. stat turns them into whole-number percentages, with category 4
 * taking the remainder so the five add up to 100.
 */
package com.app.soapp.activitys;

public class StatResult {
public int type0Count;
public int type1Count;
public int type2Count;
public int type3Count;
public int type4Count;

public int type0BFB;
public int type1BFB;
public int  type2BFB;
public int  type3BFB;
public int type4BFB;
public int getAll()
{
	return type0Count+type1Count+type2Count+type3Count+type4Count;
}

/**
 * Counts 1, 1, 1, 0, 0 give 33, 33, 33 and then 1 for type 4. A zero total leaves every percentage
 * unchanged.
 */
public void stat()
{
	int all=type0Count+type1Count+type2Count+type3Count+type4Count;
	if(all>0)
	{
		type0BFB=type0Count*100/all;
		type1BFB=type1Count*100/all;
		type2BFB=type2Count*100/all;
		type3BFB=type3Count*100/all;
		type4BFB=100-type0BFB-type1BFB-type2BFB-type3BFB;
	}
}

}
