/*
 * Converts dp to pixels by screen density; adding 0.5 before truncating rounds, so 3 dp at density
 * 1.5 gives 5.
 */
package com.app.soapp.activitys;

import android.content.Context;

/**
 * dp to px conversion.
 */
public class DensityUtil {
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
