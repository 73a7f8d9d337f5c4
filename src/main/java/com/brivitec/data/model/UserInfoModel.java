package com.brivitec.data.model;

/**
 * A row of u_UserInfo; headImgData is the column mImgData, and mStatus (1 = selected) is not stored.
 */
public class UserInfoModel {
	public int mId;
	public int mDate;
	public int mGroupID;
	public int mState;
	public String mRemark;
	public String mUserCode;
	public String mUserName;
	public String mUserPwd;
	/**
	 * 1 for a man; the edit screen's woman button stores 2.
	 */
	public int mUserSex;
	public int mUserAge;
	public String mUserAddr;
	public String mUserPhone;
	public int mCreateUserID;
	public String mUserEmail;
	public String mUserOffece;
	public int mUsereducation;
	public String mUserhistory;
	/**
	 * "1" when the edit screen's upload box is ticked, "0" when not.
	 */
	public String mUsersituation;
	public int mUserKg;
	public int mUserHigh;
	public byte[] headImgData;
	public int mStatus;
}
