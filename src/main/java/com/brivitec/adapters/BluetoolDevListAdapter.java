/*
 * Lists Bluetooth devices from a BluetoothDeviceModel list, one row per entry, with the name as
 * title and the MAC text beneath it. Rows come from dev_item and are recycled through a ViewHolder
 * stored as the view tag, so views are looked up only when a row is first inflated. The image is a
 * marker that shows for entries whose MStatus is positive.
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
import com.brivitec.data.model.BluetoothDeviceModel;

import java.util.ArrayList;

public class BluetoolDevListAdapter extends BaseAdapter {
	public static View currClickView = null; 
	private Context mContext;
	ArrayList<BluetoothDeviceModel> mItems;
	public BluetoolDevListAdapter(Context c, ArrayList<BluetoothDeviceModel> itemData) {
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
		
			convertView = infalInflater.inflate(R.layout.dev_item, null);			
			// The state text is hidden once at inflation with INVISIBLE, so it keeps its space in
			// the layout, and recycled rows keep that setting.
			convertView.findViewById(R.id.lst_state).setVisibility(View.INVISIBLE);
						
			holder = new ViewHolder();			
			holder.mbtn_status = (ImageView)convertView.findViewById(R.id.img_view); 
			holder.mTitleView = (TextView) convertView.findViewById(R.id.lst_title);
			holder.mInfoView = (TextView) convertView.findViewById(R.id.lst_desp);
			holder.mStateView = (TextView) convertView.findViewById(R.id.lst_state);
			convertView.setTag(holder);
		}
		
		BluetoothDeviceModel info = (BluetoothDeviceModel)this.getItem(position);		
		
		// Visibility is set on every bind because a recycled row may still show the previous
		// entry's marker; for example, a row reused from a status-1 device for a status-0 device
		// must hide it.
		if (info.MStatus > 0) {
			holder.mbtn_status.setVisibility(View.VISIBLE);
		} else {
			holder.mbtn_status.setVisibility(View.INVISIBLE);
		}	
		
		holder.mTitleView.setText(info.mName);
		holder.mInfoView.setText(info.mMac);
			
		return convertView;
	}	
	private static class ViewHolder {
		ImageView mbtn_status;
		TextView mTitleView;
		TextView mInfoView;
		TextView mStateView;
	}	
}
