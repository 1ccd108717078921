/*
 * Joins audio files that may use different codecs into one mp3 by running ffmpeg through Videokit.
 * A foreground service starts the job from an intent carrying audiolist, transition, outputpath
 * and title. MergeAudio builds the ffmpeg arguments with one input and one filter chain per song,
 * sends the summed duration to progressService, then runs ffmpeg on a new thread. The result is
 * handed to mergeAudiosamecodec.GiveFlagValueForCal as 2 on success and 3 on failure.
 */
package com.dorsalia.ffmpeg;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.syrerio.freeaudioeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Worker of "dmerge": joins songs of any codec into one mp3 with the concat filter, each song
 * faded in and out when the transition is "1".
 */
public class MergeAudioWithDiffrentCodec extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Tapping the notification opens progressShowActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, progressShowActivity.class), Intent.FLAG_ACTIVITY_NEW_TASK);
        Notification myNotification = new NotificationCompat.Builder(this)
                .setContentTitle("Audio Mp3 Editor")
                .setContentText(getString(R.string.audio_genration_text))
                .setTicker("Notification!")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher).build();
        // The service goes foreground as soon as it is created, so it holds foreground priority
        // for the whole merge.
        startForeground(200, myNotification);
    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        // Any transition other than "1", including a missing one, means no fades. The intent is
        // used without a null check, and START_NOT_STICKY means no null intent is redelivered.
        MergeAudio(this, intent.getStringArrayListExtra("audiolist"), "1".equals(intent.getStringExtra("transition")),
                intent.getStringExtra("outputpath"), intent.getStringExtra("title"));
        return START_NOT_STICKY;
    }

    public static void MergeAudio(@NonNull final Context c, @NonNull ArrayList<String> songs, boolean fade,
                                  final String outputpath, final String title) {
        // Sum of the readable durations in milliseconds. An unreadable file adds 0.
        long totalTime = 0;
        final List<String> args = new ArrayList<>();
        args.add("-progress");
        // -progress goes first and points ffmpeg's progress output at the path that servicestart
        // gives.
        args.add(servicestart.getAudioProgressfromTextFile());
        StringBuilder filter = new StringBuilder();
        // A single retriever is reused for every song.
        MediaMetadataRetriever rtr = new MediaMetadataRetriever();
        for (int i = 0; i < songs.size(); i++) {
            long duration = 0;
            try {
                rtr.setDataSource(songs.get(i));
                // If reading fails, the duration stays 0; with fades on, that song's fade-out then
                // starts at 0.
                duration = Long.parseLong(rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception ex) {
            }
            totalTime += duration;
            args.add("-i");
            args.add(songs.get(i));
            // Input i is labelled [i:a] and its processed stream [ai]. With fades, a 180000 ms
            // first song gives [0:a]afade=t=in:st=0:d=1,afade=t=out:st=179.0:d=1[a0];
            filter.append("[").append(i).append(":a]");
            if (fade) {
                // One second in at the start and one out at the end of each song.
                filter.append("afade=t=in:st=0:d=1,afade=t=out:st=").append(Math.max(0, duration / 1000.0 - 1))
                        .append(":d=1");
            } else {
                // anull passes the audio through unchanged, which keeps the same label scheme as
                // the fade case.
                filter.append("anull");
            }
            filter.append("[a").append(i).append("];");
        }
        // Lists the processed streams in input order, so concat joins the songs in the order they
        // were given.
        for (int i = 0; i < songs.size(); i++) {
            filter.append("[a").append(i).append("]");
        }
        // n must equal the number of inputs, and v=0:a=1 asks for audio only.
        filter.append("concat=n=").append(songs.size()).append(":v=0:a=1[out]");
        // -y overwrites an existing output file, and the title comes from the caller while the
        // album is fixed.
        String[] tail = {"-filter_complex", filter.toString(), "-map", "[out]", "-vn", "-acodec", "libmp3lame",
                "-metadata", "title=" + title, "-metadata", "album=AudioMerge", "-y", outputpath};
        for (String arg : tail) args.add(arg);

        // The total time is sent as a String before the ffmpeg thread starts.
        Intent in = new Intent(c, progressService.class);
        in.putExtra("totaltime", "" + totalTime);
        c.startService(in);

        // ffmpeg runs off the calling thread, which is the main thread when started from
        // onStartCommand. process blocks until ffmpeg ends, and its boolean picks flag 2 or 3.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mergeAudiosamecodec.GiveFlagValueForCal(c, Videokit.getInstance().process(args.toArray(new String[0])) ? 2 : 3);
            }
        }).start();
    }
}
