package com.brivitec.data.model;

/**
 * A row of a settings or help list; mImgId 0 means no icon.
 */
public class SiteModel {
	public int mID;
	/**
	 * An Android resource id; 0 is never a valid one, hence its use for none.
	 */
	public int mImgId;
	public String mTitle;
	public String mInfo;
	public String mRemark;
}
