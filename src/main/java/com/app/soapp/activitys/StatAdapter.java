/*
 * Feeds a ListView from a list of StatTableModel rows. getCount and getItem treat a null list as
 * empty. Each getView call inflates a new statitem row and copies Value0 through Value4 into its
 * five text cells.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hingmedapp.R;

import java.util.ArrayList;

public class StatAdapter extends  BaseAdapter{  
    		private Context mContext;   
    		/**
    		 * Held by reference from the constructor, so the caller's changes to the list show
    		 * here.
    		 */
    		ArrayList<StatTableModel> mItems;
    		public boolean isLoadIcon=true;
                  public StatAdapter(Context c,
                 		 ArrayList<StatTableModel> itemData) { 
                 	 mContext = c;
                 	 mItems=itemData; 
                  }
   	     public int getCount() { 
              return mItems!=null?mItems.size():0; 
          }
           
          public Object getItem(int position) { 
              // A non-null list still throws for a position outside its range, as ArrayList.get
              // does.
              return mItems!=null?mItems.get(position):null; 
          } 

          public long getItemId(int position) { 
              return position; 
          } 
        
          //创建View方法 
          public View getView(final int position, View convertView, ViewGroup parent) { 
          		// A new row is built on every call, and convertView is not used.
          		View v = null;  
                  LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                  v = inflater.inflate(R.layout.statitem, null);  
         		ViewHolder holder = new ViewHolder();
         		
                holder.mNameView0 = (TextView) v.findViewById(R.id.txt_name0);
                holder.mNameView1 = (TextView) v.findViewById(R.id.txt_name1);
                holder.mNameView2 = (TextView) v.findViewById(R.id.txt_name2);
                holder.mNameView3 = (TextView) v.findViewById(R.id.txt_name3);
                holder.mNameView4 = (TextView) v.findViewById(R.id.txt_name4);
                StatTableModel info=(StatTableModel)getItem(position);
                // A null row item leaves the five cells as the layout defines them.
                if(info!=null)
                {
                	
                	holder.mNameView0.setText(info.Value0);
                	holder.mNameView1.setText(info.Value1);
                	holder.mNameView2.setText(info.Value2);
                	holder.mNameView3.setText(info.Value3);
                	holder.mNameView4.setText(info.Value4);
                }
                
                return v; 
          } 
          /**
           * Used only inside getView to group the five view lookups.
           */
          private static class ViewHolder { 
                   TextView mNameView0;
                   TextView mNameView1;
                   TextView mNameView2;
                   TextView mNameView3;
                   TextView mNameView4;
          }
       /**
        * Static, so a single value is shared by every StatAdapter.
        */
       public static View currClickView=null;
}
