package com.brivitec.data.model;

/**
 * A row of u_OWorkTimeInfo: a programmed work period. Dates pack a 0-based month, times are
 * minutes since midnight.
 */
public class WorkTimeModel {
	public int mId;
	public int mUserId;
	/**
	 * year*10000 + month*100 + day with the 0-based month: the 5th of March of year Y is Y*10000 +
	 * 205.
	 */
	public int mSetDate;
	/**
	 * Minutes since midnight: 18:30 is 1110.
	 */
	public int mSetTime;
	public int mEndDate;
	public int mEndTime;
	public int mBaiTianTime;
	public int mWanShangTime;
	public int mBaiTianState;
	public int mWanShangState;
	public int mState;
	public int mStatus;
	public int mType;
}
