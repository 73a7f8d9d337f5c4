/*
 * Holds the SQL for the app's four tables, built from the public table-name fields, and creates or
 * drops them on a given database. createTable can run repeatedly because each statement uses "if
 * not exists". dropTable followed by createTable, as in createAllTables and
 * DBOpenHelper.onUpgrade, resets the schema and discards all data.
 */
package com.brivitec.data.sql;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseCreater {
	/**
	 * These names are public and non-final, so reassigning one changes which table later create
	 * and drop calls touch.
	 */
	public static String mClockTableName="u_clockInfo";
	public static String mUserTableName="u_UserInfo";
	public static String mOxyTableName="u_OxyInfo";
	public static String mWorkTimeTableName="u_OWorkTimeInfo";
	/**
	 * Does nothing for a null database; statements run in a fixed order, and an exception from any
	 * execSQL skips the tables after it.
	 */
	public static void createTable(SQLiteDatabase db) {
		if (db != null){
			String create = "create table if not exists "
					+ mWorkTimeTableName
					+ " ("
					+ "mId integer,mUserId integer,mSetDate integer,mSetTime integer,mEndDate integer,mEndTime integer,mBaiTianTime integer,"
					+ "mWanShangTime integer ,mBaiTianState integer,mWanShangState integer,mState integer,mStatus integer,mType integer,primary key('mId'))";
			
			db.execSQL(create);
			create = "create table if not exists "
				+ mClockTableName
				+ " ("
				+ "ID integer,MTime integer,MType integer,MYear integer,MMonth integer,MDay integer,MHour integer,MMinite integer,MSecond integer,MWKDay integer,MDes text,MTitle text,MStatus integer,MInterver integer,MTimeCount integer,MCurren integer,MClass integer,MShock integer, MSoundID integer,MSoundName text, primary key('ID')"
				+ ")";
			
			db.execSQL(create);
			create = "create table if not exists "
					+ mUserTableName
					+ " ("
					+ "mId integer,mDate integer,mGroupID integer,mState integer,mRemark text,mUserCode text,mUserName text,mUserPwd text,mUserSex integer,"
					+ "mUserAge integer,mUserAddr text,mUserPhone text,mCreateUserID integer,mUserEmail text,mUserOffece text,mUsereducation integer,mUserhistory text,"
					+ "mUsersituation  text,mUserKg integer, mUserHigh integer,mImgData Blob,primary key('mId'))";
					db.execSQL(create);
					create = "create table if not exists "
						+ mOxyTableName
						+ " ("
						+ "mId INTEGER ,mDate integer, mTime integer, mState integer, mUserID integer, mType integer,  mRemark text,"
						+ "mHighSpO2 integer,mMinSpO2 integer, mPulse integer, mCreateUserID integer,mYear integer,mMonth integer,mDay integer,mWk integer,"
						+ "mHour integer,mMinite integer,mSecond integer,mTimeCount integer, mMCPulse integer,mPJSpO2 integer,"
						+ "mMCPulseType integer,mDelete integer,mInfo text ,mDes text ,mTiWeiName text, mHighSpO2Type integer , mMinSpO2Type integer , mPulseType integer , mPJSpO2Type integer,MTiWei integer,"
						+ "MTestType integer ,mTestName text, primary key('mId'))";
						
					db.execSQL(create);
		}
	}
	/**
	 * Drops and then recreates all four tables, so every stored row is lost.
	 */
	public static void createAllTables(SQLiteDatabase db) {
		dropTable(db);
		createTable(db);
	}
	/**
	 * "if exists" lets this run even when some or all tables were never created; a null database
	 * is ignored.
	 */
	public static void dropTable(SQLiteDatabase db) {
		if (db != null){
			String delete = "drop table if exists " + mWorkTimeTableName + " ";
			db.execSQL(delete);
			delete = "drop table if exists " + mClockTableName + " ";
			db.execSQL(delete);
			delete = "drop table if exists " + mUserTableName + " ";
			db.execSQL(delete);
			delete = "drop table if exists " + mOxyTableName + " ";
			db.execSQL(delete);
		}
	}
}
