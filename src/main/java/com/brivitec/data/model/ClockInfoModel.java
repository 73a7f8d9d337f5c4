package com.brivitec.data.model;

/**
 * A row of u_clockInfo; MId is the column ID, MMonth is 0-based and MWKDay has bit 0 for Monday.
 */
public class ClockInfoModel {
	public int MId;
	public int MTime;
	public int MType;
	public int MYear;
	public int MMonth;
	public int MDay;
	public int MHour;
	public int MMinite;
	public int MSecond;
	/**
	 * 0x05 is Monday and Wednesday, 0x1F Monday to Friday, 0x7F every day; 0 rings once.
	 */
	public int MWKDay;
	public String MDes;
	public String MTitle;
	public int MStatus;
	public int MInterver;
	/**
	 * Minutes since midnight: 07:30 is 450.
	 */
	public int MTimeCount;
	public int MCurren;
	public int MClass;
	public int MShock;
	public int MSoundID;
	public String MSoundName;
}
