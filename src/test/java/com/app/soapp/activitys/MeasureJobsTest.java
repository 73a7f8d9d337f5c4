/*
 * Runs the app's blood-pressure screens under Robolectric against the simulated MonitorDevice from
 * StandIns, then checks screen text, stored rows, frames written to the monitor and posted
 * notifications. setUp resets the static flags of OxyFromDevActivity and the app settings, so each
 * test starts as a fresh process would. tearDown closes the device, destroys the main screen and
 * shuts down StandIns and the database. The helpers build on one another: login builds the main
 * screen and enters the password, connected waits for the handshake, and result has the monitor
 * send a reading and waits until the app has handled it. A written frame carries its command at
 * byte 2 and its payload from byte 3.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.check.CheckHelper;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.BluetoothDeviceModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.MonitorDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * The jobs done with the blood-pressure monitor, each from its own screen, through the app's
 * Bluetooth code and the monitor's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MonitorDevice.ScanShadow.class)
public class MeasureJobsTest {

	/**
	 * The stored monitor address has the form name, slash, MAC. The search test expects exactly
	 * this value after a device is chosen.
	 */
	private static final String ADDR = MonitorDevice.NAME + "/" + MonitorDevice.MAC;
	private Application app;
	private MonitorDevice monitor;
	private ActivityController<OxyFromDevActivity> main;
	/**
	 * Becomes mUsersituation of the user that login inserts, so a test must change it before
	 * calling login or connected.
	 */
	private String upload = "0";

	@Before
	public void setUp() throws Exception {
		// StandIns.setUp has to run first, because StandIns.monitor is read from it just below.
		StandIns.setUp();
		app = RuntimeEnvironment.getApplication();
		monitor = StandIns.monitor;
		// what a fresh process starts with
		OxyFromDevActivity.mCheckHelper = null;
		OxyFromDevActivity.is_pause = false;
		OxyFromDevActivity.m_isclose = false;
		OxyFromDevActivity.m_isStart = true;
		OxyFromDevActivity.ProgrammFunction = false;
		// The exit path finishes the screens held in this list, so entries left by an earlier test
		// must not carry over.
		SysExitUtil.activityList.clear();
		AppSite.getInstance(app).setUserID(0);
		AppSite.getInstance(app).setDeviceID("");
		AppSite.getInstance(app).setXueYaAddr(ADDR);
		app.getSharedPreferences("rule", Context.MODE_PRIVATE).edit().putBoolean("rule", true).commit();
	}

	@After
	public void tearDown() {
		// closed as the exit does: onDestroy stops the read loop before the device confirms the close
		OxyFromDevActivity.closeDev();
		// main stays null in tests that never log in, such as the frame-layout and permission
		// tests.
		if (main != null) main.destroy();
		StandIns.tearDown();
		DBOpenHelper.closeDb();
	}

	/** Waits for the app's threads, running what they post to the UI thread. */
	private static void await(BooleanSupplier done) throws Exception {
		// Polls up to 500 times at 10 ms each, about five seconds. Each round idles the main
		// looper, so text that background threads set through posted handlers becomes visible.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// A final idle runs work posted after the condition turned true. The assertion then fails
		// only when the loop ended by timing out.
		ShadowLooper.idleMainLooper();
		assertTrue("timed out", done.getAsBoolean());
	}

	private String text(int id) {
		return app.getResources().getString(id);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	/**
	 * Does a depth-first search and returns the first EditText in the view tree, or null if there
	 * is none. This finds the password field without knowing its id.
	 */
	private static EditText editText(View v) {
		if (v instanceof EditText) return (EditText) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = editText(((ViewGroup) v).getChildAt(i));
			if (e != null) return e;
		}
		return null;
	}

	private List<OxyInfoModel> rows() {
		return OxyManager.getAll(DBOpenHelper.getSQLiteDatabase(app));
	}

	private int written(int cmd) {
		int n = 0;
		// Bytes are signed in Java, so masking with 0xFF lets commands of 0x80 and above, such as
		// 0xB3 and 0xD5, match their int constants.
		for (byte[] f : monitor.written()) if ((f[2] & 0xFF) == cmd) n++;
		return n;
	}

	/** The monitor sends a result of 2024; the app drops what comes for a while, then asks for the battery. */
	private void result(int sys, int dia, int pulse, int month, int day, int hour, int minute, int error) throws Exception {
		// The 0x40 frames already written are counted first, so the wait is for a new request and
		// not the one from the handshake. That new request is the sign that the app has processed
		// the reading.
		int before = written(0x40);
		monitor.result(sys, dia, pulse, 2024, month, day, hour, minute, error);
		await(() -> written(0x40) > before);
	}

	/** The user "ann" (password 1234) logs in on the main screen by tapping the head picture. */
	private OxyFromDevActivity login() {
		UserInfoModel u = new UserInfoModel();
		u.mId = 1;
		u.mUserName = "ann";
		u.mUserPwd = "1234";
		u.mUsersituation = upload;
		UserInfoManager.insert(u, DBOpenHelper.getSQLiteDatabase(app));
		// setup takes the screen through create, start and resume. Tapping the head picture then
		// opens the password dialog.
		main = Robolectric.buildActivity(OxyFromDevActivity.class).setup();
		OxyFromDevActivity a = main.get();
		a.findViewById(R.id.user_head).performClick();
		Dialog password = ShadowDialog.getLatestDialog();
		editText(password.getWindow().getDecorView()).setText("1234");
		((android.support.v7.app.AlertDialog) password).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work that the confirmed login posts, which includes starting the connection.
		ShadowLooper.idleMainLooper();
		return a;
	}

	/** Logged in, with the handshake done up to the record count. */
	private OxyFromDevActivity connected() throws Exception {
		OxyFromDevActivity a = login();
		// Both conditions are needed: the 0x0B frame marks the end of the handshake, and the state
		// text shows that the UI has caught up.
		await(() -> monitor.lastWritten(0x0B) != null && text(R.string.str_connecton).equals(a.txt_state.getText().toString()));
		return a;
	}

	@Test
	public void theSearchListsTheMonitorAndTappingItChoosesIt() throws Exception {
		// An empty address is what makes the main screen open the device list after login.
		AppSite.getInstance(app).setXueYaAddr("");
		OxyFromDevActivity a = login();
		// with no monitor chosen the app opens the device list
		Intent pick = shadowOf(a).getNextStartedActivity();
		BluetoothDevListAcitivity list = Robolectric.buildActivity(BluetoothDevListAcitivity.class, pick).setup().get();
		list.findViewById(R.id.btn_searchdev).performClick();
		ShadowLooper.idleMainLooper();
		ListView lv = (ListView) list.findViewById(R.id.com_listview);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(MonitorDevice.NAME, ((BluetoothDeviceModel) lv.getAdapter().getItem(0)).mName);
		// The item click sets the activity result and finishes the list screen.
		lv.performItemClick(null, 0, 0);
		assertTrue(list.isFinishing());
		// Robolectric does not deliver activity results between screens, so the list's result is
		// handed to the main screen here.
		shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(ADDR, AppSite.getInstance(app).getXueYaAddr());
		// The main screen then connects to the chosen address without being told again.
		await(() -> monitor.lastWritten(0x0B) != null);
	}

	@Test
	public void theDeviceListAsksForTheLocationPermissionFromApi23On() throws Exception {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is forced to 23 so that the permission branch runs. The finally block restores
		// it because the static field would otherwise leak into later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.M);
		try {
			BluetoothDevListAcitivity list = Robolectric.buildActivity(BluetoothDevListAcitivity.class).setup().get();
			assertNotNull(shadowOf(list).getLastRequestedPermission());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void theNameAndIdFramesCarryTheGivenText() {
		// The name's five bytes sit at indices 3 to 7. The ID occupies the twelve bytes from index
		// 3 to 14, so this only passes for a 12-byte monitor.id.
		assertArrayEquals("HM-BP".getBytes(), Arrays.copyOfRange(DevSendHelper.setDevNameInfo("HM-BP"), 3, 8));
		assertArrayEquals(monitor.id.getBytes(), Arrays.copyOfRange(DevSendHelper.setDevIDInfo(monitor.id), 3, 15));
	}

	@Test
	public void loggingInConnectsShowsLinkAndBatteryStoresTheIdAndSetsTheClock() throws Exception {
		// This is set before connecting, so the battery reply during the handshake reports 64 and
		// the screen shows "64%".
		monitor.battery = 64;
		OxyFromDevActivity a = connected();
		assertEquals(text(R.string.str_connecton), a.txt_state.getText().toString());
		assertEquals(R.drawable.link_on, resId(a.link.getDrawable()));
		assertEquals("64%", a.txt_process.getText().toString());
		assertEquals(monitor.id, AppSite.getInstance(app).getDeviceID());
		Time now = new Time(); // the phone's time, as the app reads it
		now.setToNow();
		// The clock payload is year minus 2000, month, day and hour. Time counts months from 0,
		// hence the +1: 15 March 2024 at 09:xx gives 24, 3, 15, 9.
		assertArrayEquals(new byte[]{(byte) (now.year - 2000), (byte) (now.month + 1), (byte) now.monthDay, (byte) now.hour},
				Arrays.copyOfRange(monitor.lastWritten(0x47), 3, 7));
		// notifications are switched on in the configuration descriptor alone
		assertEquals(Arrays.asList(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")), monitor.descriptorsWritten());
	}

	@Test
	public void aCheckConnectsAgainAfterItEndedAndOneStoppedBeforeTheLinkIsUpClosesIt() throws Exception {
		// The helper is given a main-looper handler, so its callbacks run when the test idles that
		// looper.
		CheckHelper check = new CheckHelper(app, new Handler(Looper.getMainLooper()), 1);
		check.onStart();
		await(check::isConnect);
		// the monitor is switched off, then the check is started again
		shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MonitorDevice.MAC))
				.simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothGatt.STATE_DISCONNECTED);
		await(() -> !check.isConnect());
		check.onStart();
		await(check::isConnect);
		check.onStop();

		// a monitor out of reach: its link never comes up, and the user stops the check
		String away = "A4:C1:38:0B:56:78";
		AppSite.getInstance(app).setXueYaAddr(away);
		check.onStart();
		((Thread) ReflectionHelpers.getField(check, "blThread")).join();
		check.onStop();
		BluetoothGatt link = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(away)).getBluetoothGatts().get(0);
		assertTrue(shadowOf(link).isClosed());
	}

	@Test
	public void aMeasurementShowsTheCuffPressureThenSavesAndShowsTheReading() throws Exception {
		OxyFromDevActivity a = connected();
		a.findViewById(R.id.btn_start).performClick();
		assertEquals(text(R.string.str_dev_check_stop), a.btn_openDev.getText().toString());
		// Sends a cuff pressure of 150 with the heartbeat flag set.
		monitor.cuffPressure(150, true);
		await(() -> "150".equals(a.txt_xiudaiya.getText().toString()));
		assertEquals(View.VISIBLE, a.layout_XiuDaiYa.getVisibility());

		// The reading is 125/82, pulse 70, sent for 15 March 2024 at 09:31 with error 0. It is
		// stored with date 20240215, one less than the sent month, and time 93100 as hhmmss.
		result(125, 82, 70, 3, 15, 9, 31, 0);
		OxyInfoModel r = rows().get(0);
		assertEquals(1, rows().size());
		assertEquals(Arrays.asList(1, 125, 82, 70, 20240215, 93100, 0, 10),
				Arrays.asList(r.mUserID, r.mHighSpO2, r.mMinSpO2, r.mPulse, r.mDate, r.mTime, r.MTestType, r.mType));
		assertEquals("125", a.txt_shousuoya.getText().toString());
		assertEquals("82", a.txt_shuzhangya.getText().toString());
		assertEquals("70", a.txt_xinlv.getText().toString());
		assertEquals(text(R.string.str_colorname_level1), a.txt_level.getText().toString());
		assertEquals(R.drawable.hometest_02bg, resId(a.layout_result_bg.getBackground()));
		assertEquals(text(R.string.str_dev_check_start), a.btn_openDev.getText().toString());
		// Each good reading gets exactly one 0x0C acknowledgement.
		assertEquals(1, written(0x0C));
	}

	@Test
	public void framesAreDecodedDuplicatesStoredOnceAndALowOrChargingBatteryRefusesStart() throws Exception {
		// A battery of 5 makes the start button show the low-battery dialog. At 80 while charging
		// it shows the wait-for-charging dialog instead. Neither case writes a 0x11 frame.
		monitor.battery = 5;
		OxyFromDevActivity a = connected();
		a.findViewById(R.id.btn_start).performClick();
		assertEquals(text(R.string.str_low_dianliang), dialogMessage());
		monitor.battery(80, true);
		await(() -> "80%".equals(a.txt_process.getText().toString()));
		a.findViewById(R.id.btn_start).performClick();
		assertEquals(text(R.string.str_wait_chongdian), dialogMessage());
		assertEquals(0, written(0x11));

		// cuff pressure: two bytes, high first, and the heartbeat flag
		monitor.cuffPressure(300, true);
		await(() -> "300".equals(a.txt_xiudaiya.getText().toString()));
		// The heartbeat flag picks the icon: set shows xsxx, clear shows xsxxno.
		assertEquals(R.drawable.xsxx, resId(a.img_xintiao.getDrawable()));
		monitor.cuffPressure(40, false);
		await(() -> "40".equals(a.txt_xiudaiya.getText().toString()));
		assertEquals(R.drawable.xsxxno, resId(a.img_xintiao.getDrawable()));

		// an error code: saved as a failed measurement and not acknowledged
		result(118, 76, 66, 12, 31, 23, 59, 3);
		assertEquals(1, rows().size());
		assertEquals(Arrays.asList(3, 20241131, 235900), Arrays.asList(rows().get(0).MTestType, rows().get(0).mDate, rows().get(0).mTime));
		assertEquals(0, written(0x0C));

		// the same good reading twice is stored once
		result(131, 88, 75, 1, 2, 7, 5, 0);
		result(131, 88, 75, 1, 2, 7, 5, 0);
		assertEquals(2, written(0x0C));
		assertEquals(2, rows().size());

		// a start byte followed by a length byte of 0x80 or more is no frame
		assertTrue(OxyFromDevActivity.GetDataList(new byte[]{0x0C, 0x5A, (byte) 0x9C, 0x0C}).isEmpty());
	}

	@Test
	public void theReaderEndsByItselfWhenTheLinkDropsBeforeTheBatteryReply() throws Exception {
		// The monitor ignores the battery request, so the reader is still waiting on it when the
		// link drops.
		monitor.unanswered = 0x40;
		OxyFromDevActivity a = login();
		await(() -> monitor.lastWritten(0x40) != null);
		monitor.dropLink();
		for (int i = 0; i < 200 && a.m_readThread != null; i++) Thread.sleep(10); // the UI thread does nothing meanwhile
		assertNull(a.m_readThread);
	}

	@Test
	public void aMainScreenOpenedAfterOneWhoseReaderOutlivedItReadsTheMeasurement() throws Exception {
		OxyFromDevActivity.is_pause = true; // left so by onDestroy when the reader was still running
		connected();
		result(125, 82, 70, 3, 15, 9, 31, 0);
		// One stored row proves the new screen's reader ran even though is_pause was left true.
		assertEquals(1, rows().size());
	}

	@Test
	public void aReadingPastTheLimitsPostsTheAlertNamingThatPressure() throws Exception {
		AlertSetActivity limits = Robolectric.buildActivity(AlertSetActivity.class).setup().get();
		limits.findViewById(R.id.btn_status).performClick();
		limits.findViewById(R.id.btn_shibai_status).performClick();
		limits.findViewById(R.id.btn_ok).performClick(); // systolic 140, diastolic 90
		connected();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		result(150, 80, 70, 3, 15, 9, 31, 0);
		// A systolic of 150 exceeds 140 while a diastolic of 80 stays under 90. Two notifications
		// follow, and both carry the high-systolic text.
		assertEquals(2, shadowOf(nm).size());
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			assertEquals(text(R.string.str_checkpiangao_ss_alert_info), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		// Error 2 produces the failed-measurement text, posted under notification id 5.
		result(118, 76, 66, 3, 15, 9, 40, 2);
		assertEquals(text(R.string.str_checkfail_alert_info),
				shadowOf(nm).getNotification(5).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void programmingFromTheMainScreenSendsTheScheduleAndThePeriodIsRecorded() throws Exception {
		OxyFromDevActivity a = connected();
		// Writes made from this point on are the programming frames alone, so the handshake frames
		// are left out of the comparison.
		int from = monitor.written().size();
		a.findViewById(R.id.btn_bianchang).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(DevWorkTimeSetExActivity.class.getName(), open.getComponent().getClassName());
		DevWorkTimeSetExActivity set = Robolectric.buildActivity(DevWorkTimeSetExActivity.class, open).setup().get();
		set.findViewById(R.id.btn_ok).performClick();
		// A recorded work-time row is the sign that programming finished.
		await(() -> WorkTimeManager.getAll(DBOpenHelper.getSQLiteDatabase(app)).size() == 1);
		assertEquals(text(R.string.scr_worktime_ok), set.txt_result.getText().toString());
		List<Integer> cmds = new ArrayList<Integer>();
		for (byte[] f : monitor.written().subList(from, monitor.written().size())) cmds.add(f[2] & 0xFF);
		// Six frames are sent, in exactly this order.
		assertEquals(Arrays.asList(0x20, 0x21, 0x22, 0x23, 0x24, 0x2A), cmds);
		assertArrayEquals(new byte[]{7, 0, 22, 0, 0, 30}, Arrays.copyOfRange(monitor.lastWritten(0x22), 3, 9));
		assertArrayEquals(new byte[]{22, 0, 7, 0, 0, 60}, Arrays.copyOfRange(monitor.lastWritten(0x24), 3, 9));
		// The stored evening value, 60, is the last payload byte of the 0x24 frame.
		assertEquals(60, WorkTimeManager.getAll(DBOpenHelper.getSQLiteDatabase(app)).get(0).mWanShangTime);
	}

	@Test
	public void calibrationWritesEachStepOnceAndShowsTheCuffPressureAtEachPointAndTheResult() throws Exception {
		OxyFromDevActivity a = connected();
		// the menu handler opens calibration and stops the main screen's reader
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// This one call both stops the main screen's reader and starts the calibration screen.
		help.modifyPressure();
		await(() -> a.m_readThread == null);
		ModifyPressureActivity cal = Robolectric.buildActivity(ModifyPressureActivity.class,
				shadowOf(help).getNextStartedActivity()).setup().get();
		cal.findViewById(R.id.btn_0mmHg).performClick();
		// Each point button writes exactly one 0xB3 frame, so the count goes from 1 to 2. The cuff
		// pressure shown then follows the point.
		assertEquals(1, written(0xB3));
		await(() -> "0".equals(cal.mEdit1.getText().toString()));
		cal.findViewById(R.id.btn_250mmHg).performClick();
		assertEquals(2, written(0xB3));
		await(() -> "250".equals(cal.mEdit1.getText().toString()));
		cal.findViewById(R.id.btn_wancheng).performClick();
		// Finishing writes a single 0xD5 frame, and the success dialog appears once the monitor
		// replies.
		assertEquals(1, written(0xD5));
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(text(R.string.str_jiaozheng_success), dialogMessage());
		cal.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(() -> !cal.m_readThread.isAlive()); // leaving the screen ends its reader
	}

	@Test
	public void exitingFromTheBackKeyClosesTheLinkAndEveryScreen() throws Exception {
		OxyFromDevActivity a = connected();
		// A second screen is open so the test can show that exiting reaches screens other than the
		// main one.
		DevWorkTimeSetExActivity other = Robolectric.buildActivity(DevWorkTimeSetExActivity.class).setup().get();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.str_app_exit_warnning), dialogMessage());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming the exit writes a 0x1A frame to the monitor and clears the shared check
		// helper.
		assertNotNull(monitor.lastWritten(0x1A));
		assertNull(OxyFromDevActivity.mCheckHelper);
		assertTrue(a.isFinishing());
		assertTrue(other.isFinishing());
	}

	@Test
	public void aMeasuredReadingIsUploadedWhenTheUserAllowsIt() throws Exception {
		// This must be set before connected, so the inserted user has mUsersituation "1" and
		// uploading is allowed.
		upload = "1";
		connected();
		result(125, 82, 70, 3, 15, 9, 31, 0);
		// The server records readings under each user name. The wait ends once the upload thread
		// has delivered one.
		await(() -> !StandIns.server.readingsOf("ann").isEmpty());
		assertEquals(Arrays.asList("12508207024031509310001"), StandIns.server.readingsOf("ann"));
	}
}
