/*
 * Stores and reads measurement records (SpO2 readings, pulse and packed date and time values) in
 * the one SQLite table named by DatabaseCreater.mOxyTableName. All access goes through static
 * methods that take an open SQLiteDatabase from the caller. Row queries build SQL text, run
 * rawQuery and pass the cursor to getArrayList, which maps each row through getInfo and closes it.
 * The grouped count queries go through getStatArrayList and getStatInfo the same way. Dates are
 * packed as year*10000 + month*100 + day with a 0-based month, times as hhmmss in mTime and as
 * minutes since midnight in mTimeCount. insert and update fill the split date fields, the two
 * derived readings and the five OxyCheckHelper type columns from mDate, mTime and the SpO2 values
 * before writing, so callers need not set them.
 */
package com.brivitec.data.bll;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.app.soapp.activitys.OxyCheckHelper;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.StatModel;
import com.brivitec.data.sql.DatabaseCreater;

import java.util.ArrayList;

/**
 * Holds no state apart from the log tag, so no call order is needed between methods. Each method
 * that opens a cursor also closes it, directly or through getArrayList or getStatArrayList, while
 * the database itself stays owned by the caller.
 */
public class OxyManager {
    /**
     * Tag for the android.util.Log calls below; being static and not final, assigning it changes
     * the tag of every later log line from this class.
     */
    static String TAG = "OxyManager";

    /**
     * Returns -1 for a null database; otherwise one more than the largest stored mId, never less
     * than 1, and 1 when the cursor yields no row.
     */
    public static int GetMaxID(SQLiteDatabase db) {
        if (db == null) {
            return -1;
        }

        // 返回最大id
        int maxId = 1;
        Cursor cursor = null;
        cursor = db.rawQuery("select max(mId) from " + DatabaseCreater.mOxyTableName + " ", null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                maxId = cursor.getInt(0);
                // Worked numbers: a largest mId of 41 gives 42, while a negative maximum is first
                // raised to 0 and so gives 1.
                maxId = maxId < 0 ? 0 : maxId;
                maxId += 1;
            }
            cursor.close();
        }
        return maxId;
    }

    /**
     * Turns each cursor row into an OxyInfoModel through getInfo and closes the cursor after the
     * last row. A null cursor gives an empty list, so the result of this helper itself is never
     * null.
     */
    private static ArrayList<OxyInfoModel> getArrayList(Cursor cursor) {

        ArrayList<OxyInfoModel> list = new ArrayList<OxyInfoModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                OxyInfoModel model = getInfo(cursor);
                // Adding at index 0 reverses the SQL order: a query sorted by mDate desc returns a
                // list ascending by mDate, and one sorted asc returns the latest row first. Every
                // caller's ORDER BY is read through this reversal.
                list.add(0, model);
            }
            // The cursor is closed here, so callers must not touch it after passing it in.
            cursor.close();
        } else {
            return list;
        }

        return list;

    }

    /**
     * Rows whose mState is 0, with no ORDER BY, so the list is the reverse of whatever order
     * SQLite returns them in. db must be non-null; this method has no null branch like the ones
     * further down.
     */
    public static ArrayList<OxyInfoModel> getAllNoUpdata(SQLiteDatabase db) {
        String sql = "select * from " + DatabaseCreater.mOxyTableName
                + " where mState=0 ";
        Cursor cursor = db.rawQuery(sql, null);
        return getArrayList(cursor);
    }

    /**
     * Every row of the table; the SQL sorts by mDate descending and getArrayList reverses that, so
     * the list runs from the oldest mDate to the newest. db must be non-null.
     */
    public static ArrayList<OxyInfoModel> getAll(SQLiteDatabase db) {
        String sql = "select * from " + DatabaseCreater.mOxyTableName
                + " order by mDate desc ";
        Cursor cursor = db.rawQuery(sql, null);
        return getArrayList(cursor);
    }

    /**
     * Rows with mDate at or after the given packed date, oldest first after the reversal. The >=
     * comparison follows calendar order because month and day each stay below 100 in the packed
     * form.
     */
    public static ArrayList<OxyInfoModel> getStartDate(int date, SQLiteDatabase db) {
        String sql = "select * from " + DatabaseCreater.mOxyTableName
                + " where mDate >=" + date + " order by mDate desc ";
        Cursor cursor = db.rawQuery(sql, null);
        return getArrayList(cursor);
    }

    /**
     * Copies the cursor's current row into a new OxyInfoModel, finding each column by name, so
     * column order does not matter but every column named here must be in the result set; each
     * query feeding this helper selects *. Text columns are read with getString and the rest with
     * getInt. The cursor is neither moved nor closed here.
     */
    private static OxyInfoModel getInfo(Cursor cursor) {
        OxyInfoModel model = new OxyInfoModel();
        int index = cursor.getColumnIndex("mId");

        model.mId = cursor.getInt(index);
        index = cursor.getColumnIndex("mDate");
        model.mDate = cursor.getInt(index);

        index = cursor.getColumnIndex("mTime");
        model.mTime = cursor.getInt(index);

        index = cursor.getColumnIndex("mState");
        model.mState = cursor.getInt(index);

        index = cursor.getColumnIndex("mUserID");
        model.mUserID = cursor.getInt(index);

        index = cursor.getColumnIndex("mType");
        model.mType = cursor.getInt(index);

        index = cursor.getColumnIndex("mCreateUserID");
        model.mCreateUserID = cursor.getInt(index);

        index = cursor.getColumnIndex("mHighSpO2");
        model.mHighSpO2 = cursor.getInt(index);

        index = cursor.getColumnIndex("mRemark");
        model.mRemark = cursor.getString(index);

        index = cursor.getColumnIndex("mMinSpO2");
        model.mMinSpO2 = cursor.getInt(index);

        index = cursor.getColumnIndex("mPulse");
        model.mPulse = cursor.getInt(index);

        index = cursor.getColumnIndex("mYear");
        model.mYear = cursor.getInt(index);

        index = cursor.getColumnIndex("mMonth");
        model.mMonth = cursor.getInt(index);

        index = cursor.getColumnIndex("mDay");
        model.mDay = cursor.getInt(index);

        index = cursor.getColumnIndex("mWk");
        model.mWk = cursor.getInt(index);

        index = cursor.getColumnIndex("mHour");
        model.mHour = cursor.getInt(index);

        index = cursor.getColumnIndex("mMinite");
        model.mMinite = cursor.getInt(index);

        index = cursor.getColumnIndex("mSecond");
        model.mSecond = cursor.getInt(index);

        index = cursor.getColumnIndex("mTimeCount");
        model.mTimeCount = cursor.getInt(index);

        index = cursor.getColumnIndex("mMCPulse");
        model.mMCPulse = cursor.getInt(index);

        index = cursor.getColumnIndex("mPJSpO2");
        model.mPJSpO2 = cursor.getInt(index);

        index = cursor.getColumnIndex("mMCPulseType");
        model.mMCPulseType = cursor.getInt(index);

        index = cursor.getColumnIndex("mDelete");
        model.mDelete = cursor.getInt(index);

        index = cursor.getColumnIndex("mDes");
        model.mDes = cursor.getString(index);

        index = cursor.getColumnIndex("mInfo");
        model.mInfo = cursor.getString(index);
        index = cursor.getColumnIndex("mTiWeiName");
        model.mTiWeiName = cursor.getString(index);
        index = cursor.getColumnIndex("mHighSpO2Type");
        model.mHighSpO2Type = cursor.getInt(index);
        index = cursor.getColumnIndex("mMinSpO2Type");
        model.mMinSpO2Type = cursor.getInt(index);
        index = cursor.getColumnIndex("mPulseType");
        model.mPulseType = cursor.getInt(index);
        index = cursor.getColumnIndex("mPJSpO2Type");
        model.mPJSpO2Type = cursor.getInt(index);
        // These two column names start with a capital M, and the insert and update statements use
        // the same spelling, so a rename has to touch all three places together.
        index = cursor.getColumnIndex("MTiWei");
        model.MTiWei = cursor.getInt(index);
        index = cursor.getColumnIndex("MTestType");
        model.MTestType = cursor.getInt(index);
        index = cursor.getColumnIndex("mTestName");
        model.mTestName = cursor.getString(index);

        return model;
    }

    /**
     * Returns the first row whose mId equals id, or null when db is null or no row matches; the
     * cursor is closed whether or not a row was found.
     */
    public static OxyInfoModel getByID(int id, SQLiteDatabase db) {
        Cursor cursor = null;
        OxyInfoModel model = null;
        if (db != null) {
            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where mId =" + id + " ";

            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    model = getInfo(cursor);
                }
                cursor.close();
            }

        }
        return model;
    }

    /**
     * Rows of one user with mType 10. The SQL sorts by mDate then mTime ascending and getArrayList
     * reverses that, so the list starts with the latest entry; every matching row is returned.
     * Null comes back when db is null, an empty list when nothing matches.
     */
    public static ArrayList<OxyInfoModel> getTopByUser(int userid,
                                                       SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {
            String query = "select  * from  " + DatabaseCreater.mOxyTableName
                    + "  where mUserID=" + userid
                    + " and mType=10 order by mDate asc,mTime asc ";

            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Packs both Calendars as year*10000 + month*100 + day and delegates to the int overload,
     * whose bounds are inclusive; any time of day in the Calendars is ignored. Within one year,
     * month 0 day 15 packs to year*10000 + 15 and month 11 day 1 to year*10000 + 1101.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDates(int userid,
                                                            java.util.Calendar calendar, java.util.Calendar endcalendar,
                                                            SQLiteDatabase db) {
        int year = calendar.get(java.util.Calendar.YEAR);
        // Calendar.MONTH counts from 0, as the month stored in mDate does.
        int month = calendar.get(java.util.Calendar.MONTH);
        // Calendar.DATE is the day of the month, 1 to 31, which fits the two lowest decimal digits
        // of the packed value.
        int day = calendar.get(java.util.Calendar.DATE);

        int endyear = endcalendar.get(java.util.Calendar.YEAR);
        int endmonth = endcalendar.get(java.util.Calendar.MONTH);
        int endday = endcalendar.get(java.util.Calendar.DATE);

        // Both bounds are inclusive in the delegate, so passing the same Calendar twice returns
        // that single day.
        return getByUserAndDates(userid, (year * 10000 + month * 100 + day),
                endyear * 10000 + endmonth * 100 + endday, db);
    }

    /**
     * The month argument is used as given and must be 0-based, as in mDate and the Calendar
     * overload above.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDates(int userid,
                                                            int year, int month, int day, int endyear, int endmonth,
                                                            int endday, SQLiteDatabase db) {
        // Same packing as the Calendar overload; a caller passing a 1-based month would have each
        // bound land one month later, e.g. 3 for the third month would match the fourth month of
        // stored data.
        return getByUserAndDates(userid, (year * 10000 + month * 100 + day),
                endyear * 10000 + endmonth * 100 + endday, db);
    }

    /**
     * Rows of one user with mDate between startdate and endDate inclusive, sorted ascending by
     * date and time in SQL and therefore returned latest first. Null is returned for a null db and
     * an empty list when nothing matches, including when startdate is greater than endDate.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDates(int userid,
                                                            int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {

            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where mDate >=" + startdate + "  and mUserID="
                    + userid + "  and  mDate<=" + endDate
                    + " order by mDate asc,mTime asc ";

            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * The user's rows matching one exact packed date and one exact packed time.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesAndTimes(
            int userid, int date, int time, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {

            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where mDate =" + date + "  and mTime=" + time + " and mUserID=?"
                    + " order by mDate asc,mTime asc ";

            // userid is passed as a bound argument, while date and time are written into the SQL
            // text. Every matched row shares both values, so the ORDER BY cannot separate them and
            // the list order is just the reversal of SQLite's.
            cursor = db.rawQuery(query, new String[]{String.valueOf(userid)});

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * stime and etime are minutes since midnight (hour * 60 + minute), compared against mTimeCount
     * like every window query here. Only the start day from stime onward and the end day up to
     * etime are matched, which covers the two-day 24-hour windows. When both are the same day,
     * its rows from stime to etime are matched; every window query here does the same.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDates(int userid,
                                                            int startdate, int stime, int endDate,
                                                            int etime, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {
            // The conditional picks the joiner between the two day clauses: OR for different days,
            // AND for the same day. Example: startdate d, stime 480, the next day's packed value e
            // and etime 479 build ((mDate=d and mTimeCount>=480) or (mDate=e and
            // mTimeCount<=479)), a window from 08:00 on d to 07:59 on e.
            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where ((mDate =" + startdate + " and mTimeCount>="
                    + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =") + endDate + " and mTimeCount<="
                    + etime + ")  ) and mUserID=" + userid
                    + "   order by mDate asc,mTimeCount asc ";
            // This query sorts by mTimeCount, not mTime, so rows within the same minute are not
            // ordered by their seconds; getArrayList still reverses the result. The full SQL text
            // is written to the info log before it runs.
            Log.i(TAG, query);
            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Same inclusive date range as the plain query, keeping only rows with mHour 12 or more.
     * insert and update set mHour to mTime / 10000, so mTime 143000 gives 14 and counts here.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesPM(int userid,
                                                              int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {
            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where mDate >=" + startdate + "  and mHour>=12 "
                    + " and mUserID=" + userid + "  and  mDate<=" + endDate
                    + "   order by mDate asc,mTime asc ";
            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * The window has three parts: the start day from stime onward, the end day up to etime, and
     * every whole day strictly between the two. stime and etime are minutes since midnight, compared
     * with mTimeCount. The mHour >= 12 filter then applies to all three parts.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesPM(int userid,
                                                              int startdate, int stime, int endDate,
                                                              int etime, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {
            // Same-day trace: ((mDate=d and mTimeCount>=s) and (mDate=d and mTimeCount<=e) or
            // (mDate>d and mDate<d)). AND binds tighter than OR and the last part can never hold,
            // so only day d from s to e remains. The outer parentheses keep the whole window
            // together before the mHour and mUserID conditions are ANDed on.
            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where ((mDate =" + startdate + " and mTimeCount>="
                    + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =") + endDate + " and mTimeCount<="
                    + etime + ") or ( mDate >" + startdate + " and mDate <"
                    + endDate + " ))" + " and mHour>=12 " + " and mUserID="
                    + userid + "  order by mDate asc,mTime asc ";

            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Morning counterpart of the PM date-range query: mHour below 12 is the exact complement of
     * mHour >= 12, so for rows with an mHour the two lists together hold each row of the plain
     * range query once.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesAM(int userid,
                                                              int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {
            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where mDate >=" + startdate + "  and mHour<12 "
                    + " and mUserID=" + userid + "  and  mDate<=" + endDate
                    + "  order by mDate asc,mTime asc ";
            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Three-part window as in the PM overload, limited to mHour below 12. For rows written by
     * insert or update, where mTimeCount = mHour*60 + minute, a two-day call with stime 1200 and
     * etime 600 keeps nothing from the start day, whose part begins at 20:00, and only rows up to
     * 10:00 on the end day.
     */
    public static ArrayList<OxyInfoModel> getByUserAndDatesAM(int userid,
                                                              int startdate, int stime, int endDate,
                                                              int etime, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {
            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where ((mDate =" + startdate + " and mTimeCount>="
                    + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =") + endDate + " and mTimeCount<="
                    + etime + ") or ( mDate >" + startdate + " and mDate <"
                    + endDate + " ))  " + " and mHour<12 " + " and mUserID="
                    + userid + "   order by mDate asc,mTime asc ";

            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Counts the user's rows per mHighSpO2Type value over the inclusive packed date range, using
     * only rows with MTestType 0 and mState 1. Types with no rows are absent rather than present
     * with a zero count. SQL orders by type ascending and getStatArrayList reverses it, so the
     * highest type comes first; null is returned for a null db.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDates(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mHighSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + "  and mUserID=" + userid + "  and  mDate<="
                    + endDate
                    + "  and MTestType=0 and mState=1  group by mHighSpO2Type order by mHighSpO2Type   ";

            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Same counts over the three-part window: the start day from stime, the end day up to etime,
     * and the full days between them, with the times in minutes since midnight (mTimeCount).
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDates(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Same WHERE shape as the three-part row queries, with the same AND-before-OR handling
            // of a single day; only the select list and GROUP BY differ. A change to the window
            // logic has to be repeated in each of these string builders.
            String sql = "select mHighSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where  ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " )) "
                    + "  and mUserID=" + userid
                    + "   and MTestType=0  and mState=1 group by mHighSpO2Type order by mHighSpO2Type   ";

            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Afternoon-only counts (mHour >= 12) of mHighSpO2Type. Together with the AM variant called
     * with the same arguments, the counts for each type add up to the unsplit method's count,
     * provided every row has an mHour.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDatesPM(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mHighSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName
                    + "  where mDate >="
                    + startdate
                    + "  and mHour>=12"
                    + " and mUserID="
                    + userid
                    + "  and  mDate<="
                    + endDate
                    + "  and MTestType=0  and mState=1 group by mHighSpO2Type order by mHighSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatHighTypeByUserAndDatesPM(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Rows pass the three-part window first, then the mHour >= 12 filter, and only then
            // are grouped; a type whose rows are all before noon drops out of the list entirely.
            String sql = "select mHighSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))" + " and mHour>=12"
                    + " and mUserID=" + userid
                    + "  and MTestType=0  and mState=1  group by mHighSpO2Type order by mHighSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Morning-only counts (mHour < 12) of mHighSpO2Type over the inclusive packed range, under the
     * same MTestType 0 and mState 1 filter as every stat query here.
     */
    public static ArrayList<StatModel> getStatHighTypeByUserAndDatesAM(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mHighSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName
                    + "  where mDate >="
                    + startdate
                    + " and mHour<12"
                    + " and mUserID="
                    + userid
                    + "  and  mDate<="
                    + endDate
                    + "  and MTestType=0  and mState=1 group by mHighSpO2Type order by mHighSpO2Type   ";

            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatHighTypeByUserAndDatesAM(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Example: if the window holds three morning rows of type 2 and one of type 0, SQL
            // returns (0,1),(2,3) and the list reads (2,3),(0,1).
            String sql = "select mHighSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))" + " and mHour<12"
                    + " and mUserID=" + userid
                    + "  and MTestType=0   and mState=1  group by mHighSpO2Type order by mHighSpO2Type   ";

            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Per-type counts of mMinSpO2Type over the user's inclusive packed date range, with the
     * MTestType 0 and mState 1 filter. Each StatModel holds the type in mType and the row count in
     * mCount; the list runs from the highest type down.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDates(int userid,
                                                                    int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mMinSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + "  and mUserID=" + userid + "  and  mDate<="
                    + endDate
                    + "  and MTestType=0  and mState=1  group by mMinSpO2Type order by mMinSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatMinTypeByUserAndDates(int userid,
                                                                    int startdate, int stime, int endDate, int etime,
                                                                    SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Three-part window grouped by mMinSpO2Type; with startdate equal to endDate it
            // reduces to that day between stime and etime, as traced for the PM row query.
            String sql = "select mMinSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))"
                    + "  and mUserID=" + userid
                    + "   and MTestType=0  and mState=1  group by mMinSpO2Type order by mMinSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Afternoon mMinSpO2Type counts; the mHour >= 12 filter uses the stored hour, not mTimeCount,
     * so a row at 12:00 is counted here and not in the AM variant.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDatesPM(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mMinSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + " and mHour>=12" + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + "  and MTestType=0  and mState=1 group by mMinSpO2Type order by mMinSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatMinTypeByUserAndDatesPM(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Window first, then mHour >= 12, then grouping by mMinSpO2Type; returns null for a
            // null db, an empty list when no row passes.
            String sql = "select mMinSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where  ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))"
                    + " and mHour>=12" + " and mUserID=" + userid
                    + "  and MTestType=0  and mState=1  group by mMinSpO2Type order by mMinSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Morning mMinSpO2Type counts over the inclusive packed range; rows from 00:00 up to 11:59 by
     * mHour are included.
     */
    public static ArrayList<StatModel> getStatMinTypeByUserAndDatesAM(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mMinSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + " and mHour<12" + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + "  and MTestType=0 and mState=1 group by mMinSpO2Type order by mMinSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatMinTypeByUserAndDatesAM(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Morning counts over the three-part window. When stime falls after noon, the
            // start-day part contributes nothing, because the matching rows all have mHour of 12
            // or more.
            String sql = "select mMinSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))" + " and mHour<12"
                    + " and mUserID=" + userid
                    + "   and MTestType=0 and mState=1 group by mMinSpO2Type order by mMinSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Per-type counts of mPulseType for the user over the inclusive date range, MTestType 0 and
     * mState 1 only, highest type first after the reversal.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDates(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + "  and mUserID=" + userid + "  and  mDate<="
                    + endDate
                    + "  and MTestType=0 and mState=1 group by mPulseType order by mPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatPulseTypeByUserAndDates(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Three-part window grouped by mPulseType; over three days d, m, e the middle clause
            // adds all of day m regardless of time, while d and e are cut at stime and etime.
            String sql = "select mPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))  "
                    + " and mUserID=" + userid
                    + "  and MTestType=0  and mState=1  group by mPulseType order by mPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Afternoon counts of mPulseType; same filters as the unsplit version plus mHour >= 12.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDatesPM(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + " and mHour>=12" + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + "  and MTestType=0 and mState=1 group by mPulseType order by mPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatPulseTypeByUserAndDatesPM(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // The three window parts are grouped inside the outer parentheses, so the mHour >= 12
            // filter applies to each of them and not only to the middle days.
            String sql = "select mPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") " + " or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))"
                    + " and mHour>=12" + " and mUserID=" + userid
                    + "  and MTestType=0 and mState=1 group by mPulseType order by mPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Morning counts of mPulseType over the inclusive packed date range.
     */
    public static ArrayList<StatModel> getStatPulseTypeByUserAndDatesAM(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + " and mHour<12" + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + "  and MTestType=0 and mState=1 group by mPulseType order by mPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatPulseTypeByUserAndDatesAM(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Three-part window, mHour below 12, grouped by mPulseType. If endDate is before
            // startdate, every clause fails and the list is empty.
            String sql = "select mPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") " + " or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))"
                    + " and mHour<12" + " and mUserID=" + userid
                    + "   and MTestType=0 and mState=1  group by mPulseType order by mPulseType   ";

            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Per-type counts of mPJSpO2Type, the type that insert and update derive from the weighted
     * average stored in mPJSpO2, over the user's inclusive date range.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDates(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mPJSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + "  " + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + "  and MTestType=0 and mState=1 group by mPJSpO2Type order by mPJSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDates(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Three-part window grouped by mPJSpO2Type; startdate and endDate are compared as
            // packed integers, so both must use the same 0-based month packing as stored mDate
            // values.
            String sql = "select mPJSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") " + " or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))  "
                    + " and mUserID=" + userid
                    + "  and MTestType=0  and mState=1 group by mPJSpO2Type order by mPJSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Afternoon counts of mPJSpO2Type under the usual MTestType 0 and mState 1 filter.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDatesPM(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mPJSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + " and mHour>=12" + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + "  and MTestType=0 and mState=1 group by mPJSpO2Type order by mPJSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDatesPM(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Window, then mHour >= 12, then grouped by mPJSpO2Type; the result is ordered from
            // the highest type to the lowest.
            String sql = "select mPJSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where  ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") " + " or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))"
                    + " and mHour>=12" + " and mUserID=" + userid
                    + "  and MTestType=0 and mState=1  group by mPJSpO2Type order by mPJSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Morning counts of mPJSpO2Type over the inclusive packed date range.
     */
    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDatesAM(
            int userid, int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mPJSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + " and mHour<12" + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + "  and MTestType=0 and mState=1 group by mPJSpO2Type order by mPJSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatPJSpO2TypeByUserAndDatesAM(
            int userid, int startdate, int stime, int endDate, int etime,
            SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Three-part window limited to mHour below 12 and grouped by mPJSpO2Type; a null db
            // yields null rather than an empty list.
            String sql = "select mPJSpO2Type,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where  ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") " + " or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))"
                    + " and mHour<12" + " and mUserID=" + userid
                    + "  and MTestType=0 and mState=1  group by mPJSpO2Type order by mPJSpO2Type   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Per-type counts of mMCPulseType, the type derived from the difference stored in mMCPulse,
     * over the user's inclusive date range.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDates(int userid,
                                                                   int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mMCPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + "  and mUserID=" + userid + "  and  mDate<="
                    + endDate
                    + "  and MTestType=0 and mState=1 group by mMCPulseType order by mMCPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatMCTypeByUserAndDates(int userid,
                                                                   int startdate, int stime, int endDate, int etime,
                                                                   SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Three-part window grouped by mMCPulseType, with the same AND-for-one-day and
            // OR-for-two-days joiner as the other window queries.
            String sql = "select mMCPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))  "
                    + " and mUserID=" + userid
                    + "  and MTestType=0  and mState=1 group by mMCPulseType order by mMCPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Afternoon counts of mMCPulseType; same range and filters as the unsplit method plus mHour >=
     * 12.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDatesPM(int userid,
                                                                     int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mMCPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + " and mHour>=12" + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + "  and MTestType=0 and mState=1 group by mMCPulseType order by mMCPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {

                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<StatModel> getStatMCTypeByUserAndDatesPM(int userid,
                                                                     int startdate, int stime, int endDate, int etime,
                                                                     SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Window, then mHour >= 12, then grouping by mMCPulseType; types present only in
            // morning rows are absent from this list.
            String sql = "select mMCPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ))" + " and mHour>=12"
                    + " and mUserID=" + userid
                    + "  and MTestType=0  and mState=1 group by mMCPulseType order by mMCPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }
        }
        return list;
    }

    /**
     * Morning counts of mMCPulseType over the inclusive packed range.
     */
    public static ArrayList<StatModel> getStatMCTypeByUserAndDatesAM(int userid,
                                                                     int startdate, int endDate, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            String sql = "select mMCPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where mDate >="
                    + startdate + " and mHour<12" + " and mUserID=" + userid
                    + "  and  mDate<=" + endDate
                    + " and MTestType=0 and mState=1 group by mMCPulseType order by mMCPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }
        }
        return list;
    }

    public static ArrayList<StatModel> getStatMCTypeByUserAndDatesAM(int userid,
                                                                     int startdate, int stime, int endDate, int etime,
                                                                     SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<StatModel> list = null;
        if (db != null) {
            // Three-part window, mHour below 12, grouped by mMCPulseType; for the same arguments
            // this and the PM variant split the unsplit method's counts for rows that have an
            // mHour.
            String sql = "select mMCPulseType,count(*) from  "
                    + DatabaseCreater.mOxyTableName + "  where ((mDate ="
                    + startdate + " and mTimeCount>=" + stime + (startdate == endDate ? ") and (mDate =" : ") or (mDate =")
                    + endDate + " and mTimeCount<=" + etime + ") or ( mDate >"
                    + startdate + " and mDate <" + endDate + " ) ) " + " and mHour<12"
                    + " and mUserID=" + userid
                    + " and MTestType=0 and mState=1  group by mMCPulseType order by mMCPulseType   ";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                list = getStatArrayList(cursor);
            }

        }
        return list;
    }

    /**
     * Builds one StatModel per grouped row and closes the cursor. Like getArrayList it adds at
     * index 0, so cursor rows (0,4),(1,2),(3,1) become the list (3,1),(1,2),(0,4). A null cursor
     * gives an empty list.
     */
    private static ArrayList<StatModel> getStatArrayList(Cursor cursor) {

        ArrayList<StatModel> list = new ArrayList<StatModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StatModel model = getStatInfo(cursor);
                list.add(0, model);
            }
            cursor.close();
        } else {
            return list;
        }

        return list;

    }

    /**
     * Reads by position, not by name: column 0 must be the grouped type and column 1 the count(*),
     * the select order of every stat query here. Swapping them in a SELECT would swap mType and
     * mCount without any error.
     */
    private static StatModel getStatInfo(Cursor cursor) {

        StatModel model = new StatModel();
        model.mType = cursor.getInt(0);
        model.mCount = cursor.getInt(1);
        return model;
    }

    /**
     * Rows of one user on one packed date, with no ORDER BY, so the list is SQLite's order
     * reversed; null is returned when db is null.
     */
    public static ArrayList<OxyInfoModel> getListByUserAndDate(int userid,
                                                               int date, SQLiteDatabase db) {
        Cursor cursor = null;
        ArrayList<OxyInfoModel> list = null;
        if (db != null) {
            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where mDate =" + date + "  and mUserID=" + userid
                    + " ";

            cursor = db.rawQuery(query, null);

            if (cursor != null) {
                list = getArrayList(cursor);
            }

        }
        return list;
    }

    public static ArrayList<OxyInfoModel> getListByUserAndDate(int userid,
                                                               int year, int month, int day, SQLiteDatabase db) {
        // Packs year*10000 + month*100 + day with the month used as given, so it must be the same
        // 0-based month as stored mDate values.
        return getListByUserAndDate(userid, (year * 10000 + month * 100 + day),
                db);
    }

    /**
     * Rewrites the row whose mId equals model.mId; when no such row exists nothing is written and
     * nothing is reported. The model is changed in place: its split date and time fields,
     * mTimeCount, mPJSpO2, mMCPulse and the five type fields are recomputed, so any values the
     * caller put there are replaced.
     */
    public static void update(OxyInfoModel model, SQLiteDatabase db) {

        if (db != null) {
            String str = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where mId = " + model.mId;

            Cursor cursor = null;
            cursor = db.rawQuery(str, null);
            if (cursor != null) {
                // The select only checks that the row exists; no column of the stored row is read,
                // and every column is replaced from the model.
                if (cursor.moveToNext()) {

                    // mDate splits by its decimal digits: a value ending in 1101 gives mMonth 11
                    // and mDay 1, with the month left 0-based as stored.
                    model.mYear = model.mDate / (10000);
                    model.mMonth = ((model.mDate % 10000) / 100);
                    model.mDay = ((model.mDate % 10000) % 100);
                    // mTime is hhmmss: 93015 gives mHour 9, mMinite 30 and mSecond 15, and then
                    // mTimeCount 9*60 + 30 = 570, the minute of the day that the window queries
                    // compare.
                    model.mHour = model.mTime / (10000);
                    model.mMinite = ((model.mTime % 10000) / 100);
                    model.mSecond = ((model.mTime % 10000) % 100);
                    model.mTimeCount = model.mHour * 60 + model.mMinite;
                    // Integer arithmetic: with mHighSpO2 98 and mMinSpO2 95, 98*2/3 is 65 and 95/3
                    // is 31, so mPJSpO2 is 96. Each division truncates on its own, and the
                    // trailing *1 changes nothing.
                    model.mPJSpO2 = (model.mHighSpO2 * 2 / 3 + model.mMinSpO2 / 3)
                            * 1;
                    // In the same example mMCPulse is 98 - 95 = 3.
                    model.mMCPulse = model.mHighSpO2 - model.mMinSpO2;
                    // The five OxyCheckHelper calls receive the model only after the fields above
                    // are filled. Their results become the type columns that the stat queries
                    // group by.
                    model.mHighSpO2Type = OxyCheckHelper.highCheck(model);
                    model.mMinSpO2Type = OxyCheckHelper.minCheck(model);
                    model.mPulseType = OxyCheckHelper.pulseCheck(model);
                    model.mPJSpO2Type = OxyCheckHelper.pjCheck(model);
                    model.mMCPulseType = OxyCheckHelper.mcCheck(model);

                    // The order matches the placeholders of the UPDATE text one for one, with
                    // mTiWeiName first and mId last for the WHERE clause. Adding a column means
                    // adding it at the matching position in both.
                    Object[] args = new Object[]{model.mTiWeiName, model.mDate,
                            model.mTime, model.mState, model.mUserID, model.mType,
                            model.mRemark, model.mHighSpO2, model.mMinSpO2,
                            model.mPulse, model.mCreateUserID, model.mYear,
                            model.mMonth, model.mDay, model.mWk, model.mHour,
                            model.mMinite, model.mSecond, model.mTimeCount,
                            model.mMCPulse, model.mPJSpO2, model.mMCPulseType,
                            model.mDelete, model.mInfo, model.mDes,
                            model.mHighSpO2Type, model.mMinSpO2Type,
                            model.mPulseType, model.mPJSpO2Type, model.MTiWei,
                            model.MTestType, model.mTestName, model.mId};

                    // Here every value goes in as a bind argument, unlike the query strings above,
                    // which write numbers into the SQL text.
                    db.execSQL("update  "
                            + DatabaseCreater.mOxyTableName + "  "
                            + "set mTiWeiName=?, mDate =?, mTime=? , mState =?, mUserID =?, mType=? , "
                            + " mRemark=? ,mHighSpO2=? ,mMinSpO2=? , mPulse=? , mCreateUserID=?,"
                            + "mYear=? ,mMonth=? ,mDay=? ,mWk=? ,mHour=? ,mMinite=? ,mSecond=? ,mTimeCount=? ,mMCPulse=? ,mPJSpO2=? ,"
                            + "mMCPulseType=? ,mDelete=? ,mInfo=?  ,mDes=?,mHighSpO2Type =?  , mMinSpO2Type =? , mPulseType =? , "
                            + "mPJSpO2Type =?,MTiWei=? ,MTestType=?  ,mTestName=?  where mId=? ", args);
                    // Runs only after execSQL returns; a failing statement throws an SQLException
                    // before this line.
                    Log.e(TAG, "insert update success");

                }
                // Closes the existence-check cursor whether or not a write happened.
                cursor.close();
            }
        }
    }

    /**
     * Removes every row with mId above 0; rows with mId 0 or below stay. Any exception is caught
     * and only logged, so the caller cannot tell whether the delete happened.
     */
    public static void delete(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.execSQL(" delete from   "
                        + DatabaseCreater.mOxyTableName + " where mId>0 ");
            } catch (Exception e) {

                Log.e(TAG, "delet  is error ");

            }
        }

    }

    /**
     * With a null or empty sqlWhere the whole table is emptied, including rows with mId 0 or
     * below, unlike delete(db). Otherwise sqlWhere is appended after WHERE as it stands, so it
     * must be a complete SQLite condition such as mUserID = 5. Errors are logged and not rethrown.
     */
    public static void delete(SQLiteDatabase db,String sqlWhere)
    {
        if (db != null) {
            try {
                if(sqlWhere==null || sqlWhere.equals("")) {
                    db.execSQL(" delete from   "
                            + DatabaseCreater.mOxyTableName );
                }else {
                    db.execSQL(" delete from   "
                            + DatabaseCreater.mOxyTableName + " where " + sqlWhere);

                }
            } catch (Exception e) {

                Log.e(TAG, "delet  is error ");

            }
        }
    }

    /**
     * Deletes the row whose mId matches; a missing row is not an error, and exceptions are logged
     * and not rethrown.
     */
    public static void deleteById(SQLiteDatabase db, int id) {
        if (db != null) {
            try {
                db.execSQL(" delete from   "
                        + DatabaseCreater.mOxyTableName + " where mId = "
                        + id + " ");
            } catch (Exception e) {

                Log.e(TAG, "delet  is error ");

            }
        }

    }

    /**
     * Deletes all rows of one user across every date, type and state value; exceptions are logged
     * and not rethrown.
     */
    public static void deleteByUserId(SQLiteDatabase db, int uid) {
        if (db != null) {
            try {
                db.execSQL(" delete from   "
                        + DatabaseCreater.mOxyTableName
                        + " where mUserID = " + uid + " ");
            } catch (Exception e) {

                Log.e(TAG, "delet  is error ");

            }
        }

    }

    /**
     * Writes the model as a new row, or hands it to update when a row with the same mId already
     * exists, so two calls with one model leave one row. Both paths change the model in place with
     * the same derived values.
     */
    public static void insert(OxyInfoModel model, SQLiteDatabase db) {

        if (db != null) {
            String query = "select * from  " + DatabaseCreater.mOxyTableName
                    + "  where mId = " + model.mId;

            Cursor cursor = null;
            cursor = db.rawQuery(query, null);

            if (cursor != null && cursor.moveToNext()) {
                // an existing row with this id is updated instead
                cursor.close();
                // The cursor is closed first; update runs its own existence query and recomputes
                // the derived fields itself.
                update(model, db);
            } else {
                // These derivations repeat the ones in update because this branch writes directly;
                // the two copies must stay in step, or a row's derived columns would depend on
                // which path wrote it.
                model.mYear = model.mDate / (10000);
                model.mMonth = ((model.mDate % 10000) / 100);
                model.mDay = ((model.mDate % 10000) % 100);
                model.mHour = model.mTime / (10000);
                model.mMinite = ((model.mTime % 10000) / 100);
                model.mSecond = ((model.mTime % 10000) % 100);
                model.mTimeCount = model.mHour * 60 + model.mMinite;
                model.mPJSpO2 = (model.mHighSpO2 * 2 / 3 + model.mMinSpO2 / 3)
                        * 1;
                model.mMCPulse = model.mHighSpO2 - model.mMinSpO2;

                model.mHighSpO2Type = OxyCheckHelper.highCheck(model);
                model.mMinSpO2Type = OxyCheckHelper.minCheck(model);
                model.mPulseType = OxyCheckHelper.pulseCheck(model);
                model.mPJSpO2Type = OxyCheckHelper.pjCheck(model);
                model.mMCPulseType = OxyCheckHelper.mcCheck(model);
                // Here mId comes first and mTiWeiName sits after mDes, matching the column list of
                // the INSERT text below rather than the UPDATE order.
                Object[] args = new Object[]{model.mId, model.mDate,
                        model.mTime, model.mState, model.mUserID,
                        model.mType, model.mRemark, model.mHighSpO2,
                        model.mMinSpO2, model.mPulse, model.mCreateUserID,
                        model.mYear, model.mMonth, model.mDay, model.mWk,
                        model.mHour, model.mMinite, model.mSecond,
                        model.mTimeCount, model.mMCPulse, model.mPJSpO2,
                        model.mMCPulseType, model.mDelete, model.mInfo,
                        model.mDes, model.mTiWeiName, model.mHighSpO2Type,
                        model.mMinSpO2Type, model.mPulseType,
                        model.mPJSpO2Type, model.MTiWei, model.MTestType,
                        model.mTestName};

                // mId is written from the model rather than left to SQLite; GetMaxID gives one
                // above the current largest mId.
                String sql = "insert into  "
                        + DatabaseCreater.mOxyTableName
                        + "  (mId  ,mDate , mTime , mState , mUserID , mType ,  mRemark ,mHighSpO2 ,mMinSpO2 , mPulse , mCreateUserID,"
                        + "mYear ,mMonth ,mDay ,mWk ,mHour ,mMinite ,mSecond ,mTimeCount ,mMCPulse ,mPJSpO2 ,mMCPulseType ,mDelete ,mInfo  ,mDes  ,mTiWeiName ,"
                        + "mHighSpO2Type  , mMinSpO2Type  , mPulseType  , mPJSpO2Type,MTiWei ,MTestType  ,mTestName ) values "
                        + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                // Passes the split date and the packed mDate to BluetoothThread.log before the
                // write.
                BluetoothThread.log(model.mYear + "-" + model.mMonth + "-"
                        + model.mDay);
                BluetoothThread.log(model.mDate + "");
                // Every value is a bind argument, so text fields such as mRemark and mTestName are
                // stored exactly as given.
                db.execSQL(sql, args);
                Log.e(TAG, "insert  success");
                // The null check is needed because this branch is also taken when the cursor is
                // null.
                if (cursor != null)
                    cursor.close();
            }

        }
    }

}
