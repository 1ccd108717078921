/*
 * Reschedules itself every day and posts a reminder notification after enough separate days have
 * been counted. Each time the service is created, it reads Settings. When reminders are enabled,
 * it either posts the notification and resets the counter once it reaches 7, or adds one to the
 * counter when today's weekday differs from the stored one. It then arms an alarm that recreates
 * this same service at 4 PM the next day and stops itself, so the check runs once per alarm.
 */
package com.syrerio.freeaudioeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;

import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CheckRecentRun extends Service {

    private static final String TAG = "CheckRecentPlay";
    @NonNull
    private static Long MILLISECS_PER_DAY = (long) 24 * 60 * 60 * 1000;
    @NonNull
    private static Long MILLISECS_PER_MIN = (long) 60 * 1000;
    private static long delay = 1 * MILLISECS_PER_MIN;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Settings appsetting = Settings.getSettings(this);

        if (appsetting.getEnable()) {
            // A count of 7 or more is checked before the weekday, so on the reminder run the
            // counter returns to 0 and today's weekday is not recorded.
            if (appsetting.getDayCount() >= 7) {
                sendNotification();
                appsetting.setDayCount(0);
            } else if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != appsetting.getWeekDay()) {
                // A day is counted only when the weekday has changed since the last recorded run.
                // For example, stored 3 and today 4 raises the count by one and stores 4; a second
                // run on day 4 changes nothing.
                appsetting.setDayCount(appsetting.getDayCount() + 1);
                appsetting.setWeekDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
            }
        }
        setAlarm();
        this.stopSelf();
    }

    public void setAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

        Intent serviceIntent = new Intent(this, CheckRecentRun.class);
        PendingIntent pi = PendingIntent.getService(this, 131313, serviceIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        // Cancels any pending alarm with the same request code and intent first, so repeated runs
        // don't pile up alarms.
        am.cancel(pi);

        // Next check at 4 PM on the next day
        Calendar firingCal = Calendar.getInstance();
        // HOUR is the 12-hour field, so 4 with AM_PM set to PM means 16:00. Adding a day always
        // targets tomorrow: a run at 09:30 fires at 16:00 the following day, not that same
        // afternoon.
        firingCal.set(Calendar.HOUR, 4);
        firingCal.set(Calendar.MINUTE, 0);
        firingCal.set(Calendar.SECOND, 0);
        firingCal.set(Calendar.AM_PM, Calendar.PM);
        firingCal.add(Calendar.DAY_OF_MONTH, 1);

        long intendedTime = firingCal.getTimeInMillis();

        am.set(AlarmManager.RTC_WAKEUP, intendedTime, pi);
    }


    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void sendNotification() {

        Intent mainIntent = new Intent(this, MainActivity.class);

        Notification noti = new Notification.Builder(this)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(this, 131314, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setContentTitle("Audio Mp3 Editor")
                .setContentText("Start Creating Awesome Ringtones, Audio Editing, Merging & more...")
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker("Start Creating Awesome Ringtones, Audio Editing, Merging & more...")
                .setWhen(System.currentTimeMillis())
                .getNotification();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The fixed notification ID makes a later reminder replace one that is still showing
        // instead of adding a second one.
        mNotificationManager.notify(131315, noti);

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means nothing can bind; the service only works through being started.
        return null;
    }

}
