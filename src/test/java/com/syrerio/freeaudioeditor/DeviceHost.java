/*
 * Gives the tests a device. Media files are made by ffmpeg on the host into Robolectric's external
 * storage, and their length, tracks and type, read back with ffprobe, are registered with the
 * shadow media retriever, player and extractor so app code sees real values. Robolectric only
 * queues the services the app starts; runStartedServices builds and starts each queued one, and
 * runUntilStopped and runWithProgressScreen repeat that every 50 ms until the first service stops
 * itself, failing after 60 s.
 */
package com.syrerio.freeaudioeditor;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.dorsalia.ffmpeg.progressShowActivity;
import com.dorsalia.ffmpeg.servicestart;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Plays the device's part for the tests: media made with ffmpeg, and the services started. */
public class DeviceHost {

    public static String run(String... command) throws Exception {
        // Folds stderr into stdout and reads all output before waitFor, so a full pipe cannot
        // stall the process; a non-zero exit fails the test with the command and its output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) out.append(line).append('\n');
        }
        assertTrue(String.join(" ", command) + "\n" + out, process.waitFor() == 0);
        return out.toString().trim();
    }

    /** Makes a file on the device's storage with ffmpeg (lavfi inputs) and registers it. */
    public static File media(String name, String... ffmpegArgs) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        // -nostdin keeps ffmpeg off the terminal, "-v error" limits output to errors and -y
        // overwrites a file left by an earlier test; the output path goes last.
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-v", "error", "-y"));
        command.addAll(Arrays.asList(ffmpegArgs));
        command.add(file.getPath());
        run(command.toArray(new String[0]));
        // Registered right away so the app's media framework calls see the new file's real values.
        register(file);
        return file;
    }

    /** A tone of the given length in seconds. */
    public static File tone(String name, int seconds) throws Exception {
        return media(name, "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds);
    }

    /** What the device's media framework would report for a file: its real length and tracks. */
    public static void register(File file) throws Exception {
        String path = file.getPath();
        long duration = durationMs(file);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
        String streams = probe(file, "stream=codec_type");
        // HAS_AUDIO and HAS_VIDEO are "yes" only when ffprobe lists that stream type, otherwise
        // null.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, streams.contains("audio") ? "yes" : null);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, streams.contains("video") ? "yes" : null);
        // Built from the stream types and the extension: clip.mp4 gives "video/mp4", song.mp3
        // gives "audio/mp3".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_MIMETYPE,
                (streams.contains("video") ? "video/" : "audio/") + path.replaceFirst(".*\\.", ""));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo((int) duration, 0));
        if (streams.contains("audio")) {
            // Sample rate and channel count of the first audio stream, one a line in that order,
            // parsed below into the extractor's track format.
            String[] audio = run("ffprobe", "-v", "error", "-select_streams", "a:0", "-show_entries",
                    "stream=sample_rate,channels", "-of", "default=nw=1:nk=1", path).split("\n");
            ShadowMediaExtractor.addTrack(DataSource.toDataSource(path),
                    MediaFormat.createAudioFormat("audio/" + file.getName().replaceFirst(".*\\.", ""),
                            Integer.parseInt(audio[0]), Integer.parseInt(audio[1])), new byte[0]);
        }
    }

    public static long durationMs(File file) throws Exception {
        String seconds = probe(file, "format=duration");
        // ffprobe gives seconds as a decimal, so "2.041" becomes 2041 ms; "N/A" gives 0.
        return seconds.equals("N/A") ? 0 : Math.round(Double.parseDouble(seconds) * 1000);
    }

    /** ffprobe's values for the entries asked, one a line. */
    public static String probe(File file, String entries) throws Exception {
        // nw=1:nk=1 drops the section wrappers and keys so only values print, one a line in the
        // order asked.
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "default=nw=1:nk=1", file.getPath());
    }

    /** Runs each service the app has started, as the device would, until none is left. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A service run here may queue more, so the loop drains the queue until it is empty, then
        // idles the main looper so work they posted runs too.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts a service and runs what it starts until it stops itself. */
    public static <T extends Service> T runUntilStopped(Class<T> cls, Intent intent) throws Exception {
        T service = Robolectric.buildService(cls, intent).create().startCommand(0, 1).get();
        long end = System.currentTimeMillis() + 60000;
        // The service works on its own threads, so this keeps running what it starts until it
        // calls stopSelf, failing after 60 s.
        while (!shadowOf(service).isStoppedBySelf()) {
            assertTrue(cls.getSimpleName() + " did not finish", System.currentTimeMillis() < end);
            runStartedServices();
            Thread.sleep(50);
        }
        // One more pass runs services started just before the stop.
        runStartedServices();
        return service;
    }

    /** Runs a job in servicestart with the progress screen it opens, until both end; Play stays hidden until then. */
    public static progressShowActivity runWithProgressScreen(Intent job) throws Exception {
        servicestart service = Robolectric.buildService(servicestart.class, job).create().startCommand(0, 1).get();
        progressShowActivity progress = Robolectric.buildActivity(progressShowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        View cancel = progress.findViewById(R.id.nbtnCancel);
        long end = System.currentTimeMillis() + 60000;
        // Loops until both the cancel button's tag reads "play" and the service has stopped
        // itself; until the tag changes, output_play must not be visible.
        while (!"play".equals(cancel.getTag()) || !shadowOf(service).isStoppedBySelf()) {
            assertTrue(System.currentTimeMillis() < end);
            if (!"play".equals(cancel.getTag())) {
                assertNotEquals("Play shows before the end", View.VISIBLE, progress.findViewById(R.id.output_play).getVisibility());
            }
            runStartedServices();
            Thread.sleep(50);
        }
        return progress;
    }
}
