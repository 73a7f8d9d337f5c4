/*
 * Binds each oxygen record to a RecyclerView row showing date, year, time, high and minimum SpO2
 * and pulse. The two SpO2 values are coloured by fixed bands, and a summary colour and label come
 * from the level returned by OxyCheckHelper.check. Each row's content is stretched to the screen
 * width and has a delete button. Tapping it stores the row's position in deletePosition and shows
 * a confirmation dialog; its listener deletes the record by mId from the database, removes it from
 * the list and notifies the removal. The constructor keeps the caller's list object, so removals
 * shrink that same list.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.StringUtil;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.List;

public class OxyListRecycleAdapter extends RecyclerView.Adapter<OxyListRecycleAdapter.MyViewHolder> {

    private Context lContext;
    private List<OxyInfoModel> listOxymodel;
    private OnItemLayoutContentClickListener mOnItemLayoutContentClickListener;
    /**
     * Position from the most recent delete tap; one value is shared by all rows and is read only
     * when the confirmation listener fires.
     */
    private  int deletePosition;
    public  OxyListRecycleAdapter(Context context,List<OxyInfoModel> oxyList){
        this.lContext = context;
        this.listOxymodel = oxyList;
    }


    @Override
    public int getItemCount() {
        return listOxymodel.size();
    }

    @Override
    public void onBindViewHolder( final MyViewHolder holder,final  int position) {
        final OxyInfoModel oxyInfoModel = listOxymodel.get(position);
        // Shown as day/month, with the stored month plus one, so a stored mMonth of 6 is displayed
        // as month 7.
        holder.tv_date.setText(StringUtil.getTime(oxyInfoModel.mDay) + "/" + StringUtil.getTime(oxyInfoModel.mMonth + 1));

        holder.tv_year.setText(StringUtil.getTime(oxyInfoModel.mYear));

        holder.tv_time.setText(StringUtil.getTime(oxyInfoModel.mHour) + ":" + StringUtil.getTime(oxyInfoModel.mMinite));
        holder.tv_shoushuo.setText(String.valueOf(oxyInfoModel.mHighSpO2));
        holder.tv_shuzhang.setText(String.valueOf(oxyInfoModel.mMinSpO2));
        holder.tv_xinlu.setText(String.valueOf(oxyInfoModel.mPulse));

        // High SpO2 bands step at 120, 130, 140, 150, 160 and 180, giving levels 0 to 6; for
        // example 135 fails the first two tests and stops at the 140 branch, giving level 2.
        if (oxyInfoModel.mHighSpO2 < 120) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
        } else if (oxyInfoModel.mHighSpO2 < 130) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));
        } else if (oxyInfoModel.mHighSpO2 < 140) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));
        } else if (oxyInfoModel.mHighSpO2 < 150) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));
        } else if (oxyInfoModel.mHighSpO2 < 160) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));
        } else if (oxyInfoModel.mHighSpO2 < 180) {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));
        } else {
            holder.tv_shoushuo.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));
        }

        // Minimum SpO2 bands step at 80, 85, 90, 95, 100 and 110; for example 97 stops at the 100
        // branch, giving level 4.
        if (oxyInfoModel.mMinSpO2< 80) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
        } else if (oxyInfoModel.mMinSpO2 < 85) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));
        } else if (oxyInfoModel.mMinSpO2 < 90) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));
        } else if (oxyInfoModel.mMinSpO2 < 95) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));
        } else if (oxyInfoModel.mMinSpO2 < 100) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));
        } else if (oxyInfoModel.mMinSpO2 < 110) {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));
        } else {
            holder.tv_shuzhang.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));
        }

        // A level outside 0 to 6 matches no case, so tv_summary keeps whatever text and colour it
        // last showed.
        final  int itype = OxyCheckHelper.check(oxyInfoModel);
        switch (itype) {
            case 0:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level0));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level0));
                break;
            case 1:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level1));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level1));
                break;
            case 2:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level2));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level2));
                break;
            case 3:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level3));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level3));
                break;
            case 4:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level4));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level4));
                break;
            case 5:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level5));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level5));
                break;
            case 6:
                holder.tv_summary.setTextColor(lContext.getResources().getColor(R.color.text_color_level6));
                holder.tv_summary.setText(lContext.getResources().getString(R.string.str_colorname_level6));
                break;
        }
        // Screen width is measured on every bind, and the row content is made exactly that many
        // pixels wide.
        WindowManager wm = (WindowManager) lContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        holder.layout_content.getLayoutParams().width = outMetrics.widthPixels;
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bound position, because
                // earlier removals shift rows without rebinding this one.
                int n = holder.getLayoutPosition();
                removeRecord(n);
            }
        });

        // The content click handler is attached only if a listener exists when this row binds;
        // setting the listener later affects only rows bound afterwards.
        if(mOnItemLayoutContentClickListener!=null){
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int n = holder.getLayoutPosition();
                    OxyInfoModel oxyInfoModel = listOxymodel.get(n);
                    mOnItemLayoutContentClickListener.onItemClick(v,oxyInfoModel);
                }
            });
        }

    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Inflating with the parent but false for attach gives the row the parent's layout params
        // while leaving attachment to RecyclerView.
        View view = LayoutInflater.from(lContext).inflate(R.layout.layout_record_item, parent, false);
        return new MyViewHolder(view);
    }
     /**
      * Shows the confirmation dialog and records which row it is about; the delete itself happens
      * only in listener if the user confirms.
      */
     public  void  removeRecord(int position){
         HaloToast.showInfoDialogE(lContext, lContext.getResources().getString(R.string.app_name),
                 lContext.getResources().getString(R.string.str_del_record),
                 listener, null,
                 lContext.getResources().getString(R.string.str_ok), lContext.getResources().getString(R.string.str_cancel));
         this.deletePosition = position;
     }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_date,tv_year,tv_time,tv_shoushuo,tv_shuzhang,tv_xinlu,tv_summary,btn_Delete;
        public ViewGroup layout_content;

        public MyViewHolder(View itemView) {
            super(itemView);
            btn_Delete = (TextView)itemView.findViewById(R.id.tv_user_edit);
            tv_date = (TextView)itemView.findViewById(R.id.txt_record_date);
            tv_year = (TextView)itemView.findViewById(R.id.txt_record_year);
            tv_time = (TextView)itemView.findViewById(R.id.txt_record_time);
            tv_shoushuo = (TextView)itemView.findViewById(R.id.txt_record_shousuoya);
            tv_shuzhang = (TextView)itemView.findViewById(R.id.txt_record_shuzhangya);
            tv_xinlu = (TextView)itemView.findViewById(R.id.txt_record_xinlu);
            tv_summary = (TextView)itemView.findViewById(R.id.txt_record_summary);
            layout_content = (ViewGroup) itemView.findViewById(R.id.layout_content);
        }
    }
    /**
     * The mId is read before the list entry is removed, since removing first would make
     * deletePosition point at the next record; notifyItemRemoved then animates out just that row.
     */
    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
                    OxyManager.deleteById(DBOpenHelper.getSQLiteDatabase(lContext), listOxymodel.get(deletePosition).mId);
                    listOxymodel.remove(deletePosition);
                    notifyItemRemoved(deletePosition);

        }
    };

    /**
     * Called with the tapped view and the record at the row's current position.
     */
    public  interface  OnItemLayoutContentClickListener{
        public void onItemClick(View view ,OxyInfoModel oxyInfoModel);
    }
    public  void  setmOnItemLayoutContentClickListener(OnItemLayoutContentClickListener mOnItemClickListener){
        this.mOnItemLayoutContentClickListener = mOnItemClickListener;
    }

}
