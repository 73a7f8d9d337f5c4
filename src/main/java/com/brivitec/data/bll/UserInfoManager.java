/*
 * Reads and writes user records in one SQLite table whose name comes from
 * DatabaseCreater.mUserTableName, with every method static and taking the open database from the
 * caller. Queries select all columns, then GetInfo maps each row to a UserInfoModel by column
 * name, and getArrayList gathers the rows and closes the cursor. Dates are stored as one packed
 * integer, year times 10000 plus month times 100 plus day, which the getByDate overloads build
 * before handing off to the integer versions. Writes go through insert, which decides between a
 * new row and update by looking up mId first.
 */
package com.brivitec.data.bll;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DatabaseCreater;

import java.util.ArrayList;
import java.util.Calendar;

public class UserInfoManager {
    /**
     * Log tag shared by every Log.e call in this class.
     */
    static String TAG = "UserInfoManager";

    /**返回当前最大的id
     * @param db 数据库
     * @return 最大的id，若出错则返回-1
     */
    public static int GetMaxID(SQLiteDatabase db) {
        // A null database yields -1, which callers can tell apart from a real id because the
        // normal path never returns less than 1.
        if (db == null) {
            return -1;
        }

        // Stays 1 when the query gives no row, so the caller still gets a usable first id.
        int max = 1;
        String sql = "select max(mId) from " + DatabaseCreater.mUserTableName + " ";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            if (cursor.moveToNext()) {
                max = cursor.getInt(0);
                // Negative values are clamped to 0 and then raised by one, so the result is the
                // next id to use rather than the current maximum: a largest mId of 7 returns 8,
                // and a largest of -3 returns 1.
                if (max < 0) max = 0;
                max++;
            }
            cursor.close();
        }
        return max;

    }

    /**将cursor转换成ArrayList<UserInfoModel>
     * @param cursor 数据库查询结果
     * @return ArrayList<UserInfoModel>结果集
     */
    private static ArrayList<UserInfoModel> getArrayList(Cursor cursor) {
        // Never returns null; a null or empty cursor gives an empty list.
        ArrayList<UserInfoModel> ret = new ArrayList<UserInfoModel>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UserInfoModel model = GetInfo(cursor);
                // Kept in cursor order, so queries sorted "order by mDate desc" come back newest
                // first.
                ret.add(model);
            }
            // Takes ownership of the cursor and closes it, so callers must not read it after this
            // returns.
            cursor.close();
        }
        return ret;

    }

    /**返回未更新到服务器的数据
     * @param db 数据库
     * @return ArrayList<UserInfoModel>结果集
     */
    public static ArrayList<UserInfoModel> getAllNoUpdata(SQLiteDatabase db) {
        ArrayList<UserInfoModel> ret = null;
        if (db != null) {
            // Selects rows whose mState is 0, in whatever order SQLite returns them, since no sort
            // is given. Returns null only when db is null.
            String sql = "select * from " + DatabaseCreater.mUserTableName + " where mState=0 ";
            Cursor cursor = db.rawQuery(sql, null);
            ret = getArrayList(cursor);
        }
        return ret;
    }
    /**返回所有的数据
     * @param db 数据库
     * @return ArrayList<UserInfoModel>结果集
     */
    public static ArrayList<UserInfoModel> getAll(SQLiteDatabase db) {
        ArrayList<UserInfoModel> ret = null;
        if (db != null) {

            // Newest first by the packed mDate integer; null only when db is null.
            String sql = "select * from " + DatabaseCreater.mUserTableName + " order by mDate desc ";
            Cursor cursor = db.rawQuery(sql, null);
            ret = getArrayList(cursor);
        }
        return ret;
    }

    /**按组id搜索
     * @param db 数据库
     * @param gid 组号
     * @return ArrayList<UserInfoModel>结果集
     */
    public static ArrayList<UserInfoModel> getByGroup(SQLiteDatabase db, int gid) {
        ArrayList<UserInfoModel> ret = null;
        if (db != null) {

            // gid is concatenated into the SQL as a number, so only rows with exactly that group
            // id match.
            String sql = "select * from " + DatabaseCreater.mUserTableName + "  where mGroupID=" + gid+" order by mDate desc ";
            Cursor cursor = db.rawQuery(sql, null);
            ret = getArrayList(cursor);
        }
        return ret;
    }

    /**按关键字模糊搜索
     * @param db 数据库
     * @param Key 关键字
     * @return ArrayList<UserInfoModel>结果集
     */
    public static ArrayList<UserInfoModel> getByKey(SQLiteDatabase db,String Key) {
        ArrayList<UserInfoModel> ret = null;
        if (db != null) {
            String sql =   "select * from " + DatabaseCreater.mUserTableName + "  where  "
                    + "mUserName like ? or mUserName like ? or mUserName like ?   ";
            // The three bound patterns match names that start with Key or contain it anywhere; the
            // containing pattern alone already covers the starting case. Binding through "?" means
            // Key is treated as text, not SQL, though "%" or "_" inside Key still act as
            // wildcards.
            Cursor cursor = db.rawQuery(sql, new String[]{Key + "%", "%" + Key + "%", Key + "%"});
            ret = getArrayList(cursor);
        }
        return ret;
    }

    /**按名称搜索唯一搜索
     * @param db 数据库
     * @param Key 名称
     * @return UserInfoModel对象
     */
    public static UserInfoModel getByName(SQLiteDatabase db,String Key) {
        UserInfoModel ret = null;
        if (db != null) {
            String sql =   "select * from " + DatabaseCreater.mUserTableName + "  where  "
                    + "mUserName = ?   ";
            // String.valueOf turns a null Key into the text "null", so a null argument searches
            // for that literal name instead of failing.
            Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(Key)});
            if (cursor != null) {
                // Only the first matching row is read; if several users share the name, which one
                // comes back depends on SQLite row order.
                if (cursor.moveToNext()) {
                    ret = (GetInfo(cursor));
                }
                cursor.close();
            }
        }
        return ret;
    }

    /**从某日期开始搜索
     * @param db 数据库
     * @param date 日期
     * @return ArrayList<UserInfoModel>结果集
     */
    public static ArrayList<UserInfoModel> getStartDate(int date,SQLiteDatabase db) {
        ArrayList<UserInfoModel> ret = null;
        if (db != null) {
            String sql = "select * from " + DatabaseCreater.mUserTableName + " where mDate >=" + date + " order by mDate desc ";
            Cursor cursor = db.rawQuery(sql, null);
            ret = getArrayList(cursor);
        }
        return ret;
    }

    /**从Cursor获取数据
     * @param cursor 查询结果
     * @return UserInfoModel对象
     */

    private static UserInfoModel GetInfo(Cursor cursor) {
        // Looks each column up by name with getColumnIndex, so the column order of the table does
        // not matter, but the cursor must contain every column named here, which the "select *"
        // queries in this class provide.
        UserInfoModel model = new UserInfoModel();
        int i;

        i = cursor.getColumnIndex("mId");
        model.mId = cursor.getInt(i);
        i = cursor.getColumnIndex("mDate");
        model.mDate = cursor.getInt(i);

        i = cursor.getColumnIndex("mGroupID");
        model.mGroupID = cursor.getInt(i);
        i = cursor.getColumnIndex("mState");
        model.mState = cursor.getInt(i);

        i = cursor.getColumnIndex("mUserSex");
        model.mUserSex = cursor.getInt(i);
        i = cursor.getColumnIndex("mUserAge");
        model.mUserAge = cursor.getInt(i);

        i = cursor.getColumnIndex("mCreateUserID");
        model.mCreateUserID = cursor.getInt(i);

        i = cursor.getColumnIndex("mUsereducation");
        model.mUsereducation = cursor.getInt(i);

        i = cursor.getColumnIndex("mUserKg");
        model.mUserKg = cursor.getInt(i);

        i = cursor.getColumnIndex("mUserhistory");
        model.mUserhistory = cursor.getString(i);
        i = cursor.getColumnIndex("mRemark");
        model.mRemark = cursor.getString(i);

        i = cursor.getColumnIndex("mUsersituation");
        model.mUsersituation = cursor.getString(i);
        i = cursor.getColumnIndex("mUserOffece");
        model.mUserOffece = cursor.getString(i);
        i = cursor.getColumnIndex("mUserEmail");
        model.mUserEmail = cursor.getString(i);
        i = cursor.getColumnIndex("mUserPhone");
        model.mUserPhone = cursor.getString(i);
        i = cursor.getColumnIndex("mUserAddr");
        model.mUserAddr = cursor.getString(i);
        i = cursor.getColumnIndex("mUserPwd");
        model.mUserPwd = cursor.getString(i);


        i = cursor.getColumnIndex("mUserName");
        model.mUserName = cursor.getString(i);
        i = cursor.getColumnIndex("mUserCode");
        model.mUserCode = cursor.getString(i);


        i = cursor.getColumnIndex("mUserHigh");
        model.mUserHigh = (cursor.getInt(i));
        i = cursor.getColumnIndex("mUserKg");
        model.mUserKg = (cursor.getInt(i));

        // The image column is read as raw bytes into headImgData and may be null when no image was
        // stored.
        i = cursor.getColumnIndex("mImgData");
        model.headImgData = (cursor.getBlob(i));

        return model;
    }

    /**根据id搜索
     * @param db 数据库
     * @param id 编号
     * @return UserInfoModel对象
     */
    public static UserInfoModel getByID(int id, SQLiteDatabase db) {
        UserInfoModel model = null;
        if (db != null) {
            // mId is the key, so at most one row is expected; if none matches, null is returned.
            String sql = "select * from  " + DatabaseCreater.mUserTableName + "  where mId =" + id + " ";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    model = (GetInfo(cursor));
                }
                cursor.close();
            }
        }
        return model;
    }
    /**根据日历搜索
     * @param calendar 日历
     * @param db 数据库
     * @return UserInfoModel对象
     */
    public static UserInfoModel getByDate(Calendar calendar, SQLiteDatabase db) {
        // Calendar.MONTH counts from zero and the value is packed as returned, so it lands in the
        // month digits of the packed integer unchanged.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Packs the parts into one integer: year 1, month 2, day 3 gives 10000 + 200 + 3 = 10203,
        // the form stored in mDate.
        return getByDate(year * 10000 + month * 100 + day, db);
    }
/**根据年月日搜索
 * @param year 年
 * @param month 月
 * @param day 日
 * @param db 数据库
 * @return UserInfoModel对象
 */
    public static UserInfoModel getByDate(int year ,int month ,int day, SQLiteDatabase db) {

        // Packs the arguments exactly as given, with no range check; a day of 100 would carry into
        // the month digits.
        return getByDate(year * 10000 + month * 100 + day, db);
    }

/**根据日期搜索
 * @param date 日期
 * @param db 数据库
 * @return UserInfoModel对象
 */
    public static UserInfoModel getByDate(int date,  SQLiteDatabase db) {
        UserInfoModel model = null;
        if (db != null) {
            // Matches one packed day exactly and returns only the first row found, or null when
            // none matches or db is null.
            String sql = "select * from  " + DatabaseCreater.mUserTableName + "  where mDate =" + date + " ";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    model = (GetInfo(cursor));
                }
                cursor.close();
            }
        }
        return model;
    }

    //日历版
    /**根据日历搜索
     * @param calendar 开始日历
     * @param endcalendar 结束日历
     * @param db 数据库
     * @return  ArrayList<UserInfoModel>结果集
     */
    public static ArrayList<UserInfoModel> getByDate(Calendar calendar,Calendar endcalendar, SQLiteDatabase db) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        int endyear = endcalendar.get(Calendar.YEAR);
        int endmonth = endcalendar.get(Calendar.MONTH);
        int endday = endcalendar.get(Calendar.DAY_OF_MONTH);

        // Both calendars are packed the same way as the single-calendar overload, then passed as
        // the inclusive range start and end.
        return getByDate(year * 10000 + month * 100 + day, endyear * 10000 + endmonth * 100 + endday, db);
    }

    /**根据日期搜索
     * @param year 开始年
     * @param month 开始月
     * @param day 开始日
     * @param endyear 结束年
     * @param endmonth 结束月
     * @param endday 结束日
     * @param db 数据库
     * @return  ArrayList<UserInfoModel>结果集
     */
    public static ArrayList<UserInfoModel> getByDate(int year ,int month,int day,int endyear,int endmonth,int endday, SQLiteDatabase db) {

        // Same packing as the three-part overload, once for each end of the range.
        return getByDate(year * 10000 + month * 100 + day, endyear * 10000 + endmonth * 100 + endday, db);
    }
    /**根据日期范围搜索
     * @param startdate 开始日期
     * @param endDate 结束日期
     * @param db 数据库
     * @return  ArrayList<UserInfoModel>结果集
     */
    public static ArrayList<UserInfoModel> getByDate(int startdate,int endDate, SQLiteDatabase db) {
        ArrayList<UserInfoModel> ret = null;
        if (db != null) {
            // Both bounds are inclusive; if endDate is smaller than startdate no row can match and
            // the list is empty. Results are newest first.
            String sql = "select * from  " + DatabaseCreater.mUserTableName + "  where mDate >=" + startdate + " and  mDate<=" + endDate + " order by mDate desc ";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                ret= getArrayList(cursor);
            }
        }
        return ret;
    }

    /**更新数据
     * @param Info  UserInfoModel对象
     * @param db 数据库
     */
    public static void update(UserInfoModel Info, SQLiteDatabase db) {
        if (db != null) {
            // The lookup is run and closed at once and does not affect what is written; the write
            // below runs whenever a cursor comes back.
            String sql = "select * from  " + DatabaseCreater.mUserTableName + "  where mId = " + Info.mId;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                cursor.close();

                // Every column is overwritten from Info, so fields left unset on the model replace
                // stored values rather than being kept.
                ContentValues cv = new ContentValues();
                cv.put("mId", Info.mId);
                cv.put("mDate", Info.mDate);
                cv.put("mGroupID", Info.mGroupID);
                cv.put("mState", Info.mState);

                cv.put("mRemark", Info.mRemark);
                cv.put("mUserCode", Info.mUserCode);
                cv.put("mUserName", Info.mUserName);
                cv.put("mUserPwd", Info.mUserPwd);
                cv.put("mUserSex", Info.mUserSex);
                cv.put("mUserAge", Info.mUserAge);
                cv.put("mUserAddr", Info.mUserAddr);
                cv.put("mUserPhone", Info.mUserPhone);
                cv.put("mCreateUserID", Info.mCreateUserID);
                cv.put("mUserEmail", Info.mUserEmail);
                cv.put("mUserOffece", Info.mUserOffece);
                cv.put("mUsereducation", Info.mUsereducation);
                cv.put("mUserhistory", Info.mUserhistory);
                cv.put("mUsersituation", Info.mUsersituation);
                cv.put("mUserKg", Info.mUserKg);
                cv.put("mUserHigh", Info.mUserHigh);                cv.put("mImgData", Info.headImgData);

                // Rows are chosen by mId alone; if no row has that id, db.update changes nothing
                // and the method still logs success.
                String whereStr = "mId = " + Info.mId;

                db.update(DatabaseCreater.mUserTableName, cv, whereStr, null);
                Log.e(TAG, "insert update success");
            }

        }
    }

    /**删除所有信息
     * @param db 数据库
     */
    public static void delete(SQLiteDatabase db) {
        if (db != null) {
            try {
                // Removes only rows with a positive mId; rows with mId of 0 or less remain. Any
                // SQL error is caught and logged, so callers receive no failure signal.
                db.execSQL(" delete from   " + DatabaseCreater.mUserTableName + " where mId>0 ");
            } catch (Exception e) {
                Log.e(TAG, "delet  is error ");
            }
        }

    }

    /**按条件删除信息
     * @param db 数据库
     * @param sqlWhere  sql where语句 若无，则为空
     */
    public static void delete(SQLiteDatabase db, String sqlWhere) {
        if (db != null) {
            try {
                // A null or empty sqlWhere empties the whole table, with no mId filter.
                if(sqlWhere==null||sqlWhere.equals("")){
                    db.execSQL(" delete from   " + DatabaseCreater.mUserTableName );
                }else
                    db.execSQL(" delete from   " + DatabaseCreater.mUserTableName + " where " + sqlWhere);
            } catch (Exception e) {
                Log.e(TAG, "delet  is error ");
            }
        }

    }

    /**按id删除信息
     * @param db 数据库
     * @param id  用户编号
     */
    public static void deleteById(SQLiteDatabase db, int id) {
        if (db != null) {
            try {


                // Deletes the single row with this id; a missing id simply deletes nothing, and
                // errors are only logged.
                db.execSQL(" delete from   " + DatabaseCreater.mUserTableName + " where mId = " + id + " ");
            } catch (Exception e) {
                Log.e(TAG, "delet  is error ");
            }
        }

    }

    /**插入 修改信息
     * @param Info  UserInfoModel对象
     * @param db 数据库
     */
    public static void insert(UserInfoModel Info, SQLiteDatabase db) {
        if (db != null) {
            // Checks whether a row with the model's mId already exists to choose between updating
            // and inserting.
            String sql = "select * from  " + DatabaseCreater.mUserTableName + "  where mId = " + Info.mId;
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                // The cursor is closed before delegating, and update writes all fields, so calling
                // insert on an existing id behaves as a full replace.
                UserInfoManager.update(Info, db);
            } else {

                // Writes the same column set as update, including mId, so the caller must set mId
                // beforehand, for example from GetMaxID.
                ContentValues cv = new ContentValues();
                cv.put("mId", Info.mId);
                cv.put("mDate", Info.mDate);
                cv.put("mGroupID", Info.mGroupID);
                cv.put("mState", Info.mState);

                cv.put("mRemark", Info.mRemark);
                cv.put("mUserCode", Info.mUserCode);
                cv.put("mUserName", Info.mUserName);
                cv.put("mUserPwd", Info.mUserPwd);
                cv.put("mUserSex", Info.mUserSex);
                cv.put("mUserAge", Info.mUserAge);

                cv.put("mUserAddr", Info.mUserAddr);
                cv.put("mUserPhone", Info.mUserPhone);

                cv.put("mCreateUserID", Info.mCreateUserID);

                cv.put("mUserEmail", Info.mUserEmail);
                cv.put("mUserOffece", Info.mUserOffece);

                cv.put("mUsereducation", Info.mUsereducation);
                cv.put("mUserhistory", Info.mUserhistory);
                cv.put("mUsersituation", Info.mUsersituation);
                cv.put("mUserKg", Info.mUserKg);
                cv.put("mUserHigh", Info.mUserHigh);
                cv.put("mImgData", Info.headImgData);
                db.insert(DatabaseCreater.mUserTableName, null, cv);
                Log.e(TAG, "insert  success");

                // In this branch the cursor is open but empty, so it is closed here after the
                // insert; the null check covers a rawQuery that returned no cursor.
                if(cursor!=null)
                    cursor.close();
            }
        }
    }
}
