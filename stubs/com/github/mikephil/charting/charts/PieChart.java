/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/**
 * A pie chart that keeps its data and draws one slice per entry, its arc proportional to the
 * value and coloured in turn from the data set's colours, starting at the rotation angle. With the
 * hole on it draws a ring whose inner radius is mHoleRadius percent of the outer one, and the
 * centre text inside.
 */
public class PieChart extends View {
	PieData mData;
	boolean mHoleColorTransparent = false;
	float mHoleRadius = 50f;
	float mTransparentCircleRadius = 55f;
	String mDescription = "";
	boolean mDrawCenterText = true;
	boolean mDrawHoleEnabled = true;
	float mRotationAngle = 270f;
	boolean mRotationEnabled = true;
	boolean mUsePercentValues = false;
	boolean mDrawSliceText = true;
	String mCenterText = "";
	int mCenterTextColor = Color.BLACK;
	// In pixels; setCenterTextSize takes dp.
	float mCenterTextSize = 12f;
	int mAnimateX = 0;
	int mAnimateY = 0;
	Legend mLegend = new Legend();
	Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(PieData data) { mData = data; invalidate(); }
	public void setHoleColorTransparent(boolean enabled) { mHoleColorTransparent = enabled; }
	public void setHoleRadius(float percent) { mHoleRadius = percent; }
	public void setTransparentCircleRadius(float percent) { mTransparentCircleRadius = percent; }
	public void setDescription(String description) { mDescription = description; }
	public void setDrawCenterText(boolean enabled) { mDrawCenterText = enabled; }
	public void setDrawHoleEnabled(boolean enabled) { mDrawHoleEnabled = enabled; }
	public void setRotationAngle(float angle) { mRotationAngle = angle; }
	public void setRotationEnabled(boolean enabled) { mRotationEnabled = enabled; }
	public void setUsePercentValues(boolean enabled) { mUsePercentValues = enabled; }
	public void setDrawSliceText(boolean enabled) { mDrawSliceText = enabled; }
	public void setCenterText(String text) { mCenterText = text; }
	public void setCenterTextColor(int color) { mCenterTextColor = color; }
	public void setCenterTextSize(float sizeDp) { mCenterTextSize = sizeDp * getResources().getDisplayMetrics().density; }
	public void setCenterTextSizePixels(float sizePx) { mCenterTextSize = sizePx; }
	public Legend getLegend() { return mLegend; }

	/**
	 * Stores the durations only: the stand-in draws at once.
	 */
	public void animateXY(int durationMillisX, int durationMillisY) {
		mAnimateX = durationMillisX;
		mAnimateY = durationMillisY;
		invalidate();
	}

	/**
	 * Draws only the slices and the centre text. Unlike MPAndroidChart, it draws no slice labels
	 * or values, legend, description or transparent circle, and the rotation flag brings no touch
	 * rotation.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		if (mData != null && mData.mDataSet != null) {
			PieDataSet set = mData.mDataSet;
			float total = 0;
			for (int i = 0; i < set.mEntries.size(); i++)
				total += set.mEntries.get(i).mVal;
			// With the hole, each slice is a thick arc stroke between the hole and the rim.
			float inner = mDrawHoleEnabled ? radius * mHoleRadius / 100f : 0f;
			float mid = (radius + inner) / 2f;
			RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(radius - inner);
			float angle = mRotationAngle;
			for (int i = 0; total > 0 && i < set.mEntries.size(); i++) {
				float sweep = 360f * set.mEntries.get(i).mVal / total;
				mPaint.setColor(set.mColors.get(i % set.mColors.size()));
				canvas.drawArc(oval, angle, sweep, false, mPaint);
				angle += sweep;
			}
		}
		if (mDrawCenterText && mCenterText != null) {
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(mCenterTextColor);
			mPaint.setTextSize(mCenterTextSize);
			mPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(mCenterText, cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
		}
	}
}
