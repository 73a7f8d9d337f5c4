/*
 * Shows a list of device entries, one row per DeviceInfoModel in the list passed to the
 * constructor, which the adapter holds by reference rather than copying. getView reuses a recycled
 * row when it carries a ViewHolder tag, and otherwise inflates device_item and caches its image
 * and title views in a new holder. Either way it then binds the status image and the device id.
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
import com.brivitec.data.model.DeviceInfoModel;

import java.util.ArrayList;

public class BloodDevListAdapter extends BaseAdapter {
	public static View currClickView = null; 
	private Context mContext;
	ArrayList<DeviceInfoModel> mItems;
	public BloodDevListAdapter(Context c, ArrayList<DeviceInfoModel> itemData) {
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

		// The row id is just the position, so ids shift when items are inserted or removed.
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
		
			convertView = infalInflater.inflate(R.layout.device_item, null);			
		
						
			holder = new ViewHolder();			
			holder.mbtn_status = (ImageView)convertView.findViewById(R.id.img_view); 
			holder.mInfoView = (TextView) convertView.findViewById(R.id.lst_title);
			convertView.setTag(holder);
		}
		
		DeviceInfoModel info = (DeviceInfoModel)this.getItem(position);		
		
		// Any positive mStatus shows the checked image; zero or negative shows the unchecked one.
		if (info.mStatus > 0) {
			holder.mbtn_status.setImageResource(R.drawable.schecked);
		} else {
			holder.mbtn_status.setImageResource(R.drawable.scheckno);
		}	
		
		holder.mInfoView.setText(info.mDeviceID);
				
		return convertView;
	}	
	private static class ViewHolder {
		ImageView mbtn_status;
		TextView mInfoView;
	}	
}
