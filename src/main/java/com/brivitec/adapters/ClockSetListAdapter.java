/*
 * Shows a list of ClockSetModel entries, each as a clocksetitem row with a title, an info line and
 * an optional icon. Rows are recycled through a ViewHolder tag. The icon is chosen by row
 * position, not by the model, so the order of the list passed in decides which icon each entry
 * gets. Setting isLoadIcon to false hides the icons instead.
 */
package com.brivitec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.ClockSetModel;

import java.util.ArrayList;

public class ClockSetListAdapter extends BaseAdapter {
	public static View currClickView = null; 
	private Context mContext;
	ArrayList<ClockSetModel> mItems;
	/**
	 * Read on each getView, so a change takes effect on the next redraw, for example after
	 * notifyDataSetChanged.
	 */
	public boolean isLoadIcon = true;
	public ClockSetListAdapter(Context c, ArrayList<ClockSetModel> itemData) {
		this.mContext = c;
		this.mItems = itemData;
	}
	public int getCount() {
		return mItems.size();
	}
	public Object getItem(int position) {
		return mItems.get(position);
	}
	public long getItemId(int position) {

		return position;
	}
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		ViewHolder holder;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder)convertView.getTag();	
		} else {
			
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			convertView = infalInflater.inflate(R.layout.clocksetitem, null);			
						
			holder = new ViewHolder();			
			holder.mTitleView = (TextView) convertView.findViewById(R.id.txt_title);
			holder.mTextView = (TextView) convertView.findViewById(R.id.txt_info);		

			holder.mIcon = (ImageView)convertView.findViewById(R.id.img_icon);
			convertView.setTag(holder);
		}
		
		ClockSetModel info = (ClockSetModel)this.getItem(position);		

		if (isLoadIcon) {
			// Positions 0, 1 and 5 share the time icon. Positions above 5 get no image here and
			// keep whatever the inflated or recycled view already had.
			switch(position) {
				case 0:
					holder.mIcon.setImageResource(R.drawable.time);
					break;
				case 1:
					holder.mIcon.setImageResource(R.drawable.time);
					break;
				case 2:
					holder.mIcon.setImageResource(R.drawable.music1);
					break;
				case 3:
					holder.mIcon.setImageResource(R.drawable.label);
					break;
				case 4:
					holder.mIcon.setImageResource(R.drawable.remark);
					break;
				case 5:
					holder.mIcon.setImageResource(R.drawable.time);
					break;
			}
		} else {
			// Unlike INVISIBLE, GONE removes the icon from the layout entirely.
			holder.mIcon.setVisibility(View.GONE);
		}		

		holder.mTitleView.setText(info.mTitle);

		holder.mTextView.setText(info.mInfo);
		
		
			
		return convertView;
	}	
	private static class ViewHolder {
		ImageView mIcon;
		TextView mTitleView;
		TextView mTextView;
	}	
}
