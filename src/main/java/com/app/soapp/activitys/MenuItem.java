package com.app.soapp.activitys;

/**
 * One row of the side menu: icon and title.
 */
public class MenuItem {
	/**
	 * A drawable resource id, passed to setImageResource.
	 */
	public int iconRes;
	public String title;

	public MenuItem(int iconResId, String title) {
		this.iconRes = iconResId;
		this.title = title;
	}
}
