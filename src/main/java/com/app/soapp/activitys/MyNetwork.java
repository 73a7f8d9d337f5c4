/*
 * Reads the active network from ConnectivityManager and reports whether it is connected and the
 * name of its type.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the phone, read from ConnectivityManager.
 */
public class MyNetwork {

	private static NetworkInfo getInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service yields null, which both callers treat as offline.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	//是否有网络连接
	public static boolean isNetworkConnected(Context context) {
		NetworkInfo info = getInfo(context);
		return info != null && info.isConnected();
	}

	//网络类型名称，如 WIFI、MOBILE；无网络时返回 NONE
	public static String GetNetworkType(Context context) {
		NetworkInfo info = getInfo(context);
		// A network that is present but not connected also counts as "NONE".
		if (info == null || !info.isConnected()) return "NONE";
		return info.getTypeName();
	}
}
