/*
 * Background service that sounds an alarm: each start with extras first silences any current
 * ringtone and vibration, then, if the "playmusic" flag is set, plays the chosen ringtone,
 * vibrates and brings up DialogClockActivity. A start whose flag is false therefore works as a
 * stop. The playing ringtone is kept in a static field, so stopMusic can silence it across calls,
 * and onDestroy silences it too. Bound clients get the service instance through LocalBinder.
 */
package com.app.soapp.activitys;

import android.app.Service;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.brivitec.common.RingtoneHelper;
import com.brivitec.sohealth.clock.DialogClockActivity;

import java.util.List;

public class AlarmService extends Service {
    public static String tag= AlarmService.class.getName();
    public static final String alarmServer="com.app.soapp.activitys.AlarmService";
    public static final String key_op="op";
    public static final String key_musicid="id";
    public static final String key_musicclass="class";
    public static final String key_musictitle="title";
    public static final String key_playmusic="playmusic";
    /**
     * Static so that every stop call, including the one in onDestroy, reaches the ringtone that is
     * currently playing.
     */
    public static Ringtone currRingtone=null;
    @Override
    public IBinder onBind(Intent intent) {
        Log.i(tag, "onBind");
        return new LocalBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(tag, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMusic();
        Log.i(tag, "onDestroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Log.i(tag, "onStart");
        if(intent!=null)
        {
            Bundle bundle=intent.getExtras();
            if(bundle!=null) {
                // Stops the previous alarm first, so alarms never overlap.
                stopMusic();
                if(bundle.getBoolean(key_playmusic))
                {
                    int id=bundle.getInt(key_musicid,0);
                    int mclass=bundle.getInt(key_musicclass,-1);
                    String title=bundle.getString(key_musictitle);
                    playMusic(id,mclass,title);
                    virbate();
                    Intent di=new Intent();
                    di.setClass(this,DialogClockActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because a service context has no task.
                    // SINGLE_TOP reuses the dialog if it is already on top.
                    di.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(di);
                }
            }

        }
    }

    private void playMusic(int id,int mclass,String title) {
        // A negative id, or an empty title, falls back to the default alarm tone. The class value
        // is passed in but does not affect the choice.
        if(id>=0) {
            if(!TextUtils.isEmpty(title))
            {
                playRingtone(title);
            }else
            {
                playDefault();
            }

        }else
        {
            playDefault();
        }
    }
    private void playRingtone(String RingtoneName)
    {
        Log.i(tag, "playRingtone RingtoneName:"+RingtoneName);
        boolean isexcit=false;
        List<Ringtone> resArr=RingtoneHelper.getInstance(this).getRingtoneList(RingtoneManager.TYPE_ALL);
        if(resArr!=null&&resArr.size()>0)
        {
            // Linear search by display title. The first ringtone whose title matches is played,
            // and if none matches the default alarm tone is used.
            for (int i = 0; i < resArr.size(); i++) {
                Ringtone rt = resArr.get(i);
                if(rt!=null){
                    if(rt.getTitle(this).equals(RingtoneName)){
                        currRingtone=rt;
                        if(!rt.isPlaying())
                            rt.play();
                        isexcit=true;
                        break;
                    }

                }

            }
        }
        if(!isexcit)
        {
            playDefault();
        }
    }
    private void playDefault() {
        Log.i(tag, "playDefault ");
        // 获取默认闹钟铃声
        Uri uri = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_ALARM);
        // Without a default alarm URI or ringtone, nothing plays and currRingtone stays as
        // stopMusic left it.
        if (uri == null)
            return;
        // 获取Ringtone对象
        currRingtone = RingtoneManager.getRingtone(this, uri);
        if(currRingtone==null)
            return;
        // 播放铃声
        currRingtone.play();
    }

    public void virbate()
    {
        try {
            Log.i(tag, "virbate ");
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            // The first value is the delay before vibrating; after that the times alternate
            // between on and off in milliseconds.
            long[] pattern={1000,500,1000,500,1000,500,1000};
            // A repeat index of 1 loops the pattern from the first "on" entry until stopVirbate
            // cancels it.
            vibrator.vibrate(pattern,1);
        } catch (Exception e) {
            Log.i(tag, "virbate Exception" + e.toString());
        }
    }
    private void stopVirbate()
    {
        try {
            Log.i(tag, "stopVirbate ");
            Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.cancel();
        } catch (Exception e) {
            Log.i(tag, "stopVirbate Exception" + e.toString());
        }
    }
    private void stopMusic()
    {
        stopVirbate();
        Log.i(tag, "stopMusic ");
        if (currRingtone != null) {
            currRingtone.stop();
            currRingtone=null;
        }
        System.out.println("stopMusic!");
    }
    /**
     * Hands bound clients a direct reference to this service, which only works for callers in the
     * same process.
     */
    public class LocalBinder extends Binder {
        AlarmService mserver;
        public LocalBinder(AlarmService server)
        {
            mserver=server;
        }
        public AlarmService getServer()
        {
            return mserver;
        }
    }

}
