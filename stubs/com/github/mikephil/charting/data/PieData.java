/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The x values (slice labels) of a PieChart and its one data set.
 */
public class PieData {
	public List<String> mXVals;
	public PieDataSet mDataSet;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		mXVals = xVals;
		mDataSet = dataSet;
	}
}
