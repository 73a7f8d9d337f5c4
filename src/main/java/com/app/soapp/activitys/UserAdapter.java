/*
 * List adapter showing user records as rows with name, sex text, age with a unit, and a
 * sex-specific icon that is highlighted when the record's mStatus is 1. Selection state lives on
 * the UserInfoModel objects themselves, so whoever changes mStatus, including clearStatus, must
 * also refresh the list.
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
import com.brivitec.data.model.UserInfoModel;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter{
	private Context mContext;
    public boolean isLoadIcon = true;
    ArrayList<UserInfoModel> mItems = null;
    public static View currClickView = null;
    /**
     * Keeps the caller's list object, so later changes to it appear after a refresh; a null list
     * yields zero rows.
     */
    public UserAdapter(Context context, ArrayList<UserInfoModel> itemData ) 
    {
    	this.mContext = context;
        this.mItems=itemData;
    }
    @Override
	public int getCount() {
		if(mItems != null)
		{
		    return mItems.size();
		}
		else
		{
			return 0;
		}
		     	
	}
	@Override
	public Object getItem(int position) {
		if(mItems != null)
		{
			return mItems.get(position);
		}
		else
		{
	    
			return null;
		}
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Resets mStatus to 0 on every item without notifying the list, so the caller must refresh it.
	 */
	public void clearStatus()
	{
		if(mItems!=null)
		{
			for(int i=0;i< mItems.size();i++)
			{
				mItems.get(i).mStatus=0;
			}

		}
	}

	/**
	 * Inflates a fresh row on every call and does not use convertView, so rows are never reused.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		View view =inflater.inflate(R.layout.useritem, null); 
		ViewHolder holder = new ViewHolder();
		holder.mbtn_status=(ImageView)view.findViewById(R.id.img_status);
		holder.mNameView = (TextView)view.findViewById(R.id.txt_name);
		holder.mSexView = (TextView)view.findViewById(R.id.txt_sex);
		holder.mAgeView = (TextView)view.findViewById(R.id.txt_age);

		final int pt=position;
	   	UserInfoModel info = (UserInfoModel)getItem(position);
	    if(info != null)
	    {
			holder.mNameView.setText(info.mUserName);
			holder.mAgeView.setText(info.mUserAge+mContext.getResources().getString(R.string.str_age_unit));
			// mUserSex 2 selects the woman text and icons; any other value, 0 included, is shown
			// as a man.
			if (info.mUserSex == 2)
			{
				holder.mSexView.setText(mContext.getResources().getString(R.string.str_user_wuman));
				if (info.mStatus == 1)
				{
					holder.mbtn_status.setImageResource(R.drawable.icon_wuman_selected);
				}
				else
				{
					holder.mbtn_status.setImageResource(R.drawable.icon_wuman);
				}
			}
			else
			{
				holder.mSexView.setText(mContext.getResources().getString(R.string.str_user_man));   
				if (info.mStatus == 1)
				{
					holder.mbtn_status.setImageResource(R.drawable.icon_man_selected);
				}
				else
				{
					holder.mbtn_status.setImageResource(R.drawable.icon_man);
				}
			}
			
			holder.mbtn_status.setOnClickListener(new View.OnClickListener()
			{
			@Override
			public void onClick(View v)
			{
		   	     final UserInfoModel tinfo = (UserInfoModel)getItem(pt);
			}
			});
		}
		return view;
	}
	
	private static class ViewHolder {
		ImageView mbtn_status;
		TextView  mNameView;      
		TextView  mSexView;  
		TextView  mAgeView;   
    }
}
