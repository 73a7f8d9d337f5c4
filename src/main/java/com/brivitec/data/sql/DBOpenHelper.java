/*
 * Keeps one process-wide SQLite connection in a static field and opens it writable, falling back
 * to read-only if that fails. It reopens the connection whenever the cached handle has been
 * closed. Schema creation is delegated to DatabaseCreater, and on upgrade every table is dropped
 * and recreated, so stored rows are lost.
 */
package com.brivitec.data.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "soRuiBaoOxy444.db";
	private static final int VERSION = 1;
	private static SQLiteDatabase database=null;
	/**
	 * Returns null if both open attempts fail; all callers share the same handle, so closeDb
	 * affects every one of them.
	 */
	public static SQLiteDatabase getSQLiteDatabase(Context context)
	{
		if(database!=null&&!database.isOpen())
		{
			database=null;
		}
		if(database==null)
		{
			try{
				DBOpenHelper dbhelper = new DBOpenHelper(context);
				database = dbhelper.getWritableDatabase();
				dbhelper.onOpen(database);
			}catch(Exception e)
			{
				// Fall back to a read-only connection
				try
				{
					DBOpenHelper dbhelper = new DBOpenHelper(context);
					database = dbhelper.getReadableDatabase();
					dbhelper.onOpen(database);
				}catch(Exception ed){
					
				}
			}
		}
		if(database!=null&&!database.isOpen())
		{
			database=null;
		}
		return database;
	}
	public static void closeDb()
	{
		try
		{
			if(database!=null)database.close();
		}catch(Exception ex)
		{
			
		}
		// Cleared even when close throws, so the next getSQLiteDatabase call builds a fresh
		// connection.
		database=null;
	}
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	
	public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		DatabaseCreater.createTable(db);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		DatabaseCreater.dropTable(db);
		onCreate(db);
	}
}
