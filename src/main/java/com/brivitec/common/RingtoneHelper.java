package com.brivitec.common;

import android.content.Context;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the system ringtones of one RingtoneManager type, in the order of RingtoneManager's
 * cursor, so a list index stays the same between calls.
 */
public class RingtoneHelper {
	private static RingtoneHelper instance;
	private Context mContext;

	private RingtoneHelper(Context context) {
		// The application context, so the singleton keeps no activity alive.
		mContext = context.getApplicationContext();
	}

	public static synchronized RingtoneHelper getInstance(Context context) {
		// Only the first caller's context is kept; later ones are ignored.
		if (instance == null) instance = new RingtoneHelper(context);
		return instance;
	}

	//type: RingtoneManager.TYPE_ALARM / TYPE_ALL ...
	public List<Ringtone> getRingtoneList(int type) {
		List<Ringtone> list = new ArrayList<Ringtone>();
		// On any exception the ringtones gathered so far are returned, possibly none.
		try {
			RingtoneManager manager = new RingtoneManager(mContext);
			manager.setType(type);
			Cursor cursor = manager.getCursor();
			int count = cursor == null ? 0 : cursor.getCount();
			for (int i = 0; i < count; i++) {
				// Index i of the list is row i of the cursor, so a stored index maps back to the
				// same ringtone.
				list.add(manager.getRingtone(i));
			}
			if (cursor != null) cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
