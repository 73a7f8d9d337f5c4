/*
 * Lets the user pick a date and a time on five cyclic wheels. The initial values come from the
 * "date" (yyyymmdd) and "time" (hhmmss) int extras. On OK, the wheel positions are packed back
 * into the same formats and returned with result code 1.
 */
package com.app.soapp.activitys;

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

/**
 * 选择时间
 */
public class DateSelectActivity extends BaseActivity {

	WheelView hour = null;
	WheelView min = null;
	WheelView syear = null;
	WheelView smonth = null;
	WheelView sday = null;
	int vhour = 0;
	int vmin = 0;
	int vsyear = 0;
	int vsmonth = 0;
	int vday = 0;
	LinearLayout layout_bg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dateselect);
		syear = (WheelView) findViewById(R.id.syear);
		smonth = (WheelView) findViewById(R.id.smonth);
		sday = (WheelView) findViewById(R.id.sday);

		hour = (WheelView) findViewById(R.id.hour);// 时
		min = (WheelView) findViewById(R.id.min);// 分
		layout_bg = (LinearLayout) findViewById(R.id.layout_bg);

		// Missing extras default to 0, which gives hour 0, minute 0 and an all-zero date.
		int date = getIntent().getIntExtra("date", 0);
		int time = getIntent().getIntExtra("time", 0);// hhmmss

		// 格式化
		vhour = time / 10000;
		// For example, time 93000 gives vhour 9 and vmin 30; the seconds digits are dropped.
		vmin = (time % 10000) / 100;
		// The date is split as yyyymmdd: year = date / 10000, and the last four digits give the
		// month (/100) and the day (%100).
		vsyear = date / 10000;
		vsmonth = (date % 10000) / 100;
		vday = (date % 10000) % 100;

		initDataEx();
		SysExitUtil.activityList.add(this);
	}

	private void initDataEx() {

		// The year wheel covers 2013–2050, so the wheel index is the year minus 2013, and index 0
		// shows 2013.
		syear.setAdapter(new NumericWheelAdapter(2013, 2050, "%02d"));// %02d
		syear.setLabel("");
		syear.setCurrentItem(vsyear - 2013);// 初始时显示的数据
		syear.setCyclic(true);// 可循环滚动

		smonth.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));// %02d
		smonth.setLabel("");
		smonth.setCurrentItem(vsmonth );
		smonth.setCyclic(true);// 可循环滚动

		sday.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));// %02d
		sday.setLabel("");
		// The day wheel starts at 1, so day 1 is index 0.
		sday.setCurrentItem(vday-1);
		sday.setCyclic(true);// 可循环滚动

		hour.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));// %02d
		hour.setLabel("");
		// The hour and minute wheels start at 0, so each index equals its value directly.
		hour.setCurrentItem(vhour);
		hour.setCyclic(true);// 可循环滚动

		min.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		min.setLabel("");
		min.setCurrentItem(vmin);
		min.setCyclic(true);// 可循环滚动
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View v) {
		if( v.getId()==R.id.btn_ok){
			// 发送时间设置
			Intent it = new Intent();
			// Time is rebuilt as hhmm00. For example, hour index 9 and minute index 30 give 93000;
			// seconds are always 0.
			it.putExtra("time", hour.getCurrentItem() * 10000
					+ min.getCurrentItem() * 100);
			// The year adds back 2013 and the day adds back 1, undoing the index offsets set in
			// initDataEx.
			it.putExtra("date", (syear.getCurrentItem() + 2013)* 10000
					+ smonth.getCurrentItem()* 100 
					+ sday.getCurrentItem()+1);
			// Result code 1 rather than RESULT_OK, so the caller must check for 1.
			setResult(1, it);
			finish();
		}else if(v.getId()==R.id.btn_cancel){
			finish();
		}else if(v.getId()==R.id.layout_bg){
			finish();
		}
	}
}
