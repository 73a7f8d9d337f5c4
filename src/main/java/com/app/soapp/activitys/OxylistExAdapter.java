/*
 * Feeds a ListView from a caller-supplied list of OxyInfoModel records, one row per record. Each
 * getView call inflates a new row from the oxyitemex layout and looks up its views. It then fills
 * the row with the record's SpO2 and pulse figures and a timestamp with an am/pm marker. A checked
 * or unchecked icon follows the record's status field. The list is shared with the caller rather
 * than copied, so the caller owns its contents.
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
import com.brivitec.common.StringUtil;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxylistExAdapter extends  BaseAdapter{  
       		private Context mContext;   
       		/**
       		 * Same list object the caller passed in; adding to or removing from it changes what
       		 * getCount and getItem report.
       		 */
       		ArrayList<OxyInfoModel> mItems;
       		public boolean isLoadIcon=true;
                     public OxylistExAdapter(Context c,
                    		 ArrayList<OxyInfoModel> itemData) { 
                    	 mContext = c;
                    	 mItems=itemData; 
                     }
      	     /**
      	      * Counts whatever the shared list holds at call time.
      	      */
      	     public int getCount() { 
                 return mItems.size(); 
             }
              
             public Object getItem(int position) { 
                 return mItems.get(position); 
             } 

             /**
              * The id is just the position, so an id names a different record once the list is
              * reordered or shortened.
              */
             public long getItemId(int position) { 
                 return position; 
             } 
           
             //创建View方法 
             public View getView(final int position, View convertView, ViewGroup parent) { 
             		// A new row is inflated on every call and convertView is not used, so each
             		// returned view belongs to that position alone.
             		View v = null;  
                     LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                     v = inflater.inflate(R.layout.oxyitemex, null);  
            		// The holder lives only for this call and just groups the view lookups below.
            		ViewHolder holder = new ViewHolder();
            		
                    holder.mIcon = (ImageView) v.findViewById(R.id.btn_color);
                    holder.mTimeView=(TextView) v.findViewById(R.id.lst_time);
                    holder.mVlueView=(TextView) v.findViewById(R.id.lst_value);
                    holder.mpjView=(TextView) v.findViewById(R.id.lst_pjvalue);
                    holder.mPulseView=(TextView) v.findViewById(R.id.lst_pulse);
                    holder.mmcView=(TextView) v.findViewById(R.id.lst_lcvalue);
                    holder.mTiWeiView=(TextView) v.findViewById(R.id.lst_tiwei);
                    holder.mTestView=(TextView) v.findViewById(R.id.lst_test);
                    OxyInfoModel info=(OxyInfoModel)getItem(position);
                    
                    
                    if(info!=null)
                    {
                    	// Shows the high and minimum SpO2 joined by a slash, so 98 and 92 display
                    	// as "98/92".
                    	holder.mVlueView.setText(info.mHighSpO2+"/"+info.mMinSpO2);
                    	holder.mPulseView.setText(" "+info.mPulse);
                    	holder.mpjView.setText(" "+info.mPJSpO2);
                    	holder.mmcView.setText(" "+info.mMCPulse);
                    	// These two views are hidden for every record that is not null.
                    	holder.mTiWeiView.setVisibility(View.GONE);
                    	holder.mTestView.setVisibility(View.GONE);
                    	
                    // Only the am/pm marker depends on mHour, and the hour itself is printed
                    // unchanged, so 14 shows as "pm 14". mMonth is shown plus one, so a stored 0
                    // displays as month 1.
                    if(info.mHour<12)
                    	holder.mTimeView.setText(StringUtil.getTime(info.mYear)+"-"+StringUtil.getTime(info.mMonth+1)+"-"+StringUtil.getTime(info.mDay)+" am "+StringUtil.getTime(info.mHour)+":"+StringUtil.getTime(info.mMinite)+":"+StringUtil.getTime(info.mSecond));
                    else
                    	holder.mTimeView.setText(StringUtil.getTime(info.mYear)+"-"+StringUtil.getTime(info.mMonth+1)+"-"+StringUtil.getTime(info.mDay)+" pm "+StringUtil.getTime(info.mHour)+":"+StringUtil.getTime(info.mMinite)+":"+StringUtil.getTime(info.mSecond));
                    	// Still inside the null check: status 1 picks the checked drawable, and
                    	// any other value picks the unchecked one.
                    	if(info.MStatus==1)
                         holder.mIcon.setBackgroundResource(R.drawable.schecked);
                    	else
                    		holder.mIcon.setBackgroundResource(R.drawable.scheckno);
                    }   
                    
                    // For a null record, the row comes back with whatever the layout itself holds.
                    return v; 
             } 
      
             /**
              * Field bundle for one row's views; it is never attached to the row with setTag.
              */
             private static class ViewHolder { 
            		  TextView mTimeView;
            		  TextView mVlueView;
            		  TextView mpjView;
            		  TextView mPulseView;
            		  TextView mmcView;
            		  TextView mTiWeiView;
            		  TextView mTestView;
                      ImageView mIcon;
             }
          /**
           * Static, so a single value is shared by every instance of this adapter.
           */
          public static View currClickView=null;
}
