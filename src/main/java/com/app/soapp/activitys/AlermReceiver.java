/*
 * Schedules, cancels and fires alarm-clock broadcasts through AlarmManager. AddSingleClock turns a
 * clock record into one PendingIntent for a daily or one-time alarm, or one per weekday bit for a
 * weekly alarm. Each request code is the record id times 100 plus the day index, and
 * DeleteSingleClock rebuilds the same codes to cancel them. When a broadcast arrives, onReceive
 * divides the id by 100, loads the record from a cached database, and if it is enabled, openClock
 * posts a notification, shows a toast and starts AlarmService to ring.
 */
package com.app.soapp.activitys;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.app.hingmedapp.R;
import com.brivitec.common.DayInfo;
import com.brivitec.data.bll.ClockInfoManager;
import com.brivitec.data.model.ClockInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;

public class AlermReceiver extends BroadcastReceiver {

    public static String tag= AlermReceiver.class.getName();
    public static final String AlarmID="AlarmID";
    public static final long MiliSecondsOfOneSeconds=1000;
    public static final long MiliSecondsOfOneMinute=60000;
    /**
     * One hour is 3,600,000 ms, one day is 86,400,000 ms and one week is 604,800,000 ms.
     */
    public static final long MiliSecondsOfOneHour=60*MiliSecondsOfOneMinute;
    public static final long MiliSecondsOfOneDay=24*MiliSecondsOfOneHour;
    public static final long MiliSecondsOfOneWeek=7*MiliSecondsOfOneDay;
    /**
     * Opened once on first use and reused by later broadcasts in the same process.
     */
    private static SQLiteDatabase database=null;

    /**
     * Static, so the request-code-0 alarm is cancelled at most once per process.
     */
    private static boolean hadDeletedZeroClock = false;
    @Override
    public void onReceive(Context context, Intent intent) {
        int mid=-1;
        Bundle bundle=intent.getExtras();
        if(bundle!=null)
        {
            mid=bundle.getInt(AlarmID,-1);
        }
        Log.i(tag, "闹钟id:"+mid);
        // Negative or missing ids are ignored, and the delete methods put negative ids in their
        // intents.
        if(mid>=0) {
            if(database==null)
            {
                database = DBOpenHelper.getSQLiteDatabase(context);
                if(database==null)
                    return;
            }

            // 闹钟id = 记录id * 100 + 星期序号
            ClockInfoModel best= ClockInfoManager.getByID(mid/100,database);
            if (best != null && best.MStatus > 0) {// 关闭的闹钟不响
                openClock(context,best);
                Log.i(tag, "打开闹钟："+mid);
            }
        }

    }

    public static String getTime(int s)
    {
        // Pads to two digits: 7 becomes "07", while 12 stays "12".
        return  s<10?"0"+s:""+s;
    }

    private static ClockInfoModel getBestClock(ArrayList<ClockInfoModel> list, DayInfo dayInfo)
    {
        int time=24*60-dayInfo.timeCount;
        ClockInfoModel clock=null;
        if(list!=null&&list.size()>0)
        {
            Log.i("getBestClock","size:"+list.size());
            for(int i=0;i<list.size();i++)
            {
                ClockInfoModel info=list.get(i);
                Log.i("getBestClock","MTimeCount:"+info.MTimeCount+" nowtime:"+dayInfo.timeCount+" MHour:"+info.MHour+" hour:"+dayInfo.hour);
                if(info.MTimeCount>=dayInfo.timeCount&&info.MHour==dayInfo.hour) {
                    if(ClockHelper.isAlerm(info,dayInfo.year,dayInfo.month,dayInfo.day,dayInfo.wk))
                    {
                        Log.i("getBestClock","isAlerm   index:"+i);
                        int temp=(info.MTimeCount - dayInfo.timeCount);
                        if(temp<time||clock==null)
                        {
                            time=temp;
                            clock=info;
                            if(time<=1)
                                break;
                        }
                    }else
                    {
                        Log.i("getBestClock","isnotAlermex   index:"+i);
                    }
                }else
                {
                    Log.i("getBestClock","isnotAlerm   index:"+i);
                }
            }
        }else
        {
            Log.i("getBestClock","size:"+0);
        }
        return clock;
    }
    public static void notify(Context context,String info,int id){
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if(nm!=null){
            Intent intent = new Intent(context,TabBarActivity.class);
            // Tapping the notification opens TabBarActivity. FLAG_AUTO_CANCEL then removes the
            // notification.
            PendingIntent pd = PendingIntent.getActivity(context, 0, intent, 0);
            Notification.Builder builder=new Notification.Builder(context);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            builder.setContentText(info);
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setContentIntent(pd);
            Notification notification = builder.build();
            notification.flags|= Notification.FLAG_AUTO_CANCEL;
            // Posting under an id that is already shown replaces the earlier notification.
            // openClock always uses 0.
            nm.notify(id, notification);
        }
    }
    public static void AddSingleClock(Context context,ClockInfoModel best) {

        if(!hadDeletedZeroClock) {
            DeleteZeroClock(context,0);
        }

        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        DayInfo dayInfo = DayInfo.getInfo();
        int weekDays = best.MWKDay;
        Log.i(tag, "MWKDay： " + weekDays);
        Intent myit = new Intent(context, AlermReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AlarmID, best.MId * 100);
        myit.putExtras(bundle);

        // 127 means all seven day bits are set (every day), and 0 means the alarm rings once.
        if(weekDays==127||weekDays==0)//1111111 每天, 0 只响一次
        {
            PendingIntent pi = PendingIntent.getBroadcast(context,
                    best.MId * 100, myit, 0);// 把myIntent封装到pi中
            // This is computed for today first. If that time has already passed, the helper pushes
            // it a week ahead, so anything more than a day away means "use tomorrow". Example:
            // alarm at 08:00, now 09:00 on day 3, so the first result is about 6 days 23 h ahead;
            // recomputing for day 4 gives 23 h.
            long time=GetNearestWeekIMilitime(dayInfo,dayInfo.wk,best);
            if(time>dayInfo.now+MiliSecondsOfOneDay)// 今天的时间已过
            {
                time=GetNearestWeekIMilitime(dayInfo,dayInfo.wk+1>7?1:dayInfo.wk+1,best);//下一天
            }
            if(weekDays==0)
                am.set(AlarmManager.RTC_WAKEUP, time, pi);// 一次
            else
                am.setRepeating(AlarmManager.RTC_WAKEUP,
                        time, MiliSecondsOfOneDay,
                        pi);// 每天
            Log.i(tag, "设置： " + best.MId * 100);
        }else {
            // Bit i of MWKDay stands for weekday i+1, with Sunday as 7. Example: 5 (binary 101)
            // sets alarms for days 1 and 3, with request codes MId*100 and MId*100+2.
            for (int i = 0; i < 7; i++) {
                if (weekDays % 2 == 1)
                {// i天开启
                    PendingIntent pi = PendingIntent.getBroadcast(context,
                            best.MId * 100 + i, myit, 0);// 把myIntent封装到pi中
                    // Each enabled day gets its own PendingIntent, repeating every week from its
                    // next occurrence.
                    am.setRepeating(AlarmManager.RTC_WAKEUP,
                            GetNearestWeekIMilitime(dayInfo, i + 1, best),
                            MiliSecondsOfOneWeek, pi);// 每周重复
                    Log.i(tag, "设置： " + (best.MId * 100 + i));
                }
                weekDays /= 2;
            }
        }
    }
    public static void DeleteZeroClock(Context cnt,int id)
    {
        AlarmManager am = (AlarmManager) cnt
                .getSystemService(Context.ALARM_SERVICE);
        Intent myit = new Intent(cnt, AlermReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putInt(AlarmID, -1);
        myit.putExtras(bundle);
        // AlarmManager matches PendingIntents by request code and intent target, not by extras. So
        // this cancels whatever alarm uses request code 0, including record 0's daily or one-time
        // alarm.
        PendingIntent pi = PendingIntent.getBroadcast(cnt,
                id, myit, 0);// 把myIntent封装到pi中
        // 取消闹钟
        am.cancel(pi);
        hadDeletedZeroClock = true;

    }
    public static void DeleteSingleClock(Context context,ClockInfoModel best) {
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        int weekDays = best.MWKDay;
        Intent myit = new Intent(context, AlermReceiver.class);
        Bundle bundle = new Bundle();
        // The extra value does not matter for cancelling. What matters is that the request codes
        // are rebuilt exactly as AddSingleClock made them, with the same MWKDay bits.
        bundle.putInt(AlarmID, -1 - best.MId);
        myit.putExtras(bundle);

        if(weekDays==127||weekDays==0)
        {
            PendingIntent pi = PendingIntent.getBroadcast(context,
                    best.MId * 100, myit, 0);// 把myIntent封装到pi中
            // 取消闹钟
            am.cancel(pi);
            Log.i(tag, "取消： " + best.MId * 100);
        }else {
            for (int i = 0; i < 7; i++) {
                if (weekDays % 2 == 1)
                {// i天开启
                    PendingIntent pi = PendingIntent.getBroadcast(context,
                            best.MId * 100 + i, myit, 0);// 把myIntent封装到pi中
                    // 取消闹钟
                    am.cancel(pi);
                    Log.i(tag, "取消： " + (best.MId * 100 + i));
                }
                weekDays /= 2;
            }
        }
    }
    /**
     * Returns the epoch time in ms of the next time the clock's time of day falls on weekday i
     * (1–7). It takes the day gap plus the minute and second differences from now. Example: today
     * is 3 and i is 1, so it adds 1+7-3 = 5 days. If i is today and the time is not later than
     * now, it adds 7 days.
     */
    public static long GetNearestWeekIMilitime(DayInfo dayinfo, int i,ClockInfoModel best) {
        long time;// 获得第i天的time 周日为7
        if (dayinfo.wk > i)
            time = dayinfo.now + (i + 7 - dayinfo.wk)
                    * MiliSecondsOfOneDay
                    + (best.MTimeCount - dayinfo.timeCount)
                    * MiliSecondsOfOneMinute + (best.MSecond - dayinfo.second)
                    * MiliSecondsOfOneSeconds;
        else if (dayinfo.wk < i)
            time = dayinfo.now + (i - dayinfo.wk)
                    * MiliSecondsOfOneDay
                    + (best.MTimeCount - dayinfo.timeCount)
                    * MiliSecondsOfOneMinute + (best.MSecond - dayinfo.second)
                    * MiliSecondsOfOneSeconds;
        else
        {// (dayinfo.wk == i) // 以下情况为同一天
            if(best.MTimeCount>dayinfo.timeCount)// 大于当前时间
            {
                time = dayinfo.now + (i - dayinfo.wk)
                        * MiliSecondsOfOneDay
                        + (best.MTimeCount - dayinfo.timeCount)
                        * MiliSecondsOfOneMinute + (best.MSecond - dayinfo.second)
                        * MiliSecondsOfOneSeconds;
                Log.i(tag, "时间： " + time + ";best.MTimeCount:"+best.MTimeCount+";dayinfo.timeCount:"+dayinfo.timeCount+";dayinfo.now:"+dayinfo.now);
            }
            else
            {
                time = dayinfo.now + (i + 7 - dayinfo.wk)// 推到下周同一天
                        * MiliSecondsOfOneDay
                        + (best.MTimeCount - dayinfo.timeCount)
                        * MiliSecondsOfOneMinute + (best.MSecond - dayinfo.second)
                        * MiliSecondsOfOneSeconds;
                Log.i(tag, "时间1： " + time + ";best.MTimeCount:"+best.MTimeCount+";dayinfo.timeCount:"+dayinfo.timeCount+";dayinfo.now:"+dayinfo.now);
            }

        }
        return  time;
    }

    private static void openClock(Context context,ClockInfoModel info) {

        if(info!=null&&context!=null)
        {
            // An empty title is replaced on the model object itself with the str_time resource.
            if(info.MTitle.equals("")){
                info.MTitle = context.getResources().getString(R.string.str_time);
            }
            AlermReceiver.notify(context,info.MTitle+" "+getTime(info.MHour)+":"+getTime(info.MMinite),0);

            Intent serviceIntent=new Intent(context, AlarmService.class);
            Bundle bd=new Bundle();
            bd.putInt(AlarmService.key_op,1);
            bd.putBoolean(AlarmService.key_playmusic,true);
            bd.putInt(AlarmService.key_musicid,info.MSoundID);
            bd.putInt(AlarmService.key_musicclass,info.MClass);
            bd.putString(AlarmService.key_musictitle,info.MSoundName);
            serviceIntent.putExtras(bd);
            // The extras use AlarmService's keys. Setting key_playmusic to true makes the service
            // stop any current alarm, then ring and show the dialog.
            context.startService(serviceIntent);
            Toast.makeText(
                    context,
                    info.MTitle+" "+getTime(info.MHour)+":"+getTime(info.MMinite),
                    Toast.LENGTH_LONG).show();
        }
    }
}
