/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Turns a data set's value into the text drawn for it.
 */
public interface ValueFormatter {
	String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
