/*
 * Feeds a list of MenuItem to a ListView as side-menu rows, inflating menu_item and filling in the
 * icon and title for each position.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;

import java.util.List;

/**
 * Rows of the side menu (icon + title). The item id is the position: the menu switches on it.
 */
public class MenuItemAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<MenuItem> mList;

	public MenuItemAdapter(Context context, List<MenuItem> list) {
		mInflater = LayoutInflater.from(context);
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty menu.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Because the id is the position, any handler that switches on the id depends on the order
		// of the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one and inflates only otherwise; the icon and
		// title views are looked up again on every bind.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.menu_item, parent, false);
		}
		MenuItem item = mList.get(position);
		((ImageView) convertView.findViewById(R.id.img_menu_icon)).setImageResource(item.iconRes);
		((TextView) convertView.findViewById(R.id.txt_menu_title)).setText(item.title);
		return convertView;
	}
}
