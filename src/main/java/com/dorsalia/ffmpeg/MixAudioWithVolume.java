/*
 * Runs a foreground service that trims two audio files, scales each one's volume and mixes them
 * into one MP3 through Videokit's FFmpeg-style command on a worker thread. onCreate posts the
 * notification and goes foreground. onStartCommand parses the intent extras into the static time
 * fields and the instance volume fields, then calls MixAudio. MixAudio sums the track durations
 * for progressService, copies the ranges into locals and starts the thread. When the command
 * finishes, the thread reports 2 (success) or 3 (failure) to SucessFlagGetService and stops this
 * service.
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

import java.util.List;
import java.util.Locale;

/**
 * This class use to mix two song with some  percentage  of volume of that songs
 **/

public class MixAudioWithVolume extends Service {

    Notification myNotification;
    /**
     * Static and shared across calls. MixAudio assigns a new instance each run, and its duration
     * loop reuses it for both inputs.
     */
    private static MediaMetadataRetriever mediaRetriever1;
    /**
     * Sum of track durations in milliseconds, reset to 0 at the start of every MixAudio call and
     * sent to progressService as a string.
     */
    static long TotalTime = 0;
    /**
     * Trim ranges in whole seconds, written by onStartCommand and read by MixAudio; they are
     * static, so every instance shares them.
     */
    private static int s_time1 = 0, s_time2 = 0, end_song1 = 0, end_song2 = 0;
    /**
     * Volume multipliers as fractions of 1 with two decimals, e.g. an extra of "75" becomes 0.75.
     */
    float firstsongvolume, secondsongvolume;
    String outputpath;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /* *
         * Notification for the track what progress is going on
         */
        Intent myIntent = new Intent(MixAudioWithVolume.this, progressShowActivity.class);
        // Tapping the notification opens progressShowActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(MixAudioWithVolume.this, 0, myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        myNotification = new NotificationCompat.Builder(this)
                .setContentTitle("Audio Mp3 Editor")
                .setContentText(getString(R.string.audio_genration_text)).setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher).build();
        // Id 200 is the same id TrimSegments uses for its foreground notification.
        startForeground(200, myNotification);

    }

    /* *
     * Method  to execute all Intent code that are need to perform
     */

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {

        // The mix reads the first two entries as song1 and song2.
        List<String> list = intent.getStringArrayListExtra("path");
        String firstsV = intent.getStringExtra("firstsongvolume");
        String secondsV = intent.getStringExtra("secondsongvolume");
        String start_time1 = intent.getStringExtra("start_time1");
        String start_time2 = intent.getStringExtra("start_time2");
        String end_time1 = intent.getStringExtra("end_time1");
        String end_time2 = intent.getStringExtra("end_time2");
        // Times arrive as millisecond strings and are truncated to whole seconds, e.g. "12750"
        // gives 12.75 and then 12. These parses sit outside the try, so a null or non-numeric
        // extra throws here.
        end_song1 = (int) (Double.parseDouble(end_time1) / 1000d);
        end_song2 = (int) (Double.parseDouble(end_time2) / 1000d);
        s_time1 = (int) (Double.parseDouble(start_time1) / 1000d);
        s_time2 = (int) (Double.parseDouble(start_time2) / 1000d);
        try {
            // A missing or non-numeric volume extra makes either parse throw, and the catch then
            // sets both volumes to 0.5.
            firstsongvolume = Float.parseFloat(firstsV);
            secondsongvolume = Float.parseFloat(secondsV);
            // Converts a percentage to a multiplier: 80 / 100 = 0.8, then rounds to two decimals.
            firstsongvolume = roundFormate(firstsongvolume / 100f);
            secondsongvolume = roundFormate(secondsongvolume / 100f);
        } catch (Exception e) {
            firstsongvolume = 0.5f;
            secondsongvolume = 0.5f;

        }
        outputpath = intent.getStringExtra("outputpath");
        String song_name = intent.getStringExtra("song_title");
        String mix_according_duration = intent.getStringExtra("mix_according_duration");
        MixAudio(list, firstsongvolume, secondsongvolume, MixAudioWithVolume.this, outputpath, song_name, mix_according_duration);

        // START_NOT_STICKY: if the process is killed, the service is not recreated to redo the
        // mix.
        return Service.START_NOT_STICKY;
    }

    /**
     * helper method to make a mix song
     *
     * @param firstvolume  : User choose volume for first song
     * @param secondvolume : User choose volume for second song
     * @param c            : Context of caller
     * @param outputpath   : Output path of mix song
     * @param song_title   : Title of mix song
     */

    public static void MixAudio(@NonNull final List<String> list, final float firstvolume, final float secondvolume, @NonNull final Context c, final String outputpath, final String song_title, @NonNull final String mix_according_duration) {
        // The value read before the loop is always overwritten inside the loop, so only the loop's
        // readings count.
        String time_song1;
        TotalTime = 0;
        // The list needs at least two entries; get(1) throws otherwise.
        final String song1 = list.get(0);
        final String song2 = list.get(1);
        //Calculate total time of mix requested songs
        try {
            mediaRetriever1 = new MediaMetadataRetriever();
            mediaRetriever1.setDataSource(list.get(0));
            time_song1 = mediaRetriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
        }
        // With "longest", the durations of both tracks are summed; any other mode breaks after the
        // first pass and counts only song1. Example: 180000 ms and 120000 ms give 300000 for
        // "longest" and 180000 otherwise.
        for (int i = 0; i < 2; i++) {
            try {
                mediaRetriever1.setDataSource(list.get(i));
                time_song1 = mediaRetriever1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // When the metadata has no duration, a muted MediaPlayer is prepared and started
                // to read getDuration, then stopped and released.
                if (time_song1 == null) {
                    MediaPlayer mp = new MediaPlayer();
                    mp.setDataSource(list.get(i));
                    mp.prepare();
                    mp.setVolume(0.0f, 0.0f);
                    mp.start();
                    time_song1 = "" + mp.getDuration();
                    mp.stop();
                    mp.release();
                }
                TotalTime = TotalTime + Long.parseLong(time_song1);
            } catch (Exception e) {
                // A track whose duration cannot be read adds nothing, so the progress total can
                // end up 0.
                TotalTime = TotalTime + 0;
            }

            // mix_according_duration must not be null; equals on null throws.
            if (!mix_according_duration.equals("longest")) {
                break;
            }
        }

        Intent in = new Intent(c, progressService.class);  //Calculate progress of processing
        in.putExtra("totaltime", TotalTime + "");
        c.startService(in);
        // Captured before the thread starts and passed as the -progress target of the command.
        final String progress = servicestart.getAudioProgressfromTextFile();
        // The ranges are taken now, so a later request's times cannot reach this mix.
        final int start1 = s_time1, end1 = end_song1, start2 = s_time2, end2 = end_song2;

        new Thread(new Runnable() {
            public void run() {

                //Command to mix song according their total duration
                if (mix_according_duration.equals("longest")) {
                    // atrim keeps start..end seconds of each input, and asetpts resets its
                    // timestamps to zero so both tracks begin together. The volume filters scale
                    // each track, and amix with duration=longest runs until the longer track ends.
                    // The output has no video (-vn), is encoded with libmp3lame in 2 channels,
                    // gets title and album tags, and -y overwrites the output.
                    if (Videokit.getInstance().process(new String[]{"-progress", progress, "-i", song1, "-i", song2, "-filter_complex", "[0:a]atrim=" + start1 + ":" + end1 + ",asetpts=PTS-STARTPTS[aud1];[1:a]atrim=" + start2 + ":" + end2 + ",asetpts=PTS-STARTPTS[aud2];[aud1]volume=" + firstvolume + "[a0];[aud2]volume=" + secondvolume + "[a1];[a0][a1]amix=inputs=2:duration=longest[out]", "-map", "[out]", "-vn", "-acodec", "libmp3lame", "-ac", "2", "-metadata", "title=" + song_title, "-metadata", "album=AudioMix", "-y", outputpath})) {
                        // Success and failure both stop the service; only the status sent differs.
                        GiveFlagValueForCal(c, 2);
                        stopservice_self(c);
                    } else {
                        GiveFlagValueForCal(c, 3);
                        stopservice_self(c);
                    }
                } else {
                    // Same command as above, except duration=shortest ends the mix when the
                    // shorter trimmed track ends.
                    if (Videokit.getInstance().process(new String[]{"-progress", progress, "-i", song1, "-i", song2, "-filter_complex", "[0:a]atrim=" + start1 + ":" + end1 + ",asetpts=PTS-STARTPTS[aud1];[1:a]atrim=" + start2 + ":" + end2 + ",asetpts=PTS-STARTPTS[aud2];[aud1]volume=" + firstvolume + "[a0];[aud2]volume=" + secondvolume + "[a1];[a0][a1]amix=inputs=2:duration=shortest[out]", "-map", "[out]", "-vn", "-acodec", "libmp3lame", "-ac", "2", "-metadata", "title=" + song_title, "-metadata", "album=AudioMix", "-y", outputpath})) {
                        GiveFlagValueForCal(c, 2);
                        stopservice_self(c);
                    } else {
                        GiveFlagValueForCal(c, 3);
                        stopservice_self(c);
                    }
                }
            }
        }).start();

    }

    //stop the current service when mixing has finished
    public static void stopservice_self(@NonNull Context c) {
        // Static so the worker thread can stop the service through the Context it was given.
        c.stopService(new Intent(c, MixAudioWithVolume.class));
    }

    //stop the current service when mixing has finished
    public void stop() {
        stopSelf();
    }

    /**
     * method to give execution  state after complete
     */

    public static void GiveFlagValueForCal(@NonNull Context c, int status) {
        // The "intent" extra "audio" tags this result; TrimSegments sends "video" on the same
        // service.
        Intent in = new Intent(c, SucessFlagGetService.class);
        in.putExtra("flag", status);
        in.putExtra("intent", "audio");
        c.startService(in);
    }

    //convert float value in round off format
    static float roundFormate(float value) {
        // Locale.US forces a '.' decimal separator, which Float.parseFloat requires; e.g. 0.756
        // formats as "0.76" and parses back to 0.76.
        return Float.parseFloat(String.format(Locale.US, "%.2f", value));
    }


}
