/*
 * Base screen for the app's activities: onCreate hides the title, prepares a spinning animation,
 * sets the window to show over the lock screen with the screen on, and registers the screen in
 * SysExitUtil.activityList. Back opens a confirm dialog whose positive button closes the device
 * through OxyFromDevActivity and then calls SysExitUtil.exit. Subclasses also get helpers: a
 * single wait dialog, button enabling, a cached count from shared preferences, reading an asset
 * into bytes, and loading the first activity class of an APK through a DexClassLoader and calling
 * into it by reflection.
 */
package com.app.soapp.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.common.IOUtil;
import com.brivitec.common.SysExitUtil;

import dalvik.system.DexClassLoader;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class BaseActivity extends Activity{	
	protected final static String TAG = BaseActivity.class.getName();

	public RotateAnimation reverseAnimation;	
	
	private ProgressDialog mProgressDlg=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView; subclasses set their layout after calling this
		// onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		initAnimation();
		setWindow();
		SysExitUtil.activityList.add(this);
	}
	
	
	public void initAnimation(){		
		// One full turn about the view's own center every 1200 ms, repeated without end and held
		// at its last frame; subclasses start it on a view themselves.
		reverseAnimation = new RotateAnimation(0f, +360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setInterpolator(new LinearInterpolator());
		reverseAnimation.setDuration(1200); 
		reverseAnimation.setFillAfter(true);
		reverseAnimation.setRepeatCount(Animation.INFINITE);
		reverseAnimation.setRepeatMode(Animation.RESTART);
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){	
			// The back key is used up here, so the default back handling does not finish the screen
			// behind the dialog; the dialog's choice decides.
			HaloToast.showInfoDialog(this,  getResources().getString(R.string.app_name), getResources().getString(R.string.str_app_exit_warnning), listenerEnter,listenerCancel);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	DialogInterface.OnClickListener listenerEnter = new DialogInterface.OnClickListener(){   
		 
        @Override  
        public void onClick(DialogInterface dialog, int which) { 
        	// The device is closed first, before every registered activity is ended.
        	OxyFromDevActivity.closeDev();
        	SysExitUtil.exit(); 
        }
        
        
	 }; 

	 DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener(){   
		 
	        @Override  
	        public void onClick(DialogInterface dialog, int which) {  
	  
	        }
 }; 
	
	/**
	 * 初始显示窗口
	 */
	@SuppressLint("InvalidWakeLockTag")
	private void setWindow(){
		//键盘解锁并点亮屏幕
		this.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		// These flags let the window show over the lock screen, switch the screen on and keep it
		// on while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		try{
			KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);	  
			// The keyguard is disabled, and the wake lock with ACQUIRE_CAUSES_WAKEUP is acquired
			// and released at once, which only wakes the screen; any failure here is ignored so
			// onCreate still completes.
			KeyguardManager.KeyguardLock kl = keyguardManager.newKeyguardLock("unLock");
			kl.disableKeyguard();
			PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wl;	
			wl = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP , "bright");
			wl.acquire();
			wl.release();									
		}catch(Exception ex){}
	}
	
	/**
	 * v must be a Button, or the cast throws. Enabling also resets the text color to
	 * title_text_color; disabling leaves the color to the disabled state.
	 */
	public  void setButtonClickable(View v,boolean clickable){
		v.setClickable(clickable);
		if(clickable){
			Button bt = (Button)v;
			bt.setTextColor(this.getResources().getColor(R.color.title_text_color));
			bt.setEnabled(true);
		}else{
			Button bt = (Button)v;
			bt.setEnabled(false);
		}
	}	
	
	private int m_count=0;
    /**
     * m_count 0 means not loaded yet, so "ucount" is read from the "config" preferences with 1
     * when absent. A stored 0 is read again on every call.
     */
    public int getUsingCount(){
    	if(m_count==0){
	    	SharedPreferences share = getSharedPreferences("config", MODE_PRIVATE); 
	    	if(share != null){
	    		m_count=share.getInt("ucount", 1);
	    	}	
	    }
	    return m_count;	
    }
    
    
    /**
     * At most one dialog is held; a call while one exists is ignored, even with a new title or
     * hint. The user cannot cancel it, so dismissWaitDialog must be called.
     */
    public void showWaitDialog(String title ,String hint) 
    { 
        // 显示对话框 
    	if (mProgressDlg == null) {
    		mProgressDlg = new ProgressDialog(this);
    		mProgressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    		mProgressDlg.setTitle(title);
    		mProgressDlg.setMessage(hint);
    		mProgressDlg.setIndeterminate(true);
    		mProgressDlg.setCancelable(false);
    		mProgressDlg.show();
    	}
    }
    
    public void showWaitDialog() 
    { 
        // 显示对话框 
    		showWaitDialog("",getResources().getString(R.string.str_waitting));
    }
   
    
    /**
     * Clearing the reference lets the next showWaitDialog build a fresh dialog.
     */
    public void dismissWaitDialog(){
    	if (mProgressDlg != null) {
    		if(mProgressDlg.isShowing()) mProgressDlg.dismiss(); 
    		mProgressDlg=null;
    	}
    }
	
	/**
	 * Returns null when the asset cannot be opened or read; the exception is only logged.
	 */
	public byte[] getFromAssetByte(String f) {
		byte[] result = null;		
		try {
			InputStream is = this.getResources().getAssets().open(f);
			if (is != null) {
				result=IOUtil.read(is, 1024, null);
			}
		} catch (Exception ex) {
			Log.i("downBytes", ex.toString() + " msg:" + ex.getMessage());
		}
		return result;
	}
	
	
	/**
	 * Builds a DexClassLoader on the APK path with dexoutputpath as its dex output directory and
	 * the system class loader as parent. The first activity listed in the archive is created with
	 * its no-argument constructor; setActivity receives this screen before onCreate receives
	 * savedInstanceState, so the loaded class already has its host when it starts.
	 */
	public void LoadAPK(Bundle savedInstanceState,String name,String dexoutputpath){
		ClassLoader mparent = ClassLoader.getSystemClassLoader();  
		 String apkName = name;  
	  
	    DexClassLoader classLoader = new DexClassLoader(apkName, dexoutputpath, null, 
	             mparent);  
		
		try {  
			PackageManager  pm = this.getPackageManager();  
			PackageInfo packageInfo = pm.getPackageArchiveInfo(apkName, PackageManager.GET_ACTIVITIES);  
			 
	        if(packageInfo.activities != null && packageInfo.activities.length>0) {  
	        	String activityname = packageInfo.activities[0].name;  
	              
	        	Log.d(TAG,"activityname = "+activityname);  
	              
	            Class<?> loadClass = classLoader.loadClass(activityname);  
	            Constructor<?> cs = loadClass.getConstructor(new Class[]{});  
	            Object instance = cs.newInstance();  
	            
	            Log.d(TAG,"instance = "+instance);
	            
	            // getDeclaredMethod finds only methods declared in that class itself, not
	            // inherited ones.
	            Method setActivity =  loadClass.getDeclaredMethod("setActivity", Activity.class);  
	            setActivity.setAccessible(true);  
	            setActivity.invoke(instance, this);  
	              
	            Method onCreate = loadClass.getDeclaredMethod("onCreate", Bundle.class);  
	            onCreate.setAccessible(true);  
	            onCreate.invoke(instance, savedInstanceState); 
	        }                                                               
	    } catch (Exception e) {                                              
	        // Every failure ends here, including a null package info for an unreadable archive,
	        // and only the stack trace is printed.
	        e.printStackTrace();                                          
	    }          	
	}
}
