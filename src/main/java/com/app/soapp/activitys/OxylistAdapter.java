/*
 * Lists oxygen readings, one row per model, showing the high/low, average and pulse values, a
 * timestamp and a colour icon. getView inflates a fresh row from the layout for each position and
 * fills it from that model, and getImg paints the row's round icon onto a new bitmap.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.BitmapHelper;
import com.brivitec.common.StringUtil;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxylistAdapter extends BaseAdapter {
	public static View currClickView=null;
	public boolean isLoadIcon=true;
	Paint mPaint = new Paint();
	RectF arcRect  = new RectF();
	private Context mContext;
	/**
	 * Holds the caller's list itself, not a copy, so getCount and getItem follow later changes to
	 * it once the adapter is notified.
	 */
	ArrayList<OxyInfoModel> mItems;
	public OxylistAdapter(Context context, ArrayList<OxyInfoModel> itemData) {
        mContext = context;
        mItems = itemData;
	}

	public int getCount(){
		return mItems.size();
	}
	public Object getItem(int position){
		return mItems.get(position);
	}
	/**
	 * The row id is simply the position.
	 */
	public long getItemId(int position){
		return position;
	}

	/**
	 * convertView is ignored, so each call inflates and looks up a new row; the holder only groups
	 * the lookups for this call.
	 */
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.oxyitem, null);

		ViewHolder holder = new ViewHolder();

		holder.mIcon = (TextView) rowView.findViewById(R.id.btn_color);
		holder.mVlueView = (TextView) rowView.findViewById(R.id.lst_value);
		holder.mpjView = (TextView) rowView.findViewById(R.id.lst_pjvalue);
		holder.mPulseView = (TextView) rowView.findViewById(R.id.lst_pulse);
		holder.mmcView = (TextView) rowView.findViewById(R.id.lst_lcvalue);
		holder.mTiWeiView= (TextView) rowView.findViewById(R.id.lst_tiwei);
		holder.mTimeView = (TextView) rowView.findViewById(R.id.lst_time);
		holder.mTestView= (TextView) rowView.findViewById(R.id.lst_test);
		holder.mErrorCodeView= (TextView) rowView.findViewById(R.id.lst_errorcode);
		
		OxyInfoModel info = (OxyInfoModel) getItem(position);
		// A null entry leaves the row with its layout defaults.
		if(info!=null){

			holder.mVlueView.setText(info.mHighSpO2+"/"+info.mMinSpO2);
			holder.mPulseView.setText(" "+info.mPulse);
			holder.mpjView.setText(" "+info.mPJSpO2);
			holder.mmcView.setText(" "+info.mMCPulse);
			holder.mTiWeiView.setVisibility(View.GONE);
			holder.mTestView.setVisibility(View.GONE);
			// Hours below 12 get am and the rest pm, but the hour itself stays on the 24-hour
			// scale, so 15 shows as pm 15; the month is printed as mMonth plus 1.
			if(info.mHour<12)
				holder.mTimeView.setText(StringUtil.getTime(info.mYear)+"-"+StringUtil.getTime(info.mMonth+1)+"-"+StringUtil.getTime(info.mDay)+" am "+StringUtil.getTime(info.mHour)+":"+StringUtil.getTime(info.mMinite));
			else
				holder.mTimeView.setText(StringUtil.getTime(info.mYear)+"-"+StringUtil.getTime(info.mMonth+1)+"-"+StringUtil.getTime(info.mDay)+" pm "+StringUtil.getTime(info.mHour)+":"+StringUtil.getTime(info.mMinite));
			// Both halves get the same colour, so the icon shows as a solid disc.
			holder.mIcon.setBackgroundDrawable(getImg(Color.rgb(42, 175, 158),Color.rgb(42, 175, 158)));       //2aaf9e
			holder.mErrorCodeView.setVisibility(View.GONE);		
		}
		return rowView;
	}

	/**
	 * Paints a 40-pixel disc as two half arcs: color2 from 270 degrees sweeping 180 covers the
	 * right half, and color1 from 90 sweeping 180 covers the left. It reuses the adapter's shared
	 * paint and rectangle on every call.
	 */
	private Drawable getImg(int color1,int color2)
	{
		Bitmap icon = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(icon);
		int startArg = 270;
		int sweepArg = 180;
		arcRect.set(0, 0, 40, 40);

		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(color2);
		canvas.drawArc(arcRect, startArg, sweepArg, true, mPaint);
		startArg = 90;
		sweepArg = 180;
		mPaint.setColor(color1);
		canvas.drawArc(arcRect, startArg, sweepArg, true, mPaint);
		canvas.save();
		return BitmapHelper.bitmapToDrawable(icon);
	}

	private static class ViewHolder {
		TextView mIcon;
		TextView mVlueView;
		TextView mpjView;
		TextView mPulseView;
		TextView mmcView;
		TextView mTiWeiView;
		TextView mTimeView;
		TextView mTestView;
        TextView mErrorCodeView;
	}
}
