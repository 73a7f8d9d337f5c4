/*
 * Adds or edits one stored record of three readings, a date, a time and an on/off state. onCreate
 * fills three wheels with defaults in initDataEx, then, when an "id" extra names an existing
 * record, overwrites wheels, date, time and state from OxyManager; otherwise the date comes from
 * the "date" extra or today. The date and time can be replaced through DateSelectActivity, whose
 * answer arrives in onActivityResult. save inserts or updates the record, broadcasts recondChange
 * and shows a dialog whose button finishes with result 1.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.so.util.view.wheel.NumericWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.StringUtil;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.Calendar;

public class AppOxyEditActivity extends BaseActivity {
	
	private  int date=0;//日期
	private  int time=0;//时间
	/**
	 * Broadcast action sent after every save, for receivers that show these records.
	 */
	public static final String recondChange="com.app.soapp.activitys.recondChange"; 
	Calendar calendar=null;
	WheelView highWheel=null;
	WheelView lowWheel=null;
	WheelView pulseWheel=null;
	TextView txt_date;
	Button btn_status;
	private int recordId;
	/**
	 * Local on/off state, written as mState 1 or 0 only when save runs.
	 */
	boolean isStateOn=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_oxy_add);	
		highWheel=(WheelView)findViewById(R.id.wl_shousuoya);
		lowWheel=(WheelView)findViewById(R.id.wl_shuzhangya);
		pulseWheel=(WheelView)findViewById(R.id.wl_xinlv);
		btn_status=(Button)findViewById(R.id.btn_status);
		txt_date=(TextView)findViewById(R.id.txt_date);		
		// Adapters must be set before the record values below are applied, or initDataEx would
		// reset the wheels to its defaults.
		this.initDataEx();
		recordId=this.getIntent().getIntExtra("id", 0);
		calendar=Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// Time is packed as hour * 10000 + minute * 100 with zero seconds, so 14:35 becomes
		// 143500.
		time=calendar.get(Calendar.HOUR_OF_DAY)*10000+calendar.get(Calendar.MINUTE)*100;
		if(recordId>0) {
			SQLiteDatabase m_sdb=DBOpenHelper.getSQLiteDatabase(this);
			OxyInfoModel oxy=OxyManager.getByID(recordId, m_sdb);
			if(oxy!=null){
				// Wheel index is value - 40 because each adapter starts at 40; a stored 97 selects
				// index 57.
				highWheel.setCurrentItem(oxy.mHighSpO2-40);
				lowWheel.setCurrentItem(oxy.mMinSpO2-40);
				pulseWheel.setCurrentItem(oxy.mPulse-40);
				date=oxy.mDate ;
				time=oxy.mTime;
				if(oxy.mState==1){
					isStateOn=true;
				}
				else{
					isStateOn=false;
				}
			}
		}
		else{
			date=this.getIntent().getIntExtra("date", 0);
		}
		// Reached with 0 for a new record without a "date" extra, and also for an id whose record
		// was not found, since that path never reads the extra. The date is packed as year * 10000
		// + month * 100 + day with Calendar's zero-based month.
		if(date==0){
			calendar.setTimeInMillis(System.currentTimeMillis());
			date=calendar.get(Calendar.YEAR)*10000+calendar.get(Calendar.MONTH)*100+calendar.get(Calendar.DAY_OF_MONTH);
		}
		// Unpacks both values; the month part is zero-based, hence the +1 for display, and minutes
		// come from (time % 10000) / 100, so 143500 shows as 14:35.
		txt_date.setText(StringUtil.getTime(date/10000)+"-"+StringUtil.getTime((date%10000)/100+1)+"-"+StringUtil.getTime(date%10000%100)+" "+StringUtil.getTime(time/10000)+":"+StringUtil.getTime((time%10000)/100));
		if(isStateOn){
			btn_status.setBackgroundResource(R.drawable.btn_on);
		}
		else{
			btn_status.setBackgroundResource(R.drawable.btn_off);
		}
		SysExitUtil.activityList.add(this);
	}
	
	private  void initDataEx(){
		// The range 40 to 255 gives 216 entries; index 80 shows 120 and index 40 shows 80. Cyclic
		// wheels wrap from 255 back to 40.
		highWheel.setAdapter(new NumericWheelAdapter(40, 255,null));
		highWheel.setCurrentItem(80);
		highWheel.setCyclic(true); 	
		
		lowWheel.setAdapter(new NumericWheelAdapter(40, 255,null));
		lowWheel.setCurrentItem(40);
		lowWheel.setCyclic(true);
		
		pulseWheel.setAdapter(new NumericWheelAdapter(40, 255,null));
		pulseWheel.setCurrentItem(40);
		pulseWheel.setCyclic(true);
	}
	
	
	
	private void save(){
		OxyInfoModel oxy=null;
		SQLiteDatabase m_sdb=DBOpenHelper.getSQLiteDatabase(this);
		// When the record for recordId no longer exists, a new record is inserted instead of
		// updated.
		if(recordId>0){
			oxy=OxyManager.getByID(recordId, m_sdb);
		}
		if(oxy==null){
			oxy=new OxyInfoModel();
			oxy.mId=OxyManager.GetMaxID(m_sdb);
			// Wheel indices become values with +40, the inverse of the mapping in onCreate.
			oxy.mHighSpO2=highWheel.getCurrentItem()+40;
			oxy.mMinSpO2=lowWheel.getCurrentItem()+40;
			oxy.mPulse=pulseWheel.getCurrentItem()+40;
			oxy.mTime=time;
			oxy.mDate=date;
			// The user id is set only on insert; an update keeps the owner already stored in the
			// record.
			oxy.mUserID=AppSite.getInstance(this).getUserID();
			
			if(isStateOn){
				oxy.mState=1;
			}
			else{
				oxy.mState=0;
			}
			OxyManager.insert(oxy, m_sdb);
		}
		else{
			oxy.mHighSpO2=highWheel.getCurrentItem()+40;
			oxy.mMinSpO2=lowWheel.getCurrentItem()+40;
			oxy.mPulse=pulseWheel.getCurrentItem()+40;
			oxy.mTime=time;
			oxy.mDate=date;
			
			if(isStateOn){
				oxy.mState=1;
			}
			else{
				oxy.mState=0;
			}
			OxyManager.update(oxy, m_sdb);
		}
		// Sent for both insert and update, before the confirmation dialog appears.
		Intent intent=new Intent();
		intent.setAction(recondChange);
		this.sendBroadcast(intent);
		HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_saveok), listener);
	}
	
	

    
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){   
		   
        @Override  
        public void onClick(DialogInterface dialog, int which) {
        	this_finish();
        		   			
        }  
	};   
	
	private void this_finish(){
		// Result 1 marks a completed save; cancel and back leave the default result.
		setResult(1);
		finish();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without saving and skips the exit dialog of BaseActivity.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish(); 
			return false;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 22 from changeDate with result 1 and an intent is applied; a missing extra
		// keeps the current date or time.
		if(data==null||1!=resultCode) return;
		switch (requestCode) {
			case 22:{
				date=data.getIntExtra("date",date );
				time=data.getIntExtra("time", time);  
				txt_date.setText(StringUtil.getTime(date/10000)+"-"+StringUtil.getTime((date%10000)/100+1)+"-"+StringUtil.getTime(date%10000%100)+" "+StringUtil.getTime(time/10000)+":"+StringUtil.getTime((time%10000)/100));
				break;
			}
		}
	}
	
	private void changeDate(){
		Intent it = new Intent(this, DateSelectActivity.class);  
		it.putExtra("date", date);
		it.putExtra("time",time);
		startActivityForResult(it, 22);
	}
	
	/**
	 * Add and OK both save. The status button only flips isStateOn and its picture; the value
	 * reaches the database on the next save.
	 */
	public void btnClicked(View v) {
		
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_add:
			this.save();
			break;
		case R.id.btn_ok:
			this.save();
			break;
		case R.id.btn_changDate:
			this.changeDate();
			break;
		}
		
		
		if(v.getId()==R.id.btn_status){
			if(isStateOn==true){
				btn_status.setBackgroundResource(R.drawable.btn_off);
				isStateOn=false;
			}
			else{
				btn_status.setBackgroundResource(R.drawable.btn_on);
				isStateOn=true;
			}
				
		}
	}
}
