/*
 * Serves a list of user records to a drop-down, showing each user's name in a login_user_item row.
 * getCount treats a null list as empty, but getItem and getView index the list directly, so they
 * need a non-null list and a position below getCount.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.UserInfoModel;

import java.util.List;

/**
 * User names in the login drop-down. getItem returns the name (String): the login screen casts
 * the item to String.
 */
public class UserLoginAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<UserInfoModel> mList;

	public UserLoginAdapter(Context context, List<UserInfoModel> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position).mUserName;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is passed in. The name is set on every call, so a
		// reused row never keeps the previous user's name.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.login_user_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.txt_login_user)).setText(mList.get(position).mUserName);
		return convertView;
	}
}
