package com.brivitec.data.model;

/**
 * A row of the clock edit screen: its title and the value shown.
 */
public class ClockSetModel {
	public String mTitle;
	/**
	 * Both are display text set by the caller.
	 */
	public String mInfo;
}
