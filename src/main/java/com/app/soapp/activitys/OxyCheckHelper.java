/*
 * Sorts readings held in OxyInfoModel into numbered alarm levels by fixed thresholds and maps
 * those levels to colours and range labels. check combines mHighSpO2 and mMinSpO2 into levels 0 to
 * 6, or 7 when either value is zero, and the list form of isRed, checkRed and getColor all build
 * on it. checkHigh and checkMin grade each value alone on the same cut points. highCheck,
 * minCheck, pulseCheck, pjCheck and mcCheck use a separate four-step scale whose bounds are
 * written out by the matching get…Info method. Every method is static, and the class keeps no
 * state.
 */
package com.app.soapp.activitys;

import android.content.Context;

import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxyCheckHelper {
	/**
	 * 是否处于报警状态
	 * 
	 * @return
	 */
	public static boolean isRed(OxyInfoModel alertObj) {
		// Does not use check; it is true when either value reaches its upper or lower bound. With
		// mHighSpO2=100 and mMinSpO2=70 all four tests fail and it returns false, while
		// mMinSpO2=90 on its own makes it true.
		return alertObj.mHighSpO2 >= 130 || alertObj.mMinSpO2 >= 90
				|| alertObj.mHighSpO2 <= 90 || alertObj.mMinSpO2 <= 60;
	}

	/**
	 * 是否存在处于报警状态的数据
	 * 
	 * @param alertList
	 * @return
	 */
	public static boolean isRed(ArrayList<OxyInfoModel> alertList) {
		if (alertList != null) {
			for (int i = 0; i < alertList.size(); i++) {
				OxyInfoModel obj = alertList.get(i);
				// Any level from 1 to 6 counts; 7, which check returns when either value is zero,
				// means no data.
				int ret = check(obj);
				if (ret != 0 && ret != 7)
					return true;
			}
		}
		return false;
	}

	/**
	 * 统计各报警等级的数量
	 * 
	 * @param alertList
	 * @return
	 */
	public static OxyResult checkRed(ArrayList<OxyInfoModel> alertList) {
		// Each element adds to exactly one counter. Level 0 counts as minCount, and levels 1 and 2
		// count as commCount, as does the no-data level 7 through default. A null list returns the
		// new OxyResult untouched.
		OxyResult result = new OxyResult();
		if (alertList != null) {
			for (int i = 0; i < alertList.size(); i++) {
				OxyInfoModel obj = alertList.get(i);
				int res = check(obj);
				switch (res) {
				case 0:
					result.minCount++;
					break;
				case 1:
				case 2:
					result.commCount++;
					break;
				case 3:
					result.highCount++;
					break;
				case 4:
					result.high1Count++;
					break;
				case 5:
					result.high2Count++;
					break;
				case 6:
					result.high3Count++;
					break;
				default:
					result.commCount++;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 报警等级 0不报警 1-6报警 7无数据
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int check(OxyInfoModel alertObj) {
		int level = 0;// 0不报警 1-6报警
		// A zero in either field gives level 7 before any threshold is tried.
		if (alertObj.mHighSpO2 != 0 && alertObj.mMinSpO2 != 0) {
			// A reading lands in the first tier whose limits both values are under, so the worse
			// value decides. For 125 and 95: the first tier fails on 125, the next three fail
			// because 95 is not under 85, 90 or 95, and <160 with <100 fits, giving 4.
			if (alertObj.mHighSpO2 < 120 && alertObj.mMinSpO2 < 80) {
				level = 0;
			} else if (alertObj.mHighSpO2 < 130 && alertObj.mMinSpO2 < 85) {
				level = 1;
			} else if (alertObj.mHighSpO2 < 140 && alertObj.mMinSpO2 < 90) {
				level = 2;
			} else if (alertObj.mHighSpO2 < 150 && alertObj.mMinSpO2 < 95) {
				level = 3;
			} else if (alertObj.mHighSpO2 < 160 && alertObj.mMinSpO2 < 100) {
				level = 4;
			} else if (alertObj.mHighSpO2 < 180 && alertObj.mMinSpO2 < 110) {
				level = 5;
			} else {
				level = 6;
			}
		} else {
			level = 7;
		}
		return level;
	}

	/**
	 * 获取收缩压的警告
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int checkHigh(OxyInfoModel alertObj) {
		int level = 0;// 0不报警 1-6报警
		// Uses the same cut points as the first value in check, but a zero is graded 0 here and
		// not treated as missing data.
		if (alertObj.mHighSpO2 < 120) {
			level = 0;
		} else if (alertObj.mHighSpO2 < 130) {
			level = 1;
		} else if (alertObj.mHighSpO2 < 140) {
			level = 2;
		} else if (alertObj.mHighSpO2 < 150) {
			level = 3;
		} else if (alertObj.mHighSpO2 < 160) {
			level = 4;
		} else if (alertObj.mHighSpO2 < 180) {
			level = 5;
		} else {
			level = 6;
		}
		return level;
	}

	/**
	 * 获取舒张压的警告
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int checkMin(OxyInfoModel alertObj) {
		int level = 0;// 0不报警 1-6报警
		// Uses the same cut points as the second value in check; a zero likewise grades as 0.
		if (alertObj.mMinSpO2 < 80) {
			level = 0;
		} else if (alertObj.mMinSpO2 < 85) {
			level = 1;
		} else if (alertObj.mMinSpO2 < 90) {
			level = 2;
		} else if (alertObj.mMinSpO2 < 95) {
			level = 3;
		} else if (alertObj.mMinSpO2 < 100) {
			level = 4;
		} else if (alertObj.mMinSpO2 < 110) {
			level = 5;
		} else {
			level = 6;
		}
		return level;
	}

	/**
	 * 获取当前预警判断的色彩
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int getColor(OxyInfoModel alertObj, Context mContext) {
		int color = 0;
		// Levels 0 to 6 map to ShareInfoManager colour slots 5 to 11. Level 7 (no data) falls to
		// default and shares slot 5 with level 0.
		int num = check(alertObj);
		switch (num) {
		case 0:
			color = ShareInfoManager.getColor(mContext, 5);
			break;
		case 1:
			color = ShareInfoManager.getColor(mContext, 6);
			break;
		case 2:
			color = ShareInfoManager.getColor(mContext, 7);
			break;
		case 3:
			color = ShareInfoManager.getColor(mContext, 8);
			break;
		case 4:
			color = ShareInfoManager.getColor(mContext, 9);
			break;
		case 5:
			color = ShareInfoManager.getColor(mContext, 10);
			break;
		case 6:
			color = ShareInfoManager.getColor(mContext, 11);
			break;
		default:
			color = ShareInfoManager.getColor(mContext, 5);
			break;
		}
		return color;
	}

	/**
	 * 获取当前预警判断的高压色彩
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int getHighColor(OxyInfoModel alertObj, Context mContext) {
		int color = 0;
		// Uses the same slot mapping as getColor, driven only by the first value's grade;
		// checkHigh never returns 7, so default is reached only through that mapping's structure.
		int num = checkHigh(alertObj);
		switch (num) {
		case 0:
			color = ShareInfoManager.getColor(mContext, 5);
			break;
		case 1:
			color = ShareInfoManager.getColor(mContext, 6);
			break;
		case 2:
			color = ShareInfoManager.getColor(mContext, 7);
			break;
		case 3:
			color = ShareInfoManager.getColor(mContext, 8);
			break;
		case 4:
			color = ShareInfoManager.getColor(mContext, 9);
			break;
		case 5:
			color = ShareInfoManager.getColor(mContext, 10);
			break;
		case 6:
			color = ShareInfoManager.getColor(mContext, 11);
			break;
		default:
			color = ShareInfoManager.getColor(mContext, 5);
			break;
		}
		return color;
	}

	/**
	 * 获取当前预警判断的低压色彩
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int getMinColor(OxyInfoModel alertObj, Context mContext) {
		int color = 0;
		// Uses the same slot mapping again, driven by checkMin's grade of the second value.
		int num = checkMin(alertObj);
		switch (num) {
		case 0:
			color = ShareInfoManager.getColor(mContext, 5);
			break;
		case 1:
			color = ShareInfoManager.getColor(mContext, 6);
			break;
		case 2:
			color = ShareInfoManager.getColor(mContext, 7);
			break;
		case 3:
			color = ShareInfoManager.getColor(mContext, 8);
			break;
		case 4:
			color = ShareInfoManager.getColor(mContext, 9);
			break;
		case 5:
			color = ShareInfoManager.getColor(mContext, 10);
			break;
		case 6:
			color = ShareInfoManager.getColor(mContext, 11);
			break;
		default:
			color = ShareInfoManager.getColor(mContext, 5);
			break;
		}
		return color;
	}

	/**
	 * 高压
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int highCheck(OxyInfoModel alertObj) {
		int level = 0;
		// This scale does not depend on check: mHighSpO2=135 is at least 120 but under 140, so it
		// returns level 2, which getHighInfo labels "120-139".
		if (alertObj.mHighSpO2 >= 160) {
			level = 4;
		} else if (alertObj.mHighSpO2 >= 140) {
			level = 3;
		} else if (alertObj.mHighSpO2 >= 120) {
			level = 2;
		} else if (alertObj.mHighSpO2 >= 90) {
			level = 1;
		} else {
			level = 0;
		}
		return level;
	}

	public static String getHighInfo(int level) {
		String mText;
		// Any level outside 0 to 4 falls back to the lowest label.
		switch (level) {
		case 0:
			mText = "<90";
			break;
		case 1:
			mText = "90-119";
			break;
		case 2:
			mText = "120-139";
			break;
		case 3:
			mText = "140-159";
			break;
		case 4:
			mText = ">159";
			break;
		default:
			mText = "<90";
			break;
		}
		return mText;
	}

	/**
	 * 低压
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int minCheck(OxyInfoModel alertObj) {
		int level = 0;
		// Example: mMinSpO2=85 is at least 80 but under 90, so it returns level 2, labelled
		// "80-89" by getMinInfo.
		if (alertObj.mMinSpO2 >= 100) {
			level = 4;
		} else if (alertObj.mMinSpO2 >= 90) {
			level = 3;
		} else if (alertObj.mMinSpO2 >= 80) {
			level = 2;
		} else if (alertObj.mMinSpO2 >= 60) {
			level = 1;
		} else {
			level = 0;
		}
		return level;
	}

	public static String getMinInfo(int level) {
		String mText;
		switch (level) {
		case 0:
			mText = "<60";
			break;
		case 1:
			mText = "60-79";
			break;
		case 2:
			mText = "80-89";
			break;
		case 3:
			mText = "90-99";
			break;
		case 4:
			mText = ">99";
			break;
		default:
			mText = "<60";
			break;
		}
		return mText;
	}

	/**
	 * 脉率
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int pulseCheck(OxyInfoModel alertObj) {
		int level = 0;
		// Bands are under 50, 50-69, 70-110, 111-129 and 130 and up; mPulse=110 stays level 2
		// because level 3 starts at 111.
		if (alertObj.mPulse >= 130) {
			level = 4;
		} else if (alertObj.mPulse >= 111) {
			level = 3;
		} else if (alertObj.mPulse >= 70) {
			level = 2;
		} else if (alertObj.mPulse >= 50) {
			level = 1;
		} else {
			level = 0;
		}
		return level;
	}

	public static String getPulseInfo(int level) {
		String mText;
		switch (level) {
		case 0:
			mText = "<50";
			break;
		case 1:
			mText = "50-69";
			break;
		case 2:
			mText = "70-110";
			break;
		case 3:
			mText = "111-129";
			break;
		case 4:
			// Level 4 starts at 130, so ">129" means 130 and above.
			mText = ">129";
			break;
		default:
			mText = "<50";
			break;
		}
		return mText;
	}

	/**
	 * 脉率PJ
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int pjCheck(OxyInfoModel alertObj) {
		int level = 0;
		// Uses the same bounds as pulseCheck, applied to mPJSpO2, and getPjInfo gives the same
		// labels as getPulseInfo.
		if (alertObj.mPJSpO2 >= 130) {
			level = 4;
		} else if (alertObj.mPJSpO2 >= 111) {
			level = 3;
		} else if (alertObj.mPJSpO2 >= 70) {
			level = 2;
		} else if (alertObj.mPJSpO2 >= 50) {
			level = 1;
		} else {
			level = 0;
		}
		return level;
	}

	public static String getPjInfo(int level) {
		String mText;
		switch (level) {
		case 0:
			mText = "<50";
			break;
		case 1:
			mText = "50-69";
			break;
		case 2:
			mText = "70-110";
			break;
		case 3:
			mText = "111-129";
			break;
		case 4:
			mText = ">129";
			break;
		default:
			mText = "<50";
			break;
		}
		return mText;
	}

	/**
	 * 脉率MC
	 * 
	 * @param alertObj
	 * @return
	 */
	public static int mcCheck(OxyInfoModel alertObj) {
		int level = 0;
		// Bands are ten wide from 21 upward: mMCPulse=40 is at least 31 but under 41, so it
		// returns level 2, labelled "31-40".
		if (alertObj.mMCPulse >= 51) {
			level = 4;
		} else if (alertObj.mMCPulse >= 41) {
			level = 3;
		} else if (alertObj.mMCPulse >= 31) {
			level = 2;
		} else if (alertObj.mMCPulse >= 21) {
			level = 1;
		} else {
			level = 0;
		}
		return level;
	}

	public static String getMCInfo(int level) {
		String mText;
		switch (level) {
		case 0:
			mText = "<21";
			break;
		case 1:
			mText = "21-30";
			break;
		case 2:
			mText = "31-40";
			break;
		case 3:
			mText = "41-50";
			break;
		case 4:
			mText = ">50";
			break;
		default:
			mText = "<21";
			break;
		}
		return mText;
	}

	/**
	 * Level 1 carries the most severe text, and severity drops through level 3. Levels 4 and 5
	 * describe slightly high and slightly low, and any other level, including 0, gives the default
	 * normal message.
	 */
	public static String getInfo(int level) {
		String mText = "";
		switch (level) {
		case 1:// level 1
			mText = "3级高血压,血压非常高";
			break;
		case 2:// level 2
			mText = "2级高血压,血压有点高";
			break;
		case 3:// level 3
			mText = "1级高血压,血压偏高";
			break;
		case 4:// 偏高
			mText = "血压有点偏高";
			break;
		case 5:// 偏低
			mText = "血压有点偏低";
			break;
		default:
			mText = "血压非常正常";
			break;
		}

		return mText;
	}

}
