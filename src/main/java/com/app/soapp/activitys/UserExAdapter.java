/*
 * Adapter that shows a list of UserInfoModel items in a grid, one inflated grid_item per position.
 * Each cell shows the name, a status image, the age with its unit and a sex label.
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

public  class  UserExAdapter extends BaseAdapter {
    private Context mContext;
    ArrayList<UserInfoModel> mItems;
    public boolean isLoadIcon = true;
    public static View currClickView = null;
    public UserExAdapter(Context c, ArrayList<UserInfoModel> itemData) {
        mContext = c;
        mItems = itemData;
    }

    public int getCount() {
        return mItems.size();
    }

    public Object getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The position serves as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call and convertView is not reused. The holder only
        // groups the lookups for this call and is not stored as a tag.
        View v = inflater.inflate(R.layout.grid_item, null);
        ViewHolder holder = new ViewHolder();
        holder.mTitleView = (TextView) v.findViewById(R.id.lst_title);
        holder.mStatus = (ImageView) v.findViewById(R.id.item_img);
        holder.mSexView = (TextView) v.findViewById(R.id.txt_sex);
        holder.mAgeView = (TextView) v.findViewById(R.id.txt_age);

        UserInfoModel item = (UserInfoModel) getItem(position);
        if(item != null)
        {
            holder.mTitleView.setText(item.mUserName);
            // Status 1 shows the checked image; any other value shows the unchecked one.
            if(item.mStatus == 1)
            {
                holder.mStatus.setImageResource(R.drawable.schecked);
            }else
            {
                holder.mStatus.setImageResource(R.drawable.scheckno);
            }

            holder.mAgeView.setText(item.mUserAge + mContext.getResources().getString(R.string.str_age_unit));
            // Sex 2 shows the woman label and any other value the man label, the same split the
            // edit screen uses.
            if(item.mUserSex == 2)
            {
                holder.mSexView.setText(mContext.getResources().getString(R.string.str_user_wuman));
            }else{
                holder.mSexView.setText(mContext.getResources().getString(R.string.str_user_man));
            }
        }
        return v;
    }

    private static class ViewHolder {
        TextView mTitleView;
        ImageView mStatus;
        TextView mSexView;
        TextView mAgeView;
    }
}
