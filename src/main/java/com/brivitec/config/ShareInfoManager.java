/*
 * Stores and retrieves app settings as separate key/value entries, with a static setter and getter
 * for each key. The first six pairs hand the work to SharedConfig and catch any exception, so
 * their getters fall back to an empty string. Every later pair opens the private SharedPreferences
 * file "config" on each call and writes with commit, so the value is stored before the setter
 * returns. Each of these reads passes its own default for a missing key. The class keeps no state
 * of its own, and a getter sees a value only if the matching setter used the identical key string.
 */
package com.brivitec.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Has no fields, so methods can be called in any order; the only shared state is the stored
 * preference entries.
 */
public class ShareInfoManager {
	
	/**
	 * Any exception from SharedConfig is printed and dropped, so the caller cannot tell whether
	 * the value was saved.
	 */
	public static void setSendUser(Context context, String uername){
		try {
			  SharedConfig.getInstance(context).setStringValue("SendUser", uername);
			} catch (Exception e) {
			  e.printStackTrace();
			}
	}
	
	/**
	 * Returns "" both when nothing was stored and when SharedConfig throws, because result starts
	 * as "" and the catch block leaves it unchanged.
	 */
	public static String getSendUser(Context context){
		String result = "";
		try {
			result = SharedConfig.getInstance(context).getStringValue("SendUser", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The key is spelled "SendEamilUser", and the getter below reads the same spelling; changing
	 * only one of them would hide values already saved.
	 */
	public static void setSendEamilUser(Context context, String uername){
		try {
			  SharedConfig.getInstance(context).setStringValue("SendEamilUser", uername);
			} catch (Exception e) {
			  e.printStackTrace();
			}
	}
	
	public static String getSendEamilUser(Context context){
		String result = "";
		try {
			result = SharedConfig.getInstance(context).getStringValue("SendEamilUser", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Handles exceptions the same way as setSendUser; the key "FromEamilUser" must match
	 * getFromEamilUser exactly.
	 */
	public static void setFromEamilUser(Context context, String uername){
		try {
			  SharedConfig.getInstance(context).setStringValue("FromEamilUser", uername);
			} catch (Exception e) {
			  e.printStackTrace();
			}
	}
	
	public static String getFromEamilUser(Context context){
		String result = "";
		try {
			result = SharedConfig.getInstance(context).getStringValue("FromEamilUser", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Saves the string as given; nothing here checks that it names an existing file.
	 */
	public static void setBakUserFile(Context context, String file){
		try {
			  SharedConfig.getInstance(context).setStringValue("BakUserFile", file);
			} catch (Exception e) {
			  e.printStackTrace();
			}
	}
	
	/**
	 * An empty result means either that no entry was saved or that the lookup failed, so callers
	 * should treat "" as absent.
	 */
	public static String getBakUserFile(Context context){
		String result = "";
		try {
			result = SharedConfig.getInstance(context).getStringValue("BakUserFile", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void setBakClockFile(Context context, String file){
		try {
			  SharedConfig.getInstance(context).setStringValue("BakClockFile", file);
			} catch (Exception e) {
			  e.printStackTrace();
			}
	}
	
	public static String getBakClockFile(Context context){
		String result = "";
		try {
			result = SharedConfig.getInstance(context).getStringValue("BakClockFile", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static void setBakOxyFile(Context context, String file){
		try {
			  SharedConfig.getInstance(context).setStringValue("BakOxyFile", file);
			} catch (Exception e) {
			  e.printStackTrace();
			}
	}
	
	/**
	 * Like the other backup getters, returns "" on any exception.
	 */
	public static String getBakOxyFile(Context context){
		String result = "";
		try {
			result = SharedConfig.getInstance(context).getStringValue("BakOxyFile", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Builds one key per index, so index 3 is written under "color_3", and a negative index such
	 * as -1 gives "color_-1". From here on there is no try/catch, so a null context throws from
	 * getSharedPreferences.
	 */
	public static void setColor(Context context,int index,int color){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("color_"+index, color);
			// commit writes synchronously and blocks the calling thread until the preference file
			// is updated.
			editor.commit();
		}
	}
	
	/**
	 * Reads "color_"+index with a default of 0, so an index never stored and one stored as 0 both
	 * return 0.
	 */
	public static int getColor(Context context,int index){
		int result = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result =  sp.getInt("color_"+index,0);
		}
		return result;
	}
	
	/**
	 * Reads its own boolean key, which no "color_" entry affects; it is true only after
	 * setIsSetCorlor(context, true) has run, and the setter uses the same spelling "isSetCorlor".
	 */
	public static boolean isSetCorlor(Context context){
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getBoolean("isSetCorlor", false);
		}
		return result;
	}
	
	public static void setIsSetCorlor(Context context,boolean is){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isSetCorlor", is);
			editor.commit();
		}
	}
	
	/**
	 * Passing a null name to putString removes the "DevName" entry, so getDevName then returns "".
	 */
	public static void setDevName(Context context,String name){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("DevName", name);
			editor.commit();
		}
	}
	
	public static String getDevName(Context context){
		String result = "";
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getString("DevName", "");
		}
		return result;
	}
	
	/**
	 * Follows the same pattern as setDevName under the separate key "DevID".
	 */
	public static void setDevID(Context context,String id){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("DevID", id);
			editor.commit();
		}
	}
	
	public static String getDevID(Context context){
		String result = "";
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getString("DevID", "");
		}
		return result;
	}
	
	public static void setMaxOxyValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("MaxOxyValue", value);
			editor.commit();
		}
	}
	
	/**
	 * Returns 0 when the value has never been set.
	 */
	public static int getMaxOxyValue(Context context){
		int value = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			value = sp.getInt("MaxOxyValue", 0);
		}
		return value;
	}
	
	/**
	 * Defaults to true, unlike most boolean flags here, so the option reads as on until
	 * setIsOpenBaiTian(context, false) is stored. The starting value of result matches the
	 * getBoolean default, so the null branch gives the same answer.
	 */
	public static boolean isOpenBaiTian(Context context){
		boolean result = true;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getBoolean("isOpenBaiTian", true);
		}
		return result;
	}
	
	public static void setIsOpenBaiTian(Context context,boolean is){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isOpenBaiTian", is);
			editor.commit();
		}
	}
	
	/**
	 * Uses the same true default as isOpenBaiTian.
	 */
	public static boolean isOpenWanShang(Context context){
		boolean result = true;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getBoolean("isOpenWanShang", true);
		}
		return result;
	}
	
	public static void setIsOpenWanShang(Context context,boolean is){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isOpenWanShang", is);
			editor.commit();
		}
	}
	
	/**
	 * Paired with getSBaiTianValue through the key "sBaiTianValue"; keys are case-sensitive, so
	 * "SBaiTianValue" would be a different entry.
	 */
	public static void setSBaiTianValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("sBaiTianValue", value);
			editor.commit();
		}
	}
	
	public static int getSBaiTianValue(Context context){
		int result = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("sBaiTianValue", 0);
		}
		return result;
	}
	
	
	public static void setIBaiTianValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			// The stored key is "setIBaiTianValue", which does not follow the pattern of the
			// neighbouring keys. getIBaiTianValue reads the same string, and renaming it in only
			// one place would make saved values unreachable.
			editor.putInt("setIBaiTianValue", value);
			editor.commit();
		}
	}
	
	public static int getIBaiTianValue(Context context){
		int result = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("setIBaiTianValue", 0);
		}
		return result;
	}
	
	public static void setEBaiTianValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("eBaiTianValue", value);
			editor.commit();
		}
	}
	
	public static int getEBaiTianValue(Context context){
		int result = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("eBaiTianValue", 0);
		}
		return result;
	}
	
	/**
	 * Start and end values for WanShang use the lowercase-prefixed keys "sWanShangValue" and
	 * "eWanShangValue"; each defaults to 0 when read.
	 */
	public static void setSWanShangValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("sWanShangValue", value);
			editor.commit();
		}
	}
	
	public static int getSWanShangValue(Context context){
		int result = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("sWanShangValue", 0);
		}
		return result;
	}
	
	public static void setEWanShangValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("eWanShangValue", value);
			editor.commit();
		}
	}
	
	public static int getEWanShangValue(Context context){
		int result = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("eWanShangValue", 0);
		}
		return result;
	}
	
	public static void setIWanShangValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			// This key begins with a capital I ("IWanShangValue"), while the neighbouring start
			// and end keys begin in lowercase; both methods here use the capital form.
			editor.putInt("IWanShangValue", value);
			editor.commit();
		}
	}
	
	public static int getIWanShangValue(Context context){
		int result = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("IWanShangValue", 0);
		}
		return result;
	}
	
	
	/**
	 * Stored with putLong, so it must be read with getLong; reading this key with getInt would
	 * throw ClassCastException.
	 */
	public static void setRtcValue(Context context,long value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong("RtcValue", value);
			editor.commit();
		}
	}
	
	/**
	 * Returns 0 when the value has never been set.
	 */
	public static long getRtcValue(Context context){
		long result = 0;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getLong("RtcValue", 0);
		}
		return result;
	}
	
	
	/**
	 * isInitClock and isInitClockEx use separate keys, "isInitClock" and "isInitClockex", so
	 * setting one does not affect the other.
	 */
	public static void setIsInitClock(Context context,boolean isinit){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("isInitClock", isinit);
			editor.commit();
		}
	}
	
	public static boolean isInitClock(Context context){
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getBoolean("isInitClock", false);
		}
		return result;
	}
	
	
	public static void setIsInitClockEx(Context context,boolean isinit){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			// The key ends in lowercase "ex", and isInitClockEx reads the same spelling.
			editor.putBoolean("isInitClockex", isinit);
			editor.commit();
		}
	}
	
	public static boolean isInitClockEx(Context context){
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getBoolean("isInitClockex", false);
		}
		return result;
	}
	
	public static void setShuZhangYaMinValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("ShuZhangYaMinValue", value);
			editor.commit();
		}
	}
	
	/**
	 * Returns 60 when nothing is stored. The literal appears both as the starting value and as the
	 * getInt default, so both paths agree and must be changed together.
	 */
	public static int getShuZhangYaMinValue(Context context){
		int result = 60;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("ShuZhangYaMinValue", 60);
		}
		return result;
	}
	
	public static void setShuZhangYaMaxValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("ShuZhangYaMaxValue", value);
			editor.commit();
		}
	}
	
	/**
	 * The default of 120 is repeated in the same way, once as the starting value and once in the
	 * getInt call.
	 */
	public static int getShuZhangYaMaxValue(Context context){
		int result = 120;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("ShuZhangYaMaxValue", 120);
		}
		return result;
	}
	
	public static void setShouShuYaMinValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("ShouShuYaMinValue", value);
			editor.commit();
		}
	}
	
	/**
	 * Uses its own key with the same 60 default as getShuZhangYaMinValue; the two values are
	 * stored independently.
	 */
	public static int getShouShuYaMinValue(Context context){
		int result = 60;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("ShouShuYaMinValue", 60);
		}
		return result;
	}
	
	public static void setShouShuYaMaxValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("ShouShuYaMaxValue", value);
			editor.commit();
		}
	}
	
	/**
	 * Defaults to 120, mirroring getShuZhangYaMaxValue, and is stored under its own key.
	 */
	public static int getShouShuYaMaxValue(Context context){
		int result = 120;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("ShouShuYaMaxValue", 120);
		}
		return result;
	}
	
	public static void setQiYaValue(Context context,int value){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt("QiYaValue", value);
			editor.commit();
		}
	}
	
	/**
	 * Returns 220 when unset, with the literal repeated in the starting value and the getInt
	 * default.
	 */
	public static int getQiYaValue(Context context){
		int result = 220;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getInt("QiYaValue", 220);
		}
		return result;
	}
	
	
	
	/**
	 * This flag and IsOpenShiBaiBaoJing are stored under separate keys, and both read as false
	 * until true is saved.
	 */
	public static void setIsOpenBaoJing(Context context,boolean isOpen){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("IsOpenBaoJing", isOpen);
			editor.commit();
		}
	}
	
	/**
	 * Returns false until setIsOpenBaoJing stores true.
	 */
	public static boolean isOpenBaoJing(Context context){
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getBoolean("IsOpenBaoJing", false);
		}
		return result;
	}
	
	
	
	public static void setIsOpenShiBaiBaoJing(Context context,boolean isOpen){
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("IsOpenShiBaiBaoJing", isOpen);
			editor.commit();
		}
	}
	
	/**
	 * Reads the key "IsOpenShiBaiBaoJing" with a false default, independent of isOpenBaoJing.
	 */
	public static boolean isOpenShiBaiBaoJing(Context context){
		boolean result = false;
		SharedPreferences sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		if(sp != null){
			result = sp.getBoolean("IsOpenShiBaiBaoJing", false);
		}
		return result;
	}
	
}
