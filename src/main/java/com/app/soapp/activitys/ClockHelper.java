/*
 * Decides whether a clock entry should ring on a given day, based on its type code and a seven-bit
 * weekday mask. isAlerm chooses by type and hands weekday-based types to isClock, which tests the
 * bit for the given weekday.
 */
package com.app.soapp.activitys;

import android.database.sqlite.SQLiteDatabase;

import com.brivitec.data.model.ClockInfoModel;

public class ClockHelper {
	public static String tag = ClockHelper.class.getName();
	public static SQLiteDatabase database = null;
	public static final int allworkClockType = 1;
	public static final int workClockType = 2;
	public static final int eventClockType = 3;
	public static final int brithdayClockType = 4;
	public static final int accountClockType = 5;
	public static final int paiBanClockType = 6;
	public static final int yearClockType = 7;//每年
	public static final int timeClockType = 9;//计时
	public static final int actionClockType = 10;//运动
	public static final int fucaiClockType = 11;//服药
	public static final int allDayClockType = 14;//全天
	public static final int lunBanClockType = 12;//轮班
	public static final int lunBanEXClockType = 13;//轮班扩展
	public static final int clockType=0;//闹钟
	
	/**
	 * Types 1 and 0 always ring, and type 2 defers to the weekday mask. Every other type code,
	 * including 3 through 14, returns false here.
	 */
	public static boolean isAlerm(ClockInfoModel info, int year, int month,
			int day, int wkday) {
		boolean alarm = false;

		if (allworkClockType == info.MType) {
			alarm = true;
		} else {
			if (workClockType == info.MType) {
				alarm = isClock(info, wkday);
			}else if(clockType == info.MType){
				alarm = true;
			}
		}

		return alarm;
	}

	/**
	 * Weekday n, from 1 (Monday) to 7, tests bit n−1 of MWKDay. For example, a mask of 5 (binary
	 * 101) rings on weekdays 1 and 3 only.
	 */
	public static boolean isClock(ClockInfoModel info, int wkday) {
		boolean alarm = false;
		// Any weekday outside 1–7 matches no case and returns false.
		switch (wkday) {
		case 1:// 星期一
			if ((info.MWKDay&1) > 0) {
				alarm = true;
			}
			break;
		case 2:
			if ((info.MWKDay&2) > 0) {
				alarm = true;
			}
			break;
		case 3:
			if ((info.MWKDay&4) > 0) {
				alarm = true;
			}
			break;
		case 4:
			if ((info.MWKDay&8) > 0) {
				alarm = true;
			}
			break;
		case 5:
			if ((info.MWKDay&16) > 0) {
				alarm = true;
			}
			break;
		case 6:
			if ((info.MWKDay&32) > 0) {
				alarm = true;
			}
			break;
		case 7:
			if (( info.MWKDay&64) > 0) {
				alarm = true;
			}
			break;
		}
		return alarm;
	}

}
