/*
 * Stores the flag from each start intent in Settings and then stops itself, so it lives only for
 * one delivery. A start without a flag extra stores 3.
 */
package com.dorsalia.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Carries a worker's result flag (2 done, 3 failed) into the main process. servicestart and
 * progressShowActivity poll only the video flag, so audio jobs store it there too.
 */
public class SucessFlagGetService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Settings.getSettings(this).SetSuccessFlagVideo(intent.getIntExtra("flag", 3));
        }
        stopSelf();
        return START_NOT_STICKY;
    }
}
