/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a PieChart: one entry per slice, coloured in turn from mColors.
 */
public class PieDataSet {
	public List<Entry> mEntries;
	public String mLabel;
	public float mSliceSpace = 0f;
	public List<Integer> mColors = new ArrayList<Integer>();
	public int mValueTextColor = Color.BLACK;
	public float mValueTextSize = 12f;
	public ValueFormatter mValueFormatter;
	public float mSelectionShift = 0f;

	public PieDataSet(List<Entry> yVals, String label) {
		mEntries = yVals;
		mLabel = label;
		mColors.add(0xff8cebff);
	}

	/**
	 * Stored as given; MPAndroidChart clamps the space to 0..20 dp.
	 */
	public void setSliceSpace(float space) { mSliceSpace = space; }
	public void setColors(List<Integer> colors) { mColors = colors; }
	public void setValueTextColor(int color) { mValueTextColor = color; }
	public void setValueTextSize(float size) { mValueTextSize = size; }
	public void setValueFormatter(ValueFormatter formatter) { mValueFormatter = formatter; }
	public void setSelectionShift(float shift) { mSelectionShift = shift; }
}
