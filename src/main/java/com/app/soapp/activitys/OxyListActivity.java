/*
 * Shows a user's blood-oxygen readings for a chosen date range. The range lives in six start/end
 * fields whose months are zero-based, as Calendar.MONTH returns them. Quick-range buttons,
 * date-picker dialogs and intent extras set those fields, and each of these paths ends in load().
 * load() reads the local SQLite database through OxyManager when DeviceManagerActivity.list is
 * empty. Otherwise it fetches records from the server with OkHttp on a worker thread, and
 * myokLIstener parses the reply into the shared mItems list. Broadcasts and results from child
 * screens call load() again, and a detail screen's result can delete the tapped local record.
 */
package com.app.soapp.activitys;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.bluetooth.BluetoothThread;
import com.brivitec.common.DayInfo;
import com.brivitec.common.StringUtil;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.model.DayModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OxyListActivity extends BaseActivity implements View.OnClickListener{

	 RecyclerView lRecyclerView; 
	/**
	 * The same list instance is used by both branches of load(). It is cleared on each load, then
	 * refilled either at once from the database or later by myokLIstener, which mutates this
	 * instance that the adapter holds.
	 */
	ArrayList<OxyInfoModel> mItems = new ArrayList<OxyInfoModel>();
	OxyListRecycleAdapter madapter  = null;

	
	Button btnDay ;
	Button btnWeek;
	Button btnMonth;
	Button btnHalfYear;
	Button btnYear;

	Button btn_ok;

	
	/**
	 * Holds the same five range buttons as the fields above, in order from day to year. initStatus
	 * walks this array and casts each entry back to Button.
	 */
	View[] btns = null;
	
	/**
	 * Starts false, matching the range panel hidden in onCreate; openTimeWindow flips it.
	 */
	boolean timeWindow_opened ;
	
	/**
	 * Encoded as year*10000 + zero-based month*100 + day and set only in InitUserRecord. It stays
	 * 0 when the screen opens with a nonzero type, and add() passes it to the edit screen.
	 */
	private  int date=0 ; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oxylistactivity);

		btnDay = (Button) findViewById(R.id.btn_record_day);
		
		btnWeek = (Button) findViewById(R.id.btn_record_week);
		// Week is styled as selected here. With type 0, initStatus(btnMonth) later moves the
		// highlight to month; otherwise week keeps it.
		btnWeek.setBackground(getResources().getDrawable(R.drawable.btn_common_new));
		btnWeek.setTextColor(getResources().getColor(R.color.button_able_text_color));
		
		btnMonth = (Button) findViewById(R.id.btn_record_month);
		btnHalfYear = (Button) findViewById(R.id.btn_record_halfyear);
		btnYear = (Button) findViewById(R.id.btn_record_year);
		
		timeWindow_opened = false;
		findViewById(R.id.layout_record_time_set).setVisibility(View.GONE);
		
		
		
		btns = new View[5];
		btns[0] = (Button) findViewById(R.id.btn_record_day);
		btns[1] = (Button) findViewById(R.id.btn_record_week);
		btns[2] = (Button) findViewById(R.id.btn_record_month);
		btns[3] = (Button) findViewById(R.id.btn_record_halfyear);
		btns[4] = (Button) findViewById(R.id.btn_record_year);
		
		
		
		

	
		lRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
		lRecyclerView.setLayoutManager(new LinearLayoutManager(this));  
		
		
		
		
		// These fields are declared further down and must be bound before InitUserRecord or
		// initData runs, since load() writes into them.
		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_end = (TextView) findViewById(R.id.txt_end);
		
		btn_ok = (Button) findViewById(R.id.btn_ok);
		
		txt_start.setOnClickListener(this);
		txt_end.setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		
		// Type 0 shows the current month; any other value expects the range in intent extras,
		// which initData reads.
		type  = getIntent().getIntExtra("type", 0);
		
		
		if(type == 0){
			InitUserRecord();
			initStatus(btnMonth);
		}else{
			initData();
		}
		
		// Registered once here and released in onDestroy; any of the three broadcast actions
		// reloads the list.
		registerAppDownReceiver();
		
		
		BluetoothThread.log("OxyListActivity加载完成");
		
		SysExitUtil.activityList.add(this);
		
		int bgID = getResources().getIdentifier("item_new_bg_color", "color", getPackageName());
		AboutActivity.setStatusBarColor(this, bgID);
		AboutActivity.setLightStatusBar(this,true);
	}

	private boolean isRegister = false;

	/**
	 * isRegister prevents double registration and lets unregisterAppReceiver call
	 * unregisterReceiver only while the receiver is registered.
	 */
	private void registerAppDownReceiver() {
		if (!isRegister) {
			isRegister = true;
			IntentFilter intentFilter = new IntentFilter(); // 创建IntentFilter对象
			intentFilter.addAction("com.app.soapp.activitys.userChange");
			intentFilter.addAction("com.app.soapp.activitys.newRecords");
			intentFilter.addAction("com.app.soapp.activitys.recondChange");
			registerReceiver(tabboroadcastReceiver, intentFilter);// 注册Broadcast Receiver
		}
	}

	private void unregisterAppReceiver() {
		if (isRegister) {
			isRegister =false;  
			unregisterReceiver(tabboroadcastReceiver);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterAppReceiver();
	}
	
	/**
	 * Fallback range that initData uses when an intent extra is absent; every month field in this
	 * class is zero-based.
	 */
	int startYear = 2013;
	int startMonth = 7;
	int startday = 7;
	
	int endYear = 2013;
	int endMonth = 7;
	int endday = 7;
	
	//默认加载当前月
	public void InitUserRecord(){
		//默认显示本月
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		endYear = calendar.get(Calendar.YEAR); 
		endMonth  = calendar.get(Calendar.MONTH);
		endday  = calendar.get(Calendar.DAY_OF_MONTH);
		
		date = endYear*10000+endMonth*100+endday;
		
		
		DayModel byDayInfo = new DayModel();
		byDayInfo.mDay = endday;
		byDayInfo.mMonth = endMonth;
		byDayInfo.mYear = endYear;	
		DayModel monthDayInfo = 
		        DayInfo.getMonthStartDay(byDayInfo);

		startYear = monthDayInfo.mYear;
		startMonth = monthDayInfo.mMonth;
		startday = monthDayInfo.mDay;	
		
		load();
	}
	
	/**
	 * 初始化
	 */
	private void initData() {
		// Each extra falls back to the current field value, which at this point is still the field
		// initializer.
		startYear = getIntent().getIntExtra("startYear", startYear);
		startMonth = getIntent().getIntExtra("startMonth", startMonth);
		startday  = getIntent().getIntExtra("startday", startday);
		
		
		endYear = getIntent().getIntExtra("endYear", endYear);
		endMonth = getIntent().getIntExtra("endMonth", endMonth);
		endday  = getIntent().getIntExtra("endday", endday);
		
		
		load();
	}

	/**
	 * Request 40 is the detail screen: a result code of 1 deletes currItem, but only ids below
	 * 10000000. Server rows get ids from 10000001 up, so only local rows are deleted. Request 44
	 * reloads only when the result is not 1, because the first branch takes every code-1 result.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (1 == resultCode) {
			if(requestCode == 40){
				if(currItem!=null && currItem.mId < 10000000)
				{
					OxyManager.deleteById(DBOpenHelper
							.getSQLiteDatabase(this),currItem.mId);
				    load();
				}				
			}	
		}else if(requestCode == 44){
			//查看 ，更新
			load();
		}	
	}
	
 
	/**
	 * Request code 1 has no branch in onActivityResult, so returning from the edit screen triggers
	 * no reload there.
	 */
	private void add() {
		Intent mIntent = new Intent(this,AppOxyEditActivity.class);
		
		mIntent.putExtra("date", date);
        this.startActivityForResult(mIntent, 1); 
	}
    int type = 0;

	/**
	 * Dispatches by view id, separately from onClick, which onCreate registers for the date labels
	 * and cancel. Each range button recomputes the range, reloads and then highlights itself.
	 */
	public void btnClicked(View view) {

		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_add:
			add();
			break;
		case R.id.btn_del:
		{
			Intent mIntent = new Intent(this,OxyListExActivity.class);
			mIntent.putExtra("startYear", startYear);
			mIntent.putExtra("startMonth", startMonth);
			mIntent.putExtra("startday", startday);
			mIntent.putExtra("endYear", endYear);
			mIntent.putExtra("endMonth", endMonth);
			mIntent.putExtra("endday", endday);
			
			
	        this.startActivityForResult(mIntent, 44); 
		}				
			
			break;
		case R.id.txt_start1:
		case R.id.imageView11:
			openTimeWindow();
			break;
		case R.id.btn_record_day:
			oneDay();
			initStatus(view);
			break;
		case R.id.btn_record_week:
			oneWeek();
			initStatus(view);
			break;
		case R.id.btn_record_month:
			oneMonth();
			initStatus(view);
			break;
		case R.id.btn_record_halfyear:
			sixMonth();
			initStatus(view);
			break;
		case R.id.btn_record_year:
			oneYear();
			initStatus(view);
			break;
		// The search button is not in btns, so initStatus gives all five range buttons the
		// unselected style. The flag is flipped while the panel is forced hidden.
		case R.id.btn_record_search:
			findViewById(R.id.layout_record_time_set).setVisibility(View.GONE);
			timeWindow_opened = !timeWindow_opened;
			initStatus(view);
			load();
			break;
		default:
			break;
		}
	}

	/**
	 * The end is today; the start is DayInfo.getExYearDay applied to today.
	 */
	private void oneYear() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		endYear = calendar.get(Calendar.YEAR); 
		endMonth  = calendar.get(Calendar.MONTH);
		endday  = calendar.get(Calendar.DAY_OF_MONTH);
		
		DayModel oneDayByDay = new DayModel();
		
		oneDayByDay.mYear = endYear;
		oneDayByDay.mMonth = endMonth;
		oneDayByDay.mDay = endday;
		DayModel extendedDate = 
				new DayModel();
		
		extendedDate = DayInfo.getExYearDay(oneDayByDay);	

		
		startYear = extendedDate.mYear;
		startMonth = extendedDate.mMonth;
		startday = extendedDate.mDay;
		
		load();
	}

	private void sixMonth() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		endYear = calendar.get(Calendar.YEAR); 
		endMonth  = calendar.get(Calendar.MONTH);
		endday  = calendar.get(Calendar.DAY_OF_MONTH);
		
		DayModel oneDayByDay = new DayModel();
		
		oneDayByDay.mYear = endYear;
		oneDayByDay.mMonth = endMonth;
		oneDayByDay.mDay = endday;
		
		DayModel extendedDate31;
		
		// getEx31Date is applied six times in a row, each call taking the previous result, to
		// derive the start from today.
		extendedDate31 = DayInfo.getEx31Date(oneDayByDay);
		
		extendedDate31	= DayInfo.getEx31Date(extendedDate31);
		extendedDate31	= DayInfo.getEx31Date(extendedDate31);
		extendedDate31	= DayInfo.getEx31Date(extendedDate31);
		
		extendedDate31	= DayInfo.getEx31Date(extendedDate31);
		extendedDate31	= DayInfo.getEx31Date(extendedDate31);
		
		startYear = extendedDate31.mYear;
		startMonth = extendedDate31.mMonth;
		startday = extendedDate31.mDay;
		
		load();
	}

	private void oneMonth() {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		endYear = calendar.get(Calendar.YEAR); 
		endMonth  = calendar.get(Calendar.MONTH);
		endday  = calendar.get(Calendar.DAY_OF_MONTH);
		
		DayModel oneDayByDay = new DayModel();
		
		oneDayByDay.mYear = endYear;
		oneDayByDay.mMonth = endMonth;
		oneDayByDay.mDay = endday;
		
		DayModel extendedDate28;
		
		// A single getEx28Date step from today gives the start.
		extendedDate28 = DayInfo.getEx28Date(oneDayByDay);
		
		
		startYear = extendedDate28.mYear;
		startMonth = extendedDate28.mMonth;
		startday = extendedDate28.mDay;
		
		load();
	}

	private void oneWeek() {

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		endYear = calendar.get(Calendar.YEAR); 
		endMonth  = calendar.get(Calendar.MONTH);
		endday  = calendar.get(Calendar.DAY_OF_MONTH);
		
		
		// From day 7 on, the week fits inside the current month: day 10 gives start day 4. For
		// earlier days, such as day 3, six days of milliseconds are subtracted so that Calendar
		// rolls the start into the previous month, and the previous year if needed.
		if(endday>=7)
		{
			startYear = endYear;
			startMonth = endMonth;
			startday = endday-6;
		}else
		{
			// 六天前
			calendar.setTimeInMillis(System.currentTimeMillis()-1000L*60*60*24*6);
			startYear = calendar.get(Calendar.YEAR); 
			startMonth  = calendar.get(Calendar.MONTH);
			startday  = calendar.get(Calendar.DAY_OF_MONTH);
		}
		
		load();
	}

	/**
	 * Highlights the button whose id matches view and resets the rest; a null view leaves every
	 * button as it is.
	 */
	private void initStatus(View view) {
 
		if(btns!=null){
			for (View button : btns) {
				
				if(view !=null	){
					if(button.getId() == view.getId()){
						button.setBackgroundResource(R.drawable.btn_common_new);
						((Button)button).setTextColor(getResources().getColor(R.color.button_able_text_color));
						Log.i("initStatus", "id:"+button.getId());
					}else{
						button.setBackgroundResource(R.color.item_new_bg_color_light);
						((Button)button).setTextColor(getResources().getColor(R.color.item_text_color_dark));
					}
				}
				
			}		
		}
		
	}

	private void openTimeWindow() {
		if(timeWindow_opened){
			findViewById(R.id.layout_record_time_set).setVisibility(View.GONE);
		}else{
			findViewById(R.id.layout_record_time_set).setVisibility(View.VISIBLE);
		}
		timeWindow_opened=!timeWindow_opened;
	}
	
	
	private void load(){
	
		// Labels show the year modulo 100 and a one-based month, while the fields keep the
		// zero-based month.
		txt_end.setText(DayInfo.getTime(endYear%100)+"-"+DayInfo.getTime(endMonth+1)+"-"+DayInfo.getTime(endday));
		txt_start.setText(DayInfo.getTime(startYear%100)+"-"+DayInfo.getTime(startMonth+1)+"-"+DayInfo.getTime(startday));

		
		mItems.clear();
		
		boolean isReadLocal = false;
		// An empty device list selects the local database; any entry there sends the query to the
		// server instead.
		if(DeviceManagerActivity.list.size() == 0)
		{
			isReadLocal = true;
		}
		if(!isReadLocal)
		{
			
			//读取服务器数据
			 try { 		
				 // The server query uses one-based months: a start of year Y, month index 2, day 5
				 // becomes Y*10000+305. The local query below passes the zero-based month, giving
				 // Y*10000+205.
				 sendByOKHttp(getApplicationContext(), 
						 startYear*10000+(startMonth+1)*100 +startday, endYear*10000+(endMonth+1)*100 +endday, myokLIstener); 
			 } catch (Exception e) {
				 Log.i("okhttp", e.toString());
			 }
			
			
			// The adapter is set over the just-cleared mItems, so the list is empty until
			// myokLIstener fills it and notifies.
			madapter = new OxyListRecycleAdapter( this, mItems); 
			madapter.setmOnItemLayoutContentClickListener(new OxyListRecycleAdapter.OnItemLayoutContentClickListener() {
				@Override
				public void onItemClick(View v, OxyInfoModel site) {
                       detailRecordInfo(site);
					
				}
			});
			
			lRecyclerView.setAdapter(madapter);			
		}
		else
		{

			{
				//本地数据库
				
				ArrayList<OxyInfoModel> items = OxyManager.getByUserAndDates(
						AppSite
						.getInstance(this).getUserID(),
						startYear*10000+startMonth*100 +startday, 				
						 endYear*10000+endMonth*100 +endday,
				DBOpenHelper.getSQLiteDatabase(this));
				
				
				// A null or empty result leaves mItems empty after the clear above.
				if(items!=null && items.size()>0){
					mItems.addAll(items);
				}					
				madapter = new OxyListRecycleAdapter( this, mItems); 			
				madapter.setmOnItemLayoutContentClickListener(new OxyListRecycleAdapter.OnItemLayoutContentClickListener() {
					@Override
					public void onItemClick(View v, OxyInfoModel site) {
	                       detailRecordInfo(site);
						
					}
				});		
				
				lRecyclerView.setAdapter(madapter);			
			}		
		}
		
		
	}

	
	
	OxyInfoModel currItem = null;
	/**
	 * Keeps the row in currItem so that a result of 1 for request 40 can delete it. timeStr is
	 * year/month/day, two spaces, then hour:minute:00, built with StringUtil.getTime on the
	 * one-based month.
	 */
	private void detailRecordInfo(OxyInfoModel site) {
		if (site != null) {
			currItem = site; 
			Intent mIntent = new Intent(OxyListActivity.this,BloodInfoActivity.class);
			mIntent.putExtra("sys", site.mHighSpO2);
			mIntent.putExtra("dia", site.mMinSpO2);
			mIntent.putExtra("hr", site.mPulse);
			
			mIntent.putExtra("pingjun", site.mPJSpO2);
			mIntent.putExtra("diff", site.mMCPulse);

			String timeStr = StringUtil.getTime(site.mYear)+"/"+
					StringUtil.getTime(site.mMonth+1)+"/"+
					StringUtil.getTime(site.mDay)+
					"  "+
					StringUtil.getTime(site.mHour)+":"+
					StringUtil.getTime(site.mMinite)+":"+
					"00";
			
			
			mIntent.putExtra("time", timeStr);
			
			
			OxyListActivity.this.startActivityForResult(mIntent,
					40);
		}
	
		
	}

	
	
	//okhttp3 
	 private String lastUrl = null;
	 /**
	  * Does nothing when no network is connected, which leaves the list empty. Otherwise it builds
	  * the query URL, records it as lastUrl and runs a blocking OkHttp GET on a new thread.
	  */
	 private void sendByOKHttp(final Context context, int startDate,int endDate, final HttpCallbackListener okListener){
		 
		 if(MyNetwork.isNetworkConnected(context)){
			 Log.i(TAG, "operateCommand: 11111111111111:有网络连接。");
			 //网络类型。
			 String neworkType = MyNetwork.GetNetworkType(getApplicationContext());
			 Log.i(TAG, "operateCommand: 11111111111111:"+neworkType);
			 
			 final String finalUrl = HttpTool.getServerUrl() + "?userID=" + AppSite.getInstance(context).getUserName()+"&cm=getBlood"+"&startDate="+startDate+"&endDate="+endDate;
			 Log.d(TAG, "finalUrl: "+ finalUrl);
			 // Set before the thread starts, so a later load replaces it. Two loads with the same
			 // range build the same URL, and both replies pass the check below.
			 lastUrl = finalUrl;
			 
			 new Thread(new Runnable(){
				 @Override
				 public void run(){
					 OkHttpClient client= new OkHttpClient();
					 Request request = new Request.Builder().url(finalUrl).get().build();
					 
					 try {
						 Response response = client.newCall(request).execute();
						 final String resRet = response.body().string();
						 // The list is filled on the UI thread that reads it, and only from the reply to the latest request.
						 runOnUiThread(new Runnable(){
							 @Override
							 public void run(){
								 if(finalUrl.equals(lastUrl)) okListener.onFinish(resRet);
							 }
						 });
					
						
					 } catch (IOException e) {
						 // onError runs on the worker thread and only logs.
						 okListener.onError(e);
						 e.printStackTrace();
					 }
				 }
			 }).start();
			 
		 }
	 }
	 
	 
		/**
		 * Parses the reply only if it is longer than 10 characters. Records are split on ';' and
		 * fields on '&'; only 28-character fields containing "data=" are decoded. The offsets
		 * after the five-character prefix are three digits each for sys, dia and hr, two each for
		 * year, month, day, hour, minute and error, then one character each for memo and index.
		 */
		HttpCallbackListener myokLIstener = new HttpCallbackListener(){
		 	@Override
		 	public void onFinish(String response) {
			 //将response字符串 按照 ; 和 & 来进行分割。每条记录形成一个数组元素。
			 Log.d(TAG, "result: "+ response);
			 if(response.length()>10)
			 {
				 ArrayList<OxyInfoModel> list = new ArrayList<OxyInfoModel>();
				 int i = 0;
				 String tempArray[] = response.split(";");
				 for(String tempString: tempArray){
					 String tempArray1[] = tempString.split("&");
					 //从每条记录字符串中首先判断是否包含"data="这个字符，如果包含再进行分割,取得sys,dia,hr等数据。
					 for(String tempString1: tempArray1){
						 if(tempString1.contains("data=")){
							 //继续分割
							 if(tempString1.length()==28)
							 {
								 i++;
								 String sys = tempString1.substring(5, 8);
								 String dia = tempString1.substring(8, 11);
								 String hr = tempString1.substring(11, 14);
								 String year = tempString1.substring(14, 16);
								 String month = tempString1.substring(16, 18);
								 String day = tempString1.substring(18, 20);
								 String hour = tempString1.substring(20, 22);
								 String minute = tempString1.substring(22, 24);
								 String error = tempString1.substring(24, 26);
								 String memo = tempString1.substring(26,27);
								 String index = tempString1.substring(27,28);
									  
									OxyInfoModel  model = new OxyInfoModel();
									// i counts only decoded records, so ids start at 10000001 and
									// stay above the limit that onActivityResult checks for local
									// deletes.
									model.mId = 10000000+i;
									model.mHighSpO2= Integer.parseInt(sys);
									model.mMinSpO2 = Integer.parseInt(dia);
									model.mPulse  = Integer.parseInt(hr);
									// Integer weighted mean: high 98 and min 90 give 196/3 = 65
									// plus 90/3 = 30, so 95, and mMCPulse becomes 8.
									model.mPJSpO2 = ((model.mHighSpO2 *2)/3) + (model.mMinSpO2 /3);
									model.mMCPulse = model.mHighSpO2 - model.mMinSpO2;
									// The two-digit year is offset by 2000 and the month is
									// shifted to zero-based, so mDate uses the same encoding as
									// the local date fields.
									model.mYear= 2000+Integer.parseInt(year);
									model.mMonth= Integer.parseInt(month)-1; //服务器数据月份是从1开始的
									model.mDay= Integer.parseInt(day);
									model.mDate= model.mYear *10000 + model.mMonth *100 + model.mDay;
									model.mUserID = AppSite.getInstance(getApplicationContext()).getUserID();
									model.mHour= Integer.parseInt(hour);
									model.mMinite= Integer.parseInt(minute);
									model.mTime = model.mHour*10000 + model.mMinite *100;	
									model.mType = 10;
									model.mTiWeiName = getApplicationContext().getResources().getString(R.string.str_tiwei_lying);
									model.mTestName = getApplicationContext().getResources().getString(R.string.str_mtestname_manual);
									model.mState = 1;
									model.MTestType= Integer.parseInt(error);
									model.mDes = "";
									
									list.add(model);
									
								 }
								 
								 
							 }
							 
							 
							   
						 }
		
					}
	
				 
				 
				
				 // An empty parse leaves mItems as load() cleared it; a non-empty one replaces the
				 // contents, and the existing adapter is notified rather than rebuilt.
				 if(list.size()>0)
				 {
					 mItems.clear();
					 mItems.addAll(list);						
					 runOnUiThread(new Runnable(){
						  @Override
						  public void run(){					 		
								try {
									madapter.notifyDataSetChanged();
								} catch (Exception e) {
									e.printStackTrace();
								}
						  }
					 })	;  					 
				 }
			 }
		}
	 	
		@Override
	 	public void onError(Exception e) {
			Log.i(TAG, "operateCommand: server respond:打开指定的网页时出现错误");
	 	}
	};

	private BroadcastReceiver tabboroadcastReceiver = new BroadcastReceiver() {
		 
		@Override
		public void onReceive(Context acontext, Intent intent) {
			// Each registered action reloads with the current range.
			if (intent != null) {
				load();
			}
		}
	};
	
	TextView txt_start = null;
	TextView txt_end  =null;
	/**
	 * Start and end both become today.
	 */
	private void oneDay() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		startYear = calendar.get(Calendar.YEAR); 
		startMonth  = calendar.get(Calendar.MONTH);
		startday  = calendar.get(Calendar.DAY_OF_MONTH);
		
		endYear = startYear;
		endMonth = startMonth;
		endday = startday;
		
		load();
	}

	
	
	
	
	boolean isOpenStart = false;
	/**
	 * isOpenStart keeps a second tap from stacking dialogs. It is cleared when the picker's date
	 * changes, on Done, or by a further tap while it is set. Picker changes write the start fields
	 * at once; Done only refreshes the labels and does not call load().
	 */
	private void openStartDate(){
		if(!isOpenStart)
		{
			 isOpenStart = true;
			DatePicker mDatePicker;
			
			 mDatePicker = new DatePicker(this);
			mDatePicker.init(startYear, startMonth, startday,
					new DatePicker.OnDateChangedListener() {
                       

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							startYear = year;
							startMonth = monthOfYear;
							startday = dayOfMonth;
							isOpenStart =false;
						}					
			});
			AlertDialog.Builder timeDialog = new AlertDialog.Builder(this);
			
			
			// The title shows the start as it was when the dialog opened, with a one-based month;
			// it does not follow the picker.
			timeDialog.setTitle(startYear+"-"+(startMonth+1)+"-"+startday);
			
			timeDialog.setIcon(null);
			// Not cancelable, so the dialog closes through its Done button.
			timeDialog.setCancelable(false);
			
			timeDialog.setView(mDatePicker);
			
			
			timeDialog.setPositiveButton(getResources().getString(R.string.str_time_set_done), new DialogInterface.OnClickListener() {
  	            @Override  
  	            public void onClick(DialogInterface dialog, int which) {  
  	            	isOpenStart = false;
  	            	txt_end.setText(DayInfo.getTime(endYear%100)+"-"+DayInfo.getTime(endMonth+1)+"-"+DayInfo.getTime(endday));
  	    			txt_start.setText(DayInfo.getTime(startYear%100)+"-"+DayInfo.getTime(startMonth+1)+"-"+DayInfo.getTime(startday));
  	            } 
  	        });  
	
			timeDialog.show();
		}else
		{
			 isOpenStart = false;
			
		}
	}
	
	
	boolean isOpenEnd = false;
	/**
	 * Mirrors openStartDate for the end fields: picker changes write them at once, and Done
	 * refreshes the labels without reloading.
	 */
	private void openEndDate()
	{
		if(!isOpenEnd)
		{
			isOpenEnd = true;
			DatePicker mDatePicker;
			
			 mDatePicker = new DatePicker(this);
			mDatePicker.init(endYear, endMonth, endday,
					new DatePicker.OnDateChangedListener() {
                       

						@Override
						public void onDateChanged(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							endYear = year;
							endMonth = monthOfYear;
							endday = dayOfMonth;
							
							
							isOpenEnd = false;
							
							
						}					
			});
			AlertDialog.Builder timeDialog = new AlertDialog.Builder(this);
			timeDialog.setTitle(endYear+"-"+(endMonth+1)+"-"+endday);
			
			timeDialog.setIcon(null);
			timeDialog.setCancelable(false);
			
			timeDialog.setView(mDatePicker);
			
			timeDialog.setPositiveButton(getResources().getString(R.string.str_time_set_done), new DialogInterface.OnClickListener() {
  	            @Override  
  	            public void onClick(DialogInterface dialog, int which) {  
  	            	isOpenEnd = false;
  	            	txt_end.setText(DayInfo.getTime(endYear%100)+"-"+DayInfo.getTime(endMonth+1)+"-"+DayInfo.getTime(endday));
  	    			txt_start.setText(DayInfo.getTime(startYear%100)+"-"+DayInfo.getTime(startMonth+1)+"-"+DayInfo.getTime(startday));
  	            } 
  	        });  
	
			timeDialog.show();
		}else
		{
			isOpenEnd = false;
			
		}
	}

    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_ok:
			load();
			
			break;
		// Opens the range screen with request 44, passing the current range as extras with
		// zero-based months; onActivityResult may reload on its return.
		case R.id.btn_del:
		{
			Intent mIntent = new Intent(this,OxyListExActivity.class);
			mIntent.putExtra("startYear", startYear);
			mIntent.putExtra("startMonth", startMonth);
			mIntent.putExtra("startday", startday);
			mIntent.putExtra("endYear", endYear);
			mIntent.putExtra("endMonth", endMonth);
			mIntent.putExtra("endday", endday);
			
			
	        this.startActivityForResult(mIntent, 44); 
		}				
			
			break;
		case R.id.txt_start:
			openStartDate();
			break;
		case R.id.txt_end:
			openEndDate();
			break;
		default:
			break;
		}
		
	}

	/**
	 * Works like detailRecordInfo but passes only the three reading values, with no time, mean or
	 * difference extras.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		OxyInfoModel info = (OxyInfoModel) parent.getAdapter().getItem(
				position);

		if (info != null) {
			currItem = info; 
			Intent mIntent = new Intent(OxyListActivity.this,BloodInfoActivity.class);
			mIntent.putExtra("sys", info.mHighSpO2);
			mIntent.putExtra("dia", info.mMinSpO2);
			mIntent.putExtra("hr", info.mPulse);
			OxyListActivity.this.startActivityForResult(mIntent,
					40);
		}
		return true;
	}
	
	/**
	 * Deletes currItem by id and reloads; with no currItem it does nothing.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if(currItem != null)
			{
				OxyManager.deleteById(DBOpenHelper
						.getSQLiteDatabase(OxyListActivity.this),currItem.mId);
			    load();
			}
		}

	};
	 

}
