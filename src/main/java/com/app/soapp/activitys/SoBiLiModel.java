package com.app.soapp.activitys;

/**
 * A slice of SoBiLiView: its value, colour and title.
 */
public class SoBiLiModel {
	/**
	 * Plain holder with no checks: a null mTitle or a negative mValue is kept as given.
	 */
	public int mValue;
	public int mColor;
	public String mTitle;
}
