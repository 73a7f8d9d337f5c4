/*
 * Keeps int and string settings in a private SharedPreferences file named "SharedConfig". One
 * process-wide instance serves every caller; it is built on first use from the application
 * context. Each setter commits synchronously, so the value is on disk when the call returns.
 */
package com.brivitec.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store behind AppSite and ShareInfoManager's send, email and backup keys: a SharedPreferences
 * file of its own, apart from "config".
 */
public class SharedConfig {

	private static SharedConfig mInstance = null;
	private SharedPreferences mPreferences = null;

	private SharedConfig(Context context) {
		// Keeping the application context rather than the caller's means the singleton never holds
		// on to an activity.
		mPreferences = context.getApplicationContext().getSharedPreferences("SharedConfig", Context.MODE_PRIVATE);
	}

	public static synchronized SharedConfig getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SharedConfig(context);
		}
		return mInstance;
	}

	public void setIntValue(String key, int value) {
		mPreferences.edit().putInt(key, value).commit();
	}

	public int getIntValue(String key, int defValue) {
		return mPreferences.getInt(key, defValue);
	}

	public void setStringValue(String key, String value) {
		mPreferences.edit().putString(key, value).commit();
	}

	public String getStringValue(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}
}
