package com.app.soapp.activitys;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to bytes for the database (read back with BitmapFactory.decodeByteArray).
 */
public class DbBitmapUtility {
	//bitmap -> png bytes, null for a null bitmap
	public static byte[] getBytes(Bitmap bitmap) {
		if (bitmap == null) return null;
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect and the bytes decode to the same
		// pixels.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}
}
