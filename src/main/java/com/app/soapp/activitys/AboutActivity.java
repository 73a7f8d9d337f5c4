package com.app.soapp.activitys;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.hingmedapp.R;

/**
 * The about screen: the app's name and version and a back control. Its two static helpers colour
 * the status bar for the other screens.
 */
public class AboutActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		// Stays empty if the package lookup fails, so only the label is shown.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView)findViewById(R.id.txt_version)).setText(getResources().getString(R.string.scr_about_version) + version);
		// Looked up by name; 0 when the colour does not exist, which setStatusBarColor skips.
		int colorId = getResources().getIdentifier("item_new_bg_color", "color", getPackageName());
		setStatusBarColor(this, colorId);
		setLightStatusBar(this, true);
	}

	/**
	 * A tab child draws inside its parent's window, so the parent's window owns the status bar.
	 */
	private static Window getBarWindow(Activity activity) {
		return activity.getParent() != null ? activity.getParent().getWindow() : activity.getWindow();
	}

	/**
	 * colorResId comes from getIdentifier and is 0 when the colour does not exist; then nothing
	 * changes. Works from API 21 on.
	 */
	public static void setStatusBarColor(Activity activity, int colorResId) {
		if (colorResId == 0 || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
			return;
		Window window = getBarWindow(activity);
		// A translucent status bar ignores the colour, and the colour only shows once the window
		// draws the system bar backgrounds.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(colorResId));
	}

	/**
	 * light true asks for dark status bar icons, for a light bar colour. Works from API 23 on.
	 */
	public static void setLightStatusBar(Activity activity, boolean light) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return;
		View decor = getBarWindow(activity).getDecorView();
		// Reads the current flags first so the other system UI flags set on the decor view are
		// kept.
		int flags = decor.getSystemUiVisibility();
		if (light)
			flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		else
			flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
		decor.setSystemUiVisibility(flags);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Handled here, so BaseActivity's exit prompt is not shown for this screen.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}
}
