package com.brivitec.data.model;

/**
 * One day (and an optional time of day); mMonth is 0-based, as Calendar.MONTH.
 */
public class DayModel {
	/**
	 * Fields default to 0, so an unset time of day reads as 00:00.
	 */
	public int mYear;
	public int mMonth;
	public int mDay;
	public int mHour;
	public int mMin;
}
