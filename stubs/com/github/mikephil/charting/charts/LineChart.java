/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A line chart that keeps its data and draws each data set as a polyline over the x values, with
 * the x axis line at the bottom. Without entries it draws the no-data text.
 */
public class LineChart extends View {
	LineData mData;
	/**
	 * The description and its size and colour are stored but never drawn here, while
	 * MPAndroidChart draws the description on the chart.
	 */
	String mDescription = "";
	float mDescriptionTextSize = 12f;
	int mDescriptionColor = Color.BLACK;
	String mNoDataTextDescription = "";
	boolean mDrawGridBackground = true;
	boolean mDrawBorders = false;
	/**
	 * The touch, drag, scale and pinch flags are only stored, since this stub handles no touches,
	 * whereas MPAndroidChart uses them for panning and zooming.
	 */
	boolean mTouchEnabled = true;
	boolean mDragEnabled = true;
	boolean mScaleEnabled = true;
	boolean mPinchZoom = false;
	int mAnimateX = 0;
	/**
	 * The legend and the axis labels are never drawn here, unlike MPAndroidChart; onDraw reads
	 * only the left axis minimum and maximum.
	 */
	Legend mLegend = new Legend();
	XAxis mXAxis = new XAxis();
	YAxis mAxisLeft = new YAxis();
	YAxis mAxisRight = new YAxis();
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(LineData data) { mData = data; invalidate(); }
	public void setDescription(String description) { mDescription = description; }
	public void setDescriptionTextSize(float size) { mDescriptionTextSize = size; }
	public void setDescriptionColor(int color) { mDescriptionColor = color; }
	public void setNoDataTextDescription(String text) { mNoDataTextDescription = text; }
	public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
	public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
	public void setTouchEnabled(boolean enabled) { mTouchEnabled = enabled; }
	public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
	public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }
	public void setPinchZoom(boolean enabled) { mPinchZoom = enabled; }
	public Legend getLegend() { return mLegend; }
	public XAxis getXAxis() { return mXAxis; }
	public YAxis getAxisLeft() { return mAxisLeft; }
	public YAxis getAxisRight() { return mAxisRight; }

	/**
	 * Stores the duration only: the stand-in draws at once.
	 */
	public void animateX(int durationMillis) { mAnimateX = durationMillis; invalidate(); }

	/**
	 * Drops the data.
	 */
	public void clear() { mData = null; invalidate(); }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float density = getResources().getDisplayMetrics().density;
		float pad = 10 * density;
		float width = getWidth() - 2 * pad;
		float height = getHeight() - 2 * pad;
		float min = Float.MAX_VALUE;
		float max = -Float.MAX_VALUE;
		if (mData != null) {
			for (LineDataSet set : mData.mDataSets) {
				for (Entry e : set.mEntries) {
					min = Math.min(min, e.mVal);
					max = Math.max(max, e.mVal);
				}
			}
		}
		if (min > max) {
			mPaint.setColor(mDescriptionColor);
			mPaint.setTextSize(12 * density);
			canvas.drawText(mNoDataTextDescription, pad, getHeight() / 2, mPaint);
			return;
		}
		if (mAxisLeft.mCustomAxisMin) min = mAxisLeft.mAxisMinValue;
		if (mAxisLeft.mCustomAxisMax) max = mAxisLeft.mAxisMaxValue;
		if (max <= min) max = min + 1;
		int xCount = Math.max(mData.mXVals.size() - 1, 1);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(density);
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(pad, pad + height, pad + width, pad + height, mPaint);
		for (LineDataSet set : mData.mDataSets) {
			List<Entry> entries = new ArrayList<Entry>(set.mEntries);
			Collections.sort(entries, new Comparator<Entry>() {
				@Override
				public int compare(Entry a, Entry b) {
					return a.mXIndex - b.mXIndex;
				}
			});
			Path path = new Path();
			for (int i = 0; i < entries.size(); i++) {
				float x = pad + width * entries.get(i).mXIndex / xCount;
				float y = pad + height - height * (entries.get(i).mVal - min) / (max - min);
				if (i == 0)
					path.moveTo(x, y);
				else
					path.lineTo(x, y);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(set.mLineWidth * density);
			mPaint.setColor(set.mColor);
			canvas.drawPath(path, mPaint);
			if (set.mDrawCircles) {
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(set.mCircleColor);
				for (Entry e : entries) {
					float x = pad + width * e.mXIndex / xCount;
					float y = pad + height - height * (e.mVal - min) / (max - min);
					canvas.drawCircle(x, y, set.mCircleSize * density, mPaint);
				}
			}
		}
	}
}
