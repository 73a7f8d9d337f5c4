/*
 * Shows a fixed reference table in a ListView through OxyBZAdapter. The first row is a header
 * built from string resources. Seven level rows follow, each with a title, two literal range
 * strings and a color taken from ShareInfoManager slots 5 to 11 in order. The activity adds itself
 * to SysExitUtil.activityList, and its cancel button finishes it.
 */
package com.app.soapp.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.app.hingmedapp.R;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class SeeOxyBZActivity extends BaseActivity{
	ListView mlist=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.app_oxy_bz);
	    mlist=(ListView)findViewById(R.id.lv_list);
	    // The header row sets no mImgId; only the level rows below carry a color.
	    ArrayList<SiteModel> mItems=new ArrayList<SiteModel>() ;
	    SiteModel model=new SiteModel();
	    model.mTitle=this.getResources().getString(R.string.str_levelname) ;
	    model.mInfo=this.getResources().getString(R.string.str_shousuoya) ;
	    model.mRemark=this.getResources().getString(R.string.str_shuzhangya) ;
	    mItems.add(model);
	    
	    model=new SiteModel();
	    model.mTitle=this.getResources().getString(R.string.str_colorname_level0);
	    // Ranges are fixed text, not computed; mInfo sits under the str_shousuoya header and
	    // mRemark under the str_shuzhangya header.
	    model.mInfo="<120";
	    model.mRemark="<80";
	    // Each level uses the next color slot, from 5 here up to 11 for the last level.
	    model.mImgId=ShareInfoManager.getColor(this, 5);
	    mItems.add(model);
	    
	    model=new SiteModel();
	    model.mTitle=this.getResources().getString(R.string.str_colorname_level1);
	    model.mInfo="120~130";
	    model.mRemark="80~85";
	    model.mImgId=ShareInfoManager.getColor(this, 6);
	    mItems.add(model);
	    
	    model=new SiteModel();
	    model.mTitle=this.getResources().getString(R.string.str_colorname_level2);
	    model.mInfo="130~139";
	    model.mRemark="86~90";
	    model.mImgId=ShareInfoManager.getColor(this, 7);
	    mItems.add(model);
	    
	    model=new SiteModel();
	    model.mTitle=this.getResources().getString(R.string.str_colorname_level3);
	    model.mInfo="140~150";
	    model.mRemark="91~95";
	    model.mImgId=ShareInfoManager.getColor(this, 8);
	    mItems.add(model);
	    
	    model=new SiteModel();
	    model.mTitle=this.getResources().getString(R.string.str_colorname_level4);
	    model.mInfo="150~160";
	    model.mRemark="96~100";
	    model.mImgId=ShareInfoManager.getColor(this, 9);
	    mItems.add(model);
	    
	    model=new SiteModel();
	    model.mTitle=this.getResources().getString(R.string.str_colorname_level5);
	    model.mInfo="160~180";
	    model.mRemark="100~110";
	    model.mImgId=ShareInfoManager.getColor(this, 10);
	    mItems.add(model);
	    
	    model=new SiteModel();
	    model.mTitle=this.getResources().getString(R.string.str_colorname_level6);
	    model.mInfo=">180";
	    model.mRemark=">110";
	    model.mImgId=ShareInfoManager.getColor(this, 11);
	    mItems.add(model);
	    
	    OxyBZAdapter adp=new OxyBZAdapter(this,mItems);
	    mlist.setAdapter(adp);
	    // Adds this activity to the static list shared through SysExitUtil.
	    SysExitUtil.activityList.add(this); 
	}
	
	 /**
	  * Has the public void (View) signature that layout onClick handlers use; only btn_cancel
	  * acts, and it closes this screen.
	  */
	 public void btnClicked(View view) {
	        switch (view.getId()) {
	        case R.id.btn_cancel:
	        	finish();
	            break;
	        default:
	            break;
	        }
	    }
	
	
}
