package com.app.soapp.activitys;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import standin.MonitorDevice;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host does: sets up the stand-ins (the web server and the Bluetooth
 * monitor, which the app's scans then find), builds the launcher activity
 * (UserLoginActivity), prints the texts on its screen and writes a PNG of the window.
 * Not a test and not part of the suite: run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MonitorDevice.ScanShadow.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandIns.setUp();
		Activity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// Runs the work the screen posted while starting, so the printed texts are the ones the
		// user sees.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(root);
		// A fixed 480x800 layout before drawing; a view never measured and laid out draws nothing.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/app-start.png").getAbsoluteFile();
		// Creates target/ when the build has not made it yet.
		png.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("PNG of the screen: " + png);
		StandIns.tearDown();
	}

	private static void printTexts(View view) {
		// A hidden view is skipped with everything under it.
		if (view.getVisibility() != View.VISIBLE) return;
		// Empty texts are left out of the listing.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
