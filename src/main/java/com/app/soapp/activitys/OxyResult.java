package com.app.soapp.activitys;

/**
 * Counts of readings per level, filled by OxyCheckHelper.checkRed.
 */
public class OxyResult {
	/**
	 * All counts start at 0 for a new instance.
	 */
	public int minCount;
	public int commCount;
	public int highCount;
	public int high1Count;
	public int high2Count;
	public int high3Count;
}
