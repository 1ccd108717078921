/*
 * Converts an audio file to the format named by the output path's extension, running ffmpeg
 * through Videokit on a background thread. onCreate puts the service in the foreground with a
 * notification that opens progressShowActivity, and onStartCommand derives the output extension
 * and calls convrtFormat. That method reads the input's extension, bitrate and duration into
 * static fields, starts progressService with the duration, then picks AAC, PCM WAV or MP3
 * arguments. Every branch reports 2 or 3 to SucessFlagGetService and then stops the service.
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

public class convertAudioFormat extends Service {

    Notification myNotification;
    /**
     * Static and shared by all calls: convrtFormat sets them before starting its thread, and the
     * thread reads ext and bitratelong later, so each call overwrites what the one before it left.
     */
    static MediaMetadataRetriever rtr;
    static long bitratelong = 0;
    @NonNull
    private static String ext = "";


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

        // Keeps the service in the foreground while ffmpeg runs; notification id 200 is the same
        // one mergeAudiosamecodec uses.
        startForeground(200, myNotification);


    }


    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {

        final String audiopath = intent.getStringExtra("audiopath");
        String outputpath = intent.getStringExtra("outputpath");
        // Takes the text after the last dot, so "/x/song.m4a" gives "m4a"; a path with no dot
        // yields the whole trimmed path, because lastIndexOf returns -1.
        String extension = outputpath.trim().substring(outputpath.trim().lastIndexOf(".") + 1, outputpath.trim().length());
        String song_name = intent.getStringExtra("song_title");

        convrtFormat(audiopath, outputpath, this, extension, song_name);

        return START_NOT_STICKY;
    }

    /**
     * Static, so it needs only a Context; it returns once the worker thread starts, not when the
     * conversion ends.
     */
    public static void convrtFormat(@NonNull final String audiopath, final String outputpath, @NonNull final Context c, @NonNull final String extension, final String song_name) {

        try {
            ext = audiopath.trim().substring(audiopath.trim().lastIndexOf(".") + 1, audiopath.trim().length());
            rtr = new MediaMetadataRetriever();
            rtr.setDataSource(audiopath);
            String bitrates = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            // Bitrate is in bits per second; any failure here, including a missing key, leaves
            // bitratelong at 0, which rules out the high-bitrate MP3 branch later.
            bitratelong = Long.parseLong(bitrates);
        } catch (Exception ex) {
            bitratelong = 0;
        }

        String time = null;
        try {
            time = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // fall back to MediaPlayer when the retriever has no duration
            if (time == null) {
                // The player is prepared and started muted only to read getDuration in
                // milliseconds, then released; an exception leaves time as it is, possibly null,
                // and that value is still sent as the total time.
                MediaPlayer mp = new MediaPlayer();
                mp.setDataSource(audiopath);

                mp.prepare();
                mp.setVolume(0, 0);
                mp.start();
                time = "" + mp.getDuration();
                mp.stop();
                mp.release();
            }

        } catch (Exception ex) {

        }
        Intent in = new Intent(c, progressService.class);
        in.putExtra("totaltime", time);
        c.startService(in);

        final String progress = servicestart.getAudioProgressfromTextFile();

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                if (extension.equals("m4a") || extension.equals("aac")) {

                    // An MP3 source above 100000 bps, such as 128000, is encoded to AAC without
                    // -b:a, so the encoder's default bitrate applies; the static fields are reset
                    // before the run.
                    if (ext.equals("mp3") && bitratelong > 100000) {

                        bitratelong = 0;
                        ext = "";

                        if(Videokit.getInstance().process(new String[]{"-progress",progress,"-i",audiopath,"-vn","-c:a","aac","-strict","experimental","-metadata","title=" + song_name,"-metadata","album=Audioconvert","-y",outputpath})){

                            GiveFlagValueForCal(c, 2);
                            stopservice_self(c);

                        }else{
                            GiveFlagValueForCal(c, 3);
                            stopservice_self(c);
                        }


                    } else if (extension.equals("m4a")) {


                        // A non-MP3 or lower-bitrate source going to m4a is encoded at a fixed
                        // 32k, with the video stream dropped.
                        if(Videokit.getInstance().process(new String[]{"-progress",progress,"-i",audiopath,"-vn","-c:a","aac","-strict","experimental","-b:a","32k","-metadata","title=" + song_name,"-metadata","album=Audioconvert","-y",outputpath})){

                            GiveFlagValueForCal(c, 2);
                            stopservice_self(c);
                        }else{
                            GiveFlagValueForCal(c, 3);
                            stopservice_self(c);

                        }

                    } else {


                        // Reached only for an "aac" output; it uses the same 32k AAC settings but
                        // without -vn.
                        if(Videokit.getInstance().process(new String[]{"-progress",progress,"-i",audiopath,"-c:a","aac","-strict","experimental","-b:a","32k","-metadata","title=" + song_name,"-metadata","album=Audioconvert","-y",outputpath})){

                            GiveFlagValueForCal(c, 2);
                            stopservice_self(c);
                        }else{
                            GiveFlagValueForCal(c, 3);
                            stopservice_self(c);

                        }

                    }


                }  else {


                    // wav is written as PCM; every other extension is encoded with libmp3lame.
                    if(Videokit.getInstance().process(new String[]{"-progress",progress,"-i",audiopath,"-vn","-acodec",extension.equals("wav") ? "pcm_s16le" : "libmp3lame","-metadata","title=" + song_name,"-metadata","album=Audioconvert","-y",outputpath})){

                        GiveFlagValueForCal(c, 2);
                        stopservice_self(c);
                    }else{
                        GiveFlagValueForCal(c, 3);
                        stopservice_self(c);

                    }
                }
            }
        });
        th.start();

    }

    /**
     * Stops the service through an explicit intent, because this static code has only a Context
     * and not the service instance.
     */
    public static void stopservice_self(@NonNull Context c) {
        c.stopService(new Intent(c, convertAudioFormat.class));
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
