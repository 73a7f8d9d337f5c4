/*
 * Hosts five child activities as tabs under a custom row of five buttons, and keeps the selected
 * tab and the buttons' focused backgrounds in step. On creation it opens the database and creates
 * tables, builds the tabs from five intents, registers a receiver for the tabChange action, writes
 * a fixed color palette to shared settings, selects tab 1 and sets window and wake flags. Every
 * tab switch goes through tabChange(int), reached from button clicks in btnClicked and from
 * broadcasts carrying a tabIndex extra. On destroy it closes the database, unregisters the
 * receiver and ends the whole process.
 */
package com.app.soapp.activitys;

import android.app.KeyguardManager;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothHelper;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.sql.DBOpenHelper;
import com.brivitec.data.sql.DatabaseCreater;

public class TabBarActivity extends  TabActivity{
	
	// 标签切换通知
	public static final String tabChange = "com.app.soapp.activitys.TabActivity.tabChange";
    /**
     * Extra key the receiver reads for the tab index; a broadcast without it selects index 0, the
     * first tab.
     */
    public static final String tabIndex = "com.app.soapp.activitys.TabActivity.tabIndex";
    
	/**
	 * Tags used both when adding tabs and when selecting them in tabChange, so each pair must stay
	 * identical.
	 */
	private static final String KTABS_TAG0 = "tid0";
    private static final String KTABS_TAG1 = "tid1";
    private static final String KTABS_TAG2 = "tid2";
    private static final String KTABS_TAG3 = "tid3";
    private static final String KTABS_TAG4 = "tid4";
    /**
     * Indicator labels passed to setIndicator for the five tab specs.
     */
    private static final String KTABS_RES0 = "res0";
    private static final String KTABS_RES1 = "res1";
    private static final String KTABS_RES2 = "res2";
    private static final String KTABS_RES3 = "res3";
    private static final String KTABS_RES4 = "res4";
    private TabHost mTabHost = null;
    private Intent mIntent0 = null;
    private Intent mIntent1 = null;
    private Intent mIntent2 = null;
    private Intent mIntent3 = null;
    private Intent mIntent4 = null;
    /**
     * Buttons of the custom tab row; tabChange swaps each one's background between its normal and
     * focused drawable.
     */
    Button tab0 = null;
    Button tab1 = null;
    Button tab2 = null;
    Button tab3 = null;
    Button tab4 = null;
    /**
     * Guards the receiver so that it is registered at most once and unregistered only after it was
     * registered.
     */
    private boolean isRegister = false;
    //蓝牙
    BluetoothHelper mBluetoothHelper=null;
	/**
	 * Handle from DBOpenHelper; onFinish clears it before the helper closes the database.
	 */
	private  SQLiteDatabase database = null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //这一句要写在setContentView方法前面否则异常 
        setContentView(R.layout.tab_bar_activity);
		// Opening the database and creating tables comes before setupIntent adds the tabs that
		// host the child activities.
		openDb();
        mTabHost = (TabHost)findViewById(android.R.id.tabhost);
        tab0=(Button)this.findViewById(R.id.btn_tag1);
        tab1=(Button)this.findViewById(R.id.btn_tag2);
        tab2=(Button)this.findViewById(R.id.btn_tag3);
        tab3=(Button)this.findViewById(R.id.btn_tag4);
        tab4=(Button)this.findViewById(R.id.btn_tag5);
        // Initial highlight on the first button; tabChange(1) below replaces it with the second
        // button's focused background.
        tab0.setBackgroundResource(R.drawable.tabex);
        // Intent order fixes the tab index: mIntent0 becomes tab 0 through mIntent4 as tab 4,
        // matching btn_tag1 to btn_tag5.
        mIntent0=new Intent(this,UserManagerActivity.class);
        mIntent1=new Intent(this,OxyFromDevActivity.class);
        mIntent2=new Intent(this,AppStatNewActivity.class);
        mIntent3=new Intent(this,OxyListActivity.class);
        mIntent4=new Intent(this,HelpActivity.class);
        setupIntent();
        // Registered once here and unregistered only in onFinish.
        registerAppDownReceiver();
        initColor();
        // The screen opens on the second tab, index 1, not the first.
        tabChange(1);
        // 判断蓝牙
		mBluetoothHelper=BluetoothHelper.getInstance(this);
		// The toast only warns; setup continues whether or not a Bluetooth adapter exists.
		if(!mBluetoothHelper.isExistsBlueAdapter())
		{
        	Toast.makeText(this, this.getResources().getString(R.string.str_dev_nonable), Toast.LENGTH_LONG).show();
		}
		setWindow();
		SysExitUtil.activityList.add(this);
      
    }
	
    
    /**
     * Adds the five tabs in index order; tabChange selects them by tag, not by position.
     */
    private void setupIntent() {
    	mTabHost.addTab(buildTabSpec(KTABS_TAG0,KTABS_RES0,R.drawable.tab,mIntent0));
    	mTabHost.addTab(buildTabSpec(KTABS_TAG1,KTABS_RES1,R.drawable.tab,mIntent1));
    	mTabHost.addTab(buildTabSpec(KTABS_TAG2,KTABS_RES2,R.drawable.tab,mIntent2));
    	mTabHost.addTab(buildTabSpec(KTABS_TAG3,KTABS_RES3,R.drawable.tab,mIntent3));
    	mTabHost.addTab(buildTabSpec(KTABS_TAG4,KTABS_RES4,R.drawable.tab,mIntent4));
    }
    //设置界面
    private void setWindow()
    {
    	// These flags let the window show over the lock screen, dismiss the keyguard, turn the
    	// screen on and keep it on.
    	this.getWindow().setType(WindowManager.LayoutParams.TYPE_PHONE);   
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);   
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);  
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    	this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	// Disabling the keyguard and taking a full wake lock are attempted too; any exception is
    	// swallowed so onCreate still finishes.
    	try {
		    KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);  
		    KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");  
		    kl.disableKeyguard();  
		    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);  
		    PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK| PowerManager.SCREEN_DIM_WAKE_LOCK| PowerManager.ACQUIRE_CAUSES_WAKEUP, "com.app.soapp.activitys:bright");  
		    wl.acquire();  
    	} catch (Exception e) {  
    	} 
    }
    
    // 初始化颜色
    private void initColor() {
    	// Marks the palette as set, then stores fixed colors by index: 0 yellow, 1 red, 2 green, 3
    	// blue, 4 magenta, then softer tones for 5 to 11 and 21.
    	ShareInfoManager.setIsSetCorlor(this, true);
    	int tempcolor = Color.rgb(255, 0, 0);
    	ShareInfoManager.setColor(this, 1, tempcolor);
		tempcolor = Color.rgb(0, 255, 0);
		ShareInfoManager.setColor(this, 2, tempcolor);
		tempcolor = Color.rgb(0, 0, 255);
		ShareInfoManager.setColor(this, 3, tempcolor);
		tempcolor = Color.rgb(255, 0, 255);
		ShareInfoManager.setColor(this, 4, tempcolor);
		tempcolor = Color.rgb(255, 255, 0);
		ShareInfoManager.setColor(this, 0, tempcolor);

		 tempcolor = Color.rgb(130, 151, 232);
		ShareInfoManager.setColor(this, 5, tempcolor);

		 tempcolor = Color.rgb(107, 202, 220);
		ShareInfoManager.setColor(this, 6, tempcolor);
         tempcolor = Color.rgb(157, 222, 106);
		ShareInfoManager.setColor(this, 7, tempcolor);
         tempcolor=Color.rgb(247,218,18);
         ShareInfoManager.setColor(this, 8, tempcolor);
         tempcolor=Color.rgb(252,181,3);
         ShareInfoManager.setColor(this, 9, tempcolor);
         tempcolor=Color.rgb(254,145,148);
         ShareInfoManager.setColor(this, 10, tempcolor);
         tempcolor=Color.rgb(243,87,91);
         ShareInfoManager.setColor(this, 11, tempcolor);
         tempcolor=Color.rgb(248,188,182);
         // Index 21 is written after 11; indices 12 to 20 are not written here.
         ShareInfoManager.setColor(this, 21, tempcolor);
	}
    //db
    public void openDb() {
		// Any exception is swallowed; if getSQLiteDatabase throws, database stays null.
		try {
			database = DBOpenHelper.getSQLiteDatabase(this);
			// Tables are created only when a handle came back.
			if (database != null) {
				DatabaseCreater.createTable(database);
			}
		} catch (Exception e) {
		}

	}
    
    /**
     * Maps each button id to the tab index one lower, btn_tag1 to 0 through btn_tag5 to 4; any
     * other id does nothing.
     */
    public void btnClicked(View v) {
		switch (v.getId()) {
		case R.id.btn_tag1:
			tabChange(0);
			break;
		case R.id.btn_tag2:
		    tabChange(1);
		    break;
		case R.id.btn_tag3:
			tabChange(2);
			break;	
		case R.id.btn_tag4:
			tabChange(3);
			break;	
		case R.id.btn_tag5:
			tabChange(4);
			break;	
		default:
			break;
		}
	}
    
    /**
     * Builds a spec with a text label, an icon drawable and the intent whose activity fills the
     * tab.
     */
    private TabHost.TabSpec buildTabSpec(String tag, String resLabel,int resIcon , final Intent content) { 
        return mTabHost.newTabSpec(tag)
                .setIndicator(resLabel , getResources().getDrawable(resIcon))
                .setContent(content);
    }
  
    /**
     * Selects the tab by tag and gives only the matching button its focused drawable, resetting
     * the other four; an index outside 0 to 4 matches no case and changes nothing. Example: a
     * broadcast with tabIndex 3 selects tid3 and sets tab4_focous on tab3.
     */
    private void tabChange(int i) {
    	switch(i)
    	{
    	case 0:
    	    mTabHost.setCurrentTabByTag(KTABS_TAG0);
        	tab0.setBackgroundResource(R.drawable.tab1_focous);
        	tab1.setBackgroundResource(R.drawable.tab2);
        	tab2.setBackgroundResource(R.drawable.tab3);
        	tab3.setBackgroundResource(R.drawable.tab4);
        	tab4.setBackgroundResource(R.drawable.tab5);
		    break;
    	case 1:
    		mTabHost.setCurrentTabByTag(KTABS_TAG1);
    		tab0.setBackgroundResource(R.drawable.tab1);
        	tab1.setBackgroundResource(R.drawable.tab2_focous);
        	tab2.setBackgroundResource(R.drawable.tab3);
        	tab3.setBackgroundResource(R.drawable.tab4);
        	tab4.setBackgroundResource(R.drawable.tab5);
		    break;	
    	case 2:
    	    mTabHost.setCurrentTabByTag(KTABS_TAG2);
    	    tab0.setBackgroundResource(R.drawable.tab1);
        	tab1.setBackgroundResource(R.drawable.tab2);
        	tab2.setBackgroundResource(R.drawable.tab3_focous);
        	tab3.setBackgroundResource(R.drawable.tab4);
        	tab4.setBackgroundResource(R.drawable.tab5);
		    break;
    	case 3:
    	    mTabHost.setCurrentTabByTag(KTABS_TAG3);
    	    tab0.setBackgroundResource(R.drawable.tab1);
        	tab1.setBackgroundResource(R.drawable.tab2);
        	tab2.setBackgroundResource(R.drawable.tab3);
        	tab3.setBackgroundResource(R.drawable.tab4_focous);
        	tab4.setBackgroundResource(R.drawable.tab5);
		    break;
    	case 4:
    	    mTabHost.setCurrentTabByTag(KTABS_TAG4);
    	    tab0.setBackgroundResource(R.drawable.tab1);
        	tab1.setBackgroundResource(R.drawable.tab2);
        	tab2.setBackgroundResource(R.drawable.tab3);
        	tab3.setBackgroundResource(R.drawable.tab4);
        	tab4.setBackgroundResource(R.drawable.tab5_focous);
		    break;
    	}
    }
  
    /**
     * The filter accepts only the tabChange action.
     */
    private void registerAppDownReceiver() {
        if (!isRegister) {
    		isRegister = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(tabChange);
            registerReceiver(tabboroadcastReceiver, intentFilter);
        }
    }
   
    private void unregisterAppReceiver() {
        if (isRegister) {
            isRegister = false;
            unregisterReceiver(tabboroadcastReceiver);
        }
    }
    /**
     * Switches tabs when any component broadcasts the tabChange action, using the tabIndex extra
     * as the index.
     */
    private BroadcastReceiver tabboroadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
             if (intent != null) {
            	 int i=intent.getIntExtra(tabIndex, 0);
            	 tabChange(i);
          	}      
        }
    };
    
    //返回键判断
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Back finishes this host, closing the tab screen, and returns false instead of running
 		// the default key handling.
 		if (keyCode == KeyEvent.KEYCODE_BACK)
 		{
 			finish();
 			return false;
 		}
 		else
 		{
 			return super.onKeyDown(keyCode, event);
 		}
 	}
  
    @Override
    public void onStart() {
    	super.onStart();
    }

    @Override
    public void onDestroy() {
    	// After normal teardown, onFinish releases the database and receiver, then the process is
    	// killed, so everything else running in this process stops with it.
    	super.onDestroy();
    	onFinish();
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
  
    /**
     * Clears the local handle before closing the shared database, then unregisters the receiver
     * and calls finish.
     */
    private void onFinish() {
		 database = null;
		 DBOpenHelper.closeDb();
         unregisterAppReceiver();
         finish();
    }
  
}
