/*
 * Joins several audio files into one with ffmpeg's concat demuxer, copying the streams without
 * re-encoding. onCreate starts the foreground notification, and onStartCommand stores the input
 * paths in a static list before calling MergeAudio with the list file, output path and title.
 * MergeAudio sums the inputs' durations for progressService. It then runs ffmpeg on a background
 * thread, reports 2 or 3 to SucessFlagGetService and stops the service.
 */
package com.dorsalia.ffmpeg;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.syrerio.freeaudioeditor.R;

import java.util.ArrayList;
import java.util.List;

public class mergeAudiosamecodec extends Service {

    /**
     * totalTime holds the input file paths and TotalTime their summed duration in milliseconds;
     * both are static and rewritten on each start.
     */
    static List<String> totalTime = new ArrayList<String>();
    static long TotalTime = 0;
    Notification myNotification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onCreate() {
        super.onCreate();

        Intent myIntent = new Intent(this,
                progressShowActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,
                0, myIntent,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        myNotification = new NotificationCompat.Builder(this)
                .setContentTitle("Audio Mp3 Editor")
                .setContentText(getString(R.string.audio_genration_text))
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher).build();

        startForeground(200, myNotification);


    }


    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {

        totalTime.clear();
        String filepath = intent.getStringExtra("filepath");
        String audiopath = intent.getStringExtra("audiopath");
        String Song_name = intent.getStringExtra("song_title");
        // Replaces the list object with the intent's list, so the clear above empties only the
        // previous list.
        totalTime = intent.getStringArrayListExtra("audiolist");

        MergeAudio(filepath, this, audiopath, Song_name);

        return START_NOT_STICKY;
    }


    /**
     * path is the concat list file read by -f concat and audiopath is the output; the method
     * returns as soon as the worker thread starts.
     */
    public static void MergeAudio(final String path, @NonNull final Context c, final String audiopath, final String song_name) {

        String time = "";
        MediaMetadataRetriever rtr = new MediaMetadataRetriever();
        TotalTime = 0;
        // sum the durations of all input files for the progress display
        for (int i = 0; i < totalTime.size(); i++) {
            try {
                rtr.setDataSource(totalTime.get(i));
                time = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // When the retriever reports no duration, a muted MediaPlayer is prepared to read
                // it and is then released.
                if (time == null) {
                    MediaPlayer mp = new MediaPlayer();
                    mp.setDataSource(totalTime.get(i));
                    mp.prepare();
                    mp.setVolume(0, 0);
                    mp.start();
                    time = "" + mp.getDuration();
                    mp.stop();
                    mp.release();
                }
            } catch (Exception ex) {

            }
            try {

                // Example: durations "1000" and "2500" give a TotalTime of 3500, sent as "3500"; a
                // value that fails to parse is logged and skipped.
                TotalTime = TotalTime + Long.parseLong(time);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        Intent in = new Intent(c, progressService.class);
        in.putExtra("totaltime", "" + TotalTime);
        c.startService(in);


        final String progress = servicestart.getAudioProgressfromTextFile();


        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                // -codec copy requires every listed input to share codec and parameters, because
                // the concat demuxer splices the streams without re-encoding.
                if(Videokit.getInstance().process(new String[]{"-progress",progress,"-f","concat","-i",path,"-codec","copy","-metadata","title=" + song_name,"-metadata","album=AudioMerge","-y",audiopath})){

                    GiveFlagValueForCal(c, 2);
                    stopservice_self(c);
                }else{
                    GiveFlagValueForCal(c, 3);
                    stopservice_self(c);

                }
            }
        });
        th.start();

    }

    /**
     * Stops the service by explicit intent, because this static code has only a Context.
     */
    public static void stopservice_self(@NonNull Context c) {
        c.stopService(new Intent(c, mergeAudiosamecodec.class));
    }

    public void stop() {
        stopSelf();
    }

    public static void GiveFlagValueForCal(@NonNull Context c, int flag) {
        Intent in = new Intent(c, SucessFlagGetService.class);
        in.putExtra("flag", flag);
        in.putExtra("intent", "audio");
        c.startService(in);

    }




}
