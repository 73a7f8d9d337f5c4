package com.app.soapp.activitys;

/**
 * The file names of one backup, as listed in the backup index.
 */
public class BakFiles {
	/**
	 * Each name stays null until it is filled in.
	 */
	public String mCLockFile;
	public String mUserFile;
	public String mOxyFile;
}
