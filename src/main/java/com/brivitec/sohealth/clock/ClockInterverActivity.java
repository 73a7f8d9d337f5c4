/*
 * Shows a numeric wheel picker running from 1 to a caller-supplied maximum and returns the chosen
 * number to the launching activity. The caller passes a label, a start value and the maximum as
 * intent extras, and onCreate reads them before building the wheel. btnClicked sends the pick back
 * with result code 0x31, putting the same number under both the name key and the value key.
 */
package com.brivitec.sohealth.clock;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.BaseActivity;

public class ClockInterverActivity extends BaseActivity implements android.content.DialogInterface.OnClickListener {

	WheelView info = null;
	private TextView mOk;

	private TextView mCancel;
	public static final int resultCode = 0x31;
	public static final String key_Name = "name";
	public static final String key_Value = "value";
	public static final String key_maxValue = "max";
	int value = 1;
	/**
	 * Default maximum used when the intent has no max extra; the wheel then runs from 1 to 100.
	 */
	int vmax = 100;
	String labelName = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.clockinterveractivity);
		info = (WheelView) findViewById(R.id.info);

		Intent intent = this.getIntent();
		if (intent != null) {
			labelName = intent.getStringExtra(key_Name);
			value = intent.getIntExtra(key_Value, value);
			vmax = intent.getIntExtra(key_maxValue, vmax);
		}
		initDataEx();
		mOk = (TextView) findViewById(R.id.btn_ok);
		mOk.setText(R.string.str_ok);
		mCancel = (TextView) findViewById(R.id.btn_cancel);
		mCancel.setText(R.string.str_cancel);
	}

	private void initDataEx() {
		// Item index 0 shows 1, so index i shows i + 1; with vmax 30 the wheel holds 30 items,
		// shown as 01 to 30.
		info.setAdapter(new NumericWheelAdapter(1, vmax, "%02d"));
		if (labelName != null && !labelName.equals("")) {
		}
		if(value>0){
		}
	}

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_ok) {
			// The wheel starts at 1, so the selected value is index + 1
			Intent it = new Intent();
			it.putExtra(key_Name, info.getCurrentItem() + 1);
			it.putExtra(key_Value, info.getCurrentItem() + 1);
			this.setResult(resultCode, it);
			finish();
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setting a result, so the caller receives the default canceled
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
