/*
 * Callback for a tap on a ringtone row: a type, the row position and its ringtone.
 */
package com.brivitec.adapters;

import com.brivitec.data.model.MusicInfoModel;

public interface IMusicItemOnClickListener {
	void onClick(int type, int position, MusicInfoModel info);
}
