package com.brivitec.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every screen adds itself to activityList; exit() finishes them all.
 */
public class SysExitUtil {

	public static List<Activity> activityList = new ArrayList<Activity>();

	public static void exit() {
		// The copy keeps the loop working even if activityList changes while screens finish.
		List<Activity> list = new ArrayList<Activity>(activityList);
		for (Activity activity : list) {
			activity.finish();
		}
		activityList.clear();
	}
}
