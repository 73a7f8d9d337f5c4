package com.brivitec.data.model;

import android.media.Ringtone;

/**
 * A ringtone in the selection list; mStatus 1 = chosen.
 */
public class MusicInfoModel {
	public int mID;
	public int mStatus;
	public int mType;
	public int mClass;
	/**
	 * Only the row last tapped is marked as playing.
	 */
	public boolean mIsPlaying;
	public String mTitle;
	public String mSinger;
	public Ringtone rt;
}
