/*
 * Checks the statistics screen's percentage table, its pie, pulse and line charts, and the period
 * buttons of the history and statistics screens, using readings written straight into the local
 * database. The shared set-up and helpers come from a LocalJobsTest instance held in j, whose
 * setUp and tearDown are delegated to. Chart contents are read through reflection from each
 * chart's mData field, and the line view's points from its mList.
 */
package com.app.soapp.activitys;

import static com.app.soapp.activitys.LocalJobsTest.click;
import static com.app.soapp.activitys.LocalJobsTest.daysAgo;
import static com.app.soapp.activitys.LocalJobsTest.packed;
import static com.app.soapp.activitys.LocalJobsTest.pickDate;
import static com.app.soapp.activitys.LocalJobsTest.shown;
import static com.app.soapp.activitys.LocalJobsTest.text;
import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.app.hingmedapp.R;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.model.WorkTimeModel;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The statistics screen and the period ranges of the history and statistics screens, with the
 * readings the tests put in the local database.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	// The shared set-up and helpers of the local jobs.
	final LocalJobsTest j = new LocalJobsTest();

	@Before
	public void setUp() throws Exception {
		j.setUp();
	}

	@After
	public void tearDown() {
		j.tearDown();
	}

	/**
	 * The five systolic band fields and the five diastolic band fields, in the order the expected
	 * percentage lists give them.
	 */
	static final int[] SYS_TEXTS = {R.id.sys_90, R.id.sys_119, R.id.sys_139, R.id.sys_159, R.id.sys_159_over};
	static final int[] DIA_TEXTS = {R.id.tv_dia_60, R.id.tv_dia_79, R.id.tv_dia_89, R.id.tv_dia_99, R.id.tv_dia_99over};

	static List<String> texts(AppStatNewActivity a, int[] ids) {
		List<String> l = new ArrayList<String>();
		for (int id : ids) l.add(text(a, id));
		return l;
	}

	/** The data a chart stand-in keeps. */
	static Object chartData(View chart) throws Exception {
		// getDeclaredField only looks at the chart's own runtime class, not its superclasses, so a
		// chart type without its own mData field makes this throw NoSuchFieldException.
		Field f = chart.getClass().getDeclaredField("mData");
		f.setAccessible(true);
		return f.get(chart);
	}

	static List<Float> values(List<Entry> entries) {
		List<Float> l = new ArrayList<Float>();
		// For pie entries mVal is a percentage; for line entries it is the reading's value.
		for (Entry e : entries) l.add(e.mVal);
		return l;
	}

	/** The systolic values that the line view plots, in ascending order. */
	static List<Integer> plotted(AppStatNewActivity a) {
		List<Integer> l = new ArrayList<Integer>();
		for (OxyInfoModel m : a.lineView.mList) l.add(m.mHighValue);
		// Sorting makes the result independent of the order in which the line view keeps its
		// points.
		Collections.sort(l);
		return l;
	}

	@Test
	public void statisticsChartsSearchAnd24Hours() throws Exception {
		UserInfoModel ann = j.current("ann");
		// The arguments are day, hour, minute, systolic, diastolic and pulse. Today's systolic
		// values are 100, 125, 145 and 165, and the diastolic values 70, 85, 92 and 105: one in
		// each of the upper four bands, so each shows 25% and the lowest band 0%.
		j.reading(ann, daysAgo(0), 8, 0, 100, 70, 60);
		j.reading(ann, daysAgo(0), 10, 0, 125, 85, 75);
		j.reading(ann, daysAgo(0), 12, 30, 145, 92, 80);
		j.reading(ann, daysAgo(0), 20, 0, 165, 105, 120);
		// Yesterday's reading falls outside today's range and only counts in the searched range
		// below.
		j.reading(ann, daysAgo(1), 9, 0, 150, 95, 90);
		// the work period recorded by DevWorkTimeSetExActivity: 08:00 five days ago to 08:00 next day
		WorkTimeModel w = new WorkTimeModel();
		w.mId = WorkTimeManager.GetMaxID(j.db);
		w.mUserId = ann.mId;
		w.mSetDate = packed(daysAgo(5));
		// Times are minutes since midnight: 8*60 = 480 is 08:00.
		w.mSetTime = 8 * 60;
		w.mEndDate = packed(daysAgo(4));
		w.mEndTime = 8 * 60;
		WorkTimeManager.insert(w, j.db);
		// Of these four readings, only 09:00 five days ago (100) and 07:30 four days ago (125) lie
		// inside the 08:00-to-08:00 period, which the 24-hour check relies on.
		j.reading(ann, daysAgo(5), 7, 0, 165, 105, 70);
		j.reading(ann, daysAgo(5), 9, 0, 100, 70, 70);
		j.reading(ann, daysAgo(4), 7, 30, 125, 85, 70);
		j.reading(ann, daysAgo(4), 9, 0, 145, 92, 70);
		// a later work period: 20:00 three days ago to 20:00 next day
		w.mId = WorkTimeManager.GetMaxID(j.db);
		w.mSetDate = packed(daysAgo(3));
		w.mSetTime = w.mEndTime = 20 * 60;
		w.mEndDate = packed(daysAgo(2));
		WorkTimeManager.insert(w, j.db);
		// The only reading inside the second period, at 22:00 three days ago.
		j.reading(ann, daysAgo(3), 22, 0, 170, 100, 70);

		// today, in the table of percentages and the line view
		AppStatNewActivity stat = j.start(AppStatNewActivity.class);
		assertEquals(Arrays.asList("0%", "25%", "25%", "25%", "25%"), texts(stat, SYS_TEXTS));
		assertEquals(Arrays.asList("0%", "25%", "25%", "25%", "25%"), texts(stat, DIA_TEXTS));
		assertEquals(Arrays.asList(100, 125, 145, 165), plotted(stat));

		// the pie charts
		click(stat, R.id.btn_sta_change);
		assertEquals(View.VISIBLE, stat.findViewById(R.id.layout_piechart).getVisibility());
		assertEquals(View.GONE, stat.findViewById(R.id.viewPager).getVisibility());
		List<Float> quarters = Arrays.asList(0f, 25f, 25f, 25f, 25f);
		assertEquals(quarters, values(((PieData) chartData(stat.findViewById(R.id.pie_chart_sys))).mDataSet.mEntries));
		assertEquals(quarters, values(((PieData) chartData(stat.findViewById(R.id.pie_chart_dia))).mDataSet.mEntries));
		// back to the lines, and the pulse line: pulse at minutes since the day's start
		click(stat, R.id.btn_sta_change);
		assertEquals(View.GONE, stat.findViewById(R.id.layout_piechart).getVisibility());
		click(stat, R.id.txt_stat_xinlu);
		LineChart hr = (LineChart) stat.findViewById(R.id.line_chart_hr);
		assertEquals(View.VISIBLE, stat.findViewById(R.id.layout_hr_linearchart).getVisibility());
		// 8:00 is x 480, 10:00 is 600, 12:30 is 750 and 20:00 is 1200; y is each reading's pulse.
		List<String> points = new ArrayList<String>();
		for (Entry e : ((LineData) chartData(hr)).mDataSets.get(0).mEntries) points.add((int) e.mVal + "@" + e.mXIndex);
		assertEquals(Arrays.asList("60@480", "75@600", "80@750", "120@1200"), points);

		// a searched range
		click(stat, R.id.txt_start1);
		assertEquals(View.VISIBLE, stat.findViewById(R.id.layout_set_search_time).getVisibility());
		pickDate(stat, R.id.txt_start, daysAgo(2));
		pickDate(stat, R.id.txt_end, daysAgo(1));
		click(stat, R.id.btn_search);
		assertEquals(shown(daysAgo(2)), text(stat, R.id.txt_start));
		// The range from two days ago to yesterday holds only yesterday's 150/95, so the fourth
		// systolic band shows 100% and 150 is the only point plotted.
		assertEquals(Arrays.asList("0%", "0%", "0%", "100%", "0%"), texts(stat, SYS_TEXTS));
		assertEquals(Arrays.asList(150), plotted(stat));

		// 24 hours: the table and the charts count the same readings of the work period
		click(stat, R.id.btn_tag8);
		assertEquals(shown(daysAgo(5)), text(stat, R.id.txt_start));
		assertEquals(shown(daysAgo(4)), text(stat, R.id.txt_end));
		assertEquals(Arrays.asList(100, 125), plotted(stat));
		// Values 100 and 125 fall in the second and third bands, half each, and the pie chart
		// shows the same split.
		assertEquals(Arrays.asList("0%", "50%", "50%", "0%", "0%"), texts(stat, SYS_TEXTS));
		assertEquals(Arrays.asList(0f, 50f, 50f, 0f, 0f),
				values(((PieData) chartData(stat.findViewById(R.id.pie_chart_sys))).mDataSet.mEntries));
		// stepping on to the later work period shows it
		stat.next();
		assertEquals(shown(daysAgo(3)), text(stat, R.id.txt_start));
		assertEquals(Arrays.asList(170), plotted(stat));
	}

	@Test
	public void thePulseChartPutsAReadingOnItsOwnDayAcrossAMonthsEnd() throws Exception {
		UserInfoModel ann = j.current("ann");
		// A reading on 7 December, searched from 28 November, so the range crosses the end of a
		// month.
		j.reading(ann, new GregorianCalendar(2024, Calendar.DECEMBER, 7), 9, 0, 120, 80, 66);
		AppStatNewActivity stat = j.start(AppStatNewActivity.class);
		click(stat, R.id.txt_start1);
		pickDate(stat, R.id.txt_start, new GregorianCalendar(2024, Calendar.NOVEMBER, 28));
		pickDate(stat, R.id.txt_end, new GregorianCalendar(2024, Calendar.DECEMBER, 9));
		click(stat, R.id.btn_search);
		LineData pulse = (LineData) chartData(stat.findViewById(R.id.line_chart_hr));
		Entry e = pulse.mDataSets.get(0).mEntries.get(0);
		assertEquals(66, (int) e.mVal);
		// The x label at the entry's index must be the reading's own date, in MM/dd form.
		assertEquals("12/07", pulse.mXVals.get(e.mXIndex));
	}

	@Test
	public void twoStatisticsScreensLabelEachTheirOwnAxis() {
		UserInfoModel ann = j.current("ann");
		j.reading(ann, daysAgo(0), 9, 0, 100, 70, 60);
		j.reading(ann, daysAgo(3), 9, 0, 165, 105, 70);
		// the tab shows today; the main screen's menu opens a second one, here set to the week
		AppStatNewActivity today = j.start(AppStatNewActivity.class);
		// A second screen is built and switched to the week after the first; the first screen must
		// keep its own axis labels.
		click(j.start(AppStatNewActivity.class), R.id.btn_tag2);
		final List<String> labels = new ArrayList<String>();
		// Laying the view out at 800 by 600 gives it a size to draw into.
		today.lineView.layout(0, 0, 800, 600);
		// The Canvas subclass records each text the line view draws instead of painting it; the
		// first six texts are the value-axis labels.
		today.lineView.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				labels.add(text);
			}
		});
		assertEquals(Arrays.asList("40", "60", "80", "100", "120", "140"), labels.subList(0, 6));
	}

	@Test
	public void periodRanges() {
		UserInfoModel ann = j.current("ann");
		// One reading at 09:00 on each of these days back, plus one on the day after the same date
		// last year and one on the day before that.
		for (int d : new int[] {0, 6, 7, 13, 14, 28, 29, 186, 187}) j.reading(ann, daysAgo(d), 9, 0, 120, 80, 70);
		Calendar yearStart = daysAgo(0);
		yearStart.add(Calendar.YEAR, -1);
		yearStart.add(Calendar.DATE, 1);
		j.reading(ann, yearStart, 9, 0, 120, 80, 70);
		Calendar beforeYear = (Calendar) yearStart.clone();
		beforeYear.add(Calendar.DATE, -1);
		j.reading(ann, beforeYear, 9, 0, 120, 80, 70);
		String today = shown(daysAgo(0));

		// history: opens from the day after the same day last month
		OxyListActivity list = j.start(OxyListActivity.class);
		Calendar monthStart = daysAgo(0);
		monthStart.add(Calendar.MONTH, -1);
		monthStart.add(Calendar.DATE, 1);
		// The history screen opens on the day after the same date last month.
		assertEquals(shown(monthStart), text(list, R.id.txt_start));
		int[] buttons = {R.id.btn_record_day, R.id.btn_record_week, R.id.btn_record_month, R.id.btn_record_halfyear,
				R.id.btn_record_year};
		String[] starts = {today, shown(daysAgo(6)), shown(daysAgo(28)), shown(daysAgo(186)), shown(yearStart)};
		// The counts build up: the day holds day 0, the week adds day 6, the month adds days 7,
		// 13, 14 and 28, the half year adds 29 and 186, and the year adds 187 and yearStart;
		// beforeYear is never counted.
		int[] counts = {1, 2, 6, 8, 10};
		for (int i = 0; i < buttons.length; i++) {
			click(list, buttons[i]);
			assertEquals(starts[i], text(list, R.id.txt_start));
			assertEquals(today, text(list, R.id.txt_end));
			// starts[i] is used as the assertion message, so a failure names the period.
			assertEquals(starts[i], counts[i], list.mItems.size());
		}

		// statistics: day, 1 and 2 weeks, month, 3 months (same day + 1), half year, year
		AppStatNewActivity stat = j.start(AppStatNewActivity.class);
		Calendar now = daysAgo(0);
		// Three months back, with the year wrapping: in May (month 4), m3 is 1 and the year stays;
		// in February (month 1), m3 is -2, the year drops by one, and (m3+12)%12+1 gives 11. The
		// day is today's date plus one, each part written as two digits.
		int m3 = now.get(Calendar.MONTH) - 3, y3 = now.get(Calendar.YEAR) - (m3 < 0 ? 1 : 0);
		String threeMonths = String.format("%02d-%02d-%02d", y3 % 100, (m3 + 12) % 12 + 1, now.get(Calendar.DATE) + 1);
		buttons = new int[] {R.id.btn_tag1, R.id.btn_tag2, R.id.btn_tag3, R.id.btn_tag4, R.id.btn_tag5, R.id.btn_tag6,
				R.id.btn_tag7};
		starts = new String[] {today, shown(daysAgo(6)), shown(daysAgo(13)), shown(daysAgo(28)), threeMonths,
				shown(daysAgo(186)), shown(yearStart)};
		// Two weeks from day 13 gives days 0, 6, 7 and 13; three months adds day 29 for a count of
		// 7, and day 186 is left for the half year.
		counts = new int[] {1, 2, 4, 6, 7, 8, 10};
		for (int i = 0; i < buttons.length; i++) {
			click(stat, buttons[i]);
			assertEquals(starts[i], text(stat, R.id.txt_start));
			assertEquals(today, text(stat, R.id.txt_end));
			assertEquals(starts[i], counts[i], stat.lineView.mList.size());
		}
	}
}
