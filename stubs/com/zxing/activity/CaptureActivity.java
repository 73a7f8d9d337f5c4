package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Stand-in for the QR scanner library's capture screen (com.zxing.activity.CaptureActivity),
 * which no registry here serves. There is no camera here: the camera's picture is read from the
 * image file capture.png in the app's external files folder,
 * getExternalFilesDir(null)/capture.png, and decoded with com.google.zxing:core.
 * A readable code finishes with RESULT_OK and extra "qr_scan_result" = the decoded text; no file
 * or no readable code finishes with RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String text = decode(new File(getExternalFilesDir(null), "capture.png"));
		if (text != null) {
			setResult(RESULT_OK, new Intent().putExtra("qr_scan_result", text));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/**
	 * Returns the text of the QR or bar code in the picture, or null.
	 */
	private static String decode(File file) {
		Bitmap bitmap = null;
		try {
			FileInputStream in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			return null;
		}
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}
}
