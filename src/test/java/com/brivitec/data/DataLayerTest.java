/*
 * Checks the data managers directly against the SQLite database from DBOpenHelper: users,
 * readings, work times and clocks are inserted, found, updated and deleted, values worked out on
 * insert are verified, and the DayInfo helpers are stepped across month, year and leap-day edges.
 * Each test opens the database in openDb and closes it in closeDb, and the helpers fill only the
 * fields the checks need.
 */
package com.brivitec.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.brivitec.common.DayInfo;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.model.DayModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private SQLiteDatabase db;

	@Before
	public void openDb() {
		db = DBOpenHelper.getSQLiteDatabase(RuntimeEnvironment.getApplication());
	}

	@After
	public void closeDb() {
		DBOpenHelper.closeDb();
	}

	private static UserInfoModel user(int id, String name) {
		UserInfoModel u = new UserInfoModel();
		u.mId = id;
		u.mUserName = name;
		u.mUserPwd = "pw";
		u.mUserSex = 2;
		u.mUserHigh = 160;
		return u;
	}

	private static OxyInfoModel reading(int id, int userId, int date, int time, int sys, int dia) {
		OxyInfoModel m = new OxyInfoModel();
		m.mId = id;
		m.mUserID = userId;
		m.mDate = date;
		m.mTime = time;
		m.mHighSpO2 = sys;
		m.mMinSpO2 = dia;
		m.mPulse = 70;
		m.mState = 1;
		return m;
	}

	@Test
	public void usersAreInsertedFoundUpdatedAndDeletedWithTheirReadings() {
		// GetMaxID gives one more than the highest id, so 1 on an empty table and 3 after ids 1
		// and 2.
		assertEquals(1, UserInfoManager.GetMaxID(db));
		UserInfoManager.insert(user(1, "ann"), db);
		UserInfoManager.insert(user(2, "bob"), db);
		assertEquals(3, UserInfoManager.GetMaxID(db));
		assertEquals(2, UserInfoManager.getByName(db, "bob").mId);
		// A name with no user gives null rather than an empty model.
		assertNull(UserInfoManager.getByName(db, "carl"));

		UserInfoModel ann = UserInfoManager.getByName(db, "ann");
		ann.mUserHigh = 165;
		UserInfoManager.update(ann, db);
		assertEquals(165, UserInfoManager.getByID(1, db).mUserHigh);
		// insert with an id that exists updates that row
		UserInfoModel again = user(1, "anna");
		UserInfoManager.insert(again, db);
		// Still two rows: inserting id 1 again replaced that row's name instead of adding a row.
		assertEquals(2, UserInfoManager.getAll(db).size());
		assertEquals("anna", UserInfoManager.getByID(1, db).mUserName);

		OxyManager.insert(reading(1, 1, 20240201, 80000, 120, 80), db);
		OxyManager.insert(reading(2, 2, 20240201, 80000, 130, 85), db);
		// Removing a user and removing its readings are separate calls; reading 2 belongs to user
		// 2 and stays.
		UserInfoManager.deleteById(db, 1);
		OxyManager.deleteByUserId(db, 1);
		assertNull(UserInfoManager.getByID(1, db));
		assertNull(OxyManager.getByID(1, db));
		assertNotNull(OxyManager.getByID(2, db));
	}

	@Test
	public void readingsAreFoundByDateRangeCountedByLevelAndDeleted() {
		// dates pack a 0-based month: 20240115 is 15 February 2024
		OxyManager.insert(reading(1, 7, 20240114, 90000, 118, 76), db);
		OxyManager.insert(reading(2, 7, 20240115, 90000, 150, 95), db);
		OxyManager.insert(reading(3, 7, 20240120, 90000, 122, 79), db);
		OxyManager.insert(reading(4, 8, 20240115, 90000, 122, 79), db);
		// The highest reading id is 4, so GetMaxID gives 5.
		assertEquals(5, OxyManager.GetMaxID(db));

		ArrayList<OxyInfoModel> list = OxyManager.getByUserAndDates(7, 20240115, 20240120, db);
		// Both ends count: reading 2 on the start date and reading 3 on the end date are found,
		// reading 1 is a day early and reading 4 belongs to user 8.
		assertEquals(2, list.size());
		// The Calendar form takes real months, so the 15th and 20th of FEBRUARY give the same
		// packed range 20240115 to 20240120 and the same two readings.
		assertEquals(2, OxyManager.getByUserAndDates(7, new GregorianCalendar(2024, Calendar.FEBRUARY, 15),
				new GregorianCalendar(2024, Calendar.FEBRUARY, 20), db).size());
		OxyInfoModel stored = OxyManager.getByID(2, db);
		// Worked out on insert with integer division: 150*2/3 is 100 and 95/3 is 31, so 131.
		assertEquals(150 * 2 / 3 + 95 / 3, stored.mPJSpO2);
		// 55 is the difference 150 - 95.
		assertEquals(55, stored.mMCPulse);
		// Time 90000 is 09:00:00, stored as 540 minutes.
		assertEquals(9 * 60, stored.mTimeCount);

		int counted = 0;
		for (com.brivitec.data.model.StatModel s : OxyManager.getStatHighTypeByUserAndDates(7, 20240114, 20240120, db)) {
			counted += s.mCount;
		}
		// The counts summed over all levels come to the three readings of user 7 in the range.
		assertEquals(3, counted);

		OxyManager.deleteById(db, 2);
		assertEquals(1, OxyManager.getByUserAndDates(7, 20240115, 20240120, db).size());
	}

	@Test
	public void aWindowWithinOneDayKeepsToItsTimesAndWorkTimesAreFoundByDate() {
		OxyManager.insert(reading(1, 7, 20240115, 90000, 118, 76), db);
		OxyManager.insert(reading(2, 7, 20240115, 140000, 150, 95), db);
		OxyManager.insert(reading(3, 7, 20240115, 200000, 122, 79), db);
		// from 13:00 to 18:00 of one day
		assertEquals(1, OxyManager.getByUserAndDates(7, 20240115, 13 * 60, 20240115, 18 * 60, db).size());
		assertEquals(1, OxyManager.getByUserAndDatesPM(7, 20240115, 13 * 60, 20240115, 18 * 60, db).size());

		WorkTimeModel w = new WorkTimeModel();
		w.mId = 1;
		w.mSetDate = 20240115;
		w.mEndDate = 20240116;
		WorkTimeManager.insert(w, db);
		// The work time from 20240115 to 20240116 lies inside the searched range and is found.
		assertEquals(1, WorkTimeManager.getByDate(20240101, 20240131, db).size());
	}

	@Test
	public void clocksAreInsertedUpdatedFoundAndDeleted() {
		ClockInfoModel c = new ClockInfoModel();
		// getMaxID on the empty clock table supplies the new id.
		c.MId = ClockInfoManager.getMaxID(db);
		c.MHour = 7;
		c.MMinite = 30;
		c.MWKDay = 0x7F;
		c.MType = 1;
		c.MStatus = 1;
		c.MTitle = "morning";
		c.MTime = 1;
		ClockInfoManager.insert(c, db);
		ClockInfoModel read = ClockInfoManager.getByID(c.MId, db);
		// MTimeCount is worked out on insert as hour*60 + minute, 450 for 7:30.
		assertEquals(7 * 60 + 30, read.MTimeCount);
		assertEquals("morning", read.MTitle);

		read.MHour = 8;
		read.MStatus = -1;
		ClockInfoManager.update(read, db);
		ClockInfoModel updated = ClockInfoManager.getByID(c.MId, db);
		// Update recomputes it from the new hour, giving 510, keeps the negative status and leaves
		// MTime at 1.
		assertEquals(8 * 60 + 30, updated.MTimeCount);
		assertEquals(-1, updated.MStatus);
		assertEquals(1, updated.MTime);

		ClockInfoManager.deleteById(db, c.MId);
		assertTrue(ClockInfoManager.getAll(db).isEmpty());
	}

	/**
	 * m0 is a month counted from 0, as DayModel stores it; text adds the 1 back.
	 */
	private static DayModel day(int y, int m0, int d) {
		DayModel dm = new DayModel();
		dm.mYear = y;
		dm.mMonth = m0;
		dm.mDay = d;
		return dm;
	}

	private static String text(DayModel d) {
		return d.mYear + "-" + (d.mMonth + 1) + "-" + d.mDay;
	}

	@Test
	public void periodHelpersStepAcrossMonthsYearsAndLeapDays() {
		// Month index 1 is the second month and 2024 is a leap year, so the day after the 29th is
		// the first of the third month.
		assertEquals("2024-3-1", text(DayInfo.getNextDate(day(2024, 1, 29))));
		// Steps back 28 days from the first of month index 1, landing on the fourth of the first
		// month.
		assertEquals("2024-1-4", text(DayInfo.getEx28Date(day(2024, 1, 1))));
		// The 31st of the third month gives the first of that same month.
		assertEquals("2024-3-1", text(DayInfo.getMonthStartDay(day(2024, 2, 31))));
		// a year back, plus one day
		assertEquals("2023-3-30", text(DayInfo.getExYearDay(day(2024, 2, 29))));
		// A year back from the 29th of the second month is the 28th in 2023, which is not leap,
		// and one day on gives 2023-3-1.
		assertEquals("2023-3-1", text(DayInfo.getExYearDay(day(2024, 1, 29))));
		// a year on, less one day
		assertEquals("2025-3-28", text(DayInfo.getNextYearDay(day(2024, 2, 29))));
		// A year on from the leap day is the 28th of the second month in 2025, and one day less
		// gives the 27th.
		assertEquals("2025-2-27", text(DayInfo.getNextYearDay(day(2024, 1, 29))));
	}
}
