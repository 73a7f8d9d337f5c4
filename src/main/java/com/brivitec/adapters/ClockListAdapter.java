/*
 * Backs a list of alarm clocks, binding each ClockInfoModel to a clockitem row that shows an
 * on/off image, a title with the hour and minute in parentheses, a description and a delete image.
 * Tapping the on/off image flips the entry's status, writes it through ClockInfoManager to the
 * database obtained from DBOpenHelper and redraws the list. Tapping the delete image, the title or
 * the description hands the entry and its position, tagged with deltype or edittype, to the
 * IClockItemOnClicklistener given to the constructor. Rows are recycled through a ViewHolder kept
 * in the view tag.
 */
package com.brivitec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.AlermReceiver;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class ClockListAdapter extends BaseAdapter {
	public View currClickView = null; 
	private Context mContext;
	ArrayList<ClockInfoModel> mItems;
	IClockItemOnClicklistener mitmListener;

	/**
	 * Action codes passed as the first argument of the item listener's onClick.
	 */
	public static final int chtype = 1;
	public static final int edittype = 2;
    public static final int deltype = 3;

	public ClockListAdapter(Context c, ArrayList<ClockInfoModel> itemData, IClockItemOnClicklistener itmListener) {
		this.mContext = c;
		this.mItems = itemData;
		mitmListener = itmListener;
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
		// The click listeners below capture pt. They are replaced on every bind, so a recycled row
		// acts on the position it now shows rather than the one it was built for.
		final int pt = position;
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder)convertView.getTag();	
		} else {
			
			LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			convertView = infalInflater.inflate(R.layout.clockitem, null);			
						
			holder = new ViewHolder();			
			holder.mbtn_status = (ImageView)convertView.findViewById(R.id.img_view); 
			holder.mTitleView = (TextView) convertView.findViewById(R.id.lst_title);
			holder.mTextView = (TextView) convertView.findViewById(R.id.lst_desp);		

			holder.mbtn_del = (ImageView)convertView.findViewById(R.id.img_del);
			convertView.setTag(holder);
		}
		
		ClockInfoModel info = (ClockInfoModel)this.getItem(position);		
		
		if (info.MStatus > 0) {
			holder.mbtn_status.setImageResource(R.drawable.schecked);
		} else {
			holder.mbtn_status.setImageResource(R.drawable.scheckno);
		}	
		
		holder.mTitleView.setText(info.MTitle+"("+AlermReceiver.getTime(info.MHour)+":"+AlermReceiver.getTime(info.MMinite)+")");
		holder.mTextView.setText(info.MDes);
		ViewHolder holder1 = holder;
		
		holder.mbtn_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClockInfoModel tinfo = (ClockInfoModel)getItem(pt);
				if (tinfo != null) {
					// Status toggles between -1 and 1: a positive value becomes -1, and anything
					// else, including 0, becomes 1. The image is switched at once, before the
					// database update.
					if (tinfo.MStatus > 0) {
						tinfo.MStatus = -1;
						holder1.mbtn_status.setImageResource(R.drawable.scheckno);
					} else {
						tinfo.MStatus = 1;
						holder1.mbtn_status.setImageResource(R.drawable.schecked);
					} 
					ClockInfoManager.update(tinfo,DBOpenHelper.getSQLiteDatabase(mContext));
					ClockInfoManager.backCurren(DBOpenHelper.getSQLiteDatabase(mContext));
					// Redrawing rebinds every visible row from the models, so each image matches
					// the status just stored.
					notifyDataSetChanged();
				}
			}
		});

		holder.mbtn_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder1.mbtn_del.setImageResource(R.drawable.delete1);
				// currClickView keeps the delete image that was tapped last, after its image has
				// been switched to delete1.
				currClickView = holder1.mbtn_del;
				ClockInfoModel tinfo = (ClockInfoModel)getItem(pt);
				if (tinfo != null) {
					Toast.makeText(mContext, "del tinfo id=:" + tinfo.MId,Toast.LENGTH_LONG).show();
					if (mitmListener != null) {
						mitmListener.onClick(deltype, pt,tinfo);
					}
				}
			}
		});
		
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ClockInfoModel tinfo = (ClockInfoModel)getItem(pt);
				if (tinfo != null) {
					Toast.makeText(mContext, "edit tinfo id=:" + tinfo.MId,Toast.LENGTH_LONG).show(); 
					if (mitmListener != null) {						
						mitmListener.onClick(edittype, pt,tinfo);
					}
				}
			}
		};
		holder.mTitleView.setOnClickListener(l);
		holder.mTextView.setOnClickListener(l);
			
		return convertView;
	}	
	private static class ViewHolder {
		ImageView mbtn_status, mbtn_del;
		TextView mTitleView;
		TextView mTextView;
	}	
}
