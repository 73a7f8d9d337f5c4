/*
 * Exposes the app's persisted settings and user profile through one shared object, each value kept
 * under a fixed key in the SharedConfig store obtained in the constructor. Setters write through
 * to that store and getters read from it, so values outlive any single instance. A few settings
 * also keep a field that serves as the read default. When the store could not be obtained, every
 * setter does nothing and getters fall back to fixed defaults or the field value. isUpdate and
 * addUsingCount are the only methods that read and then rewrite a stored value in one call.
 */
package com.brivitec.config;

import android.content.Context;

import java.util.Calendar;

public class AppSite {
	
	/**
	 * Shared instance returned by getInstance; it is also overwritten by any successful
	 * constructor call, so a later direct construction replaces it.
	 */
	private static AppSite mInstance = null;
	private Context mContext = null;
	
	/**
	 * Stays null if SharedConfig.getInstance throws in the constructor; every accessor checks it
	 * before touching the store.
	 */
	private SharedConfig mSharedConfig = null;
	/**
	 * Default returned by getVer when nothing is stored under Ver; getVer also copies the stored
	 * value back into this field.
	 */
	private int mVer = 1;
	private String mMei = null;
	private String mPhoneNum = null;
	private String mUpdateUrl = "";
	private String mUpdateBakUrl = "";
	private String mClockTime ="";
	private String mXueYaAddr = "";
	
	public AppSite(Context context) {
		mContext = context;
		try {
			mSharedConfig = SharedConfig.getInstance(mContext);
			// The object registers itself as the shared instance only after the store was
			// obtained; on failure it still works, but with every stored setting unavailable.
			mInstance = this;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static AppSite getInstance(Context context) {
        // Creates the object lazily on the first call; later calls ignore the context argument and
        // return the existing object.
        if (mInstance == null) {
        	mInstance = new AppSite(context);
        }
        return mInstance;
    }

	public void setUserID(int id){
		if (mSharedConfig != null) {
			mSharedConfig.setIntValue("UserID", id);
		}
	}
	
	public int getUserID(){
		// Returns 0 both when no user ID has been stored and when the store is missing, so callers
		// cannot tell the two apart.
		return (mSharedConfig != null ? mSharedConfig.getIntValue("UserID", 0): 0);
	}

	public void setDeviceID(String id){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("DeviceID", id);
		}
	}
	
	public String getDeviceID(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("DeviceID", ""): "");
	}
	public void setGest(int guest){
		if (mSharedConfig != null) {
			mSharedConfig.setIntValue("Gest", guest);
		}
	}
	
	public int getGest(){
		return (mSharedConfig != null ? mSharedConfig.getIntValue("Gest", 0): 0);
	}
	
	public void setVer(int ver){
		mVer = ver;
		if (mSharedConfig != null) {
			mSharedConfig.setIntValue("Ver", mVer);
		}
	}
	
	public int getVer(){
		if (mSharedConfig != null) {
			// The cached field is passed as the default, so with nothing stored and no prior
			// setVer the result is 1; after setVer(3) it reads back 3 from the store.
			mVer = mSharedConfig.getIntValue("Ver", mVer);
		}
		return mVer;
	}	
	
	public void setUpdateUrl(String updateUrl){
		mUpdateUrl = updateUrl;
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("UpdateUrl", updateUrl);
		}
	}
	
	public String getUpdateUrl(){
		if (mSharedConfig != null) {
			// Same read-through pattern as getVer, starting from an empty string until
			// setUpdateUrl runs.
			mUpdateUrl = mSharedConfig.getStringValue("UpdateUrl", mUpdateUrl);
		}
		return mUpdateUrl;
	}	
	

	public void setUpdateBakUrl(String updateBakUrl){
		mUpdateBakUrl = updateBakUrl;
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("UpdateBakUrl", updateBakUrl);
		}
	}
	
	public String getUpdateBakUrl(){
		if (mSharedConfig != null) {
			mUpdateBakUrl = mSharedConfig.getStringValue("UpdateBakUrl", mUpdateBakUrl);
		}
		return mUpdateBakUrl;
	}	
	

	// true when the stored day of year differs from today; records today either way
	public boolean isUpdate(Context context) {
		if (mSharedConfig != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// DAY_OF_YEAR runs from 1 to 366 and carries no year, so only the day number is
			// compared.
			int day = calendar.get(Calendar.DAY_OF_YEAR);
			// On the first run nothing is stored, so the default equals today and the method
			// returns false while recording today.
			int lastday = mSharedConfig.getIntValue("lastupdate",
					day);
			// Example: stored 45, today 46, so it writes 46 and returns true; a second call the
			// same day then reads 46 and returns false.
			if (lastday != day) {
				mSharedConfig.setIntValue("lastupdate", day);
				return true;
			}
			else{
				mSharedConfig.setIntValue("lastupdate", day);
			}
		}
		// Also reached when the store is missing, so no update is ever signalled in that case.
		return false;
	}
	

	public void setClockTime(String vlaue){
		mClockTime = vlaue;
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("ClockTime", vlaue);
		}
	}
	
	public String getClockTime(){
		if (mSharedConfig != null) {
			// The last value set in this object is the fallback when the store has no ClockTime
			// entry.
			mClockTime = mSharedConfig.getStringValue("ClockTime", mClockTime);
		}
		return mClockTime;
	}

	public void setXueYaAddr(String xueYaAddr){
		mXueYaAddr = xueYaAddr;
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("XueYaAddr", xueYaAddr);
		}
	}
	
	public String getXueYaAddr(){
		if (mSharedConfig != null) {
			mXueYaAddr = mSharedConfig.getStringValue("XueYaAddr", mXueYaAddr);
		}
		return mXueYaAddr;
	}	
	//使用次数
	public void addUsingCount() {
		if (mSharedConfig != null) {
			// Read-increment-write: a stored 4 becomes 5; with nothing stored, the first call
			// writes 1.
			int count = mSharedConfig.getIntValue("ucount",0);
			mSharedConfig.setIntValue("ucount", ++count);
		}
	}
	
	public int getUsingCount() {
		return (mSharedConfig != null ? mSharedConfig.getIntValue("ucount", 0): 1);
	}
	
	public boolean isAutoLogin(){
		boolean flag = false;
		if (mSharedConfig != null) {
			// Flags are stored as ints; only an exact 1 reads as true, so 0, an absent key or any
			// other number gives false.
			int value = mSharedConfig.getIntValue("isautologin", 0);
			if(value == 1) flag = true;
		}
		return flag;
	}
	
	public void setIsAutoLogin(boolean isAuto){
		if (mSharedConfig != null) {
			// Writes exactly 1 or 0, matching the check in isAutoLogin.
			if(isAuto)
				mSharedConfig.setIntValue("isautologin", 1);
			else
				mSharedConfig.setIntValue("isautologin", 0);
		}
	}

	public boolean isLogin(){
		boolean flag = false;
		if (mSharedConfig != null) {
			// Same 1/0 encoding as isAutoLogin, under the islogin key.
			int value = mSharedConfig.getIntValue("islogin", 0);
			if(value == 1) flag = true;
		}
		return flag;
	}
	
	public void setIsLogin(boolean isLogin){
		if (mSharedConfig != null) {
			if(isLogin)
				mSharedConfig.setIntValue("islogin", 1);
			else
				mSharedConfig.setIntValue("islogin", 0);
		}
	}	

	public boolean isRemPwd(){
		boolean flag = false;
		if (mSharedConfig != null) {
			// Reads the key isautorempwd, which setIsRemPwd writes with the same 1/0 encoding.
			int value = mSharedConfig.getIntValue("isautorempwd", 0);
			if(value == 1) flag = true;
		}
		return flag;
	}
	
	public void setIsRemPwd(boolean isRemPwd){
		if (mSharedConfig != null) {
			if(isRemPwd)
				mSharedConfig.setIntValue("isautorempwd", 1);
			else
				mSharedConfig.setIntValue("isautorempwd", 0);
		}
	}
	
	public String getUserPwd(){
		// An empty string is the default for every profile string below, both for an absent key
		// and for a missing store.
		return (mSharedConfig != null ? mSharedConfig.getStringValue("userpwd", "") : "");
	}
	
	public void setUserPwd(String pwd){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userpwd", pwd);
		}
	}
	
	public String getToken(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("Token", "") : "");
	}
	
	public void setToken(String Token){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("Token", Token);
		}
	}
	
	public String getUserNo(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("userno", "") : "");
	}
	
	public void setUserNo(String userNo){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userno", userNo);
		}
	}
	public String getUserCode(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("usercode", "") : "");
	}
	
	public void setUserCode(String userCode){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("usercode", userCode);
		}
	}
	public String getUserName(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("username", "") : "");
	}
	
	public void setUserName(String userName){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("username", userName);
		}
	}
	public String getUserPhone(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("userphone", "") : "");
	}
	
	public void setUserPhone(String userPhone){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userphone", userPhone);
		}
	}
	
	public String getUserEmail(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("useremail", "") : "");
	}
	
	public void setUserEmail(String userEmail){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("useremail", userEmail);
		}
	}

	public String getUserAddr(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("userAddr", "") : "");
	}
	
	public void setUserAddr(String userAddr){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userAddr", userAddr);
		}
	}
	
	public String getUserAge(){
		// Age is kept as a string, unlike the int used for UserID.
		return (mSharedConfig != null ? mSharedConfig.getStringValue("UserAge", "") : "");
	}	
	
	public void setUserAge(String userage){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("UserAge", userage);
		}
	}

	public String getUserBrithday(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("userbrithday", "") : "");
	}	
	
	public void setUserBrithday(String userBrithday){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userbrithday", userBrithday);
		}
	}	
	public String getUserSex(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("usersex", "") : "");
	}	
	
	public void setUserSex(String userSex){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("usersex", userSex);
		}
	}
	
	public String getUserLat(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("userlat", "") : "");
	}	
	
	public void setUserLat(String userLat){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userlat", userLat);
		}
	}	
	
	public String getUserLng(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("userlng", "") : "");
	}	
	
	public void setUserLng(String userLng){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userlng", userLng);
		}
	}	
	
	
	/**
	 * The value is stored and returned as the caller's raw string; no parsing or format check
	 * happens here.
	 */
	public String getYueJingStart(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("YueJingStart", "") : "");
	}	
	
	public void setYueJingStart(String value){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("YueJingStart", value);
		}
	}
	
	
	public String getYueJingEnd(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("YueJingEnd", "") : "");
	}	
	
	public void setYueJingEnd(String value){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("YueJingEnd", value);
		}
	}
	
	public String getPaiLuanStart(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("PaiLuanStart", "") : "");
	}	
	
	public void setPaiLuanStart(String value){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("PaiLuanStart", value);
		}
	}
	
	
	public String getPaiLuanEnd(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("PaiLuanEnd", "") : "");
	}	
	
	public void setPaiLuanEnd(String value){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("PaiLuanEnd", value);
		}
	}

	/**
	 * Like the other cycle values, an empty string here means nothing has been stored yet.
	 */
	public String getPaiLuanDay(){
		return (mSharedConfig != null ? mSharedConfig.getStringValue("PaiLuanDay", "") : "");
	}	
	
	public void setPaiLuanDay(String value){
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("PaiLuanDay", value);
		}
	}
}
