/*
 * Drives the app's tool screens under Robolectric against the SQLite database from DBOpenHelper
 * and checks what they leave behind: alert limits in ShareInfoManager and the notification the
 * measuring screen raises, backup files written to external storage and restored into a fresh
 * database, the e-mail intent the share screen builds, the screens the help list starts and the
 * dialog its Back key shows, and a few list screens. setUp opens the database after
 * StandIns.setUp, and tearDown closes it before StandIns.tearDown, so each test starts with its
 * own handle in db. Screens are opened through open, and dialogs are accepted through
 * confirmDialog.
 */
package com.app.soapp.activitys;

import static com.app.soapp.activitys.LocalJobsTest.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.brivitec.check.CheckHelper;
import com.brivitec.config.AppSite;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.ClockInfoModel;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

	/**
	 * The Robolectric application, used as the context for preferences, the notification service
	 * and the database.
	 */
	private Application app;
	/**
	 * Handle the managers write through; the backup test replaces it after deleting the database
	 * file, and tearDown calls DBOpenHelper.closeDb rather than closing this field.
	 */
	private SQLiteDatabase db;

	@Before
	public void setUp() throws Exception {
		// StandIns.setUp runs before the database is opened, and tearDown undoes it only after
		// closing the database, so the two are kept in reverse order.
		StandIns.setUp();
		app = RuntimeEnvironment.getApplication();
		db = DBOpenHelper.getSQLiteDatabase(app);
	}

	@After
	public void tearDown() {
		DBOpenHelper.closeDb();
		StandIns.tearDown();
	}

	/**
	 * Builds the activity with an explicit intent for its own class and takes it through create,
	 * start and resume with setup, then calls LocalJobsTest.idle before returning it.
	 */
	private <T extends Activity> T open(Class<T> cls) {
		T a = Robolectric.buildActivity(cls, new Intent(app, cls)).setup().get();
		idle();
		return a;
	}

	/**
	 * Presses the positive button of the most recently shown AlertDialog, then calls idle; it
	 * expects that a dialog has already been shown.
	 */
	private static void confirmDialog() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Builds a reading for user 1 at the fixed time 93000 with state 1; sys and dia go into
	 * mHighSpO2 and mMinSpO2, the values the share and backup checks look for.
	 */
	private static OxyInfoModel reading(int id, int date, int sys, int dia, int pulse) {
		OxyInfoModel m = new OxyInfoModel();
		m.mId = id;
		m.mUserID = 1;
		m.mDate = date;
		m.mTime = 93000;
		m.mHighSpO2 = sys;
		m.mMinSpO2 = dia;
		m.mPulse = pulse;
		m.mState = 1;
		return m;
	}

	/** The monitor's record frame as getRecord reads it: values, date, time, alarm byte. */
	private static byte[] frame(int sys, int dia) {
		// Only indexes 4 and 5 take arguments and every other byte is fixed, so two frames built
		// here differ only in those values, each of which must fit in a byte.
		return new byte[] {0x5a, 0x11, 0x08, 0, (byte) sys, (byte) dia, 70, 24, 2, 15, 9, 30, 0, 0};
	}

	/**
	 * Returns the content text of the notification posted with id 1, or null when there is none;
	 * this is how the alert test tells a reading that raised an alert from one that did not.
	 */
	private String latestNotification() {
		Notification n = shadowOf((NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1);
		return n == null ? null : shadowOf(n).getContentText().toString();
	}

	@Test
	public void alertLimitsAreStoredAndTheMainScreenAlertsAboveThem() throws Exception {
		AlertSetActivity alert = open(AlertSetActivity.class);
		((WheelView) alert.findViewById(R.id.wheelView1)).setCurrentItem(2); // 160
		((WheelView) alert.findViewById(R.id.wheelView2)).setCurrentItem(1); // 100
		// These two clicks switch on the options that isOpenBaoJing and isOpenShiBaiBaoJing report
		// as true below.
		alert.findViewById(R.id.btn_status).performClick();
		alert.findViewById(R.id.btn_shibai_status).performClick();
		// OK asks for confirmation first; the result code, finishing and stored values are checked
		// only after confirmDialog has accepted it.
		alert.findViewById(R.id.btn_ok).performClick();
		confirmDialog();
		assertEquals(1, shadowOf(alert).getResultCode());
		assertTrue(alert.isFinishing());
		assertEquals(160, ShareInfoManager.getShouShuYaMaxValue(app));
		assertEquals(100, ShareInfoManager.getShuZhangYaMaxValue(app));
		assertTrue(ShareInfoManager.isOpenBaoJing(app));
		assertTrue(ShareInfoManager.isOpenShiBaiBaoJing(app));

		// the measuring screen checks each reading against them (a monitor that is not connected)
		OxyFromDevActivity main = open(OxyFromDevActivity.class);
		// The static mCheckHelper is set for the getRecord calls and set back to null in the
		// finally block, so it does not outlive this test even when an assert fails.
		OxyFromDevActivity.mCheckHelper = new CheckHelper(app, null, 1);
		try {
			// 150 and 95 stay under the stored limits 160 and 100, so no notification with id 1 is
			// posted.
			main.getRecord(frame(150, 95), 0, main, db);
			assertNull(latestNotification());
			// 170 passes the first limit of 160 while 95 stays under 100, so the text posted is
			// the one for the first value alone.
			main.getRecord(frame(170, 95), 0, main, db);
			assertEquals("收缩压偏高", latestNotification());
		} finally {
			OxyFromDevActivity.mCheckHelper = null;
		}
		// read again when the screen opens with stored values
		assertEquals(2, ((WheelView) open(AlertSetActivity.class).findViewById(R.id.wheelView1)).getCurrentItem());
	}

	@Test
	public void backupWritesTheFilesAndRestoreReadsThemBackIntoAnEmptyDatabase() throws Exception {
		// Marks external storage as mounted for the backup; the files land in the soruibao folder
		// under Environment.getExternalStorageDirectory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		UserInfoModel u = new UserInfoModel();
		u.mId = 1;
		u.mUserName = "Lin";
		u.mUserSex = 2;
		u.mUserAge = 61;
		u.mUserKg = 58;
		u.mUserHigh = 160;
		u.mDate = 20240115;
		u.mUserhistory = "asthma";
		u.mCreateUserID = 7;
		u.mGroupID = 3;
		u.mState = 1;
		u.mUsereducation = 2;
		u.mUserCode = "u1";
		// The angle brackets here and the ampersand in the address must come through the tag-based
		// backup format, seen in the user file below, without breaking it.
		u.mRemark = "tea <no sugar>";
		u.mUserAddr = "5 Oak Rd & Elm St";
		u.mUserPhone = "555-0100";
		u.mUserEmail = "lin@example.org";
		u.mUserOffece = "library";
		u.mUsersituation = "1";
		UserInfoManager.insert(u, db);
		ClockInfoModel c = new ClockInfoModel();
		c.MId = 1;
		c.MTitle = "Pills";
		c.MDes = "after food";
		c.MHour = 7;
		c.MMinite = 30;
		c.MTimeCount = 450;
		// A bit mask that must be read back as the same value.
		c.MWKDay = 0x1F;
		c.MType = 2;
		c.MStatus = 1;
		ClockInfoManager.insert(c, db);
		OxyManager.insert(reading(1, 20240115, 135, 85, 72), db);

		HelpActivity help = open(HelpActivity.class); // the menu handler backs up and restores
		BakHelper.backupData(help);
		File dir = new File(Environment.getExternalStorageDirectory(), "soruibao");
		// The index file data_bak.txt holds the full path of each data file, which the loop below
		// checks for all three of them.
		String index = new String(Files.readAllBytes(new File(dir, "data_bak.txt").toPath()), "UTF-8");
		String[] names = dir.list();
		Arrays.sort(names);
		// Sorting puts the names in the order c, d, o, u, so index 0 is the clock file, 1 the
		// index, 2 the readings and 3 the users; the data files need only match their prefixes.
		assertEquals(4, names.length);
		assertTrue(names[0].startsWith("clock_data_bak_") && names[1].equals("data_bak.txt")
				&& names[2].startsWith("oxy_data_bak_") && names[3].startsWith("user_data_bak_"));
		for (String n : new String[] {names[0], names[2], names[3]})
			assertTrue(index.contains(new File(dir, n).getPath()));
		String users = new String(Files.readAllBytes(new File(dir, names[3]).toPath()), "UTF-8");
		// The user file stores each field as an element named after its model field, here
		// mUserhistory.
		assertTrue(users, users.contains("<mUserhistory>asthma</mUserhistory>"));

		// Closing the handle, deleting the database file by name and reopening gives an empty
		// database, which the count of 0 confirms before restore runs.
		DBOpenHelper.closeDb();
		app.deleteDatabase("soRuiBaoOxy444.db");
		db = DBOpenHelper.getSQLiteDatabase(app);
		assertEquals(0, UserInfoManager.getAll(db).size());
		BakHelper.restoreData(help);
		UserInfoModel ru = UserInfoManager.getByID(1, db);
		assertEquals("Lin", ru.mUserName);
		assertEquals(61, ru.mUserAge);
		assertEquals(58, ru.mUserKg);
		assertEquals(160, ru.mUserHigh);
		assertEquals(20240115, ru.mDate);
		// the other fields come back too, text with & and < > as it was typed
		assertEquals(Arrays.asList(3, 1, 7, 2), Arrays.asList(ru.mGroupID, ru.mState, ru.mCreateUserID, ru.mUsereducation));
		assertEquals(Arrays.asList("u1", "tea <no sugar>", "5 Oak Rd & Elm St", "555-0100", "lin@example.org", "library", "asthma", "1"),
				Arrays.asList(ru.mUserCode, ru.mRemark, ru.mUserAddr, ru.mUserPhone, ru.mUserEmail, ru.mUserOffece, ru.mUserhistory, ru.mUsersituation));
		ClockInfoModel rc = ClockInfoManager.getByID(1, db);
		assertEquals("Pills", rc.MTitle);
		assertEquals("after food", rc.MDes);
		assertEquals(450, rc.MTimeCount);
		assertEquals(0x1F, rc.MWKDay);
		assertEquals(1, rc.MStatus);
		// A range whose start and end are the same packed date still finds that day's reading.
		OxyInfoModel ro = OxyManager.getByUserAndDates(1, 20240115, 20240115, db).get(0);
		assertEquals(135, ro.mHighSpO2);
		assertEquals(85, ro.mMinSpO2);
		assertEquals(72, ro.mPulse);
	}

	@Test
	public void shareSendsTheReadingsOfThePeriodByEmail() {
		// Sets the current user to 1, the user id that reading() writes.
		AppSite.getInstance(app).setUserID(1);
		Calendar d = Calendar.getInstance();
		// Packs today as year*10000 + Calendar.MONTH*100 + day; Calendar.MONTH counts from 0, so
		// the month part is one less than the calendar month, the same packing the stored dates
		// use.
		OxyManager.insert(reading(1, d.get(Calendar.YEAR) * 10000 + d.get(Calendar.MONTH) * 100 + d.get(Calendar.DAY_OF_MONTH), 128, 82, 70), db);
		d.add(Calendar.DAY_OF_MONTH, -3);
		// Three days back, outside the today range picked below but inside the one-week range,
		// which is what the two bodies tell apart.
		OxyManager.insert(reading(2, d.get(Calendar.YEAR) * 10000 + d.get(Calendar.MONTH) * 100 + d.get(Calendar.DAY_OF_MONTH), 141, 91, 75), db);

		InfoFenXiangActivity share = open(InfoFenXiangActivity.class);
		((EditText) share.findViewById(R.id.txt_name)).setText("doc@example.org");
		share.findViewById(R.id.btn_tag1).performClick(); // today
		// rd_text picks plain text, seen below as the type plain/text.
		share.findViewById(R.id.rd_text).performClick();
		share.findViewById(R.id.btn_email).performClick();
		// The e-mail button starts a chooser that wraps an ACTION_SEND intent; the send intent
		// itself is in EXTRA_INTENT.
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("plain/text", mail.getType());
		assertArrayEquals(new String[] {"doc@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// Only today's reading 128/82/70 may appear, and the earlier 141 must not.
		assertTrue(body, body.contains(":128") && body.contains(":82") && body.contains(":70") && !body.contains(":141"));
		// The address typed is also saved in ShareInfoManager.
		assertEquals("doc@example.org", ShareInfoManager.getSendEamilUser(app));

		share.findViewById(R.id.btn_tag2).performClick(); // one week
		// rd_html switches the body type to text/html; the second e-mail click starts a new
		// chooser, taken from the started-activity queue.
		share.findViewById(R.id.rd_html).performClick();
		share.findViewById(R.id.btn_email).performClick();
		mail = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/html", mail.getType());
		body = mail.getStringExtra(Intent.EXTRA_TEXT);
		// The week range now takes both readings.
		assertTrue(body, body.contains(":128") && body.contains(":141") && body.contains(":91"));
	}

	@Test
	public void helpListOpensItsScreensAndExits() {
		HelpActivity help = open(HelpActivity.class);
		ListView lv = (ListView) help.findViewById(R.id.com_listview);
		// List positions 0 to 4 map to these screens in order, and each click must start exactly
		// the class at its position.
		Class<?>[] opens = {UserManagerActivity.class, BluetoothDevListAcitivity.class, AboutActivity.class,
				HelpInfoActivity.class, DeviceManagerActivity.class};
		for (int i = 0; i < opens.length; i++) {
			lv.performItemClick(null, i, i);
			Intent it = shadowOf(help).getNextStartedActivity();
			assertEquals(opens[i].getName(), it.getComponent().getClassName());
			// Position 1 picks a monitor; the result's addr extra is written to AppSite and read
			// back through getXueYaAddr.
			if (i == 1) { // the chosen monitor comes back and is stored
				shadowOf(help).receiveResult(it, Activity.RESULT_OK,
						new Intent().putExtra("addr", "HM-Q06/00:11:22:33:44:55"));
				assertEquals("HM-Q06/00:11:22:33:44:55", AppSite.getInstance(app).getXueYaAddr());
			}
		}
		// Back asks; cancelled, the screen stays; confirmed, every screen closes
		ColorNewSetActivity other = open(ColorNewSetActivity.class);
		// A full down-and-up Back press shows the exit dialog; its neutral button is the one that
		// keeps the screen open.
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		help.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(help.isFinishing());
		// onKeyDown is called directly this time; confirming its dialog finishes this screen and
		// also the ColorNewSetActivity opened above.
		help.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		confirmDialog();
		assertTrue(help.isFinishing() && other.isFinishing());
		// the last item (15) leaves too
		help = open(HelpActivity.class);
		((ListView) help.findViewById(R.id.com_listview)).performItemClick(null, 5, 5);
		// Position 5 finishes the screen instead of starting another.
		assertTrue(help.isFinishing());
	}

	@Test
	public void theOtherToolScreensDoWhatTheyShow() {
		ColorNewSetActivity colour = open(ColorNewSetActivity.class);
		// Cancel closes the colour screen.
		colour.findViewById(R.id.btn_cancel).performClick();
		assertTrue(colour.isFinishing());

		SeeOxyBZActivity levels = open(SeeOxyBZActivity.class);
		ListView table = (ListView) levels.findViewById(R.id.lv_list);
		// The level table has 8 rows; row 4, built through the adapter's getView with no recycled
		// view, shows the range 140~150 in its txt_info view.
		assertEquals(8, table.getAdapter().getCount());
		TextView sys = (TextView) table.getAdapter().getView(4, null, table).findViewById(R.id.txt_info);
		assertEquals("140~150", sys.getText().toString());

		DevSetActivity dev = open(DevSetActivity.class);
		ListView items = (ListView) dev.findViewById(R.id.com_listview);
		assertEquals(2, items.getAdapter().getCount());
		// Position 1 of the two device items opens AlertSetActivity.
		items.performItemClick(null, 1, 1);
		assertEquals(AlertSetActivity.class.getName(), shadowOf(dev).getNextStartedActivity().getComponent().getClassName());

		// mItems is a static list the read-list screen shows, so it is filled before the screen is
		// built.
		OxyReadListActivity.mItems.add(reading(1, 20240115, 135, 85, 72));
		OxyReadListActivity.mItems.add(reading(2, 20240116, 128, 80, 66));
		// a rotation recreates the screen with the same records
		OxyReadListActivity read = Robolectric.buildActivity(OxyReadListActivity.class).setup().recreate().get();
		assertEquals(2, ((ListView) read.findViewById(R.id.lv_list)).getAdapter().getCount());
		// Cancel finishes the screen and also empties the static list, as the last assert checks.
		read.findViewById(R.id.btn_cancel).performClick();
		assertTrue(read.isFinishing());
		assertTrue(OxyReadListActivity.mItems.isEmpty());
	}
}
