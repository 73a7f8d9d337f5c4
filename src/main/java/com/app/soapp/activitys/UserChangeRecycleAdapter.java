/*
 * Recycler adapter for switching users: each row shows the user's name and a head image decoded
 * from stored bytes, or a default image when there are none. The row whose id equals the site's
 * current user id also shows a status label, reading as current after setlogin(true) and as login
 * otherwise; other rows hide the label but keep its space. Taps on the head image go to the
 * registered listener with the user at the holder's position at tap time.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.config.AppSite;
import com.brivitec.data.model.UserInfoModel;

import java.util.List;

public class UserChangeRecycleAdapter extends RecyclerView.Adapter<UserChangeRecycleAdapter.MyViewHolder> {

    private List<UserInfoModel>listUser;
    private Context lContext;
    private int deletePosition;
    private boolean isLogined;
    /**
     * Starts as not logged in; callers change this with setlogin.
     */
    public UserChangeRecycleAdapter(Context context,List<UserInfoModel>list){

        lContext=context;
        listUser=list;
        isLogined=false;
    }
    /**
     * Replaces the list without notifying, so the caller must call a notify method before the
     * change shows.
     */
    public void setData(List<UserInfoModel>list){
        listUser=list;
    }

    public void setlogin(boolean islogin){
        isLogined=islogin;
    }

    @Override
    public int getItemCount() {
        // The list must not be null, as its size is read directly.
        return listUser.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        UserInfoModel userInfo=listUser.get(position);
        holder.name.setText(userInfo.mUserName);
        // Null or empty image bytes fall back to the default head drawable.
        if(userInfo.headImgData!=null&&userInfo.headImgData.length>0){

            holder.img.setImageBitmap(BitmapFactory.decodeByteArray(userInfo.headImgData,0,userInfo.headImgData.length));
        }
        else {
            holder.img.setImageResource(R.drawable.home_topuser);
        }

        // Compared with the site's user id on every bind, so a change of current user shows only
        // once the rows are bound again.
        if(userInfo.mId== AppSite.getInstance(lContext).getUserID()){
            if(isLogined)
            {
                ((TextView)holder.currentUser_layout.findViewById(R.id.txt_user_status)).setText(lContext.getResources().getString(R.string.str_user_current));
            }
            else {
                ((TextView)holder.currentUser_layout.findViewById(R.id.txt_user_status)).setText(lContext.getResources().getString(R.string.str_user_login));
            }
            holder.currentUser_layout.setVisibility(View.VISIBLE);
        }
        else {
            // INVISIBLE keeps the label's space, so current and other rows share the same layout.
            holder.currentUser_layout.setVisibility(View.INVISIBLE);
        }

        // The listener must be set before rows are bound; a row bound while it is null gets no
        // click handler.
        if (mOnItemLayoutContentClickListener != null){

            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position at tap time rather than the bound position, so the user
                    // passed matches the row's present place in the list.
                    int n = holder.getLayoutPosition();

                    UserInfoModel userInfo = listUser.get(n);
                    mOnItemLayoutContentClickListener.onItemClick(v,userInfo);
                }
            });
        }


    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the item's layout params come from the
        // RecyclerView.
        View view = LayoutInflater.from(lContext).inflate(R.layout.layout_user_change_item,parent,false);
        return new MyViewHolder(view);
    }

    public interface OnItemLayoutContentClickListener{
        void onItemClick(View view,UserInfoModel userInfo);
    }
    private  OnItemLayoutContentClickListener mOnItemLayoutContentClickListener;
    public void setmOnItemLayoutContentClickListener(OnItemLayoutContentClickListener mOnItemClickListener){
        this.mOnItemLayoutContentClickListener = mOnItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public RoundedImageView img;
        public TextView name;
        public LinearLayout currentUser_layout;
        public MyViewHolder(View itemView) {
            super(itemView);
            name= (TextView) itemView.findViewById(R.id.txt_user_name);
            currentUser_layout=(LinearLayout)itemView.findViewById(R.id.layout_current_user);
            img=(RoundedImageView)itemView.findViewById(R.id.img_edit_user_head);
        }
    }

}
