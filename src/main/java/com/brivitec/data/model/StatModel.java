package com.brivitec.data.model;

/**
 * One bucket of a "group by ...Type" count: the type and how many readings fall in it.
 */
public class StatModel {
	public int mType;
	/**
	 * A type with no readings gets no bucket at all, not a count of 0.
	 */
	public int mCount;
}
