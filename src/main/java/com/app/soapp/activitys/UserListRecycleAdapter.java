/*
 * Shows each stored user as a RecyclerView row and lets the user delete or open one.
 * onBindViewHolder fills a row from a UserInfoModel, marks the current user (mStatus 1) and wires
 * the delete and content clicks. removeUser shows a confirm dialog and records the row index in
 * deletePosition, which the shared dialog listener later reads to delete that user's database rows
 * and drop the item. Clicks on the content area are passed out as the user's id through
 * OnItemLayoutContentClickListener, which must be set before rows are bound to take effect.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.common.HaloToast;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.List;

public class UserListRecycleAdapter extends RecyclerView.Adapter<UserListRecycleAdapter.MyViewHolder> {

    /**
     * The caller's list is stored as passed, not copied, so removals made here also show in the
     * caller's list.
     */
    private List<UserInfoModel> listUser;
    private Context lContext;
    private OnItemLayoutContentClickListener mOnItemLayoutContentClickListener;
    /**
     * Index of the row waiting for delete confirmation. removeUser sets it and listener reads it,
     * so only the latest request is kept.
     */
    private int deletePosition = 0;

    /**
     * Looks up the row's views once, when the row is created, so binding does not repeat
     * findViewById; btn_Delete is the tv_user_edit text view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, sex, age, heigh;
        public RoundedImageView img;
        public ViewGroup layout_content;
        public TextView btn_Delete;
        public LinearLayout currentUser_layout;

        public MyViewHolder(View itemView) {
            super(itemView);
            btn_Delete = (TextView) itemView.findViewById(R.id.tv_user_edit);
            name = (TextView) itemView.findViewById(R.id.txt_user_name);
            sex = (TextView) itemView.findViewById(R.id.txt_user_sex);
            age = (TextView) itemView.findViewById(R.id.txt_user_age);
            heigh = (TextView) itemView.findViewById(R.id.txt_user_High);
            currentUser_layout = (LinearLayout) itemView.findViewById(R.id.layout_current_user);
            img = (RoundedImageView) itemView.findViewById(R.id.img_edit_user_head);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }
    }

    /**
     * Passed by removeUser to the confirm dialog as its click listener. It removes the user row
     * and that user's oxy records from the database by mId, then removes the list item and
     * notifies only that position, so the other rows are not rebound.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            UserInfoManager.deleteById(DBOpenHelper.getSQLiteDatabase(lContext),
                    listUser.get(deletePosition).mId);
            // Both deletes read mId before the item is removed from the list; removing the item
            // first would make them use the next user's id.
            OxyManager.deleteByUserId(DBOpenHelper.getSQLiteDatabase(lContext), listUser.get(deletePosition).mId);
            listUser.remove(deletePosition);
            notifyItemRemoved(deletePosition);
        }
    };

    public UserListRecycleAdapter(Context context, List<UserInfoModel> m) {
        lContext = context;
        listUser = m;
    }

    @Override
    public int getItemCount() {
        return listUser.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        UserInfoModel mi = listUser.get(position);
        holder.name.setText(mi.mUserName);
        if (String.valueOf(mi.mUserHigh).length() > 0) {
            holder.heigh.setText(String.valueOf(mi.mUserHigh)
                    + lContext.getResources().getString(R.string.str_high_unit));
        } else {
            holder.heigh.setText(String.valueOf(mi.mUserHigh));
        }
        if (String.valueOf(mi.mUserAge).length() > 0) {
            holder.age.setText(String.valueOf(mi.mUserAge) + lContext.getResources().getString(R.string.str_age_unit));
        } else {
            holder.age.setText(String.valueOf(mi.mUserAge));
        }
        // A missing or empty image shows the layout's default head, so a recycled row does not
        // keep another user's head image.
        if (mi.headImgData != null && mi.headImgData.length > 0) {
            Bitmap bitmap1 = BitmapFactory.decodeByteArray(mi.headImgData,
                    0, mi.headImgData.length);
            holder.img.setImageBitmap(bitmap1);
        } else {
            holder.img.setImageResource(R.drawable.home_topuser);
        }

        // Any sex value other than 2, including 0, is shown as male.
        if (mi.mUserSex != 2) {
            holder.sex.setText(R.string.str_user_man);
        } else {
            holder.sex.setText(R.string.str_user_wuman);
        }
        // mStatus 1 marks the current user and is set by the caller; the marker is made INVISIBLE
        // rather than GONE, so it keeps its space in the row.
        if (mi.mStatus == 1) {
            holder.currentUser_layout.setVisibility(View.VISIBLE);
        } else {
            holder.currentUser_layout.setVisibility(View.INVISIBLE);
        }

        // The content area is set to the full display width in pixels on every bind, e.g. 1080 on
        // a screen 1080 pixels wide, whatever else sits in the row.
        WindowManager wm = (WindowManager) lContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        holder.layout_content.getLayoutParams().width = outMetrics.widthPixels;

        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bind, because earlier
                // removals shift rows without rebinding them.
                int n = holder.getLayoutPosition();
                UserInfoModel mi = listUser.get(n);
                // The current user (mStatus 1) cannot be deleted; the click is ignored.
                if (mi.mStatus != 1) {
                    removeUser(n);
                }
            }
        });

        // The listener is checked at bind time, so rows bound before it is set get no content
        // click.
        if (mOnItemLayoutContentClickListener != null) {
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    int n = holder.getLayoutPosition();
                    // The callback gets the user's database id, not the row index.
                    UserInfoModel mi = listUser.get(n);
                    int mid = mi.mId;
                    mOnItemLayoutContentClickListener
                            .onItemClick(v, mid);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(lContext).inflate(R.layout.layout_user_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Only shows the confirmation; nothing is deleted until listener runs, and each call
     * overwrites deletePosition.
     */
    public void removeUser(int position) {
        HaloToast.showInfoDialogE(lContext, lContext.getResources().getString(R.string.app_name), lContext
                        .getResources().getString(R.string.str_del_user), listener, null,
                lContext.getResources().getString(R.string.str_ok), lContext.getResources()
                        .getString(R.string.str_cancel));
        deletePosition = position;
    }

    public static interface OnItemLayoutContentClickListener {
        void onItemClick(View view, int id);
    }

    public void setmOnItemLayoutContentClickListener(OnItemLayoutContentClickListener mOnItemClickListener) {
        this.mOnItemLayoutContentClickListener = mOnItemClickListener;
    }

}
