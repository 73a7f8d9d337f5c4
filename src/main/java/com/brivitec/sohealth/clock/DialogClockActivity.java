/*
 * Shows a full-screen alert when an alarm fires. onCreate lets the window appear over the lock
 * screen, wakes the screen and shows the alarm's time and memo. It also starts a handler loop that
 * restarts AlarmService's ringtone whenever it stops. Back or the button ends the alert through
 * the isfinish guard, which stops the loop, asks AlarmService to stop the sound and closes the
 * screen.
 */
package com.brivitec.sohealth.clock;

import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.AlarmService;
import com.app.soapp.activitys.AlermReceiver;
import com.app.soapp.activitys.BaseActivity;
import com.app.soapp.activitys.ClockHelper;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.Calendar;

public class DialogClockActivity extends BaseActivity implements
		DialogInterface.OnClickListener {

	SQLiteDatabase database = null;


	TextView minfo;

	private TextView mok;

	/**
	 * Handler ticks so far; the loop stops once this reaches 60.
	 */
	int count = 0;

	/**
	 * Set once the alert is dismissed. It stops the ringtone loop and keeps the stop steps from
	 * running twice.
	 */
	boolean isfinish = false;

	// the keyguard is disabled while the alert shows and re-enabled when it is destroyed
	KeyguardLock kl = null;

	// keeps the ringtone playing, re-checking every 2 seconds up to 60 times
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0 && !isfinish) {
				count++;
				if (count < 60 && !isfinish) {
					if (AlarmService.currRingtone != null) {
						if (!AlarmService.currRingtone.isPlaying()) {
							AlarmService.currRingtone.play();
						}
					}
					mHandler.sendEmptyMessageDelayed(0, 2000);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("DialogClockActivity", "onCreate");
		super.onCreate(savedInstanceState);

		// TYPE_PHONE places the window above other apps. The flags show it over the lock screen,
		// dismiss the keyguard, turn the screen on and keep it on.
		getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);

		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
						WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						|
						WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						|
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A failure while getting the keyguard or the wake lock is ignored, so the alert is still
		// shown. ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, so the lock
		// is released right away.
		try {
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			kl = km.newKeyguardLock("unLock");
			kl.disableKeyguard();

			PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
			WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
					| PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
			wl.acquire();
			wl.release();

		} catch (Exception ex) {
		}

		setContentView(R.layout.clockdialog);

		database = DBOpenHelper.getSQLiteDatabase(this);

		minfo = (TextView) findViewById(R.id.txt_info);
		setInfo();
		mok = (TextView) findViewById(R.id.btn_ok);
		// The loop starts only when a ringtone is already set; with none, this screen plays
		// nothing.
		if (AlarmService.currRingtone != null) {
			mHandler.sendEmptyMessageDelayed(0, 2000);
		}
		Log.i("DialogClockActivity", "Thread start ");
	}

	/**
	 * The pattern starts with a 1000 ms wait and then alternates 500 ms on and 1000 ms off. Repeat
	 * index 1 loops the pattern from its second entry until the vibration is cancelled.
	 */
	public void virbate() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long[] pattern = { 1000, 500, 1000, 500, 1000, 500, 1000 };
		vibrator.vibrate(pattern, 1);
	}

	/**
	 * Looks up the stored alarm for the current hour and minute. If it has a non-empty MDes, shows
	 * its time plus the memo label and text; otherwise shows only the current time.
	 */
	private void setInfo() {
		long now = System.currentTimeMillis();
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		calendar.setTimeInMillis(now);
		int hour = calendar.get(java.util.Calendar.HOUR_OF_DAY);
		int minite = calendar.get(java.util.Calendar.MINUTE);

		ClockInfoModel info = ClockInfoManager.getCuuren(database, hour, minite);
		if (info != null && (info.MDes != null && !info.MDes.equals(""))){
			minfo.setText(AlermReceiver.getTime(info.MHour) + ":"
					+ AlermReceiver.getTime(info.MMinite) + " \n" +  getResources().getString(R.string.str_clock_memo) + info.MDes);
		} else {
			minfo.setText(AlermReceiver.getTime(hour) + ":"
					+ AlermReceiver.getTime(minite));
		}
	}

	/**
	 * Dismisses the alert on the back key. The isfinish guard makes the stop request and
	 * backCurren run once. btnClicked does the same steps but gives ClockHelper a freshly fetched
	 * database.
	 */
	private void onFinished() {
		if (!isfinish) {
			isfinish = true;
			stopMusic();
			ClockHelper.database = database;
			if (this.database != null) {
				ClockInfoManager.backCurren(database);
			}
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			onFinished();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends op 1 with playmusic false to AlarmService to stop the sound.
	 */
	private void stopMusic() {
		Intent serviceIntent = new Intent(this, AlarmService.class);
		Bundle bd = new Bundle();
		bd.putInt("op", 1);
		bd.putBoolean("playmusic", false);
		serviceIntent.putExtras(bd);
		this.startService(serviceIntent);
	}

	/**
	 * Only closes the screen and does not stop the sound.
	 */
	DialogInterface.OnClickListener btnCancelClickLietener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int whichButton) {
			DialogClockActivity.this.finish();
		}
	};

	public void btnClicked(View view) {
		if (!isfinish) {
			isfinish = true;
			stopMusic();
			ClockHelper.database = DBOpenHelper.getSQLiteDatabase(this);
			if (this.database != null) {
				ClockInfoManager.backCurren(database);
			}
			this.finish();
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		this.finish();
	}

	@Override
	protected void onDestroy() {
		if (kl != null) {
			kl.reenableKeyguard();
		}
		super.onDestroy();
	}

}
