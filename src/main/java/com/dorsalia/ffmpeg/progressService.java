/*
 * Takes the total time from a worker's start intent, keeps it in a package-level static field, and
 * stops at once.
 */
package com.dorsalia.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Carries a worker's total time (milliseconds, as a String, may be null) into the main process,
 * where servicestart.progresscal reads it.
 */
public class progressService extends Service {

    /**
     * Overwritten by every start that has an intent; a start without the extra sets it to null.
     */
    static String TotalTime;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            TotalTime = intent.getStringExtra("totaltime");
        }
        stopSelf();
        return START_NOT_STICKY;
    }
}
