/*
 * Shows a user's measurement statistics for a chosen date range as two pie charts, a custom line
 * view and a pulse line chart. Data comes from the local SQLite store through OxyManager, or from
 * a remote text reply fetched with HttpTool when DeviceManagerActivity.list holds any entry. The
 * range buttons, the up and next paging and the date pickers all write the shared start and end
 * year, month and day fields plus dayType, then call stat, which fills the pie charts through
 * statTable and the plots through statEx. Dates are packed as year*10000 + month*100 + day with
 * Calendar's zero-based month, and statType picks all-day, AM or PM queries. A remote reply is
 * parsed into remoteList on the UI thread and redrawn through updateView, while the 24-hour mode
 * steps through the WorkTimeModel records in arr24hour with hourindex.
 */
package com.app.soapp.activitys;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.brivitec.common.DayInfo;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.DayModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.StatModel;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * All range and mode state lives in fields, so any handler must update the start and end fields
 * and dayType together before it calls stat or load, since both read them directly.
 */
public class AppStatNewActivity extends BaseActivity{
	ViewPager viewPager;
	ViewGroup main;
	ViewGroup group;

	/**
	 * Sized from list in onCreate, so it gets one ImageView per page, each with ten pixels of
	 * horizontal padding.
	 */
	ImageView[] imageViews;

	ImageView imageView;
	/**
	 * Set by MyListener to the index of the page the ViewPager last selected.
	 */
	int currItem = 0;
	String[] days = new String[10];
	/**
	 * Pages served by MyAdapter; onCreate adds exactly one, the inflated app_statex layout that
	 * contains lineView.
	 */
	ArrayList<View> list;
	PieChart msysPieChart,mdiaPieChart;
	LineChart linearChart_hr;
	LinearLayout layout_search_time, layout_stat_title, layout_stat_bottom,layout_picChart,layout_hr_linearChart;
	/**
	 * Mirrors whether layout_search_time is visible; setTimeWindow flips the flag and the
	 * visibility together, so they must not be changed separately.
	 */
	boolean timeWindow_opened;
	
	/**
	 * Months here are zero-based like Calendar.MONTH while days are one-based; onCreate replaces
	 * these starting values through oneDay before anything is drawn.
	 */
	int startYear=2013,startMonth=7,startday=7,endYear=2013,endMonth=7,endday=7;
	TextView txt_start=null, txt_end=null;
	/**
	 * Selects the query family: 0 runs the plain OxyManager methods, 1 the AM variants and any
	 * other value the PM variants; for remote data 1 keeps records with mHour up to 12 and other
	 * non-zero values keep later hours.
	 */
	int statType=0;
	/**
	 * The kind of range that up and next step by: 0 one day, 1 one week, 2 two weeks, 3 the 28-day
	 * month, 4 three months, 5 six months, 6 one year, 7 a single 24-hour WorkTimeModel record.
	 */
	int dayType=0;
	Button btn_all,btn_am,btn_pm;
	Button btn_tag1,btn_tag2,btn_tag4,btn_tag6,btn_tag7;
	/**
	 * The five range buttons that initStatus highlights or clears; btn_tag3, btn_tag5, btn_tag8
	 * and btn_search are not in it, so passing them to initStatus clears all five highlights.
	 */
	View[] btns=null;
	
	OxyStatView lineView=null;
	

	/**
	 * Recomputed on every two-argument stat call and then read by statEx, so the summary and the
	 * plots of one refresh always use the same source.
	 */
	boolean readLocal=true;
	/**
	 * Keep the packed range of the last remote request so updateView redraws that range even if
	 * the fields have moved on by the time the reply arrives.
	 */
	int sendStartDate;
	int sendEndDate;
	/**
	 * The newest request URL; the reply callback in stat compares against it and drops replies to
	 * older requests before they are parsed.
	 */
	String lastUrl;
	/**
	 * Created once in onCreate, cleared when a remote request starts and refilled by myokLIstener;
	 * statEx and getSatModelListAll read it on the UI thread.
	 */
	ArrayList<OxyInfoModel> remoteList;
	
	 /**
	  * Toggled by btn_sta_change; true means the pie layout is the one currently on screen.
	  */
	 boolean pieChartShown;
	 /**
	  * 1 while the ViewPager page is the selected sub-view and 2 while the pulse line chart is;
	  * the txt_stat_sousuoya and txt_stat_xinlu buttons switch between the two.
	  */
	 int suzangXingLu;
	/**
	 * Filled by init24Hours during onCreate and indexed by hourindex in stat24Hour, up, next and
	 * load.
	 */
	ArrayList<WorkTimeModel> arr24hour=null;

	/**
	 * Either of the two actions registered in registerAppDownReceiver makes the screen rerun load
	 * with its current range and mode.
	 */
	private BroadcastReceiver tabboroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context acontext, Intent intent) {
        	{
		        load();
        	}
        }
    };
    private boolean isRegister = false;
   
    /**
     * The isRegister flag keeps the receiver from being registered twice and lets
     * unregisterAppReceiver skip the call when nothing is registered, since unregistering an
     * unknown receiver throws IllegalArgumentException.
     */
    private  void registerAppDownReceiver()
    {
        if (!isRegister) {
            isRegister = true;

            IntentFilter intentFilter = new IntentFilter();

            intentFilter.addAction("com.app.soapp.activitys.userChange");
            intentFilter.addAction("com.app.soapp.activitys.recondChange");
            registerReceiver(tabboroadcastReceiver, intentFilter);
        }
    }
    
    private  void unregisterAppReceiver() {
        if (isRegister) {
            isRegister = false;
            unregisterReceiver(tabboroadcastReceiver);
        }
    }
    
    /**
     * Pairs with the registration done in onCreate so the receiver does not outlive the activity.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();  
    	unregisterAppReceiver();
        
    }
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
		// The order below matters: views are bound and remoteList and arr24hour are created before
		// oneDay runs the first query, which needs all of them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = getLayoutInflater();
		list = new ArrayList<View>();
		list.add(inflater.inflate(R.layout.app_statex, null));	
	
		// Looked up inside the inflated page rather than through the activity, because the page is
		// not attached to any window yet.
		lineView = (OxyStatView)list.get(0).findViewById(R.id.soLineView1);
		
		imageViews = new ImageView[list.size()];
		
		
		// This local main shadows the field of the same name, which is left unassigned.
		ViewGroup main = (ViewGroup)inflater.inflate(R.layout.app_stat_new, null);
		layout_search_time = (LinearLayout)main.findViewById(R.id.layout_set_search_time);
        // The search-time panel starts hidden, and timeWindow_opened is set false to match it.
        layout_search_time.setVisibility(View.GONE);
        timeWindow_opened = false;
        layout_stat_title = (LinearLayout)main.findViewById(R.id.txt_stat_background);
        layout_stat_bottom = (LinearLayout)main.findViewById(R.id.layout_stat_bottom);
        
		viewPager = (ViewPager)main.findViewById(R.id.viewPager);		
		// No content view is set yet at this point; setSysPiechart looks the chart up again on
		// every refresh and assigns the field then.
		msysPieChart = (PieChart)findViewById(R.id.pie_chart_sys);
		
		for(int i=0;i<list.size();i++){
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(10, 0, 10, 0);
			
			imageViews[i]=imageView;
			
		}
		
		// Must come before the activity-level findViewById calls below, which search this layout.
		setContentView(main);
		

		// The listener only records the selected page index in currItem.
		viewPager.setAdapter(new MyAdapter());
		viewPager.setOnPageChangeListener(new MyListener());
		remoteList = new ArrayList<OxyInfoModel>();
		// Reads the 24-hour records now so stat24Hour, up, next and load can index them later
		// without another database read.
		init24Hours();
		txt_start = (TextView)findViewById(R.id.txt_start);
		txt_end = (TextView)findViewById(R.id.txt_end);
		btn_all = (Button)findViewById(R.id.rd_all);
		btn_tag1 = (Button)findViewById(R.id.btn_tag1);
		// btn_tag1 starts highlighted because oneDay below selects the one-day range.
		btn_tag1.setTextColor(this.getResources().getColor(R.color.button_able_text_color));
		btn_tag1.setBackground(this.getResources().getDrawable(R.drawable.btn_common_new));
		btn_tag2 = (Button)findViewById(R.id.btn_tag2);
		btn_tag4 = (Button)findViewById(R.id.btn_tag4);
		btn_tag6 = (Button)findViewById(R.id.btn_tag6);
		btn_tag7 = (Button)findViewById(R.id.btn_tag7);		
		btns = new View[] {btn_tag1,btn_tag2,btn_tag4,btn_tag6,btn_tag7};
		
		// Both chart layouts start hidden, so the ViewPager page is what shows first, matching
		// suzangXingLu 1 and pieChartShown false.
		pieChartShown = false;
		suzangXingLu=1;
		layout_picChart = (LinearLayout)findViewById(R.id.layout_piechart);
		layout_picChart.setVisibility(View.GONE);
		layout_hr_linearChart = (LinearLayout)findViewById(R.id.layout_hr_linearchart);
		layout_hr_linearChart.setVisibility(View.GONE);
		
		// Sets today as the range and runs the first query, which writes txt_start, txt_end and
		// lineView, so it must follow their lookups.
		oneDay();
		
		initStatus(btn_tag1);
		registerAppDownReceiver();
		SysExitUtil.activityList.add(this);
		
		// The status-bar color is resolved by resource name at runtime; getIdentifier returns 0
		// when no such color exists.
		int resId = getResources().getIdentifier("item_new_bg_color","color",getPackageName());
		AboutActivity.setStatusBarColor(this, resId);
		AboutActivity.setLightStatusBar(this, true);
	}
    
    /**
     * Reads every WorkTimeModel row through WorkTimeManager.getAll into arr24hour, which
     * stat24Hour, up, next and load then index with hourindex.
     */
    public void init24Hours()
    {
    	SQLiteDatabase dataBase = DBOpenHelper.getSQLiteDatabase(this);
    	arr24hour = WorkTimeManager.getAll(dataBase);
    }
    
    
    /**
     * Marks the button whose id equals v's id as selected and every other button in btns as
     * unselected; a null v changes nothing, and an id not found in btns leaves all five
     * unselected.
     */
    private void initStatus(View v){
    	 if(btns != null){ 
    		 for(View iv:btns){ 
    			 if(v!=null)
    			 {
    				 if(iv.getId()==v.getId()){ 
    					 iv.setBackgroundResource(R.drawable.btn_common_new);
    					 ((Button)iv).setTextColor(this.getResources().getColor(R.color.button_able_text_color));
    					 Log.i("initStatus", "id:"+iv.getId());
    				 }else{ 
    					 iv.setBackgroundResource(R.color.title_text_color);
    					 ((Button)iv).setTextColor(getResources().getColor(R.color.item_text_color_dark));
    				 } 
    			 }
    		 } 
    	 }  
    }
    
    /**
     * Enters the 24-hour mode on the first record, resetting hourindex to 0 so up and next count
     * from there; with no records it only shows an info dialog and the previous charts stay.
     */
    public void stat24Hour()
    {
    	dayType = 7;
    	if((arr24hour!=null)&&(arr24hour.size()>0))
    	{
			WorkTimeModel s = arr24hour.get(0);
			hourindex = 0;
			Log.i("始末时间：", s.mSetDate+";"+s.mSetTime+";"+s.mEndDate+";"+s.mEndTime);
			stat(s.mSetDate,s.mSetTime,s.mEndDate,s.mEndTime);
		}
		else
		{
			HaloToast.showInfoDialog(AppStatNewActivity.this, this
					.getResources().getString(R.string.app_name),
					AppStatNewActivity.this.getResources().getString(R.string.str_no24hour_data),
					null);
		}
    }
    
    /**
     * Sets start and end to today and queries it. Example: today with zero-based month 2 and day 5
     * is passed as year*10000 + 205 for both bounds.
     */
    private void oneDay()
    {
    	dayType = 0;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	this.startYear = calendar.get(Calendar.YEAR);
    	this.startMonth = calendar.get(Calendar.MONTH);
    	this.startday = calendar.get(Calendar.DATE);   	
    	this.endYear = this.startYear;
    	this.endMonth = this.startMonth;
    	this.endday = this.startday;
    	stat(startYear*10000+startMonth*100+startday,
    			endYear*10000+endMonth*100+endday);
    }
    
    /**
     * Covers seven days ending today. When today's day of month is at least 7 the start stays in
     * this month at day minus 6; otherwise subtracting six days of milliseconds lets Calendar
     * cross into the previous month or year.
     */
    private void oneWeek()
    {
    	dayType = 1;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	this.endYear = calendar.get(Calendar.YEAR);
    	this.endMonth = calendar.get(Calendar.MONTH);
    	this.endday = calendar.get(Calendar.DATE);   
    	
    	if(this.endday>=7)
    	{
        	this.startYear = this.endYear;
        	this.startMonth = this.endMonth;
        	this.startday = this.endday - 6;	    	
    	}
    	else
    	{
    		// 86400000*6 is evaluated in int arithmetic and stays below Integer.MAX_VALUE, as does
    		// the 86400000*13 used in twoWeek.
    		calendar.setTimeInMillis(System.currentTimeMillis() - 86400000*6);
    		this.startYear = calendar.get(Calendar.YEAR);
    		this.startMonth = calendar.get(Calendar.MONTH);
    		this.startday = calendar.get(Calendar.DATE);   
    	}

    	stat(startYear*10000+startMonth*100+startday,
    			endYear*10000+endMonth*100+endday);
    }    
    
    /**
     * Same as oneWeek but fourteen days: day 14 or later subtracts 13 within the month, earlier
     * days let Calendar go back 13 days across the boundary.
     */
    private void twoWeek()
    {
    	dayType = 2;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	this.endYear = calendar.get(Calendar.YEAR);
    	this.endMonth = calendar.get(Calendar.MONTH);
    	this.endday = calendar.get(Calendar.DATE);   
    	
    	if(this.endday>=14)
    	{
        	this.startYear = this.endYear;
        	this.startMonth = this.endMonth;
        	this.startday = this.endday - 13;	    	
    	}
    	else
    	{
    		calendar.setTimeInMillis(System.currentTimeMillis() - 86400000*13);
    		this.startYear = calendar.get(Calendar.YEAR);
    		this.startMonth = calendar.get(Calendar.MONTH);
    		this.startday = calendar.get(Calendar.DATE);   
    	}    	
    	stat(startYear*10000+startMonth*100+startday,
    			endYear*10000+endMonth*100+endday);
    }
    
    /**
     * The start comes from DayInfo.getEx28Date applied to today; up and next move this range with
     * the same helper and its forward counterpart.
     */
    private void oneMonth()
    {
    	dayType = 3;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	this.endYear = calendar.get(Calendar.YEAR);
    	this.endMonth = calendar.get(Calendar.MONTH);
    	this.endday = calendar.get(Calendar.DATE);   
    	
    	DayModel endDay = new DayModel();
    	endDay.mYear = this.endYear;
    	endDay.mMonth = this.endMonth;
    	endDay.mDay = this.endday;
    	
    	DayModel startDay = DayInfo.getEx28Date(endDay);
    	this.startYear = startDay.mYear;
    	this.startMonth = startDay.mMonth;
    	this.startday = startDay.mDay;
    	stat(startYear*10000+startMonth*100+startday,
    			endYear*10000+endMonth*100+endday);
    }
    
    /**
     * Subtracts three from the zero-based month, borrowing a year when the month index is below 3,
     * and starts on the day after today's day number. Example: month index 1 gives start month
     * index 10 of the previous year.
     */
    private void threeMonth()
    {
    	dayType = 4;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	this.endYear = calendar.get(Calendar.YEAR);
    	this.endMonth = calendar.get(Calendar.MONTH);
    	this.endday = calendar.get(Calendar.DATE);   
    	
    	if(this.endMonth>=3)
    	{
        	this.startYear = this.endYear;
        	this.startMonth = this.endMonth-3;
        	this.startday = this.endday + 1;	    	
    	}
    	else
    	{
    		this.startYear = this.endYear-1;
    		this.startMonth = this.endMonth+12-3;
    		this.startday = this.endday + 1;
    	}    	
    	stat(startYear*10000+startMonth*100+startday,
    			endYear*10000+endMonth*100+endday);
    }
    
    /**
     * The start is DayInfo.getEx31Date applied six times in a row to today; up and next step by
     * the same six applications so the range length stays consistent.
     */
    private void sixMonth()
    {
    	dayType = 5;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	this.endYear = calendar.get(Calendar.YEAR);
    	this.endMonth = calendar.get(Calendar.MONTH);
    	this.endday = calendar.get(Calendar.DATE);   
    	
    	DayModel endDay = new DayModel();
    	endDay.mYear = this.endYear;
    	endDay.mMonth = this.endMonth;
    	endDay.mDay = this.endday;
    	
    	DayModel startDay = DayInfo.getEx31Date(endDay);
    	startDay = DayInfo.getEx31Date(startDay);
    	startDay = DayInfo.getEx31Date(startDay);
    	startDay = DayInfo.getEx31Date(startDay);
    	startDay = DayInfo.getEx31Date(startDay);
    	startDay = DayInfo.getEx31Date(startDay);
    	this.startYear = startDay.mYear;
    	this.startMonth = startDay.mMonth;
    	this.startday = startDay.mDay;
    	stat(startYear*10000+startMonth*100+startday,
    			endYear*10000+endMonth*100+endday);   
    }    
    
    /**
     * The start is DayInfo.getExYearDay of today; the DayModel created first is replaced by the
     * helper's result.
     */
    private void oneYear()
    {
    	dayType = 6;
    	Calendar calendar = Calendar.getInstance();
    	calendar.setTimeInMillis(System.currentTimeMillis());
    	this.endYear = calendar.get(Calendar.YEAR);
    	this.endMonth = calendar.get(Calendar.MONTH);
    	this.endday = calendar.get(Calendar.DATE);   
    	
    	DayModel endDay = new DayModel();
    	endDay.mYear = this.endYear;
    	endDay.mMonth = this.endMonth;
    	endDay.mDay = this.endday;
    	
    	DayModel startDay = new DayModel();
    	startDay = DayInfo.getExYearDay(endDay);
    	this.startYear = startDay.mYear;
    	this.startMonth = startDay.mMonth;
    	this.startday = startDay.mDay;
    	stat(startYear*10000+startMonth*100+startday,
    			endYear*10000+endMonth*100+endday); 
    }     
    
    /**
     * Copies each StatModel's mCount into the StatResult field that matches its mType 0 to 4;
     * other types are ignored, a later duplicate type overwrites an earlier one, and a null list
     * yields a StatResult with default counts.
     */
    private StatResult getStat(ArrayList<StatModel> list)
    {
    	StatResult result = new StatResult();
    	if(list!=null)
    	{
			for(int i=0;i<list.size();i++)
			{
				switch(list.get(i).mType){
					case 0:
						 result.type0Count = list.get(i).mCount;
						 break;
					 case 1:
						 result.type1Count = list.get(i).mCount;
						 break;
					 case 2:
						 result.type2Count = list.get(i).mCount;
						 break;
					 case 3:
						 result.type3Count = list.get(i).mCount;
						 break;
					 case 4:
						 result.type4Count = list.get(i).mCount;
						 break;
				}
			}
    	}
    	return result;
    }
    
    
    /**
     * Used only by the 24-hour mode: it always reads the local database with the record's start
     * and end dates plus times, and does nothing at all if DBOpenHelper returns no database.
     */
    private void stat(int startdate,int stime,int enddate,int etime)
    {
    	// Decodes the packed dates for display as year%100, month field plus one, day. Example:
    	// year*10000 + 205 is shown as the two-digit year, then 03, then 05.
    	txt_start.setText(DayInfo.getTime(startdate/10000%100)+"-"+DayInfo.getTime(startdate%10000/100+1)+"-"+DayInfo.getTime(startdate%100));
    	txt_end.setText(DayInfo.getTime(enddate/10000%100)+"-"+DayInfo.getTime(enddate%10000/100+1)+"-"+DayInfo.getTime(enddate%100));
    	
    	StatResult result0,result1,result2,result3,result4;
    	ArrayList<StatModel> sys = null, dia = null, pj = null, mc = null, hr = null;
    	SQLiteDatabase dataBase = DBOpenHelper.getSQLiteDatabase(this);
		if(dataBase!=null)
		{	 							
			// Each branch fetches five category lists for the current user with identical
			// arguments; only the AM or PM suffix differs.
			if(statType==0)
			{
				sys = OxyManager.getStatHighTypeByUserAndDates(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime, dataBase);
				dia = OxyManager.getStatMinTypeByUserAndDates(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				pj = OxyManager.getStatPJSpO2TypeByUserAndDates(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				mc = OxyManager.getStatMCTypeByUserAndDates(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				hr = OxyManager.getStatPulseTypeByUserAndDates(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
			}
			else if(statType == 1)
			{
				hr = OxyManager.getStatPulseTypeByUserAndDatesAM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				mc = OxyManager.getStatMCTypeByUserAndDatesAM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				sys = OxyManager.getStatHighTypeByUserAndDatesAM(AppSite.getInstance(AppStatNewActivity.this).
						getUserID(), startdate, stime, enddate, etime, dataBase);				
				dia = OxyManager.getStatMinTypeByUserAndDatesAM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				pj = OxyManager.getStatPJSpO2TypeByUserAndDatesAM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
			}
			else
			{
				hr = OxyManager.getStatPulseTypeByUserAndDatesPM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				mc = OxyManager.getStatMCTypeByUserAndDatesPM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				dia = OxyManager.getStatMinTypeByUserAndDatesPM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
						dataBase);
				sys = OxyManager.getStatHighTypeByUserAndDatesPM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(),
						startdate, stime, enddate, etime, dataBase);
				pj = OxyManager.getStatPJSpO2TypeByUserAndDatesPM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(),
						startdate, stime, enddate, etime, dataBase);				
			}
			// statTable draws only result0 and result1, into the two pie charts.
			result0 = getStat(sys);
	    	result1 = getStat(dia);
	    	result2 = getStat(pj);
	    	result3 = getStat(mc);
	    	result4 = getStat(hr);
			
			statTable(result0,result1,result2,result3,result4, startdate, enddate);
	    	statEx(startdate,stime,enddate, etime);		
		}
    }
    
    /**
     * Rebuilds lineView from the raw records in the timed range, keeping only those with MTestType
     * 0 and mHighSpO2 of at least 10, copies the readings into the value fields lineView draws,
     * then sets the start, the axis maximum and the span and requests a redraw.
     */
    private void statEx(int startdate,int stime,int enddate,int etime)
    {
    	// Clears the models of the previous range before the new ones are added below.
    	lineView.clear();
    	ArrayList<OxyInfoModel> list = null;
    	
		if(statType==0)
		{
			list = OxyManager.getByUserAndDates(
					AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
					DBOpenHelper.getSQLiteDatabase(this));
			Log.i(TAG, ""+list.size());
		}
		else if(statType==1)
		{
			list = OxyManager.getByUserAndDatesAM(
					AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
					DBOpenHelper.getSQLiteDatabase(this));
		}
		else
		{
			list = OxyManager.getByUserAndDatesPM(
					AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, stime, enddate, etime,
					DBOpenHelper.getSQLiteDatabase(this));
		}
		if(list!=null)
				{
				for(int i=0;i<list.size();i++)
				{
					// Records failing this test are skipped both here and in the two-argument
					// statEx, so the line view and the pulse chart use the same selection rule.
					if((list.get(i).MTestType==0)&&(list.get(i).mHighSpO2>=10))
					{
						// A fresh model is filled for lineView so the objects it receives are
						// separate from the query results.
						OxyInfoModel model = new OxyInfoModel();
						model.mHighSpO2 = list.get(i).mHighSpO2;
						model.mMinSpO2 = list.get(i).mMinSpO2;
						model.mPulse= list.get(i).mPulse;
						model.mHighValue = list.get(i).mHighSpO2;
						model.mMinValue = list.get(i).mMinSpO2;						
						model.mPulseValue = list.get(i).mPulse;
						model.mPJValue = list.get(i).mPJSpO2;
						model.mMCValue = list.get(i).mMCPulse;
						model.mDate = list.get(i).mDate;
						model.mTimeCount = list.get(i).mTimeCount;
						lineView.addModel(model);
						
					}
					
				}				
			}
    	Log.i("wolegequ:", stime+"");
		// Gets the packed start date and the record's start minute, whereas the two-argument path
		// passes 0 for whole days.
		lineView.setDate(startdate,stime);
		lineView.setMax();
    	
    	// d1 and d2 take year, month and day from the range fields and hour and minute from stime
    	// and etime.
    	DayModel d1 = new DayModel();
    	d1.mYear = this.startYear;
    	d1.mMonth = this.startMonth;
    	d1.mDay = this.startday;
    	// stime and etime are split as minutes since midnight, so 90 gives 1:30.
    	d1.mHour = stime/60;
    	d1.mMin = stime%60;
    	
    	DayModel d2 = new DayModel();
    	d2.mYear = this.endYear;
    	d2.mMonth = this.endMonth;
    	d2.mDay = this.endday;
    	d2.mHour = etime/60;
    	d2.mMin = etime%60;    	

		// dayType is 7 on this path, set by stat24Hour or by the btn_tag8 branch.
		lineView.setDays(dayType,d1, d2);
		
		// postInvalidate only schedules a redraw, so the toast below appears before or alongside
		// the new drawing.
		lineView.postInvalidate();
		Toast.makeText(this, this.getResources().getString(R.string.str_data_load_finish), Toast.LENGTH_LONG).show(); 
		    	
    }
    
    /**
     * Main refresh for ordinary ranges. It reads the local database when
     * DeviceManagerActivity.list is empty; otherwise it starts a remote request and immediately
     * draws the current empty state, and the reply later redraws through updateView using
     * sendStartDate and sendEndDate.
     */
    private void stat(int startdate,int enddate)
    {
    	// The labels are built from the fields, not from the packed arguments; every caller here
    	// packs the arguments from those same fields, so the two agree.
    	txt_start.setText(DayInfo.getTime(startYear%100)+"-"+DayInfo.getTime(startMonth+1)+"-"+DayInfo.getTime(startday));
    	txt_end.setText(DayInfo.getTime(endYear%100)+"-"+DayInfo.getTime(endMonth+1)+"-"+DayInfo.getTime(endday));
    	
    	StatResult result0,result1,result2,result3,result4;
    	ArrayList<StatModel> sys = null, dia = null, pj = null, mc = null, hr = null;
    	readLocal = true;		
    	// Any entry in DeviceManagerActivity.list switches this screen to the remote source for
    	// this refresh.
    	if(DeviceManagerActivity.list.size()>0)
    	{
    		readLocal = false;
    	}
    	if(readLocal)
    	{
    	    	SQLiteDatabase dataBase = DBOpenHelper.getSQLiteDatabase(this);
    			if(dataBase!=null)
    			{			
    				if(statType==0)
    				{
    					int id = AppSite.getInstance(this).getUserID();
    					sys = OxyManager.getStatHighTypeByUserAndDates(id,startdate, enddate,
    							dataBase);
    					dia = OxyManager.getStatMinTypeByUserAndDates(AppSite.getInstance(AppStatNewActivity.this).getUserID(),
    							startdate, enddate, dataBase);
    					pj = OxyManager.getStatPJSpO2TypeByUserAndDates(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, enddate, dataBase);
    					mc = OxyManager.getStatMCTypeByUserAndDates(AppSite.getInstance(AppStatNewActivity.this).getUserID(),
    							startdate, enddate, dataBase);
    					hr = OxyManager.getStatPulseTypeByUserAndDates(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, enddate, dataBase);
    				}
    				else if(statType == 1)
    				{
    					hr = OxyManager.getStatPulseTypeByUserAndDatesAM(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, enddate, dataBase);
    					mc = OxyManager.getStatMCTypeByUserAndDatesAM(AppSite.getInstance(AppStatNewActivity.this).getUserID(),
    							startdate, enddate, dataBase);
    					sys = OxyManager.getStatHighTypeByUserAndDatesAM(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, enddate,
    							dataBase);				
    					dia = OxyManager.getStatMinTypeByUserAndDatesAM(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, enddate, dataBase);
    					pj = OxyManager.getStatPJSpO2TypeByUserAndDatesAM(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, enddate, dataBase);
    				}
    				else
    				{
    					hr = OxyManager.getStatPulseTypeByUserAndDatesPM(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, enddate, dataBase);
    					mc = OxyManager.getStatMCTypeByUserAndDatesPM(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(), startdate, enddate, dataBase);
    					dia = OxyManager.getStatMinTypeByUserAndDatesPM(AppSite.getInstance(AppStatNewActivity.this).getUserID(),
    							startdate, enddate, dataBase);
    					sys = OxyManager.getStatHighTypeByUserAndDatesPM(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(),
    							startdate, enddate, dataBase);
    					pj = OxyManager.getStatPJSpO2TypeByUserAndDatesPM(
    							AppSite.getInstance(AppStatNewActivity.this).getUserID(),
    							startdate, enddate, dataBase);				
    				}
    			}   		
    	}
    	else
    	{
    		// Cleared before the request, so the statEx call at the end of this method draws an
    		// empty list until the reply arrives.
    		remoteList.clear();
    		if(MyNetwork.isNetworkConnected(this.getApplicationContext()))
			{
				Log.i(TAG, "operateCommand: 11111111111111:"+"有网络连接。");
	    		String neworkType = MyNetwork.GetNetworkType(this.getApplicationContext());
	    		Log.i(TAG, "operateCommand: 11111111111111:"+neworkType);
	    		
	    		// Saved so updateView redraws this range rather than whatever the fields hold when
	    		// the reply comes back.
	    		sendStartDate = startdate;
	    		sendEndDate = enddate;
	    		
				// Adding 100 raises the packed zero-based month by one for the request. Example:
				// month index 11, day 5 packed as year*10000 + 1105 is sent as year*10000 + 1205.
				final String finalUrl = AppSite.getInstance(this.getApplicationContext()).getUserName()
						+"&cm=getBlood&startDate="+(startdate+100)+"&endDate="+(enddate+100);
				lastUrl = finalUrl;

				// The callback hands onError straight to myokLIstener on the calling thread, where
				// it only logs.
				HttpTool.sendByOKHttp(finalUrl, new HttpCallbackListener() {
					@Override
					public void onFinish(final String result) {
						// remoteList is filled on the UI thread that reads it, and only from the reply to the latest request.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (finalUrl.equals(lastUrl)) myokLIstener.onFinish(result);
							}
						});
					}

					@Override
					public void onError(Exception e) {
						myokLIstener.onError(e);
					}
				});
			}
			else
			{
				// Without a network only a toast is shown; the code below still redraws with
				// zeroed counts and the just-cleared list.
				Toast.makeText(this.getApplicationContext(), "没有网络连接", Toast.LENGTH_LONG).show();
			}
    	}
    	// In the remote branch all five lists are still null here, so getStat returns results with
    	// default counts until updateView runs.
    	result0 = getStat(sys);
    	result1 = getStat(dia);
    	result2 = getStat(pj);
    	result3 = getStat(mc);
    	result4 = getStat(hr);
    	
		statTable(result0,result1,result2,result3,result4, startdate, enddate);
    	statEx(startdate, enddate);
    	
    	
    }
    
    /**
     * Loads the raw records for the range, from the database by statType when readLocal is set,
     * otherwise from remoteList filtered by hour. Qualifying records go to both lineView and
     * mList, and mList then feeds the pulse chart through setHrLinearChart.
     */
    private void statEx(int startdate,int enddate)
    {
    	lineView.clear();    	
    	ArrayList<OxyInfoModel> list = null;
    	ArrayList<OxyInfoModel> mList = new ArrayList<OxyInfoModel>();
    	if(readLocal)
    	{
	    	if(statType==0)
			{
				list = OxyManager.getByUserAndDates(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(),
						startdate, enddate, DBOpenHelper.getSQLiteDatabase(this));
			}
			else if(statType==1)
			{
				list = OxyManager.getByUserAndDatesAM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(),
						startdate, enddate, DBOpenHelper.getSQLiteDatabase(this));
			}
			else
			{
				list = OxyManager.getByUserAndDatesPM(
						AppSite.getInstance(AppStatNewActivity.this).getUserID(),
						startdate, enddate, DBOpenHelper.getSQLiteDatabase(this));
			}
    	}
    	else
    	{
			if(statType==0)
			{
				// For statType 0 list is remoteList itself; the loop below only reads from it.
				list = remoteList;
			}
			else if(statType==1)
			{
				ArrayList<OxyInfoModel> templist = new ArrayList<OxyInfoModel>();
				for(int i =0;i<remoteList.size();i++)
				{
					OxyInfoModel tempone = remoteList.get(i);
					// Hour 12 counts as AM and PM starts at hour 13, the same split
					// getSatModelListAll uses, so the remote pie counts and plots agree.
					if(tempone.mHour<=12)
					{
						templist.add(tempone);
					}
				}
				list = templist;
			}
			else
			{
				ArrayList<OxyInfoModel> templist = new ArrayList<OxyInfoModel>();
				for(int i =0;i<remoteList.size();i++)
				{
					OxyInfoModel tempone = remoteList.get(i);
					if(tempone.mHour>12)
					{
						templist.add(tempone);
					}
				}
				list = templist;
			}    		
    	}

		if(list!=null)
		{
			for(int i=0;i<list.size();i++)
			{
				if((list.get(i).MTestType==0)&&(list.get(i).mHighSpO2>=10))
				{
					OxyInfoModel model = new OxyInfoModel();
					model.mHighSpO2 = list.get(i).mHighSpO2;
					model.mMinSpO2 = list.get(i).mMinSpO2;
					model.mPulse= list.get(i).mPulse;
					model.mHighValue = list.get(i).mHighSpO2;
					model.mMinValue = list.get(i).mMinSpO2;						
					model.mPulseValue = list.get(i).mPulse;
					model.mPJValue = list.get(i).mPJSpO2;
					model.mMCValue = list.get(i).mMCPulse;
					model.mDate = list.get(i).mDate;
					model.mTimeCount = list.get(i).mTimeCount;
					
					// Date and time parts are copied here too because setHrLinearChart places each
					// point by them.
					model.mYear = list.get(i).mYear;
					model.mMonth = list.get(i).mMonth;
					model.mDay = list.get(i).mDay;
					model.mHour = list.get(i).mHour;
					model.mMinite = list.get(i).mMinite;
						
					lineView.addModel(model);
					mList.add(model);
				}				
			}				
		}
    	
		// The start minute is 0 because this path always covers whole days.
		lineView.setDate(startdate,0);
		lineView.setMax();
    	
    	DayModel d1 = new DayModel();
    	d1.mYear = this.startYear;
    	d1.mMonth = this.startMonth;
    	d1.mDay = this.startday;
    	
    	DayModel d2 = new DayModel();
    	d2.mYear = this.endYear;
    	d2.mMonth = this.endMonth;
    	d2.mDay = this.endday;
    	
		lineView.setDays(dayType,d1, d2);		
		lineView.postInvalidate();
		
		
		// mList holds only records that passed the filter above, in the order they were read.
		setHrLinearChart(mList,d1,d2);
		Toast.makeText(this, this.getResources().getString(R.string.str_data_load_finish), Toast.LENGTH_LONG).show(); 		  		    	
    }

    /**
     * Builds x labels covering start 00:00 through end 23:59 and one entry per record whose pulse,
     * min and high values are all positive, placed at its minutes since the start. Ranges over
     * 4000 minutes switch to ten-minute buckets labelled MM/dd instead of per-minute HH:mm labels.
     */
    private void setHrLinearChart(ArrayList<OxyInfoModel> mList,DayModel start,DayModel end)
    {
    	boolean dateFormate=false;
    	int hrMin=Integer.MAX_VALUE;
    	int hrMax=Integer.MIN_VALUE;
    	// Month plus one converts the zero-based field for the yyyy-MM-dd pattern, and shapeStr
    	// pads month and day to two digits.
    	String startStr = start.mYear + "-" + shapeStr(start.mMonth + 1, 2) + 
    			"-" + shapeStr(start.mDay, 2) + " 00:00";
    	String endStr = end.mYear + "-" + shapeStr(end.mMonth + 1,2) + "-" + 
    			shapeStr(end.mDay,2) + " 23:59";
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	Date d = null;
		try {
			d = sdf.parse(startStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar ca = Calendar.getInstance();
		ca.setTime(d);
		// Example: a single day runs from 00:00 to 23:59, giving 1439 labels; a three-day range
		// gives 2*1440 + 1439 = 4319 and switches to ten-minute labels.
		int endIndex = getGapMinutes(startStr,endStr);
		if(endIndex>4000)
		{
			dateFormate = true;
		}
		linearChart_hr = (LineChart) findViewById(R.id.line_chart_hr);
		List<String> xDataList = new ArrayList<String>();
		List<Entry> yDataList = new ArrayList<Entry>();
		for (int i = 0; i < endIndex; i++) {		
			if(dateFormate)
			{
				// The calendar is moved forward by i minutes and then back by i, so ca stays
				// anchored at the start between iterations. The i += 9 plus the loop's i++
				// steps ten minutes at a time.
				ca.add(Calendar.MINUTE, i);
				xDataList.add(shapeStr(ca.get(Calendar.MONTH)+1, 2) + "/" + shapeStr(ca.get(Calendar.DATE), 2));
				ca.add(Calendar.MINUTE, -i);
				i += 9;
			}
			else
			{
				{
					// Minute-mode labels count hours and minutes from the range start: i = 75
					// gives 01:15.
					xDataList.add(shapeStr(i/60,2) + ":" + shapeStr(i%60, 2));
				}
			}
		}
		
		// Walks mList from its last record to its first, so entries are added in reverse read
		// order.
		for (int i=mList.size()-1;i>=0;i--) {
			OxyInfoModel oxyInfoModel = mList.get(i);
			if (oxyInfoModel.mPulse > 0 && oxyInfoModel.mMinSpO2 > 0
					&& oxyInfoModel.mHighSpO2 > 0) {
				String currentStr = oxyInfoModel.mYear + "-"
						+ shapeStr(oxyInfoModel.mMonth + 1, 2) + "-"
						+ shapeStr(oxyInfoModel.mDay, 2) + " "
						+ shapeStr(oxyInfoModel.mHour, 2) + ":"
						+ shapeStr(oxyInfoModel.mMinite, 2);
				// Example: a record at 08:30 on the start day gets index 510, or 51 once divided
				// into ten-minute buckets.
				int index = getGapMinutes(startStr, currentStr);
				if (dateFormate == true) {
					index = index / 10;
				}
				yDataList.add(new Entry(oxyInfoModel.mPulse, index));
				// hrMin and hrMax track the plotted pulses; if no record qualifies they keep
				// Integer.MAX_VALUE and Integer.MIN_VALUE and are passed on as they are.
				if(oxyInfoModel.mPulse<hrMin)
				{
					hrMin = oxyInfoModel.mPulse;
				}
				if(oxyInfoModel.mPulse>hrMax)
				{
					hrMax = oxyInfoModel.mPulse;
				}
			}
		}

		// clear drops the previous data before showChart sets the new LineData.
		linearChart_hr.clear();
		showChart(linearChart_hr, xDataList, yDataList, "供热趋势图",
				"供热量/时间",hrMin,hrMax);
		showChart(linearChart_hr, xDataList, yDataList, "供热趋势图",
				"供热量/时间",hrMin,hrMax);
    }

    /**
     * Left-pads the number with zeros until it reaches length; longer strings stay as they are.
     * Example: shapeStr(7, 2) gives 07 and shapeStr(123, 2) gives 123.
     */
    private String shapeStr(int date1, int length) {
		String tempStr = date1 + "";
		while (tempStr.length() < length) {
			tempStr = "0" + tempStr;
		}
		return tempStr;
	}    
    
    /**
     * Sets the data first, then styling; the right axis and legend are hidden and the left axis is
     * fixed from min - 20 to max + 30. Example: pulses from 60 to 95 give an axis from 40 to 125.
     */
    private void showChart(LineChart lineChart,List<String> xDataList,List<Entry> yDataList,String title,
			String curveLable,int min,int max){
		lineChart.setData(setLineData(xDataList,yDataList,curveLable));
		lineChart.setDescription("");
		lineChart.setDescriptionTextSize(16);
		lineChart.setDescriptionColor(getResources().getColor(R.color._black));
		lineChart.setNoDataTextDescription("暂无数据");
		lineChart.setDrawGridBackground(false);
		lineChart.setDrawBorders(false);
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		lineChart.setPinchZoom(false);
		Legend mLegend = lineChart.getLegend();
		mLegend.setForm(Legend.LegendForm.SQUARE);
		mLegend.setFormSize(8.0f);
		mLegend.setTextColor(getResources().getColor(R.color.text_color_level0));
		mLegend.setTextSize(12f);
		mLegend.setEnabled(false);
		YAxis rightYAxis = lineChart.getAxisRight();
		rightYAxis.setEnabled(false);
		XAxis xAxis = lineChart.getXAxis();
		xAxis.setDrawLabels(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(true);
		lineChart.animateX(0);
		YAxis ya = lineChart.getAxisLeft();
		ya.setStartAtZero(false);
		ya.setAxisMaxValue(max + 30);
		ya.setAxisMinValue(min - 20);
		// Casting truncates toward zero, so axis labels show whole numbers only.
		ya.setValueFormatter(new YAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				return (int) value + "";
			}
		});
	}    
    
    
    /**
     * Wraps the entries in one LineDataSet on the left axis with values hidden, small filled
     * circles and straight segments, since setDrawCubic is false.
     */
    private LineData setLineData(List<String> xDataList, List<Entry> yDataList,String curveLable) {
		ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
		LineDataSet lineDataSet = new LineDataSet(yDataList, curveLable);
		lineDataSet.setDrawValues(false);
		lineDataSet.setDrawCircles(true);
		lineDataSet.setHighlightEnabled(true);

		lineDataSet.setLineWidth(2f);
		lineDataSet.setCircleSize(2.5f);
		lineDataSet.setColor(getResources().getColor(R.color.text_color_level0));
		lineDataSet.setCircleColor(getResources().getColor(
				R.color.text_color_level0));
		lineDataSet.setHighLightColor(getResources().getColor(
				R.color.text_color_level3));
		lineDataSet.setFillColor(getResources().getColor(R.color.text_color_level0));
		lineDataSet.setDrawCircleHole(false);
		lineDataSet.setFillAlpha(65);
		lineDataSet.setDrawFilled(false);
		lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		lineDataSet.setValueTextSize(14);
		lineDataSet.setCubicIntensity(0.2f);
		lineDataSet.setDrawCubic(false);
		lineDataSets.add(lineDataSet);
		// Each Entry's second argument is its index into xDataList, which is why setHrLinearChart
		// divides minutes by ten in ten-minute mode.
		return new LineData(xDataList, lineDataSets);
	}    

	/**
	 * Parses both strings with yyyy-MM-dd HH:mm and returns whole minutes, truncated by integer
	 * division. Any parse exception is swallowed and the value not yet parsed stays 0. Example:
	 * 00:00 to 23:59 on the same day gives 1439.
	 */
	private int getGapMinutes(String startDate, String endDate) {
		long start = 0;
		long end = 0;

		try {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			start = df.parse(startDate).getTime();
			end = df.parse(endDate).getTime();

		} catch (Exception e) {
		}
		return (int) ((end - start) / 60000);
	}
    
    /**
     * Turns a reply into OxyInfoModel records in remoteList, then asks updateView to redraw; it
     * runs through the UI-thread Runnable in stat, and only for the newest request.
     */
    HttpCallbackListener myokLIstener = new HttpCallbackListener() {

		@Override
		public void onFinish(String result) {

			Log.d(TAG, "result: " + result);

			// A reply of 10 characters or fewer leaves remoteList as it was when the request
			// started, which is empty, but still triggers the redraw below.
			if (result.length() > 10) {
				
				remoteList.clear();
				// Records are separated by ';' and fields by '&'; only a field containing data=
				// and exactly 28 characters long becomes a model, read at the fixed offsets below
				// from index 5.
				String[] tempArray = result.split(";");
				int i=0;
				for (String tempString : tempArray) {

					String[] tempArray1 = tempString.split("&");
					for (String tempString1 : tempArray1) {
						if (tempString1.contains("data=")) {
							if (tempString1.length() == 28) {
								i++;
								// Layout after index 5: three-digit high, min and pulse values at
								// 5 to 13, two-digit year, month, day, hour and minute at 14 to
								// 23, a two-digit error code at 24 and 25, and one character each
								// at 26 and 27.
								String sys = tempString1.substring(5, 8);
								String dia = tempString1.substring(8, 11);
								String hr = tempString1.substring(11, 14);
								String year = tempString1.substring(14, 16);
								String month = tempString1.substring(16, 18);
								String day = tempString1.substring(18, 20);
								String hour = tempString1.substring(20, 22);
								String minute = tempString1.substring(22, 24);
								String error = tempString1.substring(24, 26);
								String finger = tempString1.substring(26, 27);
								String unknow = tempString1.substring(27, 28);
								new OxyInfoModel();
								OxyInfoModel model = new OxyInfoModel();
								// Ids start at 10000001 and count every accepted field of this
								// reply in order.
								model.mId = (10000000+i);
								// Integer.parseInt throws NumberFormatException on a non-digit
								// field, which propagates out of onFinish and stops this parse.
								model.mHighSpO2 = Integer.parseInt(sys);
								model.mMinSpO2 = Integer.parseInt(dia);
								model.mPulse = Integer.parseInt(hr);
								// Integer arithmetic: high 120 and min 80 give 120*2/3 + 80/3 = 80
								// + 26 = 106, and the difference below is 40.
								model.mPJSpO2 = model.mHighSpO2 * 2/3 + model.mMinSpO2/3;
								model.mMCPulse = model.mHighSpO2 - model.mMinSpO2;								
								// The two-digit year gets 2000 added and the month becomes
								// zero-based, so mDate packs the same way as local dates.
								model.mYear = Integer.parseInt(year)+2000;								
								model.mMonth = Integer.parseInt(month)-1;								
								model.mDay = Integer.parseInt(day);
								model.mDate = model.mYear*10000 + model.mMonth*100 + model.mDay;
								model.mUserID = AppSite.getInstance(getApplicationContext()).getUserID();
								model.mHour = Integer.parseInt(hour);
								model.mMinite= Integer.parseInt(minute);
								// Example: 14:05 gives mTime 140500 and mTimeCount 845 minutes
								// since midnight.
								model.mTime = model.mHour*10000 + model.mMinite*100;
								model.mTimeCount = model.mHour * 60 + model.mMinite;
								model.mType = 10;
								
								model.mTiWeiName = AppStatNewActivity.this.getApplicationContext().
										getResources().getString(R.string.str_tiwei_lying);;
								model.mTestName = AppStatNewActivity.this.getApplicationContext().
										getResources().getString(R.string.str_mtestname_manual);							
								model.mState = 1;								
								// The two-digit error field becomes MTestType, and statEx keeps
								// only records where it is 0.
								model.MTestType = Integer.parseInt(error);
								model.mDes = "";
								
								// These category types, from OxyCheckHelper, are what
								// getSatModelListAll counts per category for the pie charts.
								model.mHighSpO2Type = OxyCheckHelper.highCheck(model);
								model.mMinSpO2Type = OxyCheckHelper.minCheck(model);
								model.mPulseType = OxyCheckHelper.pulseCheck(model);
								model.mPJSpO2Type = OxyCheckHelper.pjCheck(model);
								model.mMCPulseType = OxyCheckHelper.mcCheck(model);
								
								remoteList.add(model);
							}
						}
					}
				}
			}

			// onFinish runs on the UI thread, where this chart refresh runs at once.
			// Any exception it throws is only printed.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {

						updateView();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		}

		@Override
		public void onError(Exception e) {
			Log.i(BaseActivity.TAG,
					"operateCommand: server respond:"
							+ "打开指定的网页时出现错误");

		}
	};    
	
	/**
	 * Receives the two delayed messages posted by the first statTable call; it reads only
	 * msg.what.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};	
	
	/**
	 * Limits the delayed messages in statTable to its first call.
	 */
	private boolean isFirst=true;
	 /**
	  * Redraws from remoteList using the range saved in sendStartDate and sendEndDate. Pie counts
	  * change only when remoteList has records, while statEx always runs, so the plots are redrawn
	  * even from an empty list.
	  */
	 void updateView()
	{
		 
		if(remoteList.size()>0)
		{
			// The result lists come back in the order sys, dia, mean, diff, hr, which the indexes
			// below rely on.
			ArrayList<ArrayList<StatModel>> resultList = getSatModelListAll(remoteList,statType);
			ArrayList<StatModel> sys = resultList.get(0);
			ArrayList<StatModel> dia = resultList.get(1);
			ArrayList<StatModel> mean = resultList.get(2);
			ArrayList<StatModel> diff = resultList.get(3);		
			ArrayList<StatModel> hr = resultList.get(4);
			StatResult result0 = getStat(sys);
	    	StatResult result1 = getStat(dia);
	    	StatResult result2 = getStat(mean);
	    	StatResult result3 = getStat(diff);
	    	StatResult result4 = getStat(hr);
	    	statTable(result0,result1,result2,result3,result4, sendStartDate, sendEndDate);		
		}
        	statEx(sendStartDate, sendEndDate);
	}
	 
	 /**
	  * Counts how many records fall into each type 0 to 4 per category, after the same hour filter
	  * statEx uses; types outside 0 to 4 are not counted. It returns five lists of five StatModels
	  * each, in the order sys, dia, mean, diff, hr, also when remoteList is empty.
	  */
	 private ArrayList<ArrayList<StatModel>> getSatModelListAll(ArrayList<OxyInfoModel> remoteList,int type)
	 {
		 ArrayList<ArrayList<StatModel>> resultList = new ArrayList<>();		 
		 ArrayList<StatModel> sysList = new ArrayList<StatModel>();
		 ArrayList<StatModel> diaList = new ArrayList<StatModel>();
		 ArrayList<StatModel> meanList = new ArrayList<StatModel>();
		 ArrayList<StatModel> diffList = new ArrayList<StatModel>();
		 ArrayList<StatModel> hrLIst = new ArrayList<StatModel>();
		 int[] sys = new int[] {0,0,0,0,0};
		 int[] dia = new int[] {0,0,0,0,0};
		 int[] mean = new int[] {0,0,0,0,0};
		 int[] diff = new int[] {0,0,0,0,0};
		 int[] hr = new int[] {0,0,0,0,0};
		 for(OxyInfoModel model : remoteList)
		 {
			 if(type==1)
			 {
				 if(model.mHour>12)
				 {
					 continue;
				 }
			 }
			 else if(type==2)
			 {
				 if(model.mHour<=12)
				 {
					 continue;
				 }
			 }
			 switch (model.mHighSpO2Type) {
             case 0:
                 sys[0]++;
                 break;
             case 1:
                 sys[1]++;
                 break;
             case 2:
                 sys[2]++;
                 break;
             case 3:
                 sys[3]++;
                 break;
             case 4:
                 sys[4]++;
                 break;

         }

         switch (model.mMinSpO2Type) {
             case 0:
                 dia[0]++;
                 break;
             case 1:
                 dia[1]++;
                 break;
             case 2:
                 dia[2]++;
                 break;
             case 3:
                 dia[3]++;
                 break;
             case 4:
                 dia[4]++;
                 break;

         }
         switch (model.mPulseType) {
             case 0:
            	 hr[0]++;
                 break;
             case 1:
                 hr[1]++;
                 break;
             case 2:
                 hr[2]++;
                 break;
             case 3:
                 hr[3]++;
                 break;
             case 4:
                 hr[4]++;
                 break;

         }
         switch (model.mPJSpO2Type) {
             case 0:
                 mean[0]++;
                 break;
             case 1:
                 mean[1]++;
                 break;
             case 2:
                 mean[2]++;
                 break;
             case 3:
                 mean[3]++;
                 break;
             case 4:
                 mean[4]++;
                 break;

         }
         switch (model.mMCPulseType) {
             case 0:
                 diff[0]++;
                 break;
             case 1:
                 diff[1]++;
                 break;
             case 2:
                 diff[2]++;
                 break;
             case 3:
                 diff[3]++;
                 break;
             case 4:
                 diff[4]++;
                 break;

         }
		 }
		 // Each StatModel's mType equals its index, so getStat maps the counts straight back to
		 // type0Count through type4Count.
		 for(int i = 0; i < 5; i++)
         {
             StatModel sysModel = new StatModel();
             sysModel.mType = i;
             sysModel.mCount = sys[i];
             sysList.add(sysModel);
         }
		 for(int i = 0; i < 5; i++)
         {
             StatModel sysModel = new StatModel();
             sysModel.mType = i;
             sysModel.mCount = dia[i];
             diaList.add(sysModel);
         }
		for(int i = 0; i < 5; i++)
         {
             StatModel sysModel = new StatModel();
             sysModel.mType = i;
             sysModel.mCount = hr[i];
             hrLIst.add(sysModel);
         }
		 for(int i = 0; i < 5; i++)
        {
            StatModel sysModel = new StatModel();
            sysModel.mType = i;
            sysModel.mCount = mean[i];
            meanList.add(sysModel);
        }
		for(int i = 0; i < 5; i++)
       {
           StatModel sysModel = new StatModel();
           sysModel.mType = i;
           sysModel.mCount = diff[i];
           diffList.add(sysModel);
       }
		// hr is filled third but added last, which is why updateView reads the pulse list from
		// index 4.
		resultList.add(sysList);
		resultList.add(diaList);
		resultList.add(meanList);
		resultList.add(diffList);
		resultList.add(hrLIst);
		 return resultList;
	 }
	 
    /**
     * Draws result0 into the sys pie and result1 into the dia pie; stat is called on each before
     * its percentage fields are read.
     */
    public void statTable(StatResult result0,StatResult result1,StatResult result2,StatResult result3,StatResult result4, int startdate, int enddate)

    {
    	result0.stat();
    	setSysPiechart(result0);
    	
    	result1.stat();
    	setDiaPiechart(result1);
    	if(isFirst)
    	{
    		isFirst = false;
    		mHandler.sendEmptyMessageDelayed(0,100);
    		mHandler.sendEmptyMessageDelayed(0,300);
    	}
    	
    }    
	/**
	 * Writes the five dia percentages into their labels and rebuilds the dia pie from them,
	 * looking up every view again on each call.
	 */
	private void setDiaPiechart(StatResult result1) {
         ((TextView)findViewById(R.id.tv_dia_60)).setText(result1.type0BFB+"%");
         ((TextView)findViewById(R.id.tv_dia_79)).setText(result1.type1BFB+"%");
         ((TextView)findViewById(R.id.tv_dia_89)).setText(result1.type2BFB+"%");
         ((TextView)findViewById(R.id.tv_dia_99)).setText(result1.type3BFB+"%");
         ((TextView)findViewById(R.id.tv_dia_99over)).setText(result1.type4BFB+"%");
         PieData mPieData = getPieData(4, 100,result1);
         mdiaPieChart = (PieChart)findViewById(R.id.pie_chart_dia);
         showChart(mdiaPieChart, mPieData,this.getResources().getString(R.string.str_shuzhangya));
		
	}
    /**
     * Same as setDiaPiechart for result0 and the sys pie; this lookup is what assigns
     * msysPieChart.
     */
    private void setSysPiechart(StatResult result0) {
    	  
          ((TextView)findViewById(R.id.sys_90)).setText(result0.type0BFB+"%");
          ((TextView)findViewById(R.id.sys_119)).setText(result0.type1BFB+"%");
          ((TextView)findViewById(R.id.sys_139)).setText(result0.type2BFB+"%");
          ((TextView)findViewById(R.id.sys_159)).setText(result0.type3BFB+"%");
          ((TextView)findViewById(R.id.sys_159_over)).setText(result0.type4BFB+"%");
          
          PieData mPieData = getPieData(4, 100,result0);
          msysPieChart = (PieChart)findViewById(R.id.pie_chart_sys);
          showChart(msysPieChart, mPieData,this.getResources().getString(R.string.str_shousuoya));
		
	}

    /**
     * Configures the pie as a transparent 60 percent hole with a 63 percent ring and the title in
     * the centre, with no rotation, no slice text and the legend off; zero-duration animation
     * draws it at once.
     */
    private void showChart(PieChart pieChart, PieData pieData, String title) {
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(60);
        pieChart.setTransparentCircleRadius(63);

    	
    	
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(false);
        pieChart.setUsePercentValues(false);

        pieChart.setDrawSliceText(false);
        pieChart.setCenterText(title);
        pieChart.setCenterTextColor(Color.BLUE);      
        pieChart.setCenterTextSize(14f);
        // setCenterTextSizePixels is called after setCenterTextSize, so the pixel size is the one
        // that stays.
        pieChart.setCenterTextSizePixels(50f);
         pieChart.setData(pieData);
        Legend mLegend = pieChart.getLegend();     
        mLegend.setEnabled(false);
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
          pieChart.animateXY(0, 0);
    }    
    /**
     * Builds five slices in type order 0 to 4 from the percentage fields, with empty x labels and
     * a formatter returning an empty string, so no text is drawn on any slice; the colors are
     * added in the same order.
     */
    private PieData getPieData(int count, float range,StatResult resultx){      
        ArrayList<String> xValues = new ArrayList<String>();
        xValues.add("");
        xValues.add(""); 
        xValues.add("");
        xValues.add("");
        xValues.add("");
        ArrayList<Entry> yValues = new ArrayList<Entry>();  
            yValues.add(new Entry(resultx.type0BFB, 0));
            yValues.add(new Entry(resultx.type1BFB, 1));
            yValues.add(new Entry(resultx.type2BFB, 2));
            yValues.add(new Entry(resultx.type3BFB, 3));
            yValues.add(new Entry(resultx.type4BFB, 4));
        PieDataSet pieDataSet= new PieDataSet(yValues, "2016 家庭支出");
        pieDataSet.setSliceSpace(5f);
       
        ArrayList<Integer> colors = new ArrayList<>();
       
        colors.add(getResources().getColor(R.color.text_color_level0));
        colors.add(getResources().getColor(R.color.text_color_level2));
        colors.add(getResources().getColor(R.color.text_color_level3));
        colors.add(getResources().getColor(R.color.text_color_level4));
        colors.add(getResources().getColor(R.color.text_color_level6));

        pieDataSet.setColors(colors);
        
        pieDataSet.setValueTextColor(Color.WHITE);   
        pieDataSet.setValueTextSize(16f); 
        pieDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return "";
            }
        });
        // Converts 5 dp to pixels for the tap shift: a densityDpi of 320 gives 10 pixels.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px);
       
        return new PieData(xValues, pieDataSet);
    }
    
    
    /**
     * Fills an inflated statitem view with three rows, the labels r0 to r4, the counts and the
     * percentages, then makes it the only child of table.
     */
    private void createTabel(LinearLayout table,StatResult result,String r0,String r1,String r2,String r3,String r4)
    {
    	// stat is called before the percentage fields are read.
    	result.stat();
    	
    	LayoutInflater inflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View convertView = inflater.inflate(R.layout.statitem, null);

		StatTableModel model0 = new StatTableModel();
		model0.Value0 = r0;
		model0.Value1 = r1;
		model0.Value2 = r2;
		model0.Value3 = r3;
		model0.Value4 = r4;
		
		TextView mNameView0 = (TextView)convertView.findViewById(R.id.txt_name0);
		TextView mNameView1 = (TextView)convertView.findViewById(R.id.txt_name1);
		TextView mNameView2 = (TextView)convertView.findViewById(R.id.txt_name2);
		TextView mNameView3 = (TextView)convertView.findViewById(R.id.txt_name3);
		TextView mNameView4 = (TextView)convertView.findViewById(R.id.txt_name4);
		
		mNameView0.setText(model0.Value0);
		mNameView1.setText(model0.Value1);
		mNameView2.setText(model0.Value2);
		mNameView3.setText(model0.Value3);
		mNameView4.setText(model0.Value4);
		
		StatTableModel model01 = new StatTableModel();
		model01.Value0 = result.type0Count+"";
		model01.Value1 = result.type1Count+"";
		model01.Value2 = result.type2Count+"";
		model01.Value3 = result.type3Count+"";
		model01.Value4 = result.type4Count+"";
		
		TextView mNameView01 = (TextView)convertView.findViewById(R.id.txt_name10);
		TextView mNameView11 = (TextView)convertView.findViewById(R.id.txt_name11);
		TextView mNameView21 = (TextView)convertView.findViewById(R.id.txt_name12);
		TextView mNameView31 = (TextView)convertView.findViewById(R.id.txt_name13);
		TextView mNameView41 = (TextView)convertView.findViewById(R.id.txt_name14);
		
		mNameView01.setText(model01.Value0);
		mNameView11.setText(model01.Value1);
		mNameView21.setText(model01.Value2);
		mNameView31.setText(model01.Value3);
		mNameView41.setText(model01.Value4);
		
		StatTableModel model02 = new StatTableModel();
		model02.Value0 = result.type0BFB+"%";
		model02.Value1 = result.type1BFB+"%";
		model02.Value2 = result.type2BFB+"%";
		model02.Value3 = result.type3BFB+"%";
		model02.Value4 = result.type4BFB+"%";
		
		TextView mNameView02 = (TextView)convertView.findViewById(R.id.txt_name20);
		TextView mNameView12 = (TextView)convertView.findViewById(R.id.txt_name21);
		TextView mNameView22 = (TextView)convertView.findViewById(R.id.txt_name22);
		TextView mNameView32 = (TextView)convertView.findViewById(R.id.txt_name23);
		TextView mNameView42 = (TextView)convertView.findViewById(R.id.txt_name24);
		
		mNameView02.setText(model02.Value0);
		mNameView12.setText(model02.Value1);
		mNameView22.setText(model02.Value2);
		mNameView32.setText(model02.Value3);
		mNameView42.setText(model02.Value4);
		
		// removeAllViews first, so repeated calls leave one table in place instead of a stack.
		table.removeAllViews();
		table.addView(convertView);
    }
    
    /**
     * Moves the range one step back according to dayType while keeping its length, then load
     * reruns the query with the new fields.
     */
    public void up()
    {
    	Calendar calendar = Calendar.getInstance();
    	DayModel startDay=new DayModel(),endDay=new DayModel();
    	switch(dayType)
    	{
    	case 0:
    		// Calendar handles month and year wrap. Example: day 1 of month index 0 steps back to
    		// the last day of month index 11 in the previous year.
    		calendar.set(this.endYear, this.endMonth, this.endday);
			calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000);
			this.endYear = calendar.get(Calendar.YEAR);
			this.endMonth = calendar.get(Calendar.MONTH);
			this.endday = calendar.get(Calendar.DATE);
			this.startYear = this.endYear;
			this.startMonth = this.endMonth;
			this.startday = this.endday;					
    		break;
    	case 1:    		
    		calendar.set(this.endYear, this.endMonth, this.endday);
    		// The new end is seven days earlier and the start six days before it, keeping a
    		// seven-day inclusive window.
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*7);
    		this.endYear = calendar.get(Calendar.YEAR);
    		this.endMonth = calendar.get(Calendar.MONTH);
    		this.endday = calendar.get(Calendar.DATE);
    		
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*6);
    		this.startYear = calendar.get(Calendar.YEAR);
    		this.startMonth = calendar.get(Calendar.MONTH);
    		this.startday = calendar.get(Calendar.DATE);   			    		
    		break;
    	case 2:
    		// The end moves back 14 days, then the calendar goes back 13 more for the start,
    		// giving a 14-day window ending 14 days earlier.
    		calendar.set(this.endYear, this.endMonth, this.endday);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*7);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*7);
    		endYear = calendar.get(Calendar.YEAR);
    		endMonth = calendar.get(Calendar.MONTH);
    		endday = calendar.get(Calendar.DATE);
    		
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*7);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*6);
    		this.startYear = calendar.get(Calendar.YEAR);
    		this.startMonth = calendar.get(Calendar.MONTH);
    		this.startday = calendar.get(Calendar.DATE);  			
    		break;
    	case 3:
    		// The new end is the day before the old start, and getEx28Date gives the new start,
    		// matching how oneMonth builds its range.
    		calendar.set(this.startYear, this.startMonth, this.startday);
			calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000);
			this.endYear = calendar.get(Calendar.YEAR);
			this.endMonth = calendar.get(Calendar.MONTH);
			this.endday = calendar.get(Calendar.DATE);			
			
			startDay.mYear = endYear;
			startDay.mMonth = endMonth;
			startDay.mDay = endday;    		
			startDay = DayInfo.getEx28Date(startDay);				
	    	this.startYear = startDay.mYear;	    	
	    	this.startMonth = startDay.mMonth;
	    	this.startday = startDay.mDay;    		
    		break;
    	case 4:
    		// Only months and years shift by three; days stay as they are. Example: end month
    		// index 1 becomes index 10 of the previous year, and the start becomes index 7 of that
    		// year.
    		if(this.endMonth>=3)
        	{
    			this.endMonth = this.endMonth-3;
        	}
        	else
        	{
        		this.endMonth = this.endMonth+12-3;;
        		this.endYear = this.endYear-1;
        	}    		
    		if(this.endMonth>=3)
        	{
    			this.startMonth = this.endMonth-3;
    			this.startYear = this.endYear;
        	}
			else
			{
				this.startMonth = this.endMonth+12-3;
				this.startYear = this.endYear-1;
			}   		
    		break;
    	case 5:
    		// The new end is the day before the old start, and the new start is six getEx31Date
    		// steps back from the old start, as in sixMonth.
    		calendar.set(this.startYear, this.startMonth, this.startday);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000);
    		endYear = calendar.get(Calendar.YEAR);
    		endMonth = calendar.get(Calendar.MONTH);
    		endday = calendar.get(Calendar.DATE);
    		
    		startDay.mYear = startYear;
    		startDay.mMonth = startMonth;
    		startDay.mDay = startday;    		
    		startDay = DayInfo.getEx31Date(DayInfo.getEx31Date(DayInfo.getEx31Date(DayInfo.getEx31Date(DayInfo.getEx31Date(DayInfo.getEx31Date(startDay))))));   		
	    	this.startYear = startDay.mYear;	    	
	    	this.startMonth = startDay.mMonth;
	    	this.startday = startDay.mDay;
    		break;
    	case 6:
    		// The new end is the day before the old start, and getExYearDay of that end gives the
    		// new start, as in oneYear.
    		calendar.set(this.startYear, this.startMonth, this.startday);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000);
    		endYear = calendar.get(Calendar.YEAR);
    		endMonth = calendar.get(Calendar.MONTH);
    		endday = calendar.get(Calendar.DATE);
    		
			endDay.mYear = endYear;
			endDay.mMonth = endMonth;
			endDay.mDay = endday;		
			startDay = DayInfo.getExYearDay(endDay);
	    	this.startYear = startDay.mYear;	    	
	    	this.startMonth = startDay.mMonth;
	    	this.startday = startDay.mDay;    		
    		break;
    	case 7:
    		// hourindex wraps from the first record to the last; the record is queried here and
    		// again by load below.
    		if((arr24hour!=null)&&(arr24hour.size()>0))
    		{
    			hourindex--;
				if(hourindex<0)
				{
					hourindex = arr24hour.size()-1;
				}
				WorkTimeModel s = arr24hour.get(hourindex);
				Log.i("始末时间：", s.mSetDate+";"+s.mSetTime+";"+s.mEndDate+";"+s.mEndTime);
				stat(s.mSetDate,s.mSetTime,s.mEndDate,s.mEndTime);
    		}
    		else
    		{
    			HaloToast.showInfoDialog(AppStatNewActivity.this, this
    					.getResources().getString(R.string.app_name),
    					AppStatNewActivity.this.getResources().getString(R.string.str_no24hour_data),
    					null);
    		}
			break;
    	}
    	load();
    }
    
    
    /**
     * Moves the range one step forward according to dayType, mirroring up, then load reruns the
     * query.
     */
    public void next()
    {
    	Calendar calendar = Calendar.getInstance();
    	DayModel startDay=new DayModel(),endDay=new DayModel();
    	switch(dayType)
    	{
    	case 0:
    		calendar.set(this.endYear, this.endMonth, this.endday);
			calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000);
			this.endYear = calendar.get(Calendar.YEAR);
			this.endMonth = calendar.get(Calendar.MONTH);
			this.endday = calendar.get(Calendar.DATE);
			this.startYear = this.endYear;
			this.startMonth = this.endMonth;
			this.startday = this.endday;					
    		break;
    	case 1:
    		calendar.set(this.endYear, this.endMonth, this.endday);
    		// The end moves seven days later and the start is six days before the new end, keeping
    		// seven days inclusive.
    		calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000*7);
    		endYear = calendar.get(Calendar.YEAR);
    		endMonth = calendar.get(Calendar.MONTH);
    		endday = calendar.get(Calendar.DATE);
    		
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*6);

    		startYear = calendar.get(Calendar.YEAR);
    		startMonth = calendar.get(Calendar.MONTH);
    		startday = calendar.get(Calendar.DATE);    		
    		break;
    	case 2:
    		calendar.set(this.endYear, this.endMonth, this.endday);
    		// The end moves 14 days later and the start goes back 7 then 6 days, landing 13 days
    		// before the new end.
    		calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000*7);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000*7);
    		endYear = calendar.get(Calendar.YEAR);
    		endMonth = calendar.get(Calendar.MONTH);
    		endday = calendar.get(Calendar.DATE);
    		
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*7);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() - 86400000*6);
    		startYear = calendar.get(Calendar.YEAR);
    		startMonth = calendar.get(Calendar.MONTH);
    		startday = calendar.get(Calendar.DATE);    		
    		break;
    	case 3:
    		// The new start is the day after the old end, and getNext28Date of it gives the new
    		// end.
    		calendar.set(this.endYear, this.endMonth, this.endday);
			calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000);
			this.startYear = calendar.get(Calendar.YEAR);
			this.startMonth = calendar.get(Calendar.MONTH);
			this.startday = calendar.get(Calendar.DATE);			
			
			startDay.mYear = startYear;
			startDay.mMonth = startMonth;
			startDay.mDay = startday;    		
			startDay = DayInfo.getNext28Date(startDay);				
			this.endYear = startDay.mYear;
			this.endMonth = startDay.mMonth;
			this.endday = startDay.mDay;    		
    		break;
    	case 4:
    		// Month indexes below 9 add three; higher ones wrap into the next year, so index 10
    		// becomes index 1.
    		if(this.endMonth<9)
        	{
        		this.endMonth = this.endMonth+3;
        	}
        	else
        	{
        		this.endMonth = this.endMonth+3-12;
        		this.endYear = this.endYear+1;
        	}        		
    		if(this.endMonth>=3)
        	{
    			this.startMonth = this.endMonth-3;
    			this.startYear = this.endYear;
        	}
			else
			{
				this.startMonth = this.endMonth+12-3;
				this.startYear = this.endYear-1;
			}     		
    		break;
    	case 5:
    		// The new start is the day after the old end, and six getNext31Date steps from it give
    		// the new end.
    		calendar.set(this.endYear, this.endMonth, this.endday);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000);
    		this.startYear = calendar.get(Calendar.YEAR);
    		this.startMonth = calendar.get(Calendar.MONTH);
    		this.startday = calendar.get(Calendar.DATE);
    		
    		startDay.mYear = startYear;
    		startDay.mMonth = startMonth;
    		startDay.mDay = startday;    		
    		startDay = DayInfo.getNext31Date(DayInfo.getNext31Date(DayInfo.getNext31Date(DayInfo.getNext31Date(DayInfo.getNext31Date(DayInfo.getNext31Date(startDay))))));   		
	    	this.endYear = startDay.mYear;	    	
	    	this.endMonth = startDay.mMonth;
	    	this.endday = startDay.mDay;    		
    		break;
    	case 6:
    		// The new start is the day after the old end, and getNextYearDay of it gives the new
    		// end.
    		calendar.set(this.endYear, this.endMonth, this.endday);
    		calendar.setTimeInMillis(calendar.getTimeInMillis() + 86400000);
    		startYear = calendar.get(Calendar.YEAR);
    		startMonth = calendar.get(Calendar.MONTH);
    		startday = calendar.get(Calendar.DATE);
    		
			startDay.mYear = startYear;
			startDay.mMonth = startMonth;
			startDay.mDay = startday;    		
			endDay = DayInfo.getNextYearDay(startDay);
			endYear = endDay.mYear;	    	
	    	endMonth = endDay.mMonth;
	    	endday = endDay.mDay;		    		
    		break;
    	case 7:
    		// hourindex wraps from the last record back to the first.
    		if((arr24hour!=null)&&(arr24hour.size()>0))
    		{
    			hourindex++;
				if(hourindex>=arr24hour.size())
				{
					hourindex=0;
				}
				WorkTimeModel s = arr24hour.get(hourindex);
				Log.i("始末时间：", s.mSetDate+";"+s.mSetTime+";"+s.mEndDate+";"+s.mEndTime);
				stat(s.mSetDate,s.mSetTime,s.mEndDate,s.mEndTime);
    		}
    		else
    		{
    			HaloToast.showInfoDialog(AppStatNewActivity.this, this
    					.getResources().getString(R.string.app_name),
    					AppStatNewActivity.this.getResources().getString(R.string.str_no24hour_data),
    					null);
    		}
			break;    		
    	}
       	load();
    }
    /**
     * Index into arr24hour for the 24-hour mode; stat24Hour resets it to 0 and up and next wrap it
     * at both ends.
     */
    private int hourindex=0;
    /**
     * Dispatches on the view's id: range buttons set dayType, rebuild the range, query and update
     * the highlight; rd_all returns to all-day queries; the remaining ids switch panels, open the
     * date pickers or run a search over the picked dates.
     */
    public void btnClicked(View v)
    {
    	switch(v.getId())
    	{
    	   case R.id.btn_tag8:
    		   // The button is passed to initStatus only when records exist, and since btn_tag8 is
    		   // not in btns that call clears all five highlights.
    		   dayType = 7;
    		   stat24Hour();
    		   if((arr24hour!=null)&&(arr24hour.size()>0))
    		   {
    			   initStatus(v);
    		   }
    		   break;
	       case R.id.btn_tag1:
	    	   dayType = 0;
	    	   oneDay();
	    	   initStatus(v);
	    	    break;
	       case R.id.btn_tag2:
	    	   dayType = 1;
	    	   oneWeek();
	    	   initStatus(v);
	    	    break;
	       // btn_tag3 and btn_tag5 are not in btns, so initStatus clears every highlight for them.
	       case R.id.btn_tag3:
	    	   dayType = 2;
	    	   twoWeek();
	    	   initStatus(v);
	    	    break;
	       case R.id.btn_tag4:
	    	   dayType = 3;
	    	   oneMonth();
	    	   initStatus(v);
	    	    break;
	       case R.id.btn_tag5:
	    	   dayType = 4;
	    	   threeMonth();
	    	   initStatus(v);
	    	    break;
	       case R.id.btn_tag6:
	    	   dayType = 5;
	    	   sixMonth();
	    	   initStatus(v);
	    	    break;
	       case R.id.btn_tag7:
	    	   dayType = 6;
	    	   oneYear();
	    	   initStatus(v);
	    	    break;    	     	      	        	        	   
	       case R.id.rd_all:
	    	   {
	    		   // The only place here that sets statType, and only to 0; load then rereads the
	    		   // same range with the all-day queries.
	    		   statType = 0;
	    		   
	    		   btn_all.setBackgroundResource(R.drawable.stat_time_bgex_1);

	    		   load();
	    	   }
	    	   break;
    	    
	       case R.id.btn_sta_back:
	    	   finish();
	    	   break;
	       case R.id.btn_sta_change:
	    	   // pieChartShown flips each time this is tapped. The true branch restores the title bar
	    	   // and the selected sub-view, and the false branch shows only the pie layout.
	    	   if(pieChartShown)
	    	   {
	    		   v.setBackgroundResource(R.drawable.tongji2_topicon1);
	    		   layout_stat_title.setVisibility(View.VISIBLE);
	    		if(suzangXingLu ==1)
	    		{
	    			layout_stat_title.setBackgroundResource(R.drawable.bg_sta_title);
	    			layout_stat_bottom.setVisibility(View.VISIBLE);
	    			((Button)findViewById(R.id.txt_stat_sousuoya)).setTextColor(this.getResources().getColor(R.color.title_text_color));
	    			((Button)findViewById(R.id.txt_stat_xinlu)).setTextColor(this.getResources().getColor(R.color.item_big_font_color));
	    			 layout_hr_linearChart.setVisibility(View.GONE);
	    			 viewPager.setVisibility(View.VISIBLE);
	    		}
	    		else
	    		{
	    			layout_stat_title.setBackgroundResource(R.drawable.bg_sta_title1);
	    			layout_stat_bottom.setVisibility(View.INVISIBLE);
	    			
	    			((Button)findViewById(R.id.txt_stat_xinlu)).setTextColor(this.getResources().getColor(R.color.title_text_color));
	    			((Button)findViewById(R.id.txt_stat_sousuoya)).setTextColor(this.getResources().getColor(R.color.item_big_font_color));
	    			layout_hr_linearChart.setVisibility(View.VISIBLE);
	    			 viewPager.setVisibility(View.GONE);
	    		}
	    		layout_picChart.setVisibility(View.GONE);
	    		   
	    	   }
	    	   else
	    	   {
	    		   layout_stat_title.setVisibility(View.GONE);
	    		   v.setBackgroundResource(R.drawable.tongji1_topicon1);
	    		   layout_stat_bottom.setVisibility(View.INVISIBLE);
	    		   layout_picChart.setVisibility(View.VISIBLE);
	    		   viewPager.setVisibility(View.GONE);
	    		   layout_hr_linearChart.setVisibility(View.GONE);
	    	   }
	    	   pieChartShown = !pieChartShown;
	    	   break;
	    	   
	       case R.id.txt_stat_sousuoya:
	    	   // Acts only when the line chart is selected, switching the title, bottom bar,
	    	   // button colours and visible view back to the ViewPager page.
	    	   if(suzangXingLu ==2)
	    	   {
	    		   layout_stat_title.setBackgroundResource(R.drawable.bg_sta_title);
	    		   suzangXingLu = 1;
	    		   layout_stat_bottom.setVisibility(View.VISIBLE);
	    		   ((Button)findViewById(R.id.txt_stat_sousuoya)).setTextColor(this.getResources().getColor(R.color.title_text_color));
		    	   ((Button)findViewById(R.id.txt_stat_xinlu)).setTextColor(this.getResources().getColor(R.color.item_big_font_color));
		    	   layout_hr_linearChart.setVisibility(View.GONE);
		    	   viewPager.setVisibility(View.VISIBLE);
	    	   }
	    	   break;
	       case R.id.txt_stat_xinlu:
	    		// Acts only when the ViewPager page is selected, switching everything over to the
	    		// pulse line chart.
	    		if(suzangXingLu ==1)
	    		{
	    			layout_stat_title.setBackgroundResource(R.drawable.bg_sta_title1);
	    			suzangXingLu =2;
	    			layout_stat_bottom.setVisibility(View.INVISIBLE);
	    			((Button)findViewById(R.id.txt_stat_xinlu)).setTextColor(this.getResources().getColor(R.color.title_text_color));
	    			((Button)findViewById(R.id.txt_stat_sousuoya)).setTextColor(this.getResources().getColor(R.color.item_big_font_color));
	    			 layout_hr_linearChart.setVisibility(View.VISIBLE);
	    			 viewPager.setVisibility(View.GONE);
	    		}
	    		 break; 
	       // Both ids open or close the search-time panel.
	       case R.id.txt_start1:
	       case R.id.imageView11:
	    	   setTimeWindow();
	    	   break;
	       // Picking a date only updates the fields and the label; no query runs until btn_search
	       // is tapped.
	       case R.id.txt_start:
	    	   openStartDate();
	    	   break;
	       case R.id.txt_end:
	    	   openEndDate();
	    	   break;
	       // Measures the picked span in minutes to choose dayType so that up and next then step
	       // by a matching unit. One day spans 1439 minutes, 10080 is 7 days, 44640 is 31 days and
	       // 263520 is 183 days. Example: a ten-day pick spans 9*1440 + 1439 = 14399 minutes and
	       // selects dayType 3.
	       case R.id.btn_search:
	    	   String startStr = startYear + "-" + shapeStr(startMonth, 2) + 
	    			"-" + shapeStr(startday, 2) + " 00:00";
	           String endStr = endYear + "-" + shapeStr(endMonth,2) + "-" + 
	    			shapeStr(endday,2) + " 23:59";
	           int minuteInterval = getGapMinutes(startStr,endStr);
	           if(minuteInterval<1450){
	        	   dayType = 0;
	           }else if(minuteInterval<10080){
	        	   dayType = 1;
	           }else if(minuteInterval<44640){
	        	   dayType = 3;
	           }else if(minuteInterval<263520){
	        	   dayType = 5;
	           }else{
	        	   dayType = 6;
	           }
	    	   // btn_search is not in btns, so this clears every range highlight.
	    	   initStatus(v);
	    	   stat(startYear*10000+startMonth*100+startday, endYear*10000+endMonth*100+endday);
	    	   break; 
	       default:
	    	   break;
    	}   	
    }
    
    /**
     * Flips the panel's visibility and timeWindow_opened together so they stay in step.
     */
    private void setTimeWindow() {
        if(timeWindow_opened)
            layout_search_time.setVisibility(View.GONE);
        else
            layout_search_time.setVisibility(View.VISIBLE);

        timeWindow_opened = !timeWindow_opened;
    }
    boolean isOpenStart=false,isOpenEnd=false;
    /**
     * isOpenStart stops a second picker from opening and is cleared when a date is set. If the
     * dialog closes without a date, the flag stays set and the next call only clears it without
     * opening a picker.
     */
    private void openStartDate() {
    	if(!isOpenStart)
    	{
    		isOpenStart = true;
    		new DatePickerDialog(AppStatNewActivity.this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePickerDialog's monthOfYear is zero-based, the same as the range fields.
					startYear = year;
					startMonth = monthOfYear;
					startday = dayOfMonth;
					isOpenStart = false;
					txt_start.setText(DayInfo.getTime(startYear%100)+"-"+DayInfo.getTime(startMonth+1)+"-"+DayInfo.getTime(startday));						
				}
			},startYear, startMonth, startday).show();    		
    	}
		else
		{
		   isOpenStart = false;
		}    		
	}
    /**
     * Same as openStartDate for the end date, guarded by isOpenEnd.
     */
    private void openEndDate() {
    	if(!isOpenEnd)
    	{
    		isOpenEnd = true;
    		new DatePickerDialog(AppStatNewActivity.this, new DatePickerDialog.OnDateSetListener() {
				
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					endYear = year;
					endMonth = monthOfYear;
					endday = dayOfMonth;
					isOpenEnd = false;
					txt_end.setText(DayInfo.getTime(endYear%100)+"-"+DayInfo.getTime(endMonth+1)+"-"+DayInfo.getTime(endday));						
				}
			},endYear, endMonth, endday).show();    		
    	}
		else
		{
		   isOpenEnd = false;
		}    		
	}
    
    /**
     * Reruns the current range through the two-argument stat, or for the 24-hour mode reloads the
     * record at hourindex after forcing statType to 0.
     */
    private void load()
    {
    	if(dayType!=7)
    	{
	     	stat(startYear*10000+startMonth*100+startday,
	    			endYear*10000+endMonth*100+endday);
    	}
    	else
    	{
    		// The 24-hour mode always forces the all-day stat type and reloads the record that
    		// hourindex points to.
    		statType=0;
    		if((arr24hour!=null)&&(arr24hour.size()>0))
    		{
				WorkTimeModel s = arr24hour.get(hourindex);
				Log.i("始末时间：", s.mSetDate+";"+s.mSetTime+";"+s.mEndDate+";"+s.mEndTime);
				stat(s.mSetDate,s.mSetTime,s.mEndDate,s.mEndTime);
    		}
    		else
    		{
    			HaloToast.showInfoDialog(AppStatNewActivity.this, this
    					.getResources().getString(R.string.app_name),
    					AppStatNewActivity.this.getResources().getString(R.string.str_no24hour_data),
    					null);
    		}
    	}
    }

    
    /**
     * Serves the views in list by position through the View-based PagerAdapter callbacks;
     * instantiateItem attaches a page and returns the view itself as its key, which
     * isViewFromObject compares by identity.
     */
    class MyAdapter extends PagerAdapter{
		public int getCount() {
			return list.size();
		}
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		public int getItemPosition(Object object) {		
			return super.getItemPosition(object);
		}
		/**
		 * Detaches the page again; the view stays in list, so instantiateItem can reattach it
		 * later.
		 */
		public void destroyItem(View arg0, int arg1, Object arg2) {		
			((ViewPager)arg0).removeView(list.get(arg1));
		}
		public Object instantiateItem(View arg0, int arg1) {		
			((ViewPager)arg0).addView(list.get(arg1));
			return list.get(arg1);
		}
		public void restoreState(Parcelable arg0, ClassLoader arg1) {		
		}
		/**
		 * No pager state is saved, so restoreState has nothing to read.
		 */
		public Parcelable saveState() {		
			return null;
		}
		public void startUpdate(View arg0) {		
		}
		public void finishUpdate(View arg0) {		
		}
		
	}
    /**
     * Only onPageSelected does anything: it stores the selected page index in currItem.
     */
    class MyListener implements ViewPager.OnPageChangeListener{
		public void onPageScrollStateChanged(int arg0) {					
		}
		public void onPageScrolled(int arg0, float arg1, int arg2) {			
		}

		public void onPageSelected(int arg0) {
			currItem = arg0;
		}
	}

}
