package com.app.soapp.activitys;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TimePicker;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.Calendar;

/**
 * Edits the monitor's daytime (BaiTian) and night-time (WanShang) programme: on/off, start, end
 * and measuring interval of each, and has them programmed into the connected device.
 * Stored encoding (ShareInfoManager): start and end are minutes since midnight (0..1439), the
 * interval is in minutes. getTime/getValue turn them into what DevSendHelper sends.
 */
public class DevWorkTimeSetExActivity extends BaseActivity {

	// The interval choices, in minutes.
	static final int[] INTERVALS = {5, 10, 15, 20, 30, 45, 60, 90, 120};

	// Index 0 is the daytime programme, 1 the night-time programme.
	boolean[] mOpen = new boolean[2];
	/**
	 * Minutes since midnight, 0..1439; the end may be earlier than the start when a period crosses
	 * midnight, as the night default does.
	 */
	int[] mStart = new int[2];
	int[] mEnd = new int[2];
	int[] mInterval = new int[2];
	Button[] btn_status = new Button[2];
	Button[] btn_start = new Button[2];
	Button[] btn_end = new Button[2];
	Button[] btn_interval = new Button[2];
	TextView txt_result;
	// True from sending the programming command until its outcome arrives, so a stray
	// bianchengend broadcast records nothing.
	boolean mProgramming = false;

	/**
	 * Turns a stored start or end (minutes since midnight) into HHMM, which DevSendHelper splits
	 * into an hour byte (v/100) and a minute byte (v%100): 450 (07:30) gives 730. type names the
	 * period (0 daytime, 1 night); both store the same unit, so it does not change the result.
	 */
	public static int getTime(int value, int type) {
		// Stored values up to 1439 never give more than 2359.
		return value / 60 * 100 + value % 60;
	}

	/**
	 * Turns a stored interval into the value sent to the device: the interval in minutes, stored
	 * as such.
	 */
	public static int getValue(int value) {
		return value;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.devworktimesetexactivity);
		btn_status[0] = (Button)findViewById(R.id.btn_baitian_status);
		btn_start[0] = (Button)findViewById(R.id.btn_baitian_start);
		btn_end[0] = (Button)findViewById(R.id.btn_baitian_end);
		btn_interval[0] = (Button)findViewById(R.id.btn_baitian_interval);
		btn_status[1] = (Button)findViewById(R.id.btn_wanshang_status);
		btn_start[1] = (Button)findViewById(R.id.btn_wanshang_start);
		btn_end[1] = (Button)findViewById(R.id.btn_wanshang_end);
		btn_interval[1] = (Button)findViewById(R.id.btn_wanshang_interval);
		txt_result = (TextView)findViewById(R.id.txt_result);
		initData();
		showData();
		// Stays registered for the screen's whole life, so the outcome is heard even while the
		// screen is paused; onDestroy unregisters it.
		registerReceiver(mReceiver, new IntentFilter(OxyFromDevActivity.bianchengend));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	private void initData() {
		mOpen[0] = ShareInfoManager.isOpenBaiTian(this);
		mStart[0] = ShareInfoManager.getSBaiTianValue(this);
		mEnd[0] = ShareInfoManager.getEBaiTianValue(this);
		mInterval[0] = ShareInfoManager.getIBaiTianValue(this);
		mOpen[1] = ShareInfoManager.isOpenWanShang(this);
		mStart[1] = ShareInfoManager.getSWanShangValue(this);
		mEnd[1] = ShareInfoManager.getEWanShangValue(this);
		mInterval[1] = ShareInfoManager.getIWanShangValue(this);
		// An interval of 0 means the programme was never saved: offer 07:00-22:00 every 30
		// minutes by day and 22:00-07:00 every 60 minutes by night.
		if (mInterval[0] == 0) {
			// Only start, end and interval get defaults; the on/off flag keeps its stored value.
			mStart[0] = 7 * 60;
			mEnd[0] = 22 * 60;
			mInterval[0] = 30;
		}
		if (mInterval[1] == 0) {
			mStart[1] = 22 * 60;
			mEnd[1] = 7 * 60;
			mInterval[1] = 60;
		}
	}

	private void showData() {
		for (int i = 0; i < 2; i++) {
			btn_status[i].setBackgroundResource(mOpen[i] ? R.drawable.btn_on : R.drawable.btn_off);
			btn_start[i].setText(timeText(mStart[i]));
			btn_end[i].setText(timeText(mEnd[i]));
			btn_interval[i].setText(mInterval[i] + getResources().getString(R.string.scr_worktime_minute));
		}
	}

	private static String timeText(int minutes) {
		// 450 shows as 07:30.
		return String.format("%02d:%02d", minutes / 60, minutes % 60);
	}

	private void pickTime(final int index, final boolean start) {
		int value = start ? mStart[index] : mEnd[index];
		// Opens on the current value in 24-hour mode; the value changes only when a time is
		// confirmed.
		new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				if (start)
					mStart[index] = hourOfDay * 60 + minute;
				else
					mEnd[index] = hourOfDay * 60 + minute;
				// This only updates the screen; nothing is stored until save.
				showData();
			}
		}, value / 60, value % 60, true).show();
	}

	private void pickInterval(final int index) {
		String[] items = new String[INTERVALS.length];
		for (int i = 0; i < INTERVALS.length; i++)
			items[i] = INTERVALS[i] + getResources().getString(R.string.scr_worktime_minute);
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which indexes INTERVALS, because the items were built in the same order.
				mInterval[index] = INTERVALS[which];
				showData();
			}
		}).show();
	}

	/**
	 * Stores the programme, then sends the 0x20 command (DevSendHelper.setMaxInfo with the stored
	 * cuff-pressure limit). When the device answers 0x20, OxyFromDevActivity's read loop sends the
	 * stored programme (0x21-0x24, 0x2A) and broadcasts bianchengend with the outcome.
	 */
	private void save() {
		ShareInfoManager.setIsOpenBaiTian(this, mOpen[0]);
		ShareInfoManager.setSBaiTianValue(this, mStart[0]);
		ShareInfoManager.setEBaiTianValue(this, mEnd[0]);
		ShareInfoManager.setIBaiTianValue(this, mInterval[0]);
		ShareInfoManager.setIsOpenWanShang(this, mOpen[1]);
		ShareInfoManager.setSWanShangValue(this, mStart[1]);
		ShareInfoManager.setEWanShangValue(this, mEnd[1]);
		ShareInfoManager.setIWanShangValue(this, mInterval[1]);
		// The programme is stored even when the device cannot be reached; only the sending is
		// reported as failed.
		if (OxyFromDevActivity.mCheckHelper != null && OxyFromDevActivity.mCheckHelper.isConnect()
				&& OxyFromDevActivity.sendMsg(DevSendHelper.setMaxInfo(ShareInfoManager.getQiYaValue(this)))) {
			// Set only after the send succeeds, so the receiver ignores broadcasts when nothing is
			// pending.
			mProgramming = true;
			txt_result.setText(R.string.scr_worktime_sending);
		} else {
			txt_result.setText(R.string.str_dev_nonable);
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_dev_nonable), null);
		}
	}

	/**
	 * Records the programmed period as a 24-hour window from now, which the 24-hour statistics
	 * read: dates packed as year*10000 + month*100 + day with the 0-based month, times in minutes
	 * since midnight.
	 */
	private void saveWorkTime() {
		SQLiteDatabase db = DBOpenHelper.getSQLiteDatabase(this);
		Calendar calendar = Calendar.getInstance();
		WorkTimeModel model = new WorkTimeModel();
		model.mId = WorkTimeManager.GetMaxID(db);
		model.mUserId = AppSite.getInstance(this).getUserID();
		model.mSetDate = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		model.mSetTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
		// Calendar rolls the month and year over, so the end date is a valid next day even at
		// month or year end.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		model.mEndDate = calendar.get(Calendar.YEAR) * 10000 + calendar.get(Calendar.MONTH) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		// The same minute of the next day makes the window 24 hours.
		model.mEndTime = model.mSetTime;
		// The intervals of the two periods, and 1 for a period that is on.
		model.mBaiTianTime = mInterval[0];
		model.mWanShangTime = mInterval[1];
		model.mBaiTianState = mOpen[0] ? 1 : 0;
		model.mWanShangState = mOpen[1] ? 1 : 0;
		model.mState = 1;
		WorkTimeManager.insert(model, db);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!mProgramming)
				return;
			// Cleared before handling, so one send records at most one outcome.
			mProgramming = false;
			// Extra "1" is 0 for success and 1 for failure.
			if (intent.getIntExtra("1", 1) == 0) {
				// Only a successful programming is written to the database.
				saveWorkTime();
				txt_result.setText(R.string.scr_worktime_ok);
				// Success closes the screen when the dialog button is pressed; failure keeps it
				// open for another try.
				HaloToast.showInfoDialog(DevWorkTimeSetExActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.scr_worktime_ok), finishListener);
			} else {
				txt_result.setText(R.string.scr_worktime_fail);
				HaloToast.showInfoDialog(DevWorkTimeSetExActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.scr_worktime_fail), null);
			}
		}
	};

	DialogInterface.OnClickListener finishListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning without calling super skips BaseActivity's key handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View view) {
		// Save and cancel are handled here; the loop below matches the period buttons by identity.
		if (view.getId() == R.id.btn_ok) {
			save();
		} else if (view.getId() == R.id.btn_cancel) {
			finish();
		}
		// Runs for every click; at most one of the eight period buttons matches.
		for (int i = 0; i < 2; i++) {
			if (view == btn_status[i]) {
				// The toggle shows at once but is stored only by save.
				mOpen[i] = !mOpen[i];
				showData();
			} else if (view == btn_start[i]) {
				pickTime(i, true);
			} else if (view == btn_end[i]) {
				pickTime(i, false);
			} else if (view == btn_interval[i]) {
				pickInterval(i);
			}
		}
	}
}
