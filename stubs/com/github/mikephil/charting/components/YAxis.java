/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.YAxisValueFormatter;

/**
 * A LineChart's y axis settings. When both bounds are set, LineChart scales the line between them;
 * otherwise between the lowest and highest value.
 */
public class YAxis {
	public enum AxisDependency { LEFT }

	public boolean mEnabled = true;
	public boolean mStartAtZero = true;
	public float mAxisMaxValue;
	public float mAxisMinValue;
	public boolean mCustomAxisMax = false;
	public boolean mCustomAxisMin = false;
	public YAxisValueFormatter mValueFormatter;

	public void setEnabled(boolean enabled) { mEnabled = enabled; }
	public void setStartAtZero(boolean startAtZero) { mStartAtZero = startAtZero; }
	public void setAxisMaxValue(float max) { mAxisMaxValue = max; mCustomAxisMax = true; }
	public void setAxisMinValue(float min) { mAxisMinValue = min; mCustomAxisMin = true; }
	public void setValueFormatter(YAxisValueFormatter formatter) { mValueFormatter = formatter; }
}
