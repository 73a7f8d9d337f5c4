/*
 * Lists MusicInfoModel tracks, each with a title, a singer, a play/stop icon and a radio button,
 * and reports taps to an IMusicItemOnClickListener with an action code and the row position. Every
 * getView inflates a fresh music_select_item row, so each row's ViewHolder is local to that call
 * and captured by its listeners. Play state lives in the models' mIsPlaying. lastImgView remembers
 * the icon that currently shows stop, so starting another track can reset it. After any tap on a
 * play control, at most one model is marked as playing.
 */
package com.brivitec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.MusicInfoModel;

import java.util.ArrayList;

public class MusicSelectAdapter extends BaseAdapter{
	
	 private Context mContext;
	 
	 ArrayList<MusicInfoModel> mItems;
	 
	 IMusicItemOnClickListener mlistener = null;

    /**
     * Shared across rows: set when a playing row is bound or when any row's play control is
     * tapped.
     */
    ImageView lastImgView = null;
	    
	 public MusicSelectAdapter(Context c,ArrayList<MusicInfoModel> itemData, IMusicItemOnClickListener listener) {
	        mContext = c;
	        mItems = itemData;
	        mlistener = listener;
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
	    	
	    	final int pt = position;
	    	
	    	LayoutInflater infalInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
	    	View rowView = infalInflater.inflate(R.layout.music_select_item, null);	
	    	
	    	ViewHolder holder = new ViewHolder();			
	    	holder.mTitleView = (TextView) rowView.findViewById(R.id.lst_title);
	    	holder.mTextView = (TextView) rowView.findViewById(R.id.lst_desp);
	    	
	    	holder.mStatus = (RadioButton) rowView.findViewById(R.id.ch_status);
	    	
	    	holder.micon = (ImageView) rowView.findViewById(R.id.img_view);
	    	
			MusicInfoModel info = (MusicInfoModel)this.getItem(position);
			
			if (info != null) {
				holder.info = info;
				holder.ispaly = info.mIsPlaying;
				// On rebind the icon is taken from mIsPlaying, and the playing row registers
				// itself again as lastImgView.
				if(holder.ispaly) {
					lastImgView = holder.micon;
					holder.micon.setImageResource(R.drawable.stop);
					
				} else {
					holder.micon.setImageResource(R.drawable.play);
				}
				holder.mTitleView.setText(info.mTitle);
				holder.mTextView.setText(info.mSinger);
				
				// Only an mStatus of 1 counts as selected; any other value leaves the radio button
				// unchecked.
				if (info.mStatus == 1) {
					holder.mStatus.setChecked(true);
				} else {
					holder.mStatus.setChecked(false);
				}
				
				View.OnClickListener lbclickListener = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MusicInfoModel tinfo = (MusicInfoModel)getItem(pt);
						if (tinfo != null && mlistener != null) {
							
							// Play state is read from the model, where a tap on another row
							// cleared it, and written back so it survives a rebind.
							holder.ispaly = !holder.info.mIsPlaying;
							// Example: row 0 is playing and row 2 is tapped. Row 0's icon returns
							// to play, every model is cleared, row 2 becomes playing, and the
							// listener gets code 0 with position 2. Tapping row 2 again makes
							// ispaly false and sends code 2.
							if (lastImgView != null) {
								lastImgView.setImageResource(R.drawable.play);
							}
							lastImgView = holder.micon;
							for (MusicInfoModel m : mItems) m.mIsPlaying = false;
							holder.info.mIsPlaying = holder.ispaly;
							// 0 = start playing, 2 = pause
							if (holder.ispaly) {
								mlistener.onClick(0, pt, tinfo);
								holder.micon.setImageResource(R.drawable.stop);
								
							} else {
								mlistener.onClick(2, pt, tinfo);
								holder.micon.setImageResource(R.drawable.play);
							}
							
						} 
					}
				};
				
				holder.mTextView.setOnClickListener(lbclickListener);
				holder.mTitleView.setOnClickListener(lbclickListener);
				holder.micon.setOnClickListener(lbclickListener);
				
				// The listener is attached after setChecked, so binding the saved mStatus does not
				// itself fire a selection callback.
				holder.mStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						MusicInfoModel tinfo = (MusicInfoModel)getItem(pt);
						if (tinfo != null) {
							tinfo.mStatus = 1;
							if (mlistener != null) {
								// 1 = item selected
								mlistener.onClick(1, pt, tinfo);
							}
						}
						
					}
	            });
			}

	        return rowView;
	    }
	    
	    private static class ViewHolder {
	    	ImageView micon;
	    	TextView mTitleView;
			TextView mTextView;
			RadioButton mStatus;
			boolean ispaly = false;
			MusicInfoModel info = null;
		}
}
