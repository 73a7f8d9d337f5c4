/*
 * Adapter for the user list, where each row is wrapped in a SlideView that can slide open to
 * reveal a delete area. onSlide keeps at most one row open by closing the previously opened one.
 * Tapping delete removes the user and that user's OxyManager records from the database, then drops
 * the item from the backing list and refreshes the list. Users whose mStatus is 1 ignore the
 * delete tap.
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
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements SlideView.OnSlideListener {
    private LayoutInflater mInflater;
    private Context mContext;
    private SlideView mLastSlideViewWithStatusOn;

    public UserListAdapter(Context content, List<UserInfo> list) {
        mContext = content;
        mList = list;
        mInflater = LayoutInflater.from(content);
    }

    /**
     * A null list is replaced by an empty one here, so a list passed in as null shows no rows.
     */
    public int getCount() {
        if(mList==null){
            mList =new ArrayList<>();
        }
        return mList.size();
    }

    public Object getItem(int i) {
        return mList.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Each call builds new content and a new SlideView. It stores the SlideView on the item and
     * shrinks it, so every rebuilt row starts closed.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View content = mInflater.inflate(R.layout.useritem, null);
        SlideView slideView = new SlideView(mContext);
        slideView.setContentView(content);

        ItemHolder holder = new ItemHolder(slideView);
        holder.mbtn_status = (ImageView) content.findViewById(R.id.img_status);
        holder.mNameView = (TextView) content.findViewById(R.id.txt_name);
        holder.mSexView = (TextView) content.findViewById(R.id.txt_sex);
        holder.mAgeView = (TextView) content.findViewById(R.id.txt_age);

        slideView.setOnSlideListener(this);
        slideView.setTag(holder);

        UserInfo item = mList.get(position);
        item.slideView = slideView;
        item.slideView.shrink();

        if(item != null)
        {
            holder.mNameView.setText(item.userInfoModel.mUserName);
            holder.mAgeView.setText(item.userInfoModel.mUserAge + mContext.getResources().getString(R.string.str_age_unit));
            if(item.userInfoModel.mUserSex == 2)
            {
                holder.mSexView.setText(mContext.getResources().getString(R.string.str_user_wuman));
                // The icon depends on both sex and status: woman or man, each in a selected form
                // for status 1 and a plain form otherwise.
                if(item.userInfoModel.mStatus == 1)
                    holder.mbtn_status.setImageResource(R.drawable.icon_wuman_selected);
                else
                    holder.mbtn_status.setImageResource(R.drawable.icon_wuman);
            }else{
                holder.mSexView.setText(mContext.getResources().getString(R.string.str_user_man));
                if(item.userInfoModel.mStatus == 1)
                    holder.mbtn_status.setImageResource(R.drawable.icon_man_selected);
                else
                    holder.mbtn_status.setImageResource(R.drawable.icon_man);
            }
        }
        // The handler captures this position. It deletes the database rows by user id, then
        // removes the list item and calls notifyDataSetChanged so that positions are rebuilt.
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(mList.get(position).userInfoModel.mStatus != 1)
                {
                    UserInfoManager.deleteById(DBOpenHelper.getSQLiteDatabase(mContext), mList.get(position).userInfoModel.mId);
                    OxyManager.deleteByUserId(DBOpenHelper.getSQLiteDatabase(mContext), mList.get(position).userInfoModel.mId);
                    mList.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        return slideView;
    }

    /**
     * Closes the previously opened row when a different row reports a slide.
     */
    public void onSlide(View view, int status) {
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        // remember the item that is slid open
        if (status == SLIDE_STATUS_ON) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    private class ItemHolder {
        public ViewGroup deleteHolder;
         ImageView mbtn_status;
         TextView mNameView;
         TextView mSexView;
         TextView mAgeView;

        ItemHolder(View view) {
            // The delete area is looked up in the SlideView, not in the inflated row content.
            deleteHolder = (ViewGroup)view.findViewById(R.id.delete_merge_holder);
        }
    }

    /**
     * The backing list, shared by getCount, getView and the delete handlers; delete removes items
     * from it directly.
     */
    private List<UserInfo> mList;
}
