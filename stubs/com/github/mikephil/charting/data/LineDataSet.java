/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * One line of a LineChart: its entries, label and look. LineChart draws the line in mColor,
 * mLineWidth wide, with circles of radius mCircleSize in mCircleColor when mDrawCircles is set.
 */
public class LineDataSet {
	public List<Entry> mEntries;
	public String mLabel;
	public boolean mDrawValues = true;
	public boolean mDrawCircles = true;
	public boolean mHighlightEnabled = true;
	public float mLineWidth = 1f;
	public float mCircleSize = 3f;
	public int mColor = Color.BLACK;
	public int mCircleColor = Color.BLACK;
	public int mHighLightColor = Color.BLACK;
	public int mFillColor = Color.BLACK;
	public boolean mDrawCircleHole = true;
	public int mFillAlpha = 85;
	public boolean mDrawFilled = false;
	public YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
	public float mValueTextSize = 12f;
	public float mCubicIntensity = 0.2f;
	public boolean mDrawCubic = false;

	public LineDataSet(List<Entry> yVals, String label) {
		mEntries = yVals;
		mLabel = label;
	}

	public void setDrawValues(boolean enabled) { mDrawValues = enabled; }
	public void setDrawCircles(boolean enabled) { mDrawCircles = enabled; }
	public void setHighlightEnabled(boolean enabled) { mHighlightEnabled = enabled; }
	/**
	 * Stored as given; MPAndroidChart clamps the width to 0.2..10 dp.
	 */
	public void setLineWidth(float width) { mLineWidth = width; }
	public void setCircleSize(float size) { mCircleSize = size; }
	public void setColor(int color) { mColor = color; }
	public void setCircleColor(int color) { mCircleColor = color; }
	public void setHighLightColor(int color) { mHighLightColor = color; }
	public void setFillColor(int color) { mFillColor = color; }
	public void setDrawCircleHole(boolean enabled) { mDrawCircleHole = enabled; }
	public void setFillAlpha(int alpha) { mFillAlpha = alpha; }
	public void setDrawFilled(boolean filled) { mDrawFilled = filled; }
	public void setAxisDependency(YAxis.AxisDependency dependency) { mAxisDependency = dependency; }
	public void setValueTextSize(float size) { mValueTextSize = size; }
	/**
	 * Stored as given; MPAndroidChart clamps the intensity to 0.05..1.
	 */
	public void setCubicIntensity(float intensity) { mCubicIntensity = intensity; }
	public void setDrawCubic(boolean enabled) { mDrawCubic = enabled; }
}
