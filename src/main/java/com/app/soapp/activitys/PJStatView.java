/*
 * Draws a line chart of pulse values over a time window, with a square marker on each point whose
 * mType is 0. A caller sets the window start with setDate and the span with setDays, then fills
 * the list with addModel. setMax picks the y scale from the loaded values. draw turns each model's
 * date and minute count into a minute offset from the start and caches it in the model's
 * mDayIndex. It then scales that offset across the plot width and the pulse across the plot
 * height. Points are joined in list order, so records should be added in time order.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;
import java.util.Calendar;

public class PJStatView extends View {
	Context mContext = null;
	/**
	 * Points in drawing order; clear empties it and addModel appends to it.
	 */
	ArrayList<OxyInfoModel> mList = new ArrayList<OxyInfoModel>();

	/**
	 * Before setMax runs, minValue and maxValue are both 50; after it, maxValue holds the span top
	 * minus bottom, not the top value.
	 */
	private int minValue = 50;
	private int maxValue = 50;
	private int startDate = 0;
	int sy = 0;
	int sm = 0;
	int sd = 0;
	int msminitetime = 0;

	private int mNW = 50;
	private int mNH = 20;
	private int mLabelH = 0;
	Paint paint = new Paint();
	Paint paint0 = new Paint();
	Paint paint1 = new Paint();
	
	Paint paintf=new Paint();

	Paint paint2 = new Paint();
	Paint paint3 = new Paint();
	/**
	 * Static, so setMax on any instance changes the y labels for all instances. draw reads entries
	 * 0 through nheight, so the array needs at least nheight + 1 values; every array setMax
	 * assigns has exactly four.
	 */
	private static int[] wd = new int[] { 0, 50, 60, 70, 80, 90, 100, 110, 120,
			130, 140, 150, 160, 170, 180, 190, 200, 210, 220, 230, 240, 250
			};
	String[] days = new String[10];
	/**
	 * Number of minutes that the full plot width stands for; setDays sets it.
	 */
	int minuteSpan = 60 * 24;
	/**
	 * Number of horizontal bands, so there are nheight + 1 y labels.
	 */
	private int nheight = 3;

	/**
	 * Number of vertical grid cells across the plot width.
	 */
	private int ncount = 8;

	public PJStatView(Context context) {
		super(context);
		mContext = context;
		setDays(0);
	}

	public PJStatView(Context context, AttributeSet attrS) {
		super(context, attrS);
		mContext = context;

		setDays(0);
	}

	/**
	 * s is read as year * 10000 + month * 100 + day. sminitetime is subtracted from every point's
	 * minute offset, so it marks the minute within the start day at which the x axis begins.
	 */
	public void setDate(int s, int sminitetime) {
		startDate = s;
		sy = startDate / 10000;
		sm = (startDate % 10000) / 100;
		sd = (startDate % 10000) % 100;
		msminitetime = sminitetime;
	}

	/**
	 * Counts days from the setDate start to date by taking the difference of their DAY_OF_YEAR
	 * values. When date falls in a later year, the loop adds the length of each year from sy to ey
	 * - 1, read as the day-of-year of that year's month-11 day 31. For example, a start on day 360
	 * and an end on day 5 of the next 365-day year give 5 + 365 - 360 = 10. Both dates pass their
	 * month to Calendar.set in the same way, so the two values are directly comparable.
	 */
	public int getDayIndex(int date) {
		int index = 0;
		int ey = date / 10000;
		int em = (date % 10000) / 100;
		int ed = (date % 10000) % 100;
		Calendar s = Calendar.getInstance();
		s.set(sy, sm, sd);
		int ss = s.get(Calendar.DAY_OF_YEAR);
		s.set(ey, em, ed);
		int ee = s.get(Calendar.DAY_OF_YEAR);
		if (ey > sy) {

			for (int yy = sy; yy <= (ey - 1); yy++) {
				s.set(yy, 11, 31);
				ee += s.get(Calendar.DAY_OF_YEAR);
			}
			index = ee - ss;
		} else
			index = ee - ss;

		return index;
	}

	public void addModel(OxyInfoModel model) {
		mList.add(model);
	}

	public void clear() {
		mList.clear();

	}

	/**
	 * Chooses a four-value y scale from the highest mPulseValue. For example, a maximum of 105
	 * selects {50, 70, 90, 110}, giving minValue 50 and a range of 60. An empty list leaves tmax
	 * at 0 and selects {50, 60, 70, 80}.
	 */
	public void setMax() {
		int tmax = 0;
		for (int k = 0; k < mList.size(); k++) {
			if (mList.get(k).mPulseValue > tmax)
				tmax = mList.get(k).mPulseValue;
		}
		if (tmax >= 120)
			wd = new int[] { 55, 80, 105, 130 };
		else if (tmax >= 110)
			wd = new int[] { 60, 80, 100, 120 };
		else if (tmax >= 100)
			wd = new int[] { 50, 70, 90, 110 };
		else if (tmax >= 80)
			wd = new int[] { 55, 70, 85, 100 };
		else
			wd = new int[] { 50, 60, 70, 80 };
		minValue = wd[0];
		maxValue = wd[wd.length - 1];
		maxValue = maxValue - minValue;
	}

	/**
	 * type picks the axis text, the number of grid cells and the minute span: 0 is one day, 1 is 7
	 * days, 2 is 14 days, 3 is 29 days, 4 is 92 days, 5 is 186 days and 6 is 366 days. Any other
	 * value falls back to the one-day setup.
	 */
	public void setDays(int type) {

		if (type == 0) {
			days = new String[] { "0", "3", "6", "9", "12", "15", "18", "21",
					"24" };
			ncount = 8;
			minuteSpan = 60 * 24;
		} else if (type == 1) {
			days = new String[] { "0", "1d", "2d", "3d", "4d", "5d", "6d", "7d",
					"8d" };
			ncount = 6;
			minuteSpan = 60 * 24 * 7;
		} else if (type == 2) {
			days = new String[] { "0", "2d", "4d", "6d", "8d", "10d", "12d",
					"14d", "16d" };
			ncount = 7;
			minuteSpan = 60 * 24 * 14;
		} else if (type == 3) {
			days = new String[] { "0", "4d", "8d", "12d", "16d", "20d", "24d",
					"28" };
			ncount = 7;
			minuteSpan = 60 * 24 * 29;
		} else if (type == 4) {
			days = new String[] { "0", "15d", "30d", "45d", "60d", "75d",
					"90d", };
			ncount = 6;
			minuteSpan = 60 * 24 * 92;
		} else if (type == 5) {
			days = new String[] { "0", "1m", "2m", "3m", "4m", "5m", "6m" };
			ncount = 6;
			minuteSpan = 60 * 24 * 186;
		} else if (type == 6) {
			days = new String[] { "0", "2m", "4m", "6m", "8m", "10m", "12m" };
			ncount = 6;
			minuteSpan = 60 * 24 * 366;
		} else {
			days = new String[] { "0", "3", "6", "9", "12", "15", "18", "21",
					"24" };
			ncount = 8;
			minuteSpan = 60 * 24;
		}
	}

	/**
	 * The plot area is inset by mNW on the left and right, by mNH at the top and bottom, and by
	 * mLabelH above the bottom margin. Width and height are rounded down to whole multiples of
	 * ncount and nheight so that grid lines fall on whole pixels. For example, a 700 px width with
	 * ncount 8 gives w 600 and xw 75. A 400 px height gives lh 350, then nl 116 and lh 348.
	 */
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int h = getBottom() - getTop();
		int w = getRight() - getLeft();
		// A view no larger than the margins gets only the default View drawing.
		if (w > mNW && h > mNH) {
			mLabelH = 10;
			w = w - mNW * 2;
			int xw = w / ncount;
			w = xw * ncount;
			int lh = h - mNH * 2 - mLabelH;
			int nl = lh / nheight;

			lh = nl * nheight;
			// 画坐标轴
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			canvas.drawLine(mNW, h - mNH - mLabelH, mNW,
					h - mNH - mLabelH - lh, paint);
			canvas.drawLine(mNW, h - mNH - mLabelH, mNW + w,
					h - mNH - mLabelH, paint);

			// 画格
			paint.setColor(Color.argb(255, 197, 197, 197));
			// 横格
			for (int ll = 1; ll <= nheight; ll++) {
				canvas.drawLine(mNW, h - mNH - mLabelH - nl * ll, mNW
						+ w, h - mNH - mLabelH - nl * ll, paint);
			}
			// 竖格
			for (int ll = 1; ll <= ncount; ll++) {
				canvas.drawLine(
						mNW + xw * ll,
						h - mNH - mLabelH,
						mNW + xw * ll,
						h - mNH - mLabelH - lh,
						paint);
			}

			// Label text size steps up with view height, from 16 at 200 px or less to 30 above 400
			// px.
			if (h <= 200) {
				paint.setTextSize(16);
			} else if (h <= 300) {
				paint.setTextSize(26);
			} else if (h <= 400) {
				paint.setTextSize(28);
			} else {
				paint.setTextSize(30);
			}

			paint.setColor(Color.BLACK);
			for (int ll = 0; ll <= nheight; ll++) {
				// Each y label is drawn at the left edge, level with its grid line and moved down
				// by half the text size.
				canvas.drawText("" + wd[ll], 0, h - mNH - mLabelH - nl
						* ll + paint.getTextSize() / 2, paint);
			}
			if (mList.size() == 0) {
				Log.i("mList", "size:" + 0);
			} else {
				int dcount = minuteSpan;
				paint0.setStrokeWidth(1.0f);
				paint0.setStyle(Paint.Style.STROKE);
				paint0.setAntiAlias(true);
				paint0.setColor(ShareInfoManager.getColor(mContext, 3));
				int bstart = h - mNH - mLabelH;
				for (int i = 0; i < mList.size(); i++) {
					// A zero mDayIndex counts as "not yet computed". The computed value is days *
					// 1440 + mTimeCount - msminitetime, cached in the model. For example, day 2
					// with mTimeCount 600 and an offset of 0 gives 3480. Calling setDate later
					// does not move points that already hold a value.
					if (mList.get(i).mDayIndex == 0) {
						mList.get(i).mDayIndex=getDayIndex(mList.get(i).mDate);
						
						mList.get(i).mDayIndex *= 24 * 60;
						mList.get(i).mDayIndex += mList.get(i).mTimeCount;
						mList.get(i).mDayIndex -= msminitetime;
					}

					Log.i("i:" + i, "mDayIndex:" + mList.get(i).mDayIndex
							+ " dcount:" + dcount + " maxValue:" + maxValue
							+ " minValue:" + minValue + " mTimeCount:"
							+ mList.get(i).mTimeCount);

					// x = mNW + minutes * w / minuteSpan, with the multiplication done first. For
					// example, 3480 * 600 / 10080 gives 207, so x is 257.
					int nowx = mNW + mList.get(i).mDayIndex * w / dcount;
					// Height above the axis is (pulse - minValue) * lh / range. For example, pulse
					// 90 with minValue 50, lh 348 and range 60 gives 40 * 348 / 60 = 232.
					int nowh = (mList.get(i).mPulseValue - minValue) * lh / maxValue;
					Log.i("i:" + i, "nowx:" + nowx + " nyh:" + nowh);
					// Each segment runs from the previous list entry's point to this one,
					// recomputed from that entry's cached offset.
					if (i > 0) {

						canvas.drawLine(mNW + mList.get(i - 1).mDayIndex * w
								/ dcount, bstart
								- (mList.get(i - 1).mPulseValue - minValue) * lh
								/ maxValue, nowx, bstart - nowh, paint0);
					}
					// Only type-0 points get a 10 px square, filled with color slot 4 and then
					// outlined in black with the same Paint.
					if (mList.get(i).mType == 0) {
						paint1.setStyle(Paint.Style.FILL);

						paint1.setAntiAlias(true);
						paint1.setColor(ShareInfoManager.getColor(mContext, 4));
						Rect r = new Rect();
						r.left = nowx - 5;
						r.top = bstart - nowh - 5;
						r.right = r.left + 10;
						r.bottom = r.top + 10;
						canvas.drawRect(r, paint1);
						paint1.setStyle(Paint.Style.STROKE);
						paint1.setColor(Color.BLACK);
						canvas.drawRect(r, paint1);
					} 
				}
				
			}
		}
	}
}
