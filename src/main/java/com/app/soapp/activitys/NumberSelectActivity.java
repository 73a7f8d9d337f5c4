/*
 * Shows a single cyclic number wheel and takes its range, starting position, unit label and number
 * format from the launching intent's extras. When OK is pressed it returns hour.getCurrentItem()
 * under key_number with result code 1. Cancel, a tap on the background layout, or Back close the
 * screen without setting a result.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;

public class NumberSelectActivity extends Activity {

	public static final String key_number = "number";
	public static final String key_start = "start";
	public static final String key_end = "end";
	public static final String key_leftlabel = "leftlabel";
	public static final String key_label = "label";
	public static final String key_format = "format";

	WheelView hour = null;
	int vhour = 0;
	int start = 0;
	int end = 10;

	LinearLayout layout_bg = null;

	// 显示的单位
	String leftLabel = "";
	String label = "";
	String format = "%02d";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nubberselect);
		hour = (WheelView) findViewById(R.id.hour);
		layout_bg = (LinearLayout) findViewById(R.id.layout_bg);

		// The value given in key_number goes straight to setCurrentItem, and the OK result reads
		// getCurrentItem, so callers send and receive the same kind of value.
		vhour = getIntent().getIntExtra(key_number, vhour);
		start = getIntent().getIntExtra(key_start, start);
		end = getIntent().getIntExtra(key_end, end);
		// getStringExtra returns null for a missing extra, which replaces the field defaults;
		// initDataEx skips a null label, and format falls back to %02d below.
		leftLabel = getIntent().getStringExtra(key_leftlabel);
		label = getIntent().getStringExtra(key_label);
		format = getIntent().getStringExtra(key_format);
		if (format == null) {
			format = "%02d";
		}
		initDataEx();

		SysExitUtil.activityList.add(this);
	}

	private void initDataEx() {
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
				start, end, format);
		hour.setAdapter(numericWheelAdapter1);
		if (label != null) {
			hour.setLabel(label);
		}
		if (leftLabel != null) {

		}
		hour.setCurrentItem(vhour);
		hour.setCyclic(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_ok) {
			Intent it = new Intent();
			it.putExtra(key_number, hour.getCurrentItem());
			// Callers must test for result code 1; this is not Activity.RESULT_OK, which is -1.
			setResult(1, it);
			finish();
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		} else if (view.getId() == R.id.layout_bg) {
			finish();
		}
	}

}
