/*
 * Shows SiteModel entries as siteitem rows, each with a title, an info line and an icon whose
 * drawable resource id comes from the model. Every getView inflates a new row and ignores
 * convertView, so no state carries from one bind to the next.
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
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class SiteListAdapter extends BaseAdapter {
	public static View currClickView = null; 
	private Context mContext;
	/**
	 * Held by reference, so changes the owner makes to the list show after notifyDataSetChanged.
	 */
	ArrayList<SiteModel> mItems;
	public boolean isLoadIcon = true;
	public SiteListAdapter(Context c, ArrayList<SiteModel> itemData) {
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
		LayoutInflater infalInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
		View rowView = infalInflater.inflate(R.layout.siteitem, null);				
		ViewHolder holder = new ViewHolder();			
		holder.mTitleView = (TextView) rowView.findViewById(R.id.txt_title);
		holder.mTextView = (TextView) rowView.findViewById(R.id.txt_info);		
		holder.mIcon = (ImageView)rowView.findViewById(R.id.img_icon);
					
		SiteModel info = (SiteModel)this.getItem(position);		
		// A null entry leaves the row as inflated, with no text set.
		if (info != null) {
			// A resource id of 0 or below means no icon, and GONE then removes the image from the
			// row layout.
			if (info.mImgId > 0) {
				holder.mIcon.setImageResource(info.mImgId);		
			} else {
				holder.mIcon.setVisibility(View.GONE);
			}
			holder.mTitleView.setText(info.mTitle);
			holder.mTextView.setText(info.mInfo);
		}
			
		return rowView;
	}	
	private static class ViewHolder {
		ImageView mIcon;
		TextView mTitleView;
		TextView mTextView;
	}	
}
