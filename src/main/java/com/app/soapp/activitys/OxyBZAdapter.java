/*
 * Adapts a list of SiteModel entries for a list view and fills the title, info and remark text of
 * each row. Every getView call inflates a new row and ignores convertView; the ViewHolder only
 * groups the views it looks up. Row 0 hides its colour button, and later rows paint it with the
 * model's mImgId as a background colour.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class OxyBZAdapter extends BaseAdapter {

	public boolean isLoadIcon = true;
	/**
	 * The caller's list is kept by reference, so later changes to it appear after
	 * notifyDataSetChanged.
	 */
	ArrayList<SiteModel> mItems;
	private Context mContext;

	public OxyBZAdapter(Context c, ArrayList<SiteModel> itemData) {
		mContext = c;
		mItems = itemData;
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

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.app_oxy_bz_item, null);
		ViewHolder holder = new ViewHolder();
		holder.mTitleView = (TextView) view.findViewById(R.id.txt_title);
		holder.mInfoView = (TextView) view.findViewById(R.id.txt_info);
		holder.mTextView = (TextView) view.findViewById(R.id.txt_remark);
		holder.mIcon = (Button) view.findViewById(R.id.btn_color);

		SiteModel info = (SiteModel) getItem(position);
		// A null entry leaves the newly inflated row with its layout's default text and button.
		if (info != null) {
			holder.mTitleView.setText(info.mTitle);
			holder.mInfoView.setText(info.mInfo);
			holder.mTextView.setText(info.mRemark);
			if (position > 0)
				holder.mIcon.setBackgroundColor(info.mImgId);
			else
				holder.mIcon.setVisibility(View.GONE);
		}
		return view;
	}

	public static View currClickView = null;

	private static class ViewHolder {
		Button mIcon;
		TextView mTitleView;
		TextView mInfoView;
		TextView mTextView;
	}

}
