package com.app.soapp.activitys;

import android.graphics.Bitmap;

/**
 * Bitmap scaling.
 */
public class BitmapUtils {
	//缩放到 width x height
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) return null;
		// filter true smooths the pixels while resizing.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
