/*
 * Puts users and readings straight into the database through UserInfoManager and OxyManager, then
 * runs the real screens under Robolectric. Each screen is built from the Intent its parent
 * started, clicks and typed text act as the user, and results go back through receiveResult. The
 * field started links open to deliver, so a deliver must follow the open of the same child. setUp
 * empties static singletons, lists and flags and reopens the database, because statics outlive a
 * test. The last three tests check the level bands and percentages directly, without any screen.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.config.SharedConfig;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;

/**
 * The local jobs on users and records, each through its own screens, with the local database and
 * no linked server devices. Statistics are in StatisticsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalJobsTest {

	/**
	 * The application and its database, both renewed in setUp for each test.
	 */
	Context app;
	SQLiteDatabase db;
	/**
	 * The Intent of the latest open. deliver returns the child's result under it, so opening
	 * another screen in between would answer the wrong request.
	 */
	Intent started;

	@Before
	public void setUp() throws Exception {
		StandIns.setUp();
		// The settings singletons keep the first test's preferences: start each test afresh.
		for (Class<?> c : new Class<?>[] {AppSite.class, SharedConfig.class}) {
			// Clearing mInstance by reflection makes the next getInstance build a new object on
			// this test's application.
			Field f = c.getDeclaredField("mInstance");
			f.setAccessible(true);
			f.set(null, null);
		}
		DeviceManagerActivity.list.clear();
		// The flag is put back to true and the static lists are emptied, so nothing from an
		// earlier test carries over.
		OxyFromDevActivity.m_isStart = true;
		SysExitUtil.activityList.clear();
		DBOpenHelper.closeDb();
		app = RuntimeEnvironment.getApplication();
		db = DBOpenHelper.getSQLiteDatabase(app);
	}

	@After
	public void tearDown() {
		DBOpenHelper.closeDb();
		StandIns.tearDown();
	}

	// ---- data the tests put in

	UserInfoModel user(String name, String pwd) {
		UserInfoModel u = new UserInfoModel();
		// The id comes from GetMaxID before the insert, and the user code is "u" plus that id,
		// e.g. u3 for id 3.
		u.mId = UserInfoManager.GetMaxID(db);
		u.mUserName = name;
		u.mUserPwd = pwd;
		u.mUserSex = 1;
		u.mUserAge = 40;
		u.mUserHigh = 170;
		u.mUserKg = 60;
		u.mUserCode = "u" + u.mId;
		UserInfoManager.insert(u, db);
		return u;
	}

	UserInfoModel current(String name) {
		// A user with password "pw" whose id and name are written to AppSite, which the screens
		// read as the logged-in user.
		UserInfoModel u = user(name, "pw");
		AppSite.getInstance(app).setUserID(u.mId);
		AppSite.getInstance(app).setUserName(name);
		return u;
	}

	OxyInfoModel reading(UserInfoModel u, Calendar day, int hour, int min, int sys, int dia, int pulse) {
		OxyInfoModel m = new OxyInfoModel();
		m.mId = OxyManager.GetMaxID(db);
		m.mUserID = u.mId;
		m.mDate = packed(day);
		// The time is packed as hhmmss: 9:30 gives 9 * 10000 + 30 * 100 = 93000.
		m.mTime = hour * 10000 + min * 100;
		m.mHighSpO2 = sys;
		m.mMinSpO2 = dia;
		m.mPulse = pulse;
		m.mState = 1;
		OxyManager.insert(m, db);
		return m;
	}

	int readingsOf(UserInfoModel u) {
		// The range 0 to 99999999 spans every packed eight-digit date, so this counts all of a
		// user's readings.
		return OxyManager.getByUserAndDates(u.mId, 0, 99999999, db).size();
	}

	static Calendar daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		// Calendar.add rolls over months and years, so going back n days from the 1st lands in the
		// month before.
		c.add(Calendar.DATE, -n);
		return c;
	}

	/** yyyy*10000 + month*100 + day with the 0-based month, as the app stores dates. */
	static int packed(Calendar c) {
		// With the 0-based month, the 5th of the third month of year Y packs to Y * 10000 + 2 *
		// 100 + 5.
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DATE);
	}

	/** A date as the period screens show it: yy-MM-dd. */
	static String shown(Calendar c) {
		// Here the month is 1-based and the year is cut to two digits, so that same day shows as
		// yy-03-05.
		return String.format("%02d-%02d-%02d", c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
	}

	// ---- driving the screens

	<T extends Activity> T start(Class<T> cls, Intent it) {
		// setup() takes the activity through create, start, resume and visible; idle() then runs
		// what those steps posted.
		T a = Robolectric.buildActivity(cls, it).setup().get();
		idle();
		return a;
	}

	<T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(app, cls));
	}

	/** Opens the activity that from started next, as Android would. */
	<T extends Activity> T open(Activity from, Class<T> cls) {
		// getNextStartedActivity removes the Intent, so each open consumes one started screen. The
		// class check stops at once if a different screen was started.
		started = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		return start(cls, started);
	}

	/** Hands the result of the finished activity done back to from. */
	void deliver(Activity from, Activity done) {
		assertTrue(done.isFinishing());
		// The child must already be finishing. Its result code and Intent reach from through
		// onActivityResult, and idle() runs what that posts.
		shadowOf(from).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		idle();
	}

	String nextScreen(Activity from) {
		// Consumes the next started Intent, so two calls in a row see two different starts.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	static void idle() {
		// Runs only the main-looper tasks due now; work on other threads is not waited for.
		ShadowLooper.idleMainLooper();
	}

	static void click(Activity a, int id) {
		// Each click is followed by idle, so work the listeners posted is done before the next
		// check.
		a.findViewById(id).performClick();
		idle();
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text without idling; it relies on nothing reacting to the change before the next
	 * click.
	 */
	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static void ok(AlertDialog d) {
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static AlertDialog dialog() {
		// Robolectric keeps the latest AlertDialog until reset, even after it is dismissed, so
		// null here means none was shown since the last reset.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The message of the latest app dialog, which is then forgotten. */
	static String message() {
		String m = shadowOf(dialog()).getMessage().toString();
		// Resetting makes the next message() or dialog() see only a dialog shown after this one.
		ShadowAlertDialog.reset();
		return m;
	}

	String str(int id) {
		return app.getString(id);
	}

	static <V extends View> V find(View root, Class<V> cls) {
		// Searches depth first in child order, checking the root itself first; returns null when
		// no view of that class exists.
		if (cls.isInstance(root)) return cls.cast(root);
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				V v = find(((ViewGroup) root).getChildAt(i), cls);
				if (v != null) return v;
			}
		}
		return null;
	}

	/** The row of a RecyclerView whose TextView textId shows s. */
	static View row(Activity a, int textId, String s) {
		RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerview);
		// A RecyclerView adds row views only during layout, so it is measured and laid out at 1080
		// x 1920 first, and only rows that fit are searched.
		rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		rv.layout(0, 0, 1080, 1920);
		for (int i = 0; i < rv.getChildCount(); i++) {
			View v = rv.getChildAt(i);
			if (s.equals(((TextView) v.findViewById(textId)).getText().toString())) return v;
		}
		throw new AssertionError(s + " is not listed");
	}

	/** Sets a date with the picker dialog that the view id opens, and confirms it. */
	static void pickDate(Activity a, int id, Calendar c) {
		click(a, id);
		AlertDialog d = dialog();
		// The screen may open either a DatePickerDialog or an AlertDialog whose custom view is a
		// DatePicker; both cases lead to the same picker.
		DatePicker p = d instanceof DatePickerDialog ? ((DatePickerDialog) d).getDatePicker()
				: (DatePicker) shadowOf(d).getView();
		// updateDate takes the 0-based month, the same as Calendar.MONTH.
		p.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
		ok(d);
	}

	/**
	 * setCurrentItem takes an index, not a value, so callers subtract the wheel's first value. In
	 * the reading wheels, index 138 - 40 = 98 selects 138, as the saved reading shows.
	 */
	static void wheel(Activity a, int id, int index) {
		((WheelView) a.findViewById(id)).setCurrentItem(index);
	}

	/** Types the password into the main screen's password dialog and confirms it. */
	static void password(String pwd) {
		// The password dialog is a support-library AlertDialog, which ShadowAlertDialog does not
		// track. So the latest Dialog of any kind is used, and its first EditText takes the
		// password.
		Dialog d = ShadowDialog.getLatestDialog();
		find(d.getWindow().getDecorView(), EditText.class).setText(pwd);
		((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	// ---- 1. the login screen

	@Test
	public void loginByNameVisitorRegisterAndUserList() throws Exception {
		UserInfoModel ann = user("ann", "a1");
		UserLoginActivity login = start(UserLoginActivity.class);
		// An empty name and then an unknown name are each refused with a dialog, and the screen
		// stays open.
		type(login, R.id.edit_login_phone_num, "");
		click(login, R.id.btn_member_login);
		assertEquals(str(R.string.str_input_name), message());
		type(login, R.id.edit_login_phone_num, "nobody");
		click(login, R.id.btn_member_login);
		assertEquals(str(R.string.str_user_name_no_right), message());
		assertFalse(login.isFinishing());

		// the user-list popup fills the field, and that name logs in
		click(login, R.id.btn_select);
		// The list inside the latest popup window is the user list that btn_select opened.
		ListView names = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.list);
		// A null view is enough for performItemClick; position 0 is ann, the only user.
		names.performItemClick(null, 0, 0);
		assertEquals("ann", text(login, R.id.edit_login_phone_num));
		click(login, R.id.btn_member_login);
		assertEquals(ann.mId, AppSite.getInstance(app).getUserID());
		// Waits up to 500 rounds of 10 ms, about five seconds, before the check below fails.
		for (int i = 0; i < 500 && shadowOf(login).peekNextStartedActivity() == null; i++) {
			Thread.sleep(10); // the user's devices are fetched from the server first
			idle();
		}
		assertEquals(TabBarActivity.class.getName(), nextScreen(login));
		assertTrue(login.isFinishing());

		// register: the new user is logged in
		login = start(UserLoginActivity.class);
		click(login, R.id.btn_user_regist);
		// The register button started UserEditActivity; its result, back on the login screen, logs
		// the new user in.
		UserEditActivity edit = open(login, UserEditActivity.class);
		type(edit, R.id.txt_name, "bob");
		type(edit, R.id.txt_password, "b2");
		click(edit, R.id.btn_add);
		deliver(login, edit);
		assertEquals(UserInfoManager.getByName(db, "bob").mId, AppSite.getInstance(app).getUserID());
		assertEquals("bob", AppSite.getInstance(app).getUserName());
		assertEquals(TabBarActivity.class.getName(), nextScreen(login));

		// the visitor, created once
		for (int i = 0; i < 2; i++) {
			login = start(UserLoginActivity.class);
			click(login, R.id.btn_visit);
			assertEquals(TabBarActivity.class.getName(), nextScreen(login));
		}
		assertEquals(UserInfoManager.getByName(db, "bVisiter").mId, AppSite.getInstance(app).getUserID());
		// getGest reads 1 after a visitor login.
		assertEquals(1, AppSite.getInstance(app).getGest());
		assertEquals(3, UserInfoManager.getAll(db).size());
	}

	// ---- 2. first start

	@Test
	public void privacyDialogLinksDeclineAndAgree() {
		// With no agreement stored, the main screen opens with the privacy dialog, whose text
		// holds two links.
		OxyFromDevActivity main = start(OxyFromDevActivity.class);
		AlertDialog d = dialog();
		TextView tv = (TextView) shadowOf(d).getView();
		final Spanned text = (Spanned) tv.getText();
		ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
		// The spans are sorted by start offset, so links[0] is the link that comes first in the
		// text.
		Arrays.sort(links, (x, y) -> text.getSpanStart(x) - text.getSpanStart(y));
		assertEquals(2, links.length);
		String[] pages = {"file:////android_asset/HMcontact.html", "file:////android_asset/HMpolicy.html"};
		for (int i = 0; i < 2; i++) {
			links[i].onClick(tv);
			Intent it = shadowOf(main).getNextStartedActivity();
			assertEquals(RuleActivity.class.getName(), it.getComponent().getClassName());
			// The default is the opposite of the expected value, so a missing privateRule extra
			// would fail. The first link opens the contact page with false, the second the policy
			// page with true.
			assertEquals(i == 1, it.getBooleanExtra("privateRule", i != 1));
			assertEquals(pages[i], it.getStringExtra("url"));
		}
		// Declining finishes the main screen.
		d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(main.isFinishing());

		// After the reset, dialog() sees only what the next start opens. Once the user has agreed,
		// a third start opens no dialog.
		ShadowAlertDialog.reset();
		main = start(OxyFromDevActivity.class);
		ok(dialog());
		assertFalse(main.isFinishing());
		ShadowAlertDialog.reset();
		start(OxyFromDevActivity.class);
		assertNull(dialog());
	}

	// ---- 3. the main screen

	@Test
	public void mainScreenLoginSwitchUserAndMenu() {
		// The "rule" flag is set before the screen starts, so it starts as after an agreement,
		// with no privacy dialog in front of the password dialog.
		app.getSharedPreferences("rule", Context.MODE_PRIVATE).edit().putBoolean("rule", true).commit();
		UserInfoModel ann = user("ann", "a1");
		OxyFromDevActivity main = start(OxyFromDevActivity.class);
		// Tapping the head with no one logged in asks for a password; a wrong one leaves the
		// "click login" text in place.
		click(main, R.id.user_head);
		password("wrong");
		assertEquals(str(R.string.str_wrong_password), message());
		assertEquals(str(R.string.str_click_login), text(main, R.id.txt_login_user_name));
		click(main, R.id.user_head);
		password("a1");
		assertEquals("ann", text(main, R.id.txt_login_user_name));
		assertEquals(ann.mId, AppSite.getInstance(app).getUserID());

		// switch to bob from the user strip, with his password
		UserInfoModel bob = user("bob", "b2");
		click(main, R.id.img_switch_user);
		// The switch button shows the user strip; tapping bob's head asks for bob's password.
		click(row(main, R.id.txt_user_name, "bob").findViewById(R.id.img_edit_user_head));
		password("b2");
		assertEquals("bob", text(main, R.id.txt_login_user_name));
		assertEquals(bob.mId, AppSite.getInstance(app).getUserID());

		// each item of the drawer menu opens its screen
		while (shadowOf(main).getNextStartedActivity() != null) ;
		Class<?>[] screens = {AppStatNewActivity.class, OxyListActivity.class, BluetoothDevListAcitivity.class,
				DeviceManagerActivity.class, UserManagerActivity.class, HelpInfoActivity.class, AboutActivity.class};
		ListView menu = (ListView) main.findViewById(R.id.left_listview);
		assertEquals(screens.length, menu.getCount());
		for (int i = 0; i < screens.length; i++) {
			// The row view comes from the adapter because the menu is never laid out; the id comes
			// from getItemIdAtPosition.
			menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getItemIdAtPosition(i));
			idle();
			assertEquals(screens[i].getName(), nextScreen(main));
		}
	}

	// ---- 4. add and edit a user

	/** Picks value from NumberSelectActivity for the button's number. */
	void pick(Activity edit, int button, int value) {
		click(edit, button);
		NumberSelectActivity n = open(edit, NumberSelectActivity.class);
		// For this wheel the index is the number itself: index 33 shows 33 on the button.
		wheel(n, R.id.hour, value);
		click(n, R.id.btn_ok);
		deliver(edit, n);
		assertEquals("" + value, text(edit, button));
	}

	@Test
	public void addAndEditUser() {
		UserEditActivity edit = start(UserEditActivity.class);
		type(edit, R.id.txt_name, "eve");
		type(edit, R.id.txt_password, "e5");
		// The woman button gives mUserSex 2.
		click(edit, R.id.rd_wuman);
		pick(edit, R.id.txt_age, 33);
		pick(edit, R.id.txt_kg, 55);
		((CheckBox) edit.findViewById(R.id.checkBox_upload)).setChecked(true);
		click(edit, R.id.btn_ok);
		assertEquals(1, shadowOf(edit).getResultCode());
		UserInfoModel eve = UserInfoManager.getByName(db, "eve");
		assertEquals(eve.mId, shadowOf(edit).getResultIntent().getIntExtra("id", 0));
		assertEquals("e5", eve.mUserPwd);
		assertEquals(2, eve.mUserSex);
		assertEquals(33, eve.mUserAge);
		assertEquals(55, eve.mUserKg);
		assertEquals(160, eve.mUserHigh); // the woman's default height that the screen shows
		// A ticked upload box is stored as "1" in mUsersituation; an unticked one is stored as
		// "0", as the edit below shows.
		assertEquals("1", eve.mUsersituation);

		// edit: height from the picker, a photo from the camera, upload off, a new password
		edit = start(UserEditActivity.class, new Intent(app, UserEditActivity.class).putExtra("id", eve.mId));
		assertEquals("eve", text(edit, R.id.txt_name));
		assertEquals("33", text(edit, R.id.txt_age));
		pick(edit, R.id.txt_high, 158);
		// With the camera permission granted, the photo button starts the capture Intent at once.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		click(edit, R.id.btn_sel_head);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera's answer is a small bitmap in the "data" extra, which is stored as the head
		// image bytes.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888)));
		((CheckBox) edit.findViewById(R.id.checkBox_upload)).setChecked(false);
		type(edit, R.id.txt_password, "e6");
		click(edit, R.id.btn_add);
		assertEquals(1, shadowOf(edit).getResultCode());
		eve = UserInfoManager.getByID(eve.mId, db);
		assertEquals(158, eve.mUserHigh);
		assertEquals(33, eve.mUserAge);
		assertEquals(2, eve.mUserSex);
		assertEquals("e6", eve.mUserPwd);
		assertEquals("0", eve.mUsersituation);
		assertTrue(eve.headImgData.length > 0);
		// Editing updated eve's row rather than adding a second user.
		assertEquals(1, UserInfoManager.getAll(db).size());
	}

	@Test
	public void userEditRefusals() {
		user("ann", "a1");
		UserInfoModel bob = user("bob", "b2");
		UserEditActivity edit = start(UserEditActivity.class);
		// Each row holds a name, a password and the expected message. Admin is refused as taken
		// though no such user was inserted; ann is refused because she exists.
		String[][] refused = {{"carl", "", str(R.string.str_input_password)}, {"", "c3", str(R.string.str_input_name)},
				{"Admin", "c3", str(R.string.str_user_isexcit)}, {"ann", "c3", str(R.string.str_user_isexcit)}};
		for (String[] r : refused) {
			type(edit, R.id.txt_name, r[0]);
			type(edit, R.id.txt_password, r[1]);
			click(edit, R.id.btn_ok);
			// The name labels the assertion, to show which row failed.
			assertEquals(r[0], r[2], message());
		}
		assertFalse(edit.isFinishing());
		assertEquals(2, UserInfoManager.getAll(db).size());

		// an edited user may keep his own name but not take another's
		edit = start(UserEditActivity.class, new Intent(app, UserEditActivity.class).putExtra("id", bob.mId));
		// bob may not take ann's name, but he may save under his own.
		type(edit, R.id.txt_name, "ann");
		click(edit, R.id.btn_ok);
		assertEquals(str(R.string.str_user_isexcit), message());
		type(edit, R.id.txt_name, "bob");
		click(edit, R.id.btn_ok);
		assertTrue(edit.isFinishing());
		assertEquals(2, UserInfoManager.getAll(db).size());
	}

	// ---- 5. delete users with their readings

	@Test
	public void deleteUsersWithTheirReadings() {
		UserInfoModel ann = current("ann");
		UserInfoModel[] others = {user("bob", "b"), user("carl", "c"), user("dan", "d")};
		// Only dan has a photo; the rebinding check at the end relies on it.
		others[2].headImgData = DbBitmapUtility.getBytes(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		UserInfoManager.update(others[2], db);
		reading(ann, daysAgo(0), 9, 0, 120, 80, 70);
		for (UserInfoModel u : others) reading(u, daysAgo(0), 9, 0, 120, 80, 70);
		UserManagerActivity manager = start(UserManagerActivity.class);
		click(manager, R.id.btn_del);
		UserDelActivity del = open(manager, UserDelActivity.class);
		ListView list = (ListView) del.findViewById(R.id.lv_list);
		// The delete list leaves out ann, the current user.
		assertEquals(3, list.getCount()); // not the current user
		// Every row but bob's is tapped, and afterwards only bob is deleted, so those taps leave
		// his row as the only one marked.
		for (int i = 0; i < list.getCount(); i++) {
			if (!"bob".equals(((UserInfoModel) list.getItemAtPosition(i)).mUserName)) list.performItemClick(null, i, i);
		}
		click(del, R.id.btn_del);
		// Deleting asks for confirmation, and his reading goes with him.
		ok(dialog());
		click(del, R.id.btn_cancel);
		deliver(manager, del);
		assertNull(UserInfoManager.getByID(others[0].mId, db));
		assertEquals(0, readingsOf(others[0]));
		RecyclerView rv = (RecyclerView) manager.findViewById(R.id.recyclerview);
		// Back on the user list, three users remain: ann, carl and dan.
		assertEquals(3, rv.getAdapter().getItemCount());

		// the row action in the user list; not for the current user
		click(row(manager, R.id.txt_user_name, "carl").findViewById(R.id.tv_user_edit));
		// The row action deletes carl after a confirmation, together with his reading.
		ok(dialog());
		assertNull(UserInfoManager.getByID(others[1].mId, db));
		assertEquals(0, readingsOf(others[1]));
		assertEquals(2, rv.getAdapter().getItemCount());
		ShadowAlertDialog.reset();
		click(row(manager, R.id.txt_user_name, "ann").findViewById(R.id.tv_user_edit));
		// For ann, the current user, no dialog opens and nothing is deleted.
		assertNull(dialog());
		assertEquals(1, readingsOf(ann));
		assertEquals(1, readingsOf(others[2]));

		// a row bound again, to a user without a photo, drops the photo of the user before
		RecyclerView.Adapter ad = rv.getAdapter();
		// A fresh holder is bound first to dan, who has a photo, then to ann, who has none. The
		// image must change, so a reused row never shows the previous user's photo.
		RecyclerView.ViewHolder h = ad.createViewHolder(rv, 0);
		ad.bindViewHolder(h, rv.getChildAdapterPosition(row(manager, R.id.txt_user_name, "dan")));
		ImageView head = (ImageView) h.itemView.findViewById(R.id.img_edit_user_head);
		Drawable photo = head.getDrawable();
		ad.bindViewHolder(h, rv.getChildAdapterPosition(row(manager, R.id.txt_user_name, "ann")));
		assertNotSame(photo, head.getDrawable());
	}

	// ---- 6. record history

	@Test
	public void recordHistoryRangeDetailAndDeletes() {
		UserInfoModel ann = current("ann");
		reading(ann, daysAgo(0), 9, 30, 135, 85, 70);
		reading(ann, daysAgo(2), 8, 0, 118, 76, 66);
		reading(ann, daysAgo(3), 8, 0, 150, 95, 80);
		reading(ann, daysAgo(4), 8, 0, 150, 95, 80);
		OxyListActivity list = start(OxyListActivity.class);
		// The readings are from 0, 2, 3 and 4 days ago.
		assertEquals(4, list.mItems.size());

		// a date range from the start and end pickers
		click(list, R.id.txt_start1);
		// txt_start1 opens the panel with the start and end pickers.
		assertEquals(View.VISIBLE, list.findViewById(R.id.layout_record_time_set).getVisibility());
		pickDate(list, R.id.txt_start, daysAgo(3));
		pickDate(list, R.id.txt_end, daysAgo(2));
		click(list, R.id.btn_record_search);
		assertEquals(shown(daysAgo(3)), text(list, R.id.txt_start));
		assertEquals(shown(daysAgo(2)), text(list, R.id.txt_end));
		// From 3 days ago to 2 days ago, both ends included, two readings match.
		assertEquals(2, list.mItems.size());

		// a row opens its details with the level; there it is deleted
		click(list, R.id.btn_record_day);
		// The day view keeps only today's reading, 135/85.
		click(row(list, R.id.txt_record_shousuoya, "135").findViewById(R.id.layout_content));
		// xhdpi is set before the details screen is built, so that screen gets that density.
		RuntimeEnvironment.setQualifiers("+xhdpi");
		BloodInfoActivity info = open(list, BloodInfoActivity.class);
		// a screen of 1500 pixels or less shows the level in the body text size
		assertEquals(info.getResources().getDimension(R.dimen.abc_text_size_body_2_material),
				((TextView) info.findViewById(R.id.txt_record_status)).getTextSize(), 0.5f);
		assertEquals("135", text(info, R.id.txt_record_shousuoya));
		assertEquals("85", text(info, R.id.txt_record_shuzhangya));
		assertEquals("70", text(info, R.id.txt_record_xinlu));
		assertEquals("118", text(info, R.id.txt_record_pjya));
		// The difference 135 - 85 = 50.
		assertEquals("50", text(info, R.id.txt_record_maiyacha));
		// 135 lies between 130 and 139, which levelBands maps to level 2.
		assertEquals(str(R.string.str_colorname_level2), text(info, R.id.txt_record_status));
		click(info, R.id.btnDelete);
		ok(dialog());
		deliver(list, info);
		// The day view is now empty, while the other three readings remain.
		assertEquals(0, list.mItems.size());
		assertEquals(3, readingsOf(ann));

		// the week's readings bulk-deleted
		click(list, R.id.btn_record_week);
		click(list, R.id.btn_del);
		OxyListExActivity ex = open(list, OxyListExActivity.class);
		// The week view holds the three readings from 2 to 4 days ago.
		assertEquals(3, ((ListView) ex.findViewById(R.id.lv_list)).getCount());
		// rd_all marks every row before the bulk delete.
		click(ex, R.id.rd_all);
		click(ex, R.id.btn_del);
		ok(dialog());
		deliver(list, ex);
		assertEquals(0, list.mItems.size());
		assertEquals(0, readingsOf(ann));
	}

	// ---- 7. a reading by hand

	@Test
	public void addAndEditReadingByHand() {
		UserInfoModel ann = current("ann");
		OxyListActivity list = start(OxyListActivity.class);
		click(list, R.id.btn_add);
		AppOxyEditActivity add = open(list, AppOxyEditActivity.class);
		// Wheel indices are the values minus 40, for 138, 88 and 72.
		wheel(add, R.id.wl_shousuoya, 138 - 40);
		wheel(add, R.id.wl_shuzhangya, 88 - 40);
		wheel(add, R.id.wl_xinlv, 72 - 40);
		click(add, R.id.btn_changDate);
		DateSelectActivity date = open(add, DateSelectActivity.class);
		Calendar day = daysAgo(1);
		// Index 0 of the year wheel is 2013 and index 0 of the day wheel is day 1, while the month
		// index is the 0-based month.
		wheel(date, R.id.syear, day.get(Calendar.YEAR) - 2013);
		wheel(date, R.id.smonth, day.get(Calendar.MONTH));
		wheel(date, R.id.sday, day.get(Calendar.DATE) - 1);
		wheel(date, R.id.hour, 7);
		wheel(date, R.id.min, 45);
		click(date, R.id.btn_ok);
		deliver(add, date);
		assertEquals(String.format("%d-%02d-%02d 07:45", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
				day.get(Calendar.DATE)), text(add, R.id.txt_date));
		// OK asks for confirmation, and the reading is saved once the dialog's OK is pressed.
		click(add, R.id.btn_ok);
		ok(dialog());
		assertTrue(add.isFinishing());
		// the list has it from the recondChange broadcast
		assertEquals(1, list.mItems.size());
		OxyInfoModel m = list.mItems.get(0);
		// 07:45 is stored as 74500, yesterday is stored in packed form, and mState 1 is the on
		// state.
		assertEquals(Arrays.asList(138, 88, 72, packed(day), 74500, 1),
				Arrays.asList(m.mHighSpO2, m.mMinSpO2, m.mPulse, m.mDate, m.mTime, m.mState));

		// edit it: the wheels show it; a new value, switched off
		AppOxyEditActivity edit = start(AppOxyEditActivity.class,
				new Intent(app, AppOxyEditActivity.class).putExtra("id", m.mId));
		// The wheel shows the stored 138 as index 98.
		assertEquals(138 - 40, ((WheelView) edit.findViewById(R.id.wl_shousuoya)).getCurrentItem());
		wheel(edit, R.id.wl_shousuoya, 142 - 40);
		// btn_status switches the reading off, stored as mState 0, and btn_add saves it.
		click(edit, R.id.btn_status);
		click(edit, R.id.btn_add);
		assertEquals(1, list.mItems.size());
		assertEquals(142, list.mItems.get(0).mHighSpO2);
		assertEquals(0, list.mItems.get(0).mState);
		// The edit changed the existing row in place.
		assertEquals(1, readingsOf(ann));
	}

	// ---- the rules the jobs rest on

	@Test
	public void levelBands() {
		// the level shown by the list, the details and the main screen: sys, dia, level
		int[][] levels = {{119, 79, 0}, {120, 79, 1}, {119, 80, 1}, {129, 84, 1}, {130, 84, 2}, {139, 89, 2},
				{140, 89, 3}, {150, 94, 4}, {159, 99, 4}, {160, 99, 5}, {179, 109, 5}, {180, 80, 6}, {120, 110, 6},
				{0, 80, 7}, {120, 0, 7}};
		// Each pair takes the higher of its two bands. For example, 140/89 gives 3 though 89 alone
		// stays at 2; 180 or 110 gives 6; a zero in either value gives 7.
		for (int[] l : levels) {
			OxyInfoModel m = new OxyInfoModel();
			m.mHighSpO2 = l[0];
			m.mMinSpO2 = l[1];
			assertEquals(l[0] + "/" + l[1], l[2], OxyCheckHelper.check(m));
		}
		// the statistics' bands: value, band of sys, of dia, of pulse
		int[][] bands = {{49, 0, 0, 0}, {50, 0, 0, 1}, {59, 0, 0, 1}, {60, 0, 1, 1}, {69, 0, 1, 1}, {70, 0, 1, 2},
				{79, 0, 1, 2}, {80, 0, 2, 2}, {89, 0, 2, 2}, {90, 1, 3, 2}, {99, 1, 3, 2}, {100, 1, 4, 2},
				{110, 1, 4, 2}, {111, 1, 4, 3}, {119, 1, 4, 3}, {120, 2, 4, 3}, {129, 2, 4, 3}, {130, 2, 4, 4},
				{139, 2, 4, 4}, {140, 3, 4, 4}, {159, 3, 4, 4}, {160, 4, 4, 4}};
		// From the table, the first band rises at 90, 120, 140 and 160; the second at 60, 80, 90
		// and 100; the pulse at 50, 70, 111 and 130.
		for (int[] b : bands) {
			OxyInfoModel m = new OxyInfoModel();
			m.mHighSpO2 = m.mMinSpO2 = m.mPulse = b[0];
			assertEquals("" + b[0], Arrays.asList(b[1], b[2], b[3]), Arrays.asList(OxyCheckHelper.highCheck(m),
					OxyCheckHelper.minCheck(m), OxyCheckHelper.pulseCheck(m)));
		}
	}

	@Test
	public void percentages() {
		StatResult r = new StatResult();
		r.type1Count = 2;
		r.type2Count = 1;
		r.type4Count = 1;
		// Of 4 readings, 2 make 50 percent and 1 makes 25.
		r.stat();
		assertEquals(Arrays.asList(0, 50, 25, 0, 25), Arrays.asList(r.type0BFB, r.type1BFB, r.type2BFB, r.type3BFB, r.type4BFB));
		r = new StatResult();
		r.type0Count = 3;
		r.type3Count = 1;
		r.stat();
		assertEquals(Arrays.asList(75, 0, 0, 25, 0), Arrays.asList(r.type0BFB, r.type1BFB, r.type2BFB, r.type3BFB, r.type4BFB));
		r = new StatResult();
		// With no readings, every percentage comes out as 0.
		r.stat();
		assertEquals(Arrays.asList(0, 0, 0, 0, 0), Arrays.asList(r.type0BFB, r.type1BFB, r.type2BFB, r.type3BFB, r.type4BFB));
	}
}
