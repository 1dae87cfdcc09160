/*
 * Runs a countdown as an Android Service. onCreate schedules a Timer, and each tick is posted
 * through a Handler. twoDatesBetweenTime then compares the current time of day with the start time
 * stored under "data" and the minute count stored under "hours". While time remains, it broadcasts
 * the remainder as HH:mm:ss. When time runs out, it writes "finish" and stops, and onDestroy
 * resets those preference keys.
 */
package com.garvelio.radio.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class Timer_Service extends Service {
    /**
     * A Handler built with no arguments uses the looper of the thread that constructs it, which
     * for a Service is the main thread.
     */
    private Handler mHandler = new Handler();
    public static String str_receiver = "com.countdowntimerservice.receiver";
    /**
     * The period in milliseconds between ticks.
     */
    public static final long NOTIFY_INTERVAL = 100;
    private Timer mTimer = null;
    private SharedPreferences mpref;
    private SharedPreferences.Editor mEditor;
    private Intent intent;
    private Calendar calendar;
    private SimpleDateFormat simpleDateFormat;
    private String strDate;
    private Date date_current, date_set;
    /**
     * A TimerTask can be scheduled only once, so onCreate schedules the fresh instance that
     * initialize assigns here.
     */
    private TimerTask timerTask = new TimeDisplayTimerTask();

    private void initialize() {
        mTimer = null;
        mHandler = new Handler();
        str_receiver = "com.countdowntimerservice.receiver";
        timerTask = new TimeDisplayTimerTask();
    }

    @SuppressLint({"CommitPrefEdits", "SimpleDateFormat"})
    @Override
    public void onCreate() {
        super.onCreate();
        initialize();
        mpref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mEditor = mpref.edit();
        calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        mTimer = new Timer();
        // The first run comes after 5 ms, then every 100 ms at a fixed rate on the Timer's own
        // background thread.
        mTimer.scheduleAtFixedRate(timerTask, 5, NOTIFY_INTERVAL);
        // The same Intent is reused for every broadcast; fn_update overwrites its "time" extra
        // each tick.
        intent = new Intent(str_receiver);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class TimeDisplayTimerTask extends TimerTask {

        @Override
        public void run() {
            // hand the update over to the handler's thread
            mHandler.post(new Runnable() {

                @SuppressLint("SimpleDateFormat")
                @Override
                public void run() {
                    calendar = Calendar.getInstance();
                    simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                    // Only the time of day is kept. Parsing it back gives a Date on the format's
                    // base day, the same day the "data" value gets, so the two times can be
                    // subtracted.
                    strDate = simpleDateFormat.format(calendar.getTime());
                    Log.e("strDate", strDate);
                    twoDatesBetweenTime();
                }
            });
        }

    }

    public String twoDatesBetweenTime() {
        try {
            // If a parse fails, the field keeps its previous value. If it is still null, the
            // subtraction below throws and the outer catch cancels the timer.
            date_current = simpleDateFormat.parse(strDate); //get current time
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
          date_set = simpleDateFormat.parse(mpref.getString("data", "")); //get timer set time
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
                long differenceMs = date_current.getTime() - date_set.getTime();
                if (differenceMs < 0) {
                    // Example: start "23:50:00", now "00:05:00" gives -85500000 ms; adding
                    // 86400000 gives 900000 ms, or 15 minutes elapsed.
                    differenceMs += TimeUnit.DAYS.toMillis(1); // set before midnight
                }
            // The "hours" value is read as a number of minutes. An empty or non-numeric string
            // throws, and the outer catch cancels and purges the timer without stopping the
            // service.
            int minutes = Integer.valueOf(mpref.getString("hours", ""));
            long millis = TimeUnit.MINUTES.toMillis(minutes);
            // Continuing the example, "hours" = "30" gives 1800000 - 900000 = 900000 ms, which
            // becomes 0 h, 15 min, 0 s and is sent as "00:15:00".
            long rem = (millis - differenceMs);
                long secondsLeft = (rem/ 1000) % 60;
                long minutesLeft = (rem / (60 * 1000)) % 60;
                long hoursLeft = (rem / (60 * 60 * 1000)) % 24;
                if(rem>0){
                    String hours = String.valueOf(hoursLeft);
                    String minute = String.valueOf(minutesLeft);
                    String second = String.valueOf(secondsLeft);
                    // Pads one-digit parts to two digits, so 5 seconds becomes "05".
                    if(hours.length()==1){
                        hours = "0"+hours;
                    }
                    if(minute.length()==1){
                        minute="0"+minute;
                    }
                    if(second.length()==1){
                        second = "0"+second;
                    }
                    String mytime = hours+":"+minute+":"+second;
                   fn_update(mytime);
                }
                else {
                    mEditor.putBoolean("finish",false).commit();
                    // stopSelf leads to onDestroy, which clears the stored countdown keys.
                    stopSelf();
                    timerTask.cancel();
                    mTimer.cancel();
                }

        } catch (Exception e) {
            mTimer.cancel();
            mTimer.purge();
        }
        return "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // commit writes synchronously. After these resets, "data" and "hours" hold empty strings,
        // which fail parsing on the next service's first tick.
        mEditor.putBoolean("finish",false).commit();
        mEditor.putString("data","").commit();
        mEditor.putString("hours","").commit();
        mEditor.putString("min","").commit();
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        Log.e("Service finish", "Finish");
    }


    private void fn_update(String time) {
            intent.putExtra("time", time);
            sendBroadcast(intent);
        }

}
