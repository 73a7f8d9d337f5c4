/*
 * Stand-in for the MPAndroidChart 2.x API (com.github.mikephil.charting), which no registry here
 * serves. Only the classes and members that AppStatNewActivity calls, written from those calls.
 */
package com.github.mikephil.charting.components;

/**
 * A LineChart's x axis settings. LineChart draws the x axis line at the bottom.
 */
public class XAxis {
	public enum XAxisPosition { BOTTOM }

	public boolean mDrawLabels = true;
	public XAxisPosition mPosition = XAxisPosition.BOTTOM;
	public boolean mDrawGridLines = true;

	public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }
	public void setPosition(XAxisPosition position) { mPosition = position; }
	public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }
}
