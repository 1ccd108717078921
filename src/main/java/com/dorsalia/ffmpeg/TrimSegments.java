/*
 * Runs a foreground service that cuts one audio file to a start time and a length by stream copy
 * through Videokit on a worker thread. onStartCommand reads the path, times and output from the
 * intent and calls trimAudioSegment. That method measures the input's duration for
 * progressService, then runs the command and reports 2 or 3 to SucessFlagGetService.
 * getRotationResponse is a separate helper that compares a video frame's width and height.
 */
package com.dorsalia.ffmpeg;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.syrerio.freeaudioeditor.R;

public class TrimSegments extends Service {

    Notification myNotification;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /**

         * Notification for the track what progress is going on

         */




        Intent myIntent = new Intent(TrimSegments.this, progressShowActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(TrimSegments.this, 0, myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

        myNotification = new NotificationCompat.Builder(this)
                .setContentTitle("Audio Mp3 Editor")
                .setContentText(getString(R.string.audio_genration_text)).setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher).build();
        // Uses notification id 200, the same id as MixAudioWithVolume.
        startForeground(200, myNotification);




    }

    /**

     * Method  to execute all Intent code that are need to perform

     */

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {

        String path = intent.getStringExtra("audiopath");
        String startTime = intent.getStringExtra("mintime");
        String endtime = intent.getStringExtra("maxtime");
        // The "audioname" extra is used as the output file path.
        String outputpath = intent.getStringExtra("audioname");
        String song_name = intent.getStringExtra("song_name");
        trimAudioSegment(path, startTime, endtime, TrimSegments.this, outputpath, song_name);

        return Service.START_NOT_STICKY;
    }

    //Trim the audio from the given start time for the given duration
    public static void trimAudioSegment(final String path, @NonNull final String start_time, final String end_time, @NonNull final Context c, final String outputpath,final String title) {

        // If both the retriever and the MediaPlayer fallback fail, time stays null and
        // progressService receives a null "totaltime".
        String time = null;

        try {


            MediaMetadataRetriever rtr = new MediaMetadataRetriever();

            rtr.setDataSource(path);

            time = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            // The retriever is released as soon as the duration string is read.
            rtr.release();

            // When the metadata has no duration, a muted MediaPlayer is prepared and started to
            // read getDuration, then stopped and released.
            if (time == null) {
                MediaPlayer mp = new MediaPlayer();

                mp.setDataSource(path);

                mp.prepare();

                mp.setVolume(0.0f, 0.0f);

                mp.start();

                time = mp.getDuration() + "";

                mp.stop();

                mp.release();

            }



        } catch (Exception e) {

        }

        Intent in = new Intent(c, progressService.class);

        in.putExtra("totaltime", time);

        c.startService(in);

        final String progress = servicestart.getAudioProgressfromTextFile();

        Thread th = new Thread(new Runnable() {

            public void run() {


                // Only the exact string "00:00:00.000" skips the -ss option; any other form, even
                // "0", takes the seeking branch.
                if (start_time.equals("00:00:00.000")) {


                    // end_time is passed as -t, which is a length, not an end point. "-c:a copy"
                    // copies the audio without re-encoding, so the output container must accept
                    // the input's codec.
                    if (Videokit.getInstance().process(new String[]{"-progress", progress, "-i", path, "-metadata", "title=" + title, "-metadata", "album=AudioTrim", "-t", end_time,"-vn", "-c:a", "copy", "-y", outputpath})) {

                        GiveFlagValueForCal(c, 2);

                        stopservice_self(c);

                    } else {

                        // Only the success branches call stopservice_self.
                        GiveFlagValueForCal(c, 3);

                    }
                } else {
                    // -ss after -i seeks in the output, decoding up to the start.
                    if (Videokit.getInstance().process(new String[]{"-progress", progress, "-i", path,"-metadata", "title=" + title, "-metadata", "album=AudioTrim", "-ss", start_time, "-t", end_time, "-vn", "-c:a", "copy", "-y", outputpath})) {

                            GiveFlagValueForCal(c, 2);

                            stopservice_self(c);

                    } else {

                            GiveFlagValueForCal(c, 3);

                    }
                }




            }

        });
        th.start();

    }

    //call the current service of this activity when sucess trim audio
    public static void stopservice_self(@NonNull Context c) {

        // Static so the worker thread can stop the service through its Context.
        c.stopService(new Intent(c, TrimSegments.class));

    }


    //call the current service of this activity when sucess trim audio

    public void stop() {

        stopSelf();

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)

    public static int getRotationResponse(String path) {

        MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();

        mRetriever.setDataSource(path);

        Bitmap frame = mRetriever.getFrameAtTime();

        int width = frame.getWidth();

        int height = frame.getHeight();

        if (width < height) return 1; else return 0;

    }

    /**

     * method to give execution  state after complete

     */

    public static void GiveFlagValueForCal(@NonNull Context c, int flag) {

        // The "intent" extra "video" tags this result; MixAudioWithVolume sends "audio" to the
        // same service.
        Intent in = new Intent(c, SucessFlagGetService.class);

        in.putExtra("flag", flag);

        in.putExtra("intent", "video");

        c.startService(in);

    }

}
