package com.app.soapp.activitys;

/**
 * A device linked to the user on the server, and the row that shows it.
 */
public class DeviceInfo {
	public String deviceID;
	/**
	 * The row showing this device; stays null until it is set.
	 */
	public SlideView slideView;
}
