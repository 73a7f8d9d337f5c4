/*
 * Drives the alarm-clock screens under Robolectric against the local database. A clock is built
 * through ClockSetActivity and the child screens it starts. Its AlarmManager alarms are then fired
 * by hand, and the receiver, AlarmService and DialogClockActivity that follow are checked. Finally
 * the clock is edited, switched off and deleted. Other tests check MusicSelectAdapter's play
 * flags, the result extras of the time and interval pickers, and AlermReceiver's scheduling rules,
 * called directly. Each started Intent is built as an activity, and its result goes back through
 * receiveResult. The database is closed after every test.
 */
package com.app.soapp.activitys;

import static com.app.soapp.activitys.LocalJobsTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.app.hingmedapp.R;
import com.brivitec.adapters.MusicSelectAdapter;
import com.brivitec.common.RingtoneHelper;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.model.MusicInfoModel;
import com.brivitec.data.sql.DBOpenHelper;
import com.brivitec.sohealth.clock.ClockInterverActivity;
import com.brivitec.sohealth.clock.ClockLabelSetActivity;
import com.brivitec.sohealth.clock.ClockListActivity;
import com.brivitec.sohealth.clock.ClockSetActivity;
import com.brivitec.sohealth.clock.DialogClockActivity;
import com.brivitec.sohealth.clock.RingtoneSelectActivity;
import com.brivitec.sohealth.clock.TimeSelectActivity;
import com.brivitec.sohealth.clock.WeekSelectActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ClockJobsTest {

	/**
	 * The Robolectric application of the current test; every system service used in the checks is
	 * fetched from it.
	 */
	private Application app;

	@Before
	public void setUp() throws Exception {
		StandIns.setUp();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// Closing the database before StandIns.tearDown means the next test opens its own
		// connection rather than meeting this one's.
		DBOpenHelper.closeDb();
		StandIns.tearDown();
	}

	private static <T extends Activity> T open(Class<T> cls, Intent it) {
		// setup() runs the activity through create, start and resume; idle() then runs what those
		// steps posted to the main looper.
		T a = Robolectric.buildActivity(cls, it).setup().get();
		idle();
		return a;
	}

	private static void confirmDialog() {
		// Acts on the newest AlertDialog, so it must come right after the step that opened the
		// dialog to be confirmed.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Opens the screen a started, lets pick drive it, then feeds its result back to a. */
	private static <T extends Activity> void answer(Activity a, Class<T> cls, Consumer<T> pick) {
		// getNextStartedActivity removes the Intent from a's queue, so each call of answer
		// consumes exactly one start.
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), it.getComponent().getClassName());
		T child = open(cls, it);
		pick.accept(child);
		// The child has answered only once it is finishing. receiveResult then hands a its code
		// and Intent, as onActivityResult would.
		assertTrue(child.isFinishing());
		shadowOf(a).receiveResult(it, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void tapRow(Activity a, int row) {
		ListView lv = (ListView) a.findViewById(R.id.com_listview);
		// The ListView is never laid out, so it has no child rows. A row built by the adapter
		// serves as the clicked view, with row as both position and id.
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		idle();
	}

	private static View listRow(Activity a, int id) {
		ListView lv = (ListView) a.findViewById(R.id.com_listview);
		// Always row 0: the checks that use it have a single clock in the list, and the found
		// child view is clicked directly.
		return lv.getAdapter().getView(0, null, lv).findViewById(id);
	}

	private List<ScheduledAlarm> alarms() {
		// Robolectric's record of the alarms that are set and not cancelled.
		return shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms();
	}

	private NotificationManager notes() {
		return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
	}

	/**
	 * Robolectric's media store has no sounds: this gives it one alarm sound. Only one, on the
	 * internal volume: RingtoneManager stops each Ringtone when it hands out the next, and such a
	 * Ringtone plays through the system's ringtone player, which Robolectric lacks; so only the last
	 * Ringtone of RingtoneHelper's list can play here (Robolectric's own fake media store answers
	 * the internal and the external query with the same rows, so its last is never the first).
	 */
	public static class Sounds extends ContentProvider {
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
			// Columns follow the projection asked for. Only queries on the internal audio URI get
			// a row; any other URI gets an empty cursor.
			MatrixCursor c = new MatrixCursor(cols);
			if (uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString())) {
				Object[] row = new Object[cols.length];
				// A quoted column name is an SQL string literal whose value is its own text, so
				// the row gives that text without the quotes. _id is 1, and every other column
				// reads "Argon", the title the checks expect.
				for (int i = 0; i < cols.length; i++)
					row[i] = cols[i].equals("_id") ? 1 : cols[i].startsWith("\"") ? cols[i].replace("\"", "") : "Argon";
				c.addRow(row);
			}
			return c;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String where, String[] args) { return 0; }
	}

	private void giveRingtone() {
		// RingtoneHelper keeps the first context it saw; each test has a new application
		ReflectionHelpers.setStaticField(RingtoneHelper.class, "instance", null);
		// Registers Sounds under the media authority, so RingtoneManager's queries reach it.
		Robolectric.setupContentProvider(Sounds.class, MediaStore.AUTHORITY);
		// Every data source reports a 1000 ms duration, so a MediaPlayer can prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioManager audio = (AudioManager) app.getSystemService(Application.AUDIO_SERVICE);
		// The alarm and ring streams get a nonzero volume before any ringtone plays.
		audio.setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
	}

	private static void tapDays(WeekSelectActivity w, int... ids) {
		// Each tap toggles one day; the checks below show tapping Saturday and Sunday turns them
		// off, and tapping them again turns them back on.
		for (int id : ids) w.findViewById(id).performClick();
		w.findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Types the text and confirms; answer then checks the label screen has finished with that
	 * text.
	 */
	private static void label(ClockLabelSetActivity l, String text) {
		((EditText) l.findViewById(R.id.txt_labelname)).setText(text);
		l.findViewById(R.id.btn_ok).performClick();
	}

	@Test
	public void setAClockLetItRingThenSwitchOffAndDelete() throws Exception {
		giveRingtone();
		ClockListActivity list = open(ClockListActivity.class, new Intent(app, ClockListActivity.class).putExtra("type", 1));
		confirmDialog(); // "no clock yet": OK opens a new one
		// The list started ClockSetActivity. add is kept so the editor's result can later be
		// returned against that request.
		Intent add = shadowOf(list).getNextStartedActivity();
		ClockSetActivity set = open(ClockSetActivity.class, add);

		// Row 0 is the time: it shows a dialog whose custom view is the TimePicker.
		tapRow(set, 0);
		TimePicker picker = (TimePicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		picker.setHour(7);
		picker.setMinute(30);
		confirmDialog();
		tapRow(set, 1);
		// Row 1 is the week. Tapping Saturday and Sunday yields 0x1F below, which is Monday to
		// Friday in bits 0 to 4.
		answer(set, WeekSelectActivity.class, w -> tapDays(w, R.id.btn_saturday, R.id.btn_sunday));
		tapRow(set, 2);
		// Row 2 opens the ringtone list. Ticking the first row's checkbox chooses Argon, the only
		// sound Sounds gives.
		answer(set, RingtoneSelectActivity.class, r -> {
			ListView lv = (ListView) r.findViewById(R.id.com_listview);
			lv.getAdapter().getView(0, null, lv).findViewById(R.id.ch_status).performClick();
		});
		tapRow(set, 3);
		// Rows 3 and 4 set the title and the description, stored as MTitle and MDes.
		answer(set, ClockLabelSetActivity.class, l -> label(l, "Pills"));
		tapRow(set, 4);
		answer(set, ClockLabelSetActivity.class, l -> label(l, "after food"));
		set.findViewById(R.id.btn_ok).performClick();
		confirmDialog();
		assertTrue(set.isFinishing());
		// The editor answers with no Intent, and the list reloads from the database, hence the
		// single row checked below.
		shadowOf(list).receiveResult(add, shadowOf(set).getResultCode(), null);

		ClockInfoModel c = ClockInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(app)).get(0);
		assertEquals("Pills", c.MTitle);
		assertEquals("after food", c.MDes);
		// 7:30 is kept as minutes since midnight: 7 * 60 + 30 = 450.
		assertEquals(7 * 60 + 30, c.MTimeCount);
		assertEquals(0x1F, c.MWKDay);
		assertEquals("Argon", c.MSoundName);
		assertEquals(1, ((ListView) list.findViewById(R.id.com_listview)).getCount());
		// There is one alarm per chosen day, each repeating every seven days.
		assertEquals(5, alarms().size()); // Monday to Friday, weekly
		assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms().get(0).interval);

		// the alarm goes off: notification, the chosen ringtone (the first), the ringing screen
		alarms().get(0).operation.send();
		// Firing the PendingIntent only queues the broadcast. Idling delivers it, which posts one
		// notification and starts AlarmService.
		idle();
		assertEquals(1, shadowOf(notes()).size());
		Intent ring = shadowOf(app).getNextStartedService();
		// Robolectric records started services but does not run them, so AlarmService is built
		// from the recorded Intent, with start id 1.
		ServiceController<AlarmService> service = Robolectric.buildService(AlarmService.class, ring).create().startCommand(0, 1);
		assertEquals("Argon", AlarmService.currRingtone.getTitle(app));
		assertTrue(AlarmService.currRingtone.isPlaying());
		Vibrator vibrator = (Vibrator) app.getSystemService(Application.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// Kept because currRingtone is set to null once the service stops it.
		android.media.Ringtone playing = AlarmService.currRingtone;
		Intent screen = shadowOf(app).getNextStartedActivity();
		assertEquals(DialogClockActivity.class.getName(), screen.getComponent().getClassName());
		// The controller is kept so the ringing screen can be paused, stopped and destroyed later.
		ActivityController<DialogClockActivity> ringing = Robolectric.buildActivity(DialogClockActivity.class, screen).setup();
		idle();
		DialogClockActivity dialog = ringing.get();
		// A new KeyguardLock reads Robolectric's keyguard state, which stays disabled while the
		// ringing screen lives.
		KeyguardManager.KeyguardLock lock = ((KeyguardManager) app.getSystemService(Application.KEYGUARD_SERVICE)).newKeyguardLock("t");
		assertFalse(shadowOf(lock).isEnabled()); // shown over the lock screen
		// OK on the ringing screen starts AlarmService again. That second Intent, run with start
		// id 2, stops the sound and the vibration.
		dialog.findViewById(R.id.btn_ok).performClick();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		assertFalse(playing.isPlaying());
		assertNull(AlarmService.currRingtone);
		assertFalse(shadowOf(vibrator).isVibrating());
		assertTrue(dialog.isFinishing());
		// The lock screen is enabled again only after the ringing screen is destroyed.
		ringing.pause().stop().destroy();
		assertTrue(shadowOf(lock).isEnabled()); // and the lock screen is back

		// edit: every day now; the weekly alarms of the old days go
		listRow(list, R.id.lst_title).performClick();
		// Tapping the title of the clock's row opened the editor for that clock.
		Intent edit = shadowOf(list).getNextStartedActivity();
		set = open(ClockSetActivity.class, edit);
		tapRow(set, 1);
		// Tapping Saturday and Sunday again sets all seven days, so the five weekly alarms give
		// way to one daily alarm.
		answer(set, WeekSelectActivity.class, w -> tapDays(w, R.id.btn_saturday, R.id.btn_sunday));
		set.findViewById(R.id.btn_ok).performClick();
		confirmDialog();
		shadowOf(list).receiveResult(edit, shadowOf(set).getResultCode(), null);
		assertEquals(1, alarms().size());
		assertEquals(AlarmManager.INTERVAL_DAY, alarms().get(0).interval);

		// switched off in the list, it stays silent when its alarm comes
		listRow(list, R.id.img_view).performClick();
		// img_view toggles the clock, and its stored MStatus becomes -1.
		assertEquals(-1, ClockInfoManager.getByID(c.MId, DBOpenHelper.getSQLiteDatabase(app)).MStatus);
		// Old notifications are cleared, so a count of zero shows that this alarm posted none.
		notes().cancelAll();
		alarms().get(0).operation.send();
		idle();
		assertEquals(0, shadowOf(notes()).size());
		// No service start was recorded: a clock that is off stays silent.
		assertNull(shadowOf(app).getNextStartedService());

		// delete: the row, and its alarm
		listRow(list, R.id.img_del).performClick();
		// Deletion waits for the confirm dialog. After it, the row, the list entry and the alarm
		// are all gone.
		confirmDialog();
		assertEquals(0, ClockInfoManager.getAll(DBOpenHelper.getSQLiteDatabase(app)).size());
		assertEquals(0, ((ListView) list.findViewById(R.id.com_listview)).getCount());
		assertEquals(0, alarms().size());
	}

	@Test
	public void aRingtoneRowPlaysAgainAfterAnotherRowWasPlayed() {
		// Two empty rows. The listener records each call as type@position.
		ArrayList<MusicInfoModel> rows = new ArrayList<MusicInfoModel>();
		rows.add(new MusicInfoModel());
		rows.add(new MusicInfoModel());
		List<String> sent = new ArrayList<String>();
		MusicSelectAdapter adapter = new MusicSelectAdapter(app, rows, (type, pt, info) -> sent.add(type + "@" + pt));
		ListView lv = new ListView(app);
		// Each row view is built once and reused across the taps, the way a list on screen holds
		// its rows.
		View first = adapter.getView(0, null, lv), second = adapter.getView(1, null, lv);
		first.findViewById(R.id.lst_title).performClick();
		second.findViewById(R.id.lst_title).performClick();
		first.findViewById(R.id.lst_title).performClick();
		assertEquals(Arrays.asList("0@0", "0@1", "0@0"), sent); // each tap starts its row
		// Only the row tapped last is playing, even though it had played before.
		assertTrue(rows.get(0).mIsPlaying);
		assertFalse(rows.get(1).mIsPlaying);
	}

	@Test
	public void theTimeAndIntervalPickersAnswerTheirValues() {
		// Started with 6:45 and confirmed untouched, the picker answers with code 1 and the same
		// hour and minite extras.
		TimeSelectActivity time = open(TimeSelectActivity.class,
				new Intent(app, TimeSelectActivity.class).putExtra("hour", 6).putExtra("minite", 45));
		time.findViewById(R.id.btn_ok).performClick();
		assertEquals(1, shadowOf(time).getResultCode());
		assertEquals(6, shadowOf(time).getResultIntent().getIntExtra("hour", -1));
		assertEquals(45, shadowOf(time).getResultIntent().getIntExtra("minite", -1));
		// With no extras, the interval screen answers with its own resultCode and a value of 1.
		ClockInterverActivity interval = open(ClockInterverActivity.class, new Intent(app, ClockInterverActivity.class));
		interval.findViewById(R.id.btn_ok).performClick();
		assertEquals(ClockInterverActivity.resultCode, shadowOf(interval).getResultCode());
		assertEquals(1, shadowOf(interval).getResultIntent().getIntExtra(ClockInterverActivity.key_Value, -1));
	}

	private static ClockInfoModel clock(int id, int days) {
		// MStatus 1 marks the clock as on; the time fields stay 0, so it rings at 00:00.
		ClockInfoModel c = new ClockInfoModel();
		c.MId = id;
		c.MWKDay = days;
		c.MStatus = 1;
		c.MTitle = "c" + id;
		return c; // 00:00, so today's has always passed
	}

	/** Checks that each alarm rings at 00:00 (waking the device), within max ms, with this interval; gives their week days. */
	private Set<Integer> days(long interval, long max) {
		Set<Integer> wk = new TreeSet<Integer>();
		long now = System.currentTimeMillis();
		// Every scheduled alarm is checked, so the returned set holds the week day of each alarm,
		// and two alarms on one day would collapse into one entry.
		for (ScheduledAlarm a : alarms()) {
			assertEquals(AlarmManager.RTC_WAKEUP, a.type);
			assertEquals(interval, a.interval);
			// The trigger must be strictly after now and at most max away. For a daily clock, max
			// is one day and the next 00:00 is tomorrow's.
			assertTrue(a.triggerAtTime > now && a.triggerAtTime <= now + max);
			Calendar t = Calendar.getInstance();
			t.setTimeInMillis(a.triggerAtTime);
			assertEquals(0, t.get(Calendar.HOUR_OF_DAY) * 60 + t.get(Calendar.MINUTE));
			wk.add(t.get(Calendar.DAY_OF_WEEK));
		}
		return wk;
	}

	@Test
	public void clockSchedulingRules() {
		long day = AlarmManager.INTERVAL_DAY;
		// every day: repeats daily from the next 00:00, which is tomorrow, not in a week
		AlermReceiver.AddSingleClock(app, clock(1, 0x7F));
		assertEquals(1, days(day, day).size());
		AlermReceiver.DeleteSingleClock(app, clock(1, 0x7F));
		// Monday and Wednesday: one weekly alarm for each
		AlermReceiver.AddSingleClock(app, clock(2, 0x05));
		// 0x05 sets bits 0 and 2, Monday and Wednesday, each with a weekly interval.
		assertEquals(new TreeSet<Integer>(Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY)), days(7 * day, 7 * day));
		AlermReceiver.DeleteSingleClock(app, clock(2, 0x05));
		// no week day (MType 0): once, at the next 00:00
		AlermReceiver.AddSingleClock(app, clock(3, 0));
		// Interval 0 means the one alarm does not repeat.
		assertEquals(1, days(0, day).size());
		AlermReceiver.DeleteSingleClock(app, clock(3, 0));
		// Each DeleteSingleClock removed its clock's alarms, so none are left.
		assertEquals(0, alarms().size());
	}
}
