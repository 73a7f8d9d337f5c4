/*
 * Lets the user toggle days of the week and returns them as a bitmask plus a readable description.
 * The incoming "type" extra is a mask with Monday at bit value 1 through Sunday at 64. setStatus
 * copies each bit into one of the day1..day7 flags and paints the matching button, each day click
 * flips one flag, and finishSet rebuilds both the mask and the text from the flags. onCreate must
 * look up the buttons before setStatus runs, because setStatus draws on them.
 */
package com.brivitec.sohealth.clock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.BaseActivity;

public class WeekSelectActivity extends BaseActivity {
	/**
	 * Result code that finishSet passes to setResult, so the launching screen can match this
	 * reply.
	 */
	public final static int resultCode = 2;
	public final static String key_type = "type";
	public final static String key_desc = "desc";

	/**
	 * Kept only when initStatus finds no extras; 0xff sets all seven day bits, so every day starts
	 * checked.
	 */
	int type = 0xff;
	Button mbtn_monday, mbtn_tuesday, mbtn_wednesday;
	Button mbtn_thursday, mbtn_friday, mbtn_saturday, mbtn_sunday;
	Button mbtn_ok,mbtn_cancel;
	/**
	 * One flag per day, Monday (day1) to Sunday (day7), where 1 means selected. setStatus and the
	 * setX toggles keep each flag and its button background in step.
	 */
	int day1 = 0, day2 = 0, day3 = 0, day4 = 0, day5 = 0, day6 = 0, day7 = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekselect);
		initData();
		initStatus();
		setStatus();
	}

	/**
	 * 初始化状态
	 */
	private void initStatus() {
		Intent it = getIntent();
		if (it != null) {
			Bundle bd = it.getExtras();
			if (bd != null) {
				// If extras are present but have no "type" key, the default here is 0, so no day
				// starts checked, unlike the 0xff start value.
				type = bd.getInt(key_type, 0);
			}
		}
	}

	/**
	 * 根据 type 设置各按钮状态
	 */
	private void setStatus() {

		// Tests one bit per day; e.g. type 5 (1|4) checks Monday and Wednesday and clears the
		// other five.
		if ((type & 1) > 0) {
			day1 = 1;
			mbtn_monday.setBackgroundResource(R.drawable.schecked);
		} else {
			day1 = 0;
			mbtn_monday.setBackgroundResource(R.drawable.scheckno);
		}

		if ((type & 2) > 0) {
			day2 = 1;
			mbtn_tuesday.setBackgroundResource(R.drawable.schecked);
		} else {
			day2 = 0;
			mbtn_tuesday.setBackgroundResource(R.drawable.scheckno);
		}

		if ((type & 4) > 0) {
			day3 = 1;
			mbtn_wednesday.setBackgroundResource(R.drawable.schecked);
		} else {
			day3 = 0;
			mbtn_wednesday.setBackgroundResource(R.drawable.scheckno);
		}

		if ((type & 8) > 0) {
			day4 = 1;
			mbtn_thursday.setBackgroundResource(R.drawable.schecked);
		} else {
			day4 = 0;
			mbtn_thursday.setBackgroundResource(R.drawable.scheckno);
		}

		if ((type & 16) > 0) {
			day5 = 1;
			mbtn_friday.setBackgroundResource(R.drawable.schecked);
		} else {
			day5 = 0;
			mbtn_friday.setBackgroundResource(R.drawable.scheckno);
		}

		if ((type & 32) > 0) {
			day6 = 1;
			mbtn_saturday.setBackgroundResource(R.drawable.schecked);
		} else {
			day6 = 0;
			mbtn_saturday.setBackgroundResource(R.drawable.scheckno);
		}

		if ((type & 64) > 0) {
			day7 = 1;
			mbtn_sunday.setBackgroundResource(R.drawable.schecked);
		} else {
			day7 = 0;
			mbtn_sunday.setBackgroundResource(R.drawable.scheckno);
		}

	}

	private void initData() {

		mbtn_monday = (Button) findViewById(R.id.btn_monday);
		mbtn_tuesday = (Button) findViewById(R.id.btn_tuesday);
		mbtn_wednesday = (Button) findViewById(R.id.btn_wedday);
		mbtn_thursday = (Button) findViewById(R.id.btn_thursday);
		mbtn_friday = (Button) findViewById(R.id.btn_friday);
		mbtn_saturday = (Button) findViewById(R.id.btn_saturday);
		mbtn_sunday = (Button) findViewById(R.id.btn_sunday);
		mbtn_ok = (Button) findViewById(R.id.btn_ok);
		mbtn_cancel = (Button) findViewById(R.id.btn_cancel);
	}

	/**
	 * Flips Monday's flag and swaps its background to match; the other six setX methods do the
	 * same for their own day.
	 */
	private void setMonday() {
		if (day1 == 1) {
			day1 = 0;
			mbtn_monday.setBackgroundResource(R.drawable.scheckno);
		} else {
			day1 = 1;
			mbtn_monday.setBackgroundResource(R.drawable.schecked);
		}
	}

	private void setTuesday() {
		if (day2 == 1) {
			day2 = 0;
			mbtn_tuesday.setBackgroundResource(R.drawable.scheckno);
		} else {
			day2 = 1;
			mbtn_tuesday.setBackgroundResource(R.drawable.schecked);
		}
	}

	private void setWednesday() {
		if (day3 == 1) {
			day3 = 0;
			mbtn_wednesday.setBackgroundResource(R.drawable.scheckno);
		} else {
			day3 = 1;
			mbtn_wednesday.setBackgroundResource(R.drawable.schecked);
		}
	}

	private void setThursday() {
		if (day4 == 1) {
			day4 = 0;
			mbtn_thursday.setBackgroundResource(R.drawable.scheckno);
		} else {
			day4 = 1;
			mbtn_thursday.setBackgroundResource(R.drawable.schecked);
		}
	}

	private void setFriday() {
		if (day5 == 1) {
			day5 = 0;
			mbtn_friday.setBackgroundResource(R.drawable.scheckno);
		} else {
			day5 = 1;
			mbtn_friday.setBackgroundResource(R.drawable.schecked);
		}
	}

	private void setSaturday() {
		if (day6 == 1) {
			day6 = 0;
			mbtn_saturday.setBackgroundResource(R.drawable.scheckno);
		} else {
			day6 = 1;
			mbtn_saturday.setBackgroundResource(R.drawable.schecked);
		}
	}

	private void setSunday() {
		if (day7 == 1) {
			day7 = 0;
			mbtn_sunday.setBackgroundResource(R.drawable.scheckno);
		} else {
			day7 = 1;
			mbtn_sunday.setBackgroundResource(R.drawable.schecked);
		}
	}

	/*
	 * 完成操作
	 */
	public void finishSet() {
		// This local mask shadows the field and is rebuilt from the flags rather than from the
		// incoming value, so it reflects every toggle made on this screen.
		int type = 0;
		// Once any day has been added, every later day takes its "_dot" string as a separator.
		boolean anyDayAdded = false;
		// The description starts with the str_time_xingqi prefix, then adds the selected days in
		// Monday-to-Sunday order.
		String des = getResources().getString(R.string.str_time_xingqi);
		if (day1 == 1) {
			type |= 1;
			des = des + getResources().getString(R.string.str_time_mon);
			anyDayAdded = true;
		}
		// For Tuesday and Friday only, Tuesday is the first day added, so it takes str_time_tue;
		// Friday then takes str_time_fri_dot, and type ends as 2|16 = 18.
		if (day2 == 1) {
			type |= 2;
			if (!anyDayAdded) {
				des = des + getResources().getString(R.string.str_time_tue);
			} else {
				des = des + getResources().getString(R.string.str_time_tue_dot);
			}
			anyDayAdded = true;
		}
		if (day3 == 1) {
			type |= 4;
			if (!anyDayAdded) {
				des = des + getResources().getString(R.string.str_time_wed);
			} else {
				des = des + getResources().getString(R.string.str_time_wed_dot);
			}
			anyDayAdded = true;
		}
		if (day4 == 1) {
			type |= 8;
			if (!anyDayAdded) {
				des = des + getResources().getString(R.string.str_time_thu);
			} else {
				des = des + getResources().getString(R.string.str_time_thu_dot);
			}
			anyDayAdded = true;
		}
		if (day5 == 1) {
			type |= 16;
			if (!anyDayAdded) {
				des = des + getResources().getString(R.string.str_time_fri);
			} else {
				des = des + getResources().getString(R.string.str_time_fri_dot);
			}
			anyDayAdded = true;
		}
		if (day6 == 1) {
			type |= 32;
			if (!anyDayAdded) {
				des = des + getResources().getString(R.string.str_time_sat);
			} else {
				des = des + getResources().getString(R.string.str_time_sat_dot);
			}
			anyDayAdded = true;
		}
		if (day7 == 1) {
			type |= 64;
			if (!anyDayAdded) {
				des = des + getResources().getString(R.string.str_time_sun);
			} else {
				des = des + getResources().getString(R.string.str_time_sun_dot);
			}
			anyDayAdded = true;
		}
		// With no day selected, the mask stays 0 and the whole description, prefix included, is
		// replaced by str_time_single.
		if (!anyDayAdded) {
			des = getResources().getString(R.string.str_time_single);
		}

		Intent it = new Intent();
		Bundle bd = new Bundle();
		bd.putInt(key_type, type);
		bd.putString(key_desc, des);
		it.putExtras(bd);
		setResult(resultCode, it);
		finish();
	}

	/*
	 * 按钮的点击事件
	 */
	public void btnClicked(View v) {

		// Day buttons only change local state; nothing is returned until btn_ok runs finishSet.
		if (v.getId() == R.id.btn_monday) {
			setMonday();
		} else if (v.getId() == R.id.btn_tuesday) {
			setTuesday();
		} else if (v.getId() == R.id.btn_wedday) {
			setWednesday();
		} else if (v.getId() == R.id.btn_thursday) {
			setThursday();
		} else if (v.getId() == R.id.btn_friday) {
			setFriday();
		} else if (v.getId() == R.id.btn_saturday) {
			setSaturday();
		} else if (v.getId() == R.id.btn_sunday) {
			setSunday();
		} else if (v.getId() == R.id.btn_ok) {
			finishSet();
		} else if (v.getId() == R.id.btn_cancel) {
			// Closes without calling setResult, so the caller gets neither a mask nor a
			// description, and toggles made here are dropped.
			finish();
		}

	}

}
