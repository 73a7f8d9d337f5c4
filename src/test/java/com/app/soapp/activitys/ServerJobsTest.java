/*
 * Drives the app's server-backed screens (login, device list, adding and deleting devices, history
 * and statistics) through Robolectric, against a local HTTP server that StandIns starts fresh for
 * each test. Tests seed the server with call(), which sends the same query form the app uses. They
 * then build activities, press their views and use await() to let worker threads finish while
 * their posts run on the main looper. Holding the monitor of StandIns.server delays the server's
 * replies, so a screen can be checked while its request is still open. The static
 * DeviceManagerActivity.list is shared by the screens and is cleared before and after each test.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.DeviceInfoModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * The jobs that use the web server, each driven from its own screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ServerJobsTest {

	/**
	 * Plain device ids used as test values; the add screen accepts each of them as a device id.
	 */
	private static final String A = "0e3e92f6f848", B = "a1b2c3d4e5f6", C = "c0ffee000001";
	private Application app;

	@Before
	public void setUp() throws Exception {
		// StandIns.setUp must run before any screen is built: it starts a new server and sets the
		// server.address system property to that server's URL.
		StandIns.setUp();
		app = RuntimeEnvironment.getApplication();
		// The device list is a static field, so entries from an earlier test would otherwise carry
		// over; clearing it here and in tearDown keeps each test's counts exact.
		DeviceManagerActivity.list.clear();
		// Every fixture below is saved on the server under the user name bob, so the screens must
		// work as that user.
		AppSite.getInstance(app).setUserName("bob");
	}

	@After
	public void tearDown() {
		StandIns.tearDown();
		DBOpenHelper.closeDb();
		DeviceManagerActivity.list.clear();
	}

	/** Sends one request to the stand-in, as the app does. */
	private static String call(String query) throws Exception {
		InputStream in = new URL(StandIns.server.url() + "/HomeBloodPressure.php?" + query).openStream();
		// The delimiter "\A" matches only at the start of input, so next() returns the whole body
		// as one token; an empty body makes next() throw NoSuchElementException, failing the test
		// at the seeding step.
		Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String body = s.next();
		s.close();
		return body;
	}

	/** Waits for the worker threads, running what they post to the UI thread. */
	private static void await(BooleanSupplier done) throws Exception {
		// Polls every 10 ms for at most 500 rounds, about five seconds, idling the main looper
		// each round so that replies posted by background threads are handled on the UI thread as
		// they would be on a device.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// After the condition holds, one more short pause and idle let any posts that follow the
		// one that made it true run before the test checks the screen.
		Thread.sleep(50);
		ShadowLooper.idleMainLooper();
		// If the rounds run out first, this fails with "timed out" instead of letting a later
		// check fail for a less clear reason.
		assertTrue("timed out", done.getAsBoolean());
	}

	private static List<String> ids() {
		List<String> ids = new ArrayList<String>();
		// Reads a copy, since worker threads can change the shared static list while the loop
		// runs.
		for (DeviceInfo d : new ArrayList<DeviceInfo>(DeviceManagerActivity.list)) ids.add(d.deviceID);
		return ids;
	}

	private static String dialogMessage() {
		// Returns null when no alert dialog has been shown since the last
		// ShadowAlertDialog.reset(); add() and the tests use this to tell a refusal from a
		// finished screen.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		return d == null ? null : shadowOf(d).getMessage().toString();
	}

	private String text(int id) {
		return app.getResources().getString(id);
	}

	private void user(int id, String name) {
		UserInfoModel u = new UserInfoModel();
		u.mId = id;
		u.mUserName = name;
		UserInfoManager.insert(u, DBOpenHelper.getSQLiteDatabase(app));
	}

	/** Types the name on the login screen and taps login. */
	private static Activity tapLogin(String name) {
		// setup() runs create, start and resume, so the login screen is fully shown before its
		// field is filled.
		Activity a = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((TextView) a.findViewById(R.id.edit_login_phone_num)).setText(name);
		a.findViewById(R.id.btn_member_login).performClick();
		return a;
	}

	/** The main screen comes next, once the user's devices are fetched. */
	private static void entersMainScreen(Activity login) throws Exception {
		// peek leaves the started intent in place, so the get on the next line can still read it
		// and check that it targets TabBarActivity.
		await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(TabBarActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	private void login(String name) throws Exception {
		entersMainScreen(tapLogin(name));
	}

	private DeviceManagerActivity devices(int count) throws Exception {
		// Building the device manager makes it fetch the user's devices; the wait needs both the
		// shared list and the laid-out rows to reach count, so no test reads a half-filled list.
		DeviceManagerActivity dm = Robolectric.buildActivity(DeviceManagerActivity.class).setup().get();
		ListView lv = (ListView) dm.findViewById(R.id.com_listview);
		await(() -> lv.getChildCount() == count && DeviceManagerActivity.list.size() == count);
		return dm;
	}

	/** Taps add on the device list, fills the id on AddDeviceActivity (typed or scanned) and taps ok. */
	private AddDeviceActivity add(DeviceManagerActivity dm, String typed) throws Exception {
		// The add button starts AddDeviceActivity for a result; the same request intent is later
		// passed to receiveResult, so the device list sees the reply to the request it made.
		dm.findViewById(R.id.btn_add).performClick();
		Intent request = shadowOf(dm).getNextStartedActivity();
		AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, request).setup().get();
		if (typed != null) {
			((TextView) add.findViewById(R.id.txt_name)).setText(typed);
		} else {
			// On the scanning path, the scan button's intent builds a CaptureActivity, and the
			// result code and data it sets are delivered back to the add screen as the scan
			// result.
			add.findViewById(R.id.btn_scan).performClick();
			Intent scan = shadowOf(add).getNextStartedActivity();
			CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
			shadowOf(add).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
		}
		// Clears any older alert, so the wait and dialogMessage() only see a dialog raised by this
		// ok tap.
		ShadowAlertDialog.reset();
		add.findViewById(R.id.btn_ok).performClick();
		// The ok tap ends in one of two ways: the add screen finishes on success, or it stays open
		// with an alert that gives the reason.
		await(() -> add.isFinishing() || dialogMessage() != null);
		if (add.isFinishing()) {
			// Only a finished add screen has a result to deliver; a refused one is returned still
			// open, so the caller can check its dialog.
			shadowOf(dm).receiveResult(request, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
		}
		return add;
	}

	/** The camera's picture for the CaptureActivity stand-in: a QR code of text. */
	private void qrInFrontOfCamera(String text) throws Exception {
		// Encodes the text as a 200 by 200 QR matrix; each set module becomes a black pixel and
		// each clear one a white pixel.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
		Bitmap bmp = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
		for (int x = 0; x < m.getWidth(); x++)
			for (int y = 0; y < m.getHeight(); y++) bmp.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
		FileOutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), "capture.png"));
		// PNG is lossless, so the modules keep sharp edges; PNG output ignores the quality
		// argument of 100.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Slides the row of the device list open and taps its delete area. */
	private void slideAndDelete(DeviceManagerActivity dm, int row) {
		ListView lv = (ListView) dm.findViewById(R.id.com_listview);
		View v = lv.getChildAt(row);
		// The swipe runs along the row's vertical centre; w is the list width, so the gesture goes
		// from 10 px inside the right edge, through the middle, to 10 px from the left edge.
		int y = v.getTop() + v.getHeight() / 2, w = lv.getWidth();
		long t = SystemClock.uptimeMillis();
		// The three events share the down time t and are 20 ms apart, forming one right-to-left
		// drag.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, w / 2, y, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y, 0));
		// A row that did not slide open fails here, before the delete tap, instead of as a click
		// that silently misses.
		assertTrue(v.getScrollX() > 0);
		v.findViewById(R.id.delete_merge_holder).performClick();
	}

	@Test
	public void loginByNameFetchesTheUsersDevices() throws Exception {
		// Both names are stored as local users, but only bob gets devices on the server.
		user(1, "bob");
		user(2, "ann");
		call("userID=bob&cm=save&data=" + A);
		call("userID=bob&cm=save&data=" + B);
		// while the server is slow to answer, the login screen waits behind a dialog, not frozen
		Activity a;
		synchronized (StandIns.server) { // the stand-in answers once this is left
			a = tapLogin("bob");
			// No activity has started yet because the server's reply is still held, and a dialog
			// is shown in the meantime.
			assertNull(shadowOf(a).peekNextStartedActivity());
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
		}
		entersMainScreen(a);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The devices come back in the order they were saved, and no toast appears when the user
		// has some.
		assertEquals(Arrays.asList(A, B), ids());
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		// ann has no devices on the server: the shared list ends up empty, the main screen still
		// opens, and a toast is expected.
		login("ann");
		assertTrue(ids().isEmpty());
		assertEquals("此用户还没有关联的设备，请首先增加其关联的设备", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void linkedDevicesAreListedAddedTypedOrScannedAndDeletedBySliding() throws Exception {
		// One device is seeded for bob, so devices(1) waits for exactly one row.
		call("userID=bob&cm=save&data=" + A);
		DeviceManagerActivity dm = devices(1);
		ListView lv = (ListView) dm.findViewById(R.id.com_listview);
		assertEquals(A, ((TextView) lv.getChildAt(0).findViewById(R.id.lst_title)).getText().toString());

		// The typed id B is accepted: the add screen finishes and its result reaches the list.
		assertTrue(add(dm, B).isFinishing());
		// The scanning path needs the camera permission, so it is granted before the QR code of C
		// is scanned.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		qrInFrontOfCamera(C);
		assertTrue(add(dm, null).isFinishing());
		assertEquals(Arrays.asList(A, B, C), ids());
		// The server keeps bob's devices in the order they were added.
		assertEquals(Arrays.asList(A, B, C), StandIns.server.devicesOf("bob"));

		// Adding A a second time is refused: the add screen stays open and shows the device-exists
		// message.
		AddDeviceActivity again = add(dm, A);
		assertFalse(again.isFinishing());
		assertEquals(text(R.string.str_device_no_exist), dialogMessage());

		// a scanned text longer than an id is refused whole, not cut to 12 characters
		qrInFrontOfCamera("HM-BP 2026 lot 7");
		AddDeviceActivity longer = add(dm, null);
		assertFalse(longer.isFinishing());
		assertEquals(text(R.string.str_input_device_no_leng), dialogMessage());
		// Neither refusal changed the server's list.
		assertEquals(Arrays.asList(A, B, C), StandIns.server.devicesOf("bob"));

		ShadowLooper.idleMainLooper(); // lays out the rows added
		// Row 0 holds A, the first device saved; deleting it leaves B and C both on the screen and
		// on the server.
		slideAndDelete(dm, 0);
		await(() -> StandIns.server.devicesOf("bob").size() == 2);
		assertEquals(Arrays.asList(B, C), ids());
		assertEquals(Arrays.asList(B, C), StandIns.server.devicesOf("bob"));
	}

	@Test
	public void devicesDeletedOnTheDeleteScreenAreReportedWhenTheBackKeyLeavesIt() throws Exception {
		// DeviceDelActivity gets its devices as a parcelable list in the "deviceID" extra, here A
		// then B, and both are also saved on the server.
		ArrayList<DeviceInfoModel> linked = new ArrayList<DeviceInfoModel>();
		for (String id : Arrays.asList(A, B)) {
			call("userID=bob&cm=save&data=" + id);
			DeviceInfoModel d = new DeviceInfoModel();
			d.mDeviceID = id;
			linked.add(d);
		}
		DeviceDelActivity del = Robolectric.buildActivity(DeviceDelActivity.class,
				new Intent(app, DeviceDelActivity.class).putParcelableArrayListExtra("deviceID", linked)).setup().get();
		ListView lv = (ListView) del.findViewById(R.id.lv_list);
		// Tapping row 0 selects A; the delete button then asks for confirmation, and its positive
		// button sends the delete.
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		del.findViewById(R.id.btn_del).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The wait ends once the server's reply has removed the row from the adapter.
		await(() -> lv.getAdapter().getCount() == 1);
		// The back key leaves the screen, and it reports result code 1 with the devices still
		// left, here only B.
		del.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(del).getResultCode());
		List<DeviceInfoModel> left = shadowOf(del).getResultIntent().getParcelableArrayListExtra("deviceID");
		assertEquals(B, left.get(0).mDeviceID);
		assertEquals(Arrays.asList(B), StandIns.server.devicesOf("bob"));
	}

	@Test
	public void historyAndStatisticsReadTheServerWhenDevicesAreLinked() throws Exception {
		Calendar c = Calendar.getInstance();
		// The date is packed as yymmdd, matching the date part of the reading records below.
		String today = String.format("%02d%02d%02d", c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
		// Going by the assertions, a record is systolic, diastolic and pulse as three digits each,
		// then yymmdd, hhmm and four more digits; this one gives 120/80/72 at 08:15, and the next
		// gives systolic 145 at 18:05.
		call("userID=bob&cm=save&data=120080072" + today + "08150001");
		call("userID=bob&cm=save&data=145095080" + today + "18050001");
		call("userID=bob&cm=save&data=" + A);
		user(1, "bob");
		login("bob");

		OxyListActivity history = Robolectric.buildActivity(OxyListActivity.class).setup().get();
		await(() -> history.mItems.size() == 2);
		assertEquals(2, history.madapter.getItemCount());
		OxyInfoModel first = history.mItems.get(0);
		// The model's month is zero-based, so the expected value is Calendar.MONTH and not the
		// month written in the record.
		assertEquals(Arrays.asList(120, 80, 72, c.get(Calendar.MONTH), 8, 15),
				Arrays.asList(first.mHighSpO2, first.mMinSpO2, first.mPulse, first.mMonth, first.mHour, first.mMinite));
		assertEquals(145, history.mItems.get(1).mHighSpO2);

		AppStatNewActivity stats = Robolectric.buildActivity(AppStatNewActivity.class).setup().get();
		TextView sys120to139 = (TextView) stats.findViewById(R.id.sys_139);
		TextView sys140to159 = (TextView) stats.findViewById(R.id.sys_159);
		// Of the two systolic values, 120 and 145, one falls in each of these bands, giving 50%
		// each; the wait ends once the server's reply is shown.
		await(() -> "50%".equals(sys120to139.getText().toString()));
		assertEquals("50%", sys140to159.getText().toString());
		assertEquals(2, stats.remoteList.size());
		// the line chart places readings by their minute of the day: 08:15 and 18:05
		List<Integer> minutes = new ArrayList<Integer>();
		for (OxyInfoModel m : stats.lineView.mList) minutes.add(m.mTimeCount);
		// A reading's minute of the day is hour times 60 plus minutes: 8*60+15 = 495 and 18*60+5 =
		// 1085. Sorting makes the check independent of list order.
		Collections.sort(minutes);
		assertEquals(Arrays.asList(495, 1085), minutes);
	}

	/**
	 * Opens the screen while the server holds back its reply to the opening range, which has a reading
	 * of today, and searches a day with none: the held reply reaches the list only on the UI thread,
	 * and is dropped there.
	 */
	private void theReplyToAnOlderRangeIsDropped(Class<? extends Activity> screen, int search) throws Exception {
		Calendar c = Calendar.getInstance();
		// Today's reading is saved first, then c moves 20 days back, to a day with no readings.
		call(String.format("userID=bob&cm=save&data=120080072%02d%02d%02d08150001", c.get(Calendar.YEAR) % 100,
				c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
		c.add(Calendar.DATE, -20);
		// the screen once with no linked device, so that it opens and searches well within the reply's timeout below
		LocalJobsTest.pickDate(Robolectric.buildActivity(screen).setup().get(), R.id.txt_start, c);
		DeviceInfo linked = new DeviceInfo();
		linked.deviceID = A;
		// With a linked device in the shared list, the screen built next asks the server for its
		// opening range.
		DeviceManagerActivity.list.add(linked);
		Activity a;
		// The server's reply is held for this whole block, so the opening request and the search
		// are both made before any answer arrives.
		synchronized (StandIns.server) {
			a = Robolectric.buildActivity(screen).setup().get();
			a.findViewById(R.id.txt_start1).performClick();
			LocalJobsTest.pickDate(a, R.id.txt_start, c);
			LocalJobsTest.pickDate(a, R.id.txt_end, c);
			a.findViewById(search).performClick();
			ShadowLooper.idleMainLooper();
		}
		// The history screen keeps its readings in mItems, and the statistics screen keeps them in
		// remoteList.
		List<OxyInfoModel> shown = a instanceof OxyListActivity ? ((OxyListActivity) a).mItems : ((AppStatNewActivity) a).remoteList;
		// Waits up to about five seconds for a reply to be posted to the main looper, without
		// running that post.
		for (int i = 0; i < 500 && ShadowLooper.shadowMainLooper().isIdle(); i++) Thread.sleep(10);
		assertFalse("no reply", ShadowLooper.shadowMainLooper().isIdle());
		// Nothing is shown before the post runs, and still nothing after it runs, because today's
		// reading lies outside the searched day.
		assertTrue(shown.isEmpty());
		ShadowLooper.idleMainLooper();
		assertTrue(shown.isEmpty());
	}

	@Test
	public void theHistoryTakesOnlyTheReplyToTheLatestRange() throws Exception {
		// The history screen's search button is btn_record_search.
		theReplyToAnOlderRangeIsDropped(OxyListActivity.class, R.id.btn_record_search);
	}

	@Test
	public void theStatisticsTakeOnlyTheReplyToTheLatestRange() throws Exception {
		// The statistics screen's search button is btn_search.
		theReplyToAnOlderRangeIsDropped(AppStatNewActivity.class, R.id.btn_search);
	}

	@Test
	public void theScreensCutDeviceIdsAndReadingsOutOfTheReplies() throws Exception {
		// the device list as the code's own comment gives it: the id is the deviceID field
		StandIns.server.nextReply = "deviceID=" + A + "&red=reding;deviceID=" + B + "&red=reding";
		devices(2);
		assertEquals(Arrays.asList(A, B), ids());

		// another field before data=, one record cut short, one with error code 01 on 31 January
		String reply = "userID=bob&data=12008007224021509310001;userID=bob&data=1450950802402151805;"
				+ "data=09006006524013123590101&note=x";
		StandIns.server.nextReply = reply;
		OxyListActivity history = Robolectric.buildActivity(OxyListActivity.class).setup().get();
		await(() -> history.mItems.size() == 2);
		// The same reply is set again for the statistics screen, so both screens' parsing is
		// checked on identical input.
		StandIns.server.nextReply = reply;
		AppStatNewActivity stats = Robolectric.buildActivity(AppStatNewActivity.class).setup().get();
		await(() -> stats.remoteList.size() == 2);
		for (List<OxyInfoModel> got : Arrays.asList(history.mItems, stats.remoteList)) {
			OxyInfoModel a = got.get(0), b = got.get(1);
			// mDate combines year, zero-based month and day: 2024*10000 + 1*100 + 15 = 20240115.
			assertEquals(Arrays.asList(120, 80, 72, 2024, 1, 15, 9, 31, 0, 20240115),
					Arrays.asList(a.mHighSpO2, a.mMinSpO2, a.mPulse, a.mYear, a.mMonth, a.mDay, a.mHour, a.mMinite,
							a.MTestType, a.mDate));
			// Record three splits as 090 060 065 | 24 01 31 | 23 59 | 01 01, giving month 0, day
			// 31, 23:59 and test type 1.
			assertEquals(Arrays.asList(90, 60, 65, 0, 31, 23, 59, 1),
					Arrays.asList(b.mHighSpO2, b.mMinSpO2, b.mPulse, b.mMonth, b.mDay, b.mHour, b.mMinite, b.MTestType));
		}
	}

	@Test
	public void withoutNetworkOrWhenTheServerSaysRecordExistTheAppTellsTheUser() throws Exception {
		call("userID=bob&cm=save&data=" + A);
		DeviceManagerActivity dm = devices(1);
		// A is removed on the server directly, so the screen still lists a device the server no
		// longer has.
		call("userID=bob&cm=del&data=" + A);
		ShadowAlertDialog.reset();
		slideAndDelete(dm, 0);
		await(() -> dialogMessage() != null);
		assertEquals(text(R.string.str_device_no_exist), dialogMessage());

		// With no active network, adding B fails before anything reaches the server, as the empty
		// list below shows.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AddDeviceActivity add = add(dm, B);
		assertFalse(add.isFinishing());
		assertEquals(text(R.string.str_error_to_server), dialogMessage());
		assertTrue(StandIns.server.devicesOf("bob").isEmpty());

		// bob is stored as a local user so the login can go on to the device fetch, which fails
		// without a network and shows a dialog.
		user(1, "bob");
		ShadowAlertDialog.reset();
		login("bob");
		assertEquals("无法从网络上读取到用户的关联设备", dialogMessage());
	}
}
