/*
 * Reads and writes rows of the work-time table through a caller-supplied SQLiteDatabase, turning
 * each row into a WorkTimeModel through GetInfo. SQL text is built by string concatenation. Every
 * list query goes through getArrayList, which reverses the cursor's order. Dates are packed ints,
 * year*10000+month*100+day, and the Calendar overloads keep Calendar's zero-based month unchanged.
 * insert first checks whether the mId exists and hands existing rows to update. Each method
 * returns -1 or null, or does nothing, when db is null.
 */
package com.brivitec.data.bll;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DatabaseCreater;

import java.util.ArrayList;
import java.util.Calendar;

public class WorkTimeManager {
	static String TAG = "UserInfoManager";

	/**
	 * Returns -1 for a null db, 1 if no cursor comes back, otherwise max(mId)+1 with a negative
	 * max clamped to 0 first, so the result is at least 1; e.g. a max of 7 gives 8.
	 */
	public static int GetMaxID(SQLiteDatabase db) {
		int iResult=-1;
		if(db==null)
		{
			return  iResult;
		}
		iResult=1;
		String sql = "select max(mId) from "
				+ DatabaseCreater.mWorkTimeTableName + " ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor == null) {
			return iResult;
		}
		// The aggregate yields a single row, so only the first row is read before breaking out.
		for (; cursor.moveToNext();) {
			iResult = cursor.getInt(0);
			if(iResult<0)
			{
				iResult=0;
			}
			iResult++;
			break;
		}
		cursor.close();
		return iResult;
	}


	/**
	 * Each row is inserted at index 0, so the list comes out in the reverse of cursor order; rows
	 * 30, 20, 10 become 10, 20, 30. The cursor is closed here, so callers must not use it
	 * afterwards.
	 */
	private static ArrayList<WorkTimeModel> getArrayList(
			Cursor cursor) {
		ArrayList<WorkTimeModel> list=new ArrayList<WorkTimeModel>();
		if (cursor != null) {
			for (; cursor.moveToNext();) {
				 WorkTimeModel model = GetInfo(cursor);
				list.add(0, model);
			}
			cursor.close();
		}
		return list;
	}
	/**
	 * The query sorts mSetDate descending, and getArrayList reverses that, so the list is
	 * ascending by mSetDate. It may be empty.
	 */
	public static ArrayList<WorkTimeModel> getAll(SQLiteDatabase db) {
		ArrayList<WorkTimeModel> result = null;
		if (db == null) {
			return result;
		}
		String sql = "select * from " + DatabaseCreater.mWorkTimeTableName
					+ " order by mSetDate desc ";

		Cursor cursor = db.rawQuery(sql, null);
		result = getArrayList(cursor);
		return result;
	}
	/**
	 * The cursor must already sit on a row that has every column named below; each value is read
	 * as an int by column name.
	 */
	private static WorkTimeModel GetInfo(Cursor cursor) {
		WorkTimeModel model = new WorkTimeModel();
		int iIndex = 0;
		iIndex = cursor.getColumnIndex("mId");
		model.mId = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mUserId");
		model.mUserId = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mSetDate");
		model.mSetDate = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mSetTime");
		model.mSetTime = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mEndDate");
		model.mEndDate = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mEndTime");
		model.mEndTime = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mBaiTianTime");
		model.mBaiTianTime = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mWanShangTime");
		model.mWanShangTime = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mBaiTianState");
		model.mBaiTianState = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mWanShangState");
		model.mWanShangState = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mState");
		model.mState = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mStatus");
		model.mStatus = cursor.getInt(iIndex);
		iIndex = cursor.getColumnIndex("mType");
		model.mType = cursor.getInt(iIndex);
		return model;
	}
	/**
	 * Returns the first row whose mId matches, or null if there is none.
	 */
	public static WorkTimeModel getByID(int ID, SQLiteDatabase db) {
		WorkTimeModel result = null;
		if (db == null) {
			return result;
		}

		String sql = "select * from  " + DatabaseCreater.mWorkTimeTableName
				+ "  where mId =" + ID + " ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			for (; cursor.moveToNext();) {
				result = GetInfo(cursor);
				break;
			}
			cursor.close();
		}
		return result;
	}
	/**
	 * The month comes from Calendar.MONTH, which is zero-based, so year 2020, MONTH 0, day 5 packs
	 * to 20200005. Stored mSetDate values must use the same convention to match.
	 */
	public static WorkTimeModel getByDate(Calendar calendar, SQLiteDatabase db) {
		int iYear=calendar.get(Calendar.YEAR);
		int iMonth=calendar.get(Calendar.MONTH);
		int iDay=calendar.get(Calendar.DAY_OF_MONTH);
		return getByDate(iYear*10000+iMonth*100+iDay,db);
	}
	/**
	 * The month is packed exactly as given, so callers must pass it in the same convention as the
	 * stored rows.
	 */
	public static WorkTimeModel getByDate(int iYear,int iMonth,int iDay, SQLiteDatabase db) {
		return getByDate(iYear*10000+iMonth*100+iDay,db);
	}
	/**
	 * The query has no ORDER BY, so if several rows share a date, the query does not fix which one
	 * is returned.
	 */
	public static WorkTimeModel getByDate(int date, SQLiteDatabase db) {
		WorkTimeModel result = null;
		if (db == null) {
			return result;
		}

		String sql = "select * from  " + DatabaseCreater.mWorkTimeTableName
				+ "  where mSetDate =" + date + " ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			for (; cursor.moveToNext();) {
				result = GetInfo(cursor);
				break;
			}
			cursor.close();
		}
		return result;
	}
	public static ArrayList<WorkTimeModel> getByDate(Calendar startCalendar,Calendar endcalendar, SQLiteDatabase db) {
		int iYear=startCalendar.get(Calendar.YEAR);
		int iMonth=startCalendar.get(Calendar.MONTH);
		int iDay=startCalendar.get(Calendar.DAY_OF_MONTH);
		int iYear1=endcalendar.get(Calendar.YEAR);
		int iMonth1=endcalendar.get(Calendar.MONTH);
		int iDay1=endcalendar.get(Calendar.DAY_OF_MONTH);
		return getByDate(iYear*10000+iMonth*100+iDay,iYear1*10000+iMonth1*100+iDay1,db);
	}
	public static ArrayList<WorkTimeModel> getByDate(int iYear,int iMonth,int iDay,int iYear1,int iMonth1,int iDay1, SQLiteDatabase db) {
		return getByDate(iYear*10000+iMonth*100+iDay,iYear1*10000+iMonth1*100+iDay1,db);
	}
	/**
	 * Both bounds are inclusive. Descending SQL order plus the reversal in getArrayList give an
	 * ascending list, or null when db is null.
	 */
	public static ArrayList<WorkTimeModel> getByDate(int iStartDate,int iEndDate, SQLiteDatabase db) {
		ArrayList<WorkTimeModel> result = null;
		if (db == null) {
			return result;
		}

		String sql = "select * from  " + DatabaseCreater.mWorkTimeTableName
				+ "  where mSetDate >=" + iStartDate + " and  mSetDate<="+iEndDate+" order by mSetDate desc ";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			result=getArrayList(cursor);
		}
		return result;
	}

	/**
	 * UPDATE runs only if a row with model.mId is found; otherwise the call silently does nothing.
	 */
	public static void update(WorkTimeModel model, SQLiteDatabase db) {
		if (db == null)
		{
			return ;
		}
		String sql = "select * from  "
				+ DatabaseCreater.mWorkTimeTableName
				+ "  where mId = "
				+ model.mId;
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			for (; cursor.moveToNext();) {
				// The value order must match the placeholders below: mType first and mId last,
				// where it binds the WHERE clause.
				Object[] bindArgs = new Object[] {model.mType ,model.mUserId,model.mSetDate,model.mSetTime,model.mEndDate,model.mEndTime,model.mBaiTianTime,model.mWanShangTime,model.mBaiTianState,model.mWanShangState,model.mState,model.mStatus,model.mId};
				db.execSQL(
						"update  "
								+ DatabaseCreater.mWorkTimeTableName
								+ "  set mType=? ,mUserId=? ,mSetDate=? ,mSetTime=? ,mEndDate=? ,mEndTime=?,mBaiTianTime=? ,mWanShangTime=?  ,mBaiTianState=? ,mWanShangState=?,mState=? ,mStatus=? where mId=? "
						, bindArgs);
				Log.e(TAG, "insert update success");
				break;
			}
			cursor.close();
		}
	}
	/**
	 * Removes every row with a positive mId. Any exception is logged and swallowed, so callers get
	 * no failure signal.
	 */
	public static void delete( SQLiteDatabase db) {
		if (db == null) {
			return;
		}
		try {
			db.execSQL(" delete from   "
					+ DatabaseCreater.mWorkTimeTableName + " where mId>0 ");
		} catch (Exception ex) {
			Log.e(TAG, "delet  is error ");
		}
	}
	/**
	 * A null or empty sqlWhere deletes all rows. Otherwise the text is appended verbatim after
	 * "where", so it must be valid SQL.
	 */
	public static void delete( SQLiteDatabase db,String sqlWhere) {
		if (db == null) {
			return;
		}
		try {
			if(sqlWhere==null||sqlWhere.equals("")) {
				db.execSQL(" delete from   "
						+ DatabaseCreater.mWorkTimeTableName);
			}
			else
			{
				db.execSQL(" delete from   "
						+ DatabaseCreater.mWorkTimeTableName + " where "+sqlWhere);
			}

		} catch (Exception ex) {
			Log.e(TAG, "delet  is error ");
		}
	}
	public static void deleteById(SQLiteDatabase db, int ID) {
		if (db == null)
		{
			return ;
		}
		try {
			db.execSQL(" delete from   "
					+ DatabaseCreater.mWorkTimeTableName + " where mId = "+ID+" ");
		} catch (Exception ex) {
			Log.e(TAG, "delet  is error ");
		}

	}
	/**
	 * Acts as an upsert: an existing mId is routed to update, which runs its own lookup. Otherwise
	 * a new row is written with the caller's mId, which GetMaxID can supply.
	 */
	public static void insert(WorkTimeModel model, SQLiteDatabase db) {
		if (db == null)
		{
			return ;
		}
		String sql = "select * from  "
				+ DatabaseCreater.mWorkTimeTableName
				+ "  where mId = "
				+ model.mId;
		Cursor cursor = db.rawQuery(sql, null);
		// This cursor is closed before update opens its own.
		if (cursor != null&&cursor.moveToNext()) {
			cursor.close();
			update(model, db);
		}
		else
		{
			// The value order here starts with mId and matches the column list, which differs from
			// the order in update.
			Object[] bindArgs = new Object[] {model.mId ,model.mUserId,model.mSetDate,model.mSetTime,model.mEndDate,model.mEndTime,model.mBaiTianTime,model.mWanShangTime,model.mBaiTianState,model.mWanShangState,model.mState,model.mStatus,model.mType};
			db.execSQL("insert into  "
							+ DatabaseCreater.mWorkTimeTableName
							+ "  (mId ,mUserId ,mSetDate ,mSetTime ,mEndDate ,mEndTime,mBaiTianTime ,mWanShangTime  ,mBaiTianState ,mWanShangState,mState ,mStatus ,mType  ) values (?,?,?,?,?,?,?,?,?,?,?,?,?)"
					, bindArgs);
			Log.e(TAG, "insert  success");
			if (cursor != null) {
				cursor.close();
			}
		}
	}





}
