/*
 * Reads the device clock into broken-down calendar fields and offers padded-string and
 * packed-integer forms of them. It also computes DayModel dates shifted by fixed day counts, by
 * whole months or by a year. getInfo and getInfoEx fill a fresh DayInfo from Calendar, so month is
 * zero-based like Calendar.MONTH, and the display getters add one. The DayModel helpers read
 * mYear, zero-based mMonth and mDay, shift through a Calendar in the default time zone in 86400000
 * ms steps, and never write to the input. The month-series helpers share isLeapYear and
 * isMonthLastDay to clamp days.
 */
package com.brivitec.common;

import com.brivitec.data.model.DayModel;

import java.util.Calendar;

public class DayInfo
{
	/**
	 * These defaults stay in place until getInfo or getInfoEx overwrites them; month counts from
	 * 0, as Calendar.MONTH does.
	 */
	public int year = 2012;
	public int month = 1;
	public int day = 1;
	public int hour = 0;
	public int minite = 0;
	public int second = 0;
	/**
	 * Minutes since midnight, hour * 60 + minute; for example 14:30 gives 870.
	 */
	public int timeCount = 0;
	/**
	 * Day of week with Monday as 1 through Sunday as 7, converted in getInfo and getInfoEx.
	 */
	public int wk = 0;

	public int weekOfYear = 0;

	/**
	 * Epoch milliseconds the fields were read from; for getInfoEx this includes the offset.
	 */
	public long now = 0;

	public String getLongDate()
	{
		// month + 1 turns the zero-based month into display form; year 2024, month 2, day 5 at
		// 9:07:03 gives "2024-03-05 09:07:03".
		return year + "-" + getTime(month + 1) + "-" + getTime(day) + " " + getTime(hour) + ":" + getTime(minite) + ":" + getTime(second);
	}

	public int getDateEx()
	{
		// Packs the fields without adding one to month, so 2024, month 2, day 5 gives 20240205, a
		// numbering different from getDate's "2024-03-05".
		return (year * 10000 + month * 100 + day);
	}

	public int getTimeEx()
	{
		// For example 9:07:03 packs to 90703.
		return (hour * 10000 + minite * 100 + second);
	}

	public String getDate()
	{
		return (year + "-" + getTime(month + 1) + "-" + getTime(day));
	}

	public String getTime()
	{
		return (getTime(hour) + ":" + getTime(minite) + ":" + getTime(second));
	}

	/**
	 * Reads the clock once, so every field describes the same instant.
	 */
	public static DayInfo getInfo()
	{
		DayInfo _ret = null;
		_ret = new DayInfo();
		long _now = System.currentTimeMillis();
		Calendar _calendar = Calendar.getInstance();
		_calendar.setTimeInMillis(_now);
		_ret.year = _calendar.get(Calendar.YEAR);
		_ret.month = _calendar.get(Calendar.MONTH);
		_ret.day = _calendar.get(Calendar.DAY_OF_MONTH);
		_ret.hour = _calendar.get(Calendar.HOUR_OF_DAY);
		_ret.minite = _calendar.get(Calendar.MINUTE);
		_ret.second = _calendar.get(Calendar.SECOND);

		_ret.weekOfYear = _calendar.get(Calendar.WEEK_OF_YEAR);
		_ret.wk = _calendar.get(Calendar.DAY_OF_WEEK);
		// Calendar.DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7. The decrement gives Monday =
		// 1 through Saturday = 6 and Sunday = 0, and the check below turns 0 into 7.
		_ret.wk--;

		_ret.now = _now;
		_ret.timeCount = _ret.hour * 60 + _ret.minite;

		if (_ret.wk == 0)
		{
			_ret.wk = 7;
		}

		return _ret;
	}

	/**
	 * Same as getInfo, but for the current time shifted by ex milliseconds; 86400000 gives
	 * tomorrow at the same clock time. Because ex is an int, it spans about 24.8 days either way.
	 */
	public static DayInfo getInfoEx(int ex)
	{
		DayInfo _ret = null;
		_ret = new DayInfo();
		long _now = System.currentTimeMillis();
		Calendar _calendar = Calendar.getInstance();
		// ex + _now is long arithmetic because _now is long.
		_calendar.setTimeInMillis(ex + _now);
		_ret.year = _calendar.get(Calendar.YEAR);
		_ret.month = _calendar.get(Calendar.MONTH);
		_ret.day = _calendar.get(Calendar.DAY_OF_MONTH);
		_ret.hour = _calendar.get(Calendar.HOUR_OF_DAY);
		_ret.minite = _calendar.get(Calendar.MINUTE);
		_ret.second = _calendar.get(Calendar.SECOND);

		_ret.weekOfYear = _calendar.get(Calendar.WEEK_OF_YEAR);
		_ret.wk = _calendar.get(Calendar.DAY_OF_WEEK);
		_ret.wk--;

		_ret.now = ex + _now;
		_ret.timeCount = _ret.hour * 60 + _ret.minite;

		if (_ret.wk == 0)
		{
			_ret.wk = 7;
		}

		return _ret;
	}

	/**
	 * Pads values below 10 to two digits, such as 7 to "07"; 12 stays "12".
	 */
	public static String getTime(int _time)
	{
		if (_time < 10) return ("0" + _time);
		return ("" + _time);
	}

	public static DayModel getNextDate(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		// set changes only year, month and day, so the time of day stays that of the moment
		// getInstance was called.
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Adds one 24-hour span and reads the date back; Calendar rolls over month and year ends,
		// so 2023 December 31 becomes 2024 January 1.
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000);
		DayModel nextDay = new DayModel();

		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;
	}

	public static DayModel getNext4Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Four days forward.
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 4);
		DayModel nextDay = new DayModel();

		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;
	}

	public static DayModel getNext5Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 5);
		DayModel nextDay = new DayModel();

		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;
	}

	public static DayModel getEx28Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Steps back 28 days in all, 10 + 10 + 8.
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 8);
		DayModel nextDay = new DayModel();

		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;
	}

	public static DayModel getNext28Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Steps forward 28 days in all, 10 + 10 + 8.
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 8);
		DayModel nextDay = new DayModel();
		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;

	}

	public static DayModel getEx31Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Steps back 31 days in all, 10 + 10 + 11.
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 11);
		DayModel nextDay = new DayModel();

		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;
	}

	public static DayModel getNext31Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Steps forward 31 days in all, 10 + 10 + 11.
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 11);
		DayModel nextDay = new DayModel();
		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;

	}

	public static DayModel getNext61Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Steps forward 61 days in all, five steps of 10 and one of 11.
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000 * 11);
		DayModel nextDay = new DayModel();
		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;

	}

	public static DayModel getEx61Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Steps back 61 days in all, five steps of 10 and one of 11.
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 11);
		DayModel nextDay = new DayModel();

		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;
	}

	public static DayModel getEx60Date(DayModel dm)
	{
		Calendar cal = Calendar.getInstance();
		cal.set(dm.mYear, dm.mMonth, dm.mDay);
		// Steps back 60 days in six steps of 10.
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000 * 10);
		DayModel nextDay = new DayModel();

		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);
		return nextDay;
	}

	/**
	 * Moves to the same day of the previous month, clamped to that month's length, then adds one
	 * day. March 31 2023 clamps to February 28 and gives March 1; May 15 gives April 16; January
	 * 10 2024 gives December 11 2023.
	 */
	public static DayModel getMonthStartDay(DayModel day)
	{
		int[] iMonth =
		{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int[] iMonthY =
		{ 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		DayModel nextDay = new DayModel();
		if (day.mMonth != Calendar.JANUARY)
		{
			nextDay.mMonth = day.mMonth - 1;
			nextDay.mYear = day.mYear;
		}
		else
		{
			nextDay.mMonth = Calendar.DECEMBER;
			nextDay.mYear = day.mYear - 1;
		}

		// The table is chosen by the input's year. The tables differ only in February, which is
		// the previous month only when the input is March of that same year.
		if (isLeapYear(day.mYear))
		{
			nextDay.mDay = iMonthY[nextDay.mMonth] <= day.mDay ? iMonthY[nextDay.mMonth] : day.mDay;
		}
		else
		{
			nextDay.mDay = iMonth[nextDay.mMonth] <= day.mDay ? iMonth[nextDay.mMonth] : day.mDay;
		}

		Calendar cal = Calendar.getInstance();
		cal.set(nextDay.mYear, nextDay.mMonth, nextDay.mDay);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000);
		nextDay.mYear = cal.get(Calendar.YEAR);
		nextDay.mMonth = cal.get(Calendar.MONTH);
		nextDay.mDay = cal.get(Calendar.DAY_OF_MONTH);

		return nextDay;

	}

	/**
	 * Gregorian rule: 2000 and 2024 are leap years, 1900 and 2023 are not.
	 */
	public static boolean isLeapYear(int year)
	{
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns seven entries. Index 0 is the input object itself, and indices 1 to 6 hold the same
	 * day in each of the next six months.
	 */
	public static DayModel[] getSixMonthDay(DayModel day)
	{
		int i = 0;
		DayModel[] nextDay = new DayModel[7];
		for (int i1 = 0; i1 < 7; i1++)
		{
			nextDay[i1] = new DayModel();
		}
		nextDay[0] = day;
		for (i = 1; i < 7; i++)
		{
			// Wraps past December; November (10) plus 3 gives month 1 of the following year, since
			// 13 % 12 = 1 and 13 / 12 = 1.
			nextDay[i].mMonth = (day.mMonth + i) % 12;
			nextDay[i].mYear = day.mYear + (day.mMonth + i) / 12;
		}

		int[] iMonth =
		{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int[] iMonthY =
		{ 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

		// When the input is the last day of its month, each target gets the last day of its own
		// month; January 31 maps to February 28 or 29, then March 31 and April 30.
		if (isMonthLastDay(day))
		{
			for (i = 1; i < 7; i++)
			{
				// The leap table is chosen from each target's year.
				if (isLeapYear(nextDay[i].mYear))
					nextDay[i].mDay = iMonthY[nextDay[i].mMonth];
				else
					nextDay[i].mDay = iMonth[nextDay[i].mMonth];
			}
		}
		else
		{
			for (i = 1; i < 7; i++)
			{
				// Otherwise only February targets are clamped: day 30 becomes 29 in a leap year
				// and 28 otherwise.
				if (nextDay[i].mMonth == Calendar.FEBRUARY)
				{
					if (isLeapYear(nextDay[i].mYear))
					{
						nextDay[i].mDay = (day.mDay <= 29) ? day.mDay : 29;
					}
					else
					{
						nextDay[i].mDay = day.mDay < 29 ? day.mDay : 28;
					}

				}
				else
					nextDay[i].mDay = day.mDay;
			}
		}

		return nextDay;
	}

	/**
	 * Compares the day against the 28-day table, except February in a leap year, where only 29
	 * counts; February 28 2024 returns false.
	 */
	public static boolean isMonthLastDay(DayModel day)
	{
		int[] iMonth =
		{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		boolean ret = false;
		if (day.mMonth == Calendar.FEBRUARY)
		{
			if (isLeapYear(day.mYear))
			{
				ret = day.mDay == 29;
			}
			else
			{
				ret = day.mDay == iMonth[day.mMonth];
			}
		}
		else
		{
			ret = day.mDay == iMonth[day.mMonth];
		}
		return ret;
	}

	/**
	 * Works like getSixMonthDay with two-month steps; from November 2023, index 1 is January 2024
	 * and index 6 is November 2024.
	 */
	public static DayModel[] getNext2MonthDay(DayModel day)
	{
		int i = 0;
		DayModel[] nextDay = new DayModel[7];
		for (int i1 = 0; i1 < 7; i1++)
		{
			nextDay[i1] = new DayModel();
		}
		nextDay[0] = day;
		for (i = 1; i < 7; i++)
		{
			nextDay[i].mMonth = (day.mMonth + i * 2) % 12;
			nextDay[i].mYear = day.mYear + (day.mMonth + i * 2) / 12;
		}

		int[] iMonth =
		{ 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int[] iMonthY =
		{ 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };

		if (isMonthLastDay(day))
		{
			for (i = 1; i < 7; i++)
			{
				if (isLeapYear(nextDay[i].mYear))
					nextDay[i].mDay = iMonthY[nextDay[i].mMonth];
				else
					nextDay[i].mDay = iMonth[nextDay[i].mMonth];
			}
		}
		else
		{
			for (i = 1; i < 7; i++)
			{
				if (nextDay[i].mMonth == Calendar.FEBRUARY)
				{
					if (isLeapYear(nextDay[i].mYear))
					{
						nextDay[i].mDay = (day.mDay <= 29) ? day.mDay : 29;
					}
					else
					{
						nextDay[i].mDay = day.mDay < 29 ? day.mDay : 28;
					}

				}
				else
					nextDay[i].mDay = day.mDay;
			}
		}

		return nextDay;
	}

	/**
	 * Takes the same month and day one year earlier, with February 29 mapped to 28, then adds one
	 * day. 2024-05-10 gives 2023-05-11, and 2024-02-29 gives 2023-03-01.
	 */
	public static DayModel getExYearDay(DayModel now)
	{
		DayModel day = new DayModel();
		day.mYear = now.mYear - 1;
		day.mMonth = now.mMonth;
		if (now.mMonth == Calendar.FEBRUARY && now.mDay == 29)
		{
			day.mDay = now.mDay - 1;
		}
		else
			day.mDay = now.mDay;
		Calendar cal = Calendar.getInstance();
		cal.set(day.mYear, day.mMonth, day.mDay);
		cal.setTimeInMillis(cal.getTimeInMillis() + 86400000);
		day.mYear = cal.get(Calendar.YEAR);
		day.mMonth = cal.get(Calendar.MONTH);
		day.mDay = cal.get(Calendar.DAY_OF_MONTH);

		return day;
	}

	/**
	 * Takes the same month and day one year later, with February 29 mapped to 28, then subtracts
	 * one day. 2023-05-10 gives 2024-05-09, and 2024-02-29 gives 2025-02-27.
	 */
	public static DayModel getNextYearDay(DayModel now)
	{
		DayModel day = new DayModel();
		day.mYear = now.mYear + 1;
		day.mMonth = now.mMonth;
		if (now.mMonth == Calendar.FEBRUARY && now.mDay == 29)
		{
			day.mDay = now.mDay - 1;
		}
		else
			day.mDay = now.mDay;
		Calendar cal = Calendar.getInstance();
		cal.set(day.mYear, day.mMonth, day.mDay);
		cal.setTimeInMillis(cal.getTimeInMillis() - 86400000);
		day.mYear = cal.get(Calendar.YEAR);
		day.mMonth = cal.get(Calendar.MONTH);
		day.mDay = cal.get(Calendar.DAY_OF_MONTH);

		return day;
	}
}
