/*
 * Shows two cyclic wheels for picking an hour and a minute, seeded from the launching intent's
 * "hour" and "minite" extras. Pressing OK returns the chosen pair under the same keys with result
 * code 1, while cancel, a tap on the background layout or the back key close the screen without
 * setting a result.
 */
package com.brivitec.sohealth.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.BaseActivity;

public class TimeSelectActivity extends BaseActivity {
	WheelView hour = null;
	WheelView min = null;
	int vhour = 0;
	int vmin = 0;
	LinearLayout layout_bg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timeselectactivity);

		hour = (WheelView) findViewById(R.id.hour);
		min = (WheelView) findViewById(R.id.min);
		layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
		// The fields' initial 0 values act as the defaults, so a missing extra starts that wheel
		// at 00.
		vhour = getIntent().getIntExtra("hour", vhour);
		vmin = getIntent().getIntExtra("minite", vmin);
		initDataEx();
	}

	/**
	 * 初始化
	 */
	private void initDataEx() {

		// Both ranges start at 0, so a wheel index equals the number it shows:
		// setCurrentItem(vhour) selects that hour, and getCurrentItem() later returns it directly,
		// e.g. index 7 shows "07".
		hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
		hour.setLabel("h");
		hour.setCurrentItem(vhour);
		hour.setCyclic(true);

		min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		min.setLabel("m");
		min.setCurrentItem(vmin);
		min.setCyclic(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning false after finish() reports the back key as not consumed.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按钮的点击
	 * 
	 */
	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_ok) {
			Intent it = new Intent();
			it.putExtra("hour", hour.getCurrentItem());
			it.putExtra("minite", min.getCurrentItem());
			setResult(1, it);
			finish();
		} else if (v.getId() == R.id.btn_cancel) {
			finish();

		} else if (v.getId() == R.id.layout_bg) {
			finish();
		}
	}

}
