/*
 * Holds one measurement record as public fields. mDate is a packed int, year*10000+month*100+day,
 * and the getters unpack it either arithmetically or through Calendar.
 */
package com.brivitec.data.model;

import java.util.Calendar;

public class OxyInfoModel {
	public int mID;
	public int mId;
	public int mUserID;
  	public int mCreateUserID;
	public int mDate;
	public int mWk;
	public int mHour;
	public int mMinite;
	public int mSecond;
	public int mTime;
	public int mYear;
	public int mMonth;
	public int mDay;
	public int mState;
	public int mType;
	public String mTestName;
	public String mTiWeiName;
	public int mDayIndex;
	//脉搏
	public int mValue;
	//脉率 脉率最大值
	public int mColor;
	public int mMinValue;
	public int mMinColor;
	public int mHighValue;
	public int mHighColor;
	//脉氧 脉氧最小值、
	public int mPulseValue;
	public int MTiWei = 0;
	public int MStatus = 0;
	public int MTestType = 0;
	public int mPulseType;
	public int mMinSpO2;
	public int mMinSpO2Type;
	public int mHighSpO2;
	public int mHighSpO2Type;
	//平均
	public int mPJValue;
	public int mPJSpO2;
	public int mPJSpO2Type;
	//微循环
	public int mMCValue;
	public int mMCPulse;
	public int mMCPulseType;
	public int mPulse;
	public int mTimeCount;
	public String mInfo;
	public int mDelete;
	public String mDes;
	public String mRemark;
	public int getYear()
	{
		// For example, mDate 20200315 gives year 2020, month 3 and day 15.
		return mDate/10000;
	}
	public int getMonth()
	{
		return mDate%10000/100;
	}
	public int getDay()
	{
		return mDate%10000%100;
	}
 	/**
 	 * Calendar.set treats the month part as zero-based, so 20200315 resolves to April 15 in a leap
 	 * year: 31+29+31+15 = day 106.
 	 */
 	public int getYearDay()
	{

       Calendar calendar=Calendar.getInstance();
		calendar.set(mDate/10000,mDate%10000/100,mDate%10000%100);
	   return  calendar.get(Calendar.DAY_OF_YEAR);
    }
    /**
     * Only the date fields are set, so the hour, minute and second come from the current time
     * returned by getInstance.
     */
    public Calendar getCalendar()
    {
        Calendar calendar=Calendar.getInstance();
        calendar.set(mDate/10000,mDate%10000/100,mDate%10000%100);
        return  calendar;
    }
}
