/*
 * Static helpers that read and write clock rows in the SQLite table named by
 * DatabaseCreater.mClockTableName, using a database the caller opens and keeps. Each query builds
 * its SQL by string concatenation and runs rawQuery. List queries hand the cursor to getList,
 * which maps every row through GetInfo and closes the cursor. Writers run execSQL. insert and
 * update both recompute MTimeCount as minutes past midnight from MHour and MMinite, which is the
 * value getByHourAndMinite compares against. insert becomes an update when a row with the same ID
 * already exists.
 */
package com.brivitec.data.bll;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DatabaseCreater;

import java.util.ArrayList;

public class ClockInfoManager {

	static String TAG = "ClockInfoManager";

	/**
	 * Returns one more than the largest ID, for use as the next ID. nextId starts at 1, so if no
	 * row is read the result is 1. If the maximum is 7, the result is 8.
	 */
	public static int getMaxID(SQLiteDatabase db) {
		int nextId = 1;
		String sql = "select max(ID) from " + DatabaseCreater.mClockTableName + " ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				nextId = cursor.getInt(0);
				// A negative maximum is raised to 0, so the result is at least 1.
				if (nextId < 0) {
					nextId = 0;
				}
				nextId++;
			}
			cursor.close();
		}
		return nextId;
	}
	
	public static int getCount(SQLiteDatabase db) {
		int count = 0;
		String sql = "select count(*) from " + DatabaseCreater.mClockTableName + " ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Each row is added at index 0, so the list comes out in the reverse of the cursor's order.
	 * Three rows A, B, C give the list [C, B, A]. A null cursor gives an empty list.
	 */
	private static ArrayList<ClockInfoModel> getList(Cursor cursor) {
		ArrayList<ClockInfoModel> mList = new ArrayList<ClockInfoModel>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ClockInfoModel info = GetInfo(cursor);
				mList.add(0, info);
			}
			cursor.close();
		}
		return mList;
	}

	/**
	 * strwhere is appended after "where" exactly as given, so the caller must pass a complete,
	 * non-empty SQL condition.
	 */
	public static ArrayList<ClockInfoModel> getByWhere(SQLiteDatabase db, String strwhere) {
		String sql = ("select * from " + DatabaseCreater.mClockTableName + " where ") + strwhere;
		Cursor cursor = db.rawQuery(sql, null);

		return getList(cursor);
	}

	/**
	 * Returns open clocks (MStatus=1) whose minute of day is strictly later than the given time.
	 * For example, 7:30 compares against 450, so a clock stored at 7:30 is not included.
	 */
	public static ArrayList<ClockInfoModel> getByHourAndMinite(SQLiteDatabase db, int hour, int mMinite) {
		String sql = ("select * from " + DatabaseCreater.mClockTableName + " where MStatus=1 and MTimeCount>")
				+ (hour * 60 + mMinite);
		Cursor cursor = db.rawQuery(sql, null);

		return getList(cursor);

	}

	public static ArrayList<ClockInfoModel> getAll(SQLiteDatabase db) {
		String sql = ("select * from " + DatabaseCreater.mClockTableName + " ");
		Cursor cursor = db.rawQuery(sql, null);

		return getList(cursor);
	}

	public static ArrayList<ClockInfoModel> getAllOpenClock(SQLiteDatabase db) {
		String sql = ("select * from " + DatabaseCreater.mClockTableName + " where MStatus=1 ");
		Cursor cursor = db.rawQuery(sql, null);

		return getList(cursor);
	}
	
	public static ArrayList<ClockInfoModel> getAllByType(SQLiteDatabase db,int type) {
		String sql = ("select * from " + DatabaseCreater.mClockTableName + " where MType = "+type+" ");
		Cursor cursor = db.rawQuery(sql, null);

		return getList(cursor);
	}
	
	public static ArrayList<ClockInfoModel> getAllClock(SQLiteDatabase db) {
		// Only types 0, 1 and 2 are returned. getAllByType filters on a single type instead.
		String sql = ("select * from " + DatabaseCreater.mClockTableName + " where MType = 0 or MType = 1 or MType = 2 ");
		Cursor cursor = db.rawQuery(sql, null);

		return getList(cursor);
	}
	

	/**
	 * Fills a model from the cursor's current row by column name. If a read throws, the catch logs
	 * it and the model is returned with only the fields read so far filled.
	 */
	private static ClockInfoModel GetInfo(Cursor cursor) {
		ClockInfoModel info = new ClockInfoModel();
		int index = 0;
		try {
			index = cursor.getColumnIndex("ID");
			info.MId = cursor.getInt(index);
			index = cursor.getColumnIndex("MTime");
			info.MTime = cursor.getInt(index);
			index = cursor.getColumnIndex("MType");
			info.MType = cursor.getInt(index);
			index = cursor.getColumnIndex("MYear");
			info.MYear = cursor.getInt(index);
			index = cursor.getColumnIndex("MMonth");
			info.MMonth = cursor.getInt(index);
			index = cursor.getColumnIndex("MDay");
			info.MDay = cursor.getInt(index);
			index = cursor.getColumnIndex("MHour");
			info.MHour = cursor.getInt(index);
			index = cursor.getColumnIndex("MMinite");
			info.MMinite = cursor.getInt(index);
			index = cursor.getColumnIndex("MSecond");
			info.MSecond = cursor.getInt(index);
			index = cursor.getColumnIndex("MWKDay");
			info.MWKDay = cursor.getInt(index);
			index = cursor.getColumnIndex("MTitle");
			info.MTitle = cursor.getString(index);
			index = cursor.getColumnIndex("MDes");
			info.MDes = cursor.getString(index);
			index = cursor.getColumnIndex("MStatus");
			info.MStatus = cursor.getInt(index);
			index = cursor.getColumnIndex("MTimeCount");
			info.MTimeCount = cursor.getInt(index);
			index = cursor.getColumnIndex("MInterver");
			info.MInterver = cursor.getInt(index);
			index = cursor.getColumnIndex("MCurren");
			info.MCurren = cursor.getInt(index);
			index = cursor.getColumnIndex("MClass");
			info.MClass = cursor.getInt(index);
			index = cursor.getColumnIndex("MShock");
			info.MShock = cursor.getInt(index);
			index = cursor.getColumnIndex("MSoundID");
			info.MSoundID = cursor.getInt(index);
			index = cursor.getColumnIndex("MSoundName");
			info.MSoundName = cursor.getString(index);
		} catch (Exception ex) {
			Log.i(TAG, ex.getMessage());
		}
		return info;

	}

	/**
	 * When several rows share the hour and minute, only the first row the cursor returns is used.
	 * With no match the result is null.
	 */
	public static ClockInfoModel getCuuren(SQLiteDatabase db, int hour, int minites) {
		ClockInfoModel info = null;
		String sql = "select * from  " + DatabaseCreater.mClockTableName + "  " + "where MHour=" + hour + " and MMinite="
				+ minites;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				info = GetInfo(cursor);
			}
			cursor.close();
		}

		return info;
	}

	/**
	 * Reads only the first row, since any single row is enough to answer. isExistsCloseClock does
	 * the same for MStatus=0.
	 */
	public static boolean isExistsOpenClock(SQLiteDatabase db){
		boolean exists = false;
		String sql = "select * from  " + DatabaseCreater.mClockTableName + "  " + "where MStatus=1 ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				exists = true;
			}
			cursor.close();
		}

		return exists;
		
	}
	
	public static boolean isExistsCloseClock(SQLiteDatabase db){
		boolean exists = false;
		String sql = "select * from  " + DatabaseCreater.mClockTableName + "  " + "where MStatus=0 ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				exists = true;
			}
			cursor.close();
		}

		return exists;
		
	}

	/**
	 * Returns null when no row has this ID.
	 */
	public static ClockInfoModel getByID(int id, SQLiteDatabase db) {
		ClockInfoModel info = null;
		String sql = "select * from  " + DatabaseCreater.mClockTableName + "  where ID =" + id + " ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {
				info = GetInfo(cursor);
			}
			cursor.close();
		}

		return info;
	}

	/**
	 * Sets MCurren to 0 on every row with a positive ID, leaving no row marked current.
	 */
	public static void backCurren(SQLiteDatabase db) {
		String sql = "update  " + DatabaseCreater.mClockTableName + "  " + "set MCurren=0 where ID>0 ";
		db.execSQL(sql);
	}

	/**
	 * Marks this row current and every other row not current, in two statements. If the ID matches
	 * no row, every row ends up with MCurren=0.
	 */
	public static void updateCurren(int id, SQLiteDatabase db) {
		String sql = "update  " + DatabaseCreater.mClockTableName + "  " + "set MCurren=1 where ID=" + id;
		db.execSQL(sql);
		sql = "update  " + DatabaseCreater.mClockTableName + "  " + "set MCurren=0 where ID>" + id + " or ID<" + id;
		db.execSQL(sql);
	}

	public static void closeClock(int id, SQLiteDatabase db) {
		String sql = "update  " + DatabaseCreater.mClockTableName + "  " + "set MStatus=0 where ID=" + id;
		db.execSQL(sql);
	}
	
	public static void openClock(int id, SQLiteDatabase db) {
		String sql = "update  " + DatabaseCreater.mClockTableName + "  " + "set MStatus=1 where ID=" + id;
		db.execSQL(sql);
	}
	
	public static void closeAllClock(SQLiteDatabase db){
		String sql = "update  " + DatabaseCreater.mClockTableName + "  " + "set MStatus=0 where ID>0";
		db.execSQL(sql);
	}

	public static void openAllClock(SQLiteDatabase db){
		String sql = "update  " + DatabaseCreater.mClockTableName + "  " + "set MStatus=1 where ID>0";
		db.execSQL(sql);
	}
	
	/**
	 * Writes the model over an existing row. A select is run first so that nothing is written when
	 * the ID is missing, which makes the call a no-op in that case.
	 */
	public static void update(ClockInfoModel info, SQLiteDatabase db) {
		// For example, MHour=7 and MMinite=30 give 450.
		info.MTimeCount = (info.MHour * 60) + info.MMinite;

		String sql = "select * from  " + DatabaseCreater.mClockTableName + "  where ID = " + info.MId;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			if (cursor.moveToNext()) {

				Object[] params;
				// The values follow the order of the "?" placeholders below, with MId last to
				// match "where ID=?".
				params = new Object[] { info.MTime, info.MType, info.MYear, info.MMonth, info.MDay, info.MHour,
						info.MMinite, info.MSecond, info.MWKDay, info.MTitle, info.MDes, info.MStatus, info.MTimeCount,
						info.MInterver, info.MCurren, info.MClass, info.MShock, info.MSoundID, info.MSoundName,
						info.MId };

				sql = "update  " + DatabaseCreater.mClockTableName + "  "
						+ "set MTime=?,MType=?,MYear=?,MMonth=?,MDay=?,MHour=?,MMinite=?,MSecond=?,MWKDay=?,MTitle=?,MDes=?,MStatus=?,MTimeCount=?,MInterver=?,MCurren=? ,MClass=?,MShock=?,MSoundID=?,MSoundName=? where ID=? ";
				db.execSQL(sql, params);
				Log.e(TAG, "insert update success");
			}
			cursor.close();
		}

	}

	/**
	 * Removes every row with a positive ID. Failures are logged, not thrown.
	 */
	public static void delete(SQLiteDatabase db) {
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mClockTableName + " where ID>0 ");
		} catch (Exception ex) {
			Log.e(TAG, "delet  is error ");
		}
	}

	public static void delete(SQLiteDatabase db, String wherefield) {
		try {
			// A null or empty condition falls back to deleting every row with a positive ID,
			// rather than building a statement that ends in "where".
			if (null == wherefield || "".equals(wherefield)) {
				db.execSQL(" delete from   " + DatabaseCreater.mClockTableName + " where ID>0 ");
			} else {
				db.execSQL(" delete from   " + DatabaseCreater.mClockTableName + " where " + wherefield);
			}
		}
		catch(Exception ex) {
			Log.e(TAG, "delet  is error ");
		}
	}
	
	public static void deleteById(SQLiteDatabase db,int id) {
		try {
			db.execSQL(" delete from   " + DatabaseCreater.mClockTableName + " where ID = "+id+" ");
			
		}catch(Exception ex) {
			Log.e(TAG, "delet  is error ");
		}
	}
	/**
	 * Behaves as an upsert keyed on info.MId: an existing ID is sent to update, otherwise a new
	 * row is inserted with the caller's ID.
	 */
	public static void insert(ClockInfoModel info, SQLiteDatabase db) {
		info.MTimeCount = (info.MHour * 60) + info.MMinite;

		String sql = "select * from  " + DatabaseCreater.mClockTableName + "  where ID = " + info.MId;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			// The loop body runs at most once. It closes the cursor before delegating to update,
			// and returning here skips the insert below.
			while (cursor.moveToNext()) {
				cursor.close();
				update(info, db);
				return;
			}
		}

		Object[] params;
		// ID sits in the 15th position here, between MInterver and MCurren, to match the column
		// list in the insert statement. Any change to the order must be made in both places.
		params = new Object[] { info.MTime, info.MType, info.MYear, info.MMonth, info.MDay, info.MHour, info.MMinite,
				info.MSecond, info.MWKDay, info.MTitle, info.MDes, info.MStatus, info.MTimeCount, info.MInterver,
				info.MId, info.MCurren, info.MClass, info.MShock, info.MSoundID, info.MSoundName };

		sql = "insert into  "
				+ DatabaseCreater.mClockTableName
				+ "  "
				+ "(MTime,MType,MYear,MMonth,MDay,MHour,MMinite,MSecond,MWKDay,MTitle,MDes,MStatus,MTimeCount,MInterver,ID,MCurren,MClass,MShock,MSoundID,MSoundName) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
		db.execSQL(sql, params);

		Log.i(TAG, "insert  success");
		// The cursor is closed only at this point because it was still open whenever no existing
		// row was found.
		if (cursor != null) {
			cursor.close();
		}
	}
}
