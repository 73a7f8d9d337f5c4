/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

/**
 * A chart's legend settings. The stand-in charts draw no legend; the setters only store.
 */
public class Legend {
	public enum LegendForm { SQUARE }
	public enum LegendPosition { RIGHT_OF_CHART }

	public LegendForm mForm = LegendForm.SQUARE;
	public float mFormSize = 8f;
	public int mTextColor = Color.BLACK;
	public float mTextSize = 10f;
	public boolean mEnabled = true;
	public LegendPosition mPosition = LegendPosition.RIGHT_OF_CHART;
	public float mXEntrySpace = 6f;
	public float mYEntrySpace = 0f;

	public void setForm(LegendForm form) { mForm = form; }
	public void setFormSize(float size) { mFormSize = size; }
	public void setTextColor(int color) { mTextColor = color; }
	/**
	 * Stored as given, unlike MPAndroidChart, which clamps the size to 6..24 dp.
	 */
	public void setTextSize(float size) { mTextSize = size; }
	public void setEnabled(boolean enabled) { mEnabled = enabled; }
	public void setPosition(LegendPosition position) { mPosition = position; }
	public void setXEntrySpace(float space) { mXEntrySpace = space; }
	public void setYEntrySpace(float space) { mYEntrySpace = space; }
}
