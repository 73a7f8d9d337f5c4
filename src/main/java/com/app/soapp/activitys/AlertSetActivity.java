/*
 * Lets the user pick two upper limits on scroll wheels and switch two on/off flags, all kept
 * through ShareInfoManager. onCreate binds the views and calls initDataEx, which reads the stored
 * limits and flags into the wheels and buttons. The flag buttons write their new state as soon as
 * they are tapped. The wheel values are written only by saveOk when OK is pressed, and saving then
 * shows a dialog whose button finishes the screen with result 1.
 */
package com.app.soapp.activitys;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.so.util.view.wheel.ArrayWheelAdapter;
import app.so.util.view.wheel.WheelView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.ShareInfoManager;

public class AlertSetActivity extends BaseActivity {
	
	WheelView highMaxWheel;
	Button btn_status,btn_shibai_status;
	WheelView lowMaxWheel;
	int highMax=140;
	int lowMax=90;	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_alert_set); 
		highMaxWheel=(WheelView)findViewById(R.id.wheelView1);	
		lowMaxWheel=(WheelView)findViewById(R.id.wheelView2);	
		btn_status=(Button)findViewById(R.id.btn_status);
		btn_shibai_status=(Button)findViewById(R.id.btn_shibai_status);
		initDataEx();
		SysExitUtil.activityList.add(this);
	}		
	
	/**
	 * Stored limits below the first wheel entry are raised to it, so each wheel index is (value -
	 * base) / 10; a stored 165 gives (165 - 140) / 10 = 2, the "160" entry.
	 */
	private  void initDataEx(){
		highMax=ShareInfoManager.getShouShuYaMaxValue(this);
		lowMax=ShareInfoManager.getShuZhangYaMaxValue(this);
		if(highMax<140)highMax=140;
		if(lowMax<90)lowMax=90;
		if(ShareInfoManager.isOpenBaoJing(this)){
			btn_status.setBackgroundResource(R.drawable.btn_on);
		}
		else{
			btn_status.setBackgroundResource(R.drawable.btn_off);
		}
		if(ShareInfoManager.isOpenShiBaiBaoJing(this)){
			btn_shibai_status.setBackgroundResource(R.drawable.btn_on);
		}
		else{
			btn_shibai_status.setBackgroundResource(R.drawable.btn_off);
		}
		highMaxWheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"140","150","160","170","180","190","200"},3));
		highMaxWheel.setCurrentItem((highMax-140)/10);
		
		lowMaxWheel.setAdapter(new ArrayWheelAdapter<String>(new String[]{"90","100","110","120","130","140","150"},3));
		lowMaxWheel.setCurrentItem((lowMax-90)/10);
	}
	
	
	/**
	 * Reverses the index mapping of initDataEx: index 3 on the first wheel is stored as 140 + 3 *
	 * 10 = 170, so only the multiples of ten shown in the wheel lists are saved.
	 */
	private void saveOk(){
		ShareInfoManager.setShouShuYaMaxValue(this, 140+highMaxWheel.getCurrentItem()*10);
		ShareInfoManager.setShuZhangYaMaxValue(this, 90+lowMaxWheel.getCurrentItem()*10);
		
		HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_saveok), listener);
	}
	
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){   
		   
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {
	        	finishSaved();	        		        			
	        }  
	  };  
	  /**
	   * Result code 1 tells the caller that a save happened; back and cancel finish without
	   * setting it.
	   */
	  private void finishSaved(){
		  this.setResult(1);
		  this.finish();
	  }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Replaces the exit dialog of BaseActivity: back only closes this screen, and any flag
		// already toggled stays written.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish(); 
			return false;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	/**
	 * Shared click handler for the four buttons. Each toggle reads the stored flag, flips it and
	 * repaints its button at once, so Cancel does not undo a toggle.
	 */
	public void btnClicked(View view) {
		if(view.getId()==R.id.btn_ok){
			saveOk();
		}
		else if(view.getId()==R.id.btn_cancel){
			finish();
		}
		else if(view.getId()==R.id.btn_status){
			if(ShareInfoManager.isOpenBaoJing(this)){
				btn_status.setBackgroundResource(R.drawable.btn_off);
				ShareInfoManager.setIsOpenBaoJing(this,false);
			}
			else{
				btn_status.setBackgroundResource(R.drawable.btn_on);
				ShareInfoManager.setIsOpenBaoJing(this,true);
			}
		}
		else if(view.getId()==R.id.btn_shibai_status){
			if(ShareInfoManager.isOpenShiBaiBaoJing(this)){
				btn_shibai_status.setBackgroundResource(R.drawable.btn_off);
				ShareInfoManager.setIsOpenShiBaiBaoJing(this,false);
			}
			else{
				btn_shibai_status.setBackgroundResource(R.drawable.btn_on);
				ShareInfoManager.setIsOpenShiBaiBaoJing(this,true);
			}
		}
	}

}
