/*
 * Drives each audio job end to end under Robolectric. A test builds an Intent holding a "flag" and
 * that job's extras and starts servicestart with it, and DeviceHost runs every service it starts
 * in turn until the first one stops itself. The file written under AudioEditorCutter on external
 * storage is then checked with ffprobe for length, codec and tags, and most tests also wait until
 * the worker that did the job has stopped its own service. The progress tests read servicestart's
 * static progress state and the progress screen's views, notification and wake lock. Input media
 * are made by ffmpeg on the host, so ffmpeg and ffprobe must be on the path.
 */
package com.dorsalia.ffmpeg;

import static com.syrerio.freeaudioeditor.DeviceHost.durationMs;
import static com.syrerio.freeaudioeditor.DeviceHost.media;
import static com.syrerio.freeaudioeditor.DeviceHost.probe;
import static com.syrerio.freeaudioeditor.DeviceHost.runStartedServices;
import static com.syrerio.freeaudioeditor.DeviceHost.runUntilStopped;
import static com.syrerio.freeaudioeditor.DeviceHost.runWithProgressScreen;
import static com.syrerio.freeaudioeditor.DeviceHost.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.MergeActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each job as a screen starts it through servicestart, down to the file ffmpeg writes. */
@RunWith(RobolectricTestRunner.class)
public class ServicestartJobsTest {

    @Before
    public void startApp() {
        // Takes MainActivity through create, start and resume before each job, as a user opens the
        // app before starting anything.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static Intent job(String flag) {
        // Every job goes to servicestart, and the "flag" extra names the job, such as "trim" or
        // "convertformate"; each test adds that job's own extras on top.
        return new Intent(RuntimeEnvironment.getApplication(), servicestart.class).putExtra("flag", flag);
    }

    private static File output(String folder, String name) {
        // Outputs live at AudioEditorCutter/<folder>/<name> on external storage; File.length() is
        // 0 for a missing file as well as an empty one, so one check covers both.
        File file = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/" + folder + "/" + name);
        assertTrue(file + " missing", file.length() > 0);
        return file;
    }

    private static void assertDuration(long expectedMs, File file) throws Exception {
        // Allows 150 ms either way because encoded frame boundaries make lengths inexact: a 2000
        // ms target passes anywhere from 1850 to 2150 ms.
        assertEquals(expectedMs, durationMs(file), 150);
    }

    /** The worker that ran the job has stopped its own service. */
    private static void assertStopped(Class<?> worker) throws Exception {
        // Names of services seen stopped, kept across passes because each getNextStoppedService
        // call removes the intent it returns; the stop may come from another thread after the
        // job's file exists, so this polls every 20 ms for up to 5 seconds.
        List<String> stopped = new ArrayList<>();
        long end = System.currentTimeMillis() + 5000;
        while (!stopped.contains(worker.getName())) {
            assertTrue(worker.getSimpleName() + " still runs", System.currentTimeMillis() < end);
            for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; ) {
                stopped.add(intent.getComponent().getClassName());
            }
            Thread.sleep(20);
        }
    }

    @Test
    public void trimKeepsTheRangeAndTheArtist() throws Exception {
        // A 5 s tone tagged with an artist; times go in as millisecond strings, so 1000 to 3000
        // keeps 2000 ms, the artist must survive and the album must become "AudioTrim".
        File song = media("song.mp3", "-f", "lavfi", "-i", "sine=duration=5", "-metadata", "artist=Orig Artist");
        runUntilStopped(servicestart.class, job("trim").putExtra("audioUrl", song.getPath())
                .putExtra("song_name", "cut part").putExtra("startTime", "1000").putExtra("endTime", "3000"));
        File trimmed = output("Trimmed", "cut part.mp3");
        assertStopped(TrimSegments.class);
        assertDuration(2000, trimmed);
        assertEquals("Orig Artist", probe(trimmed, "format_tags=artist"));
        assertEquals("AudioTrim", probe(trimmed, "format_tags=album"));
    }

    @Test
    public void mergeJoinsSongsOfOneCodec() throws Exception {
        File a = tone("a.mp3", 2), b = tone("b.mp3", 3);
        // The two tones, 2 s and 3 s, are listed for ffmpeg's concat reader as one "file '<path>'"
        // line each, and the joined file must last their sum, 5000 ms.
        MergeActivity.write_file_audio("file '" + a + "'\nfile '" + b + "'\n");
        runUntilStopped(servicestart.class, job("merge").putExtra("filepath", MergeActivity.set_dir_audio())
                .putExtra("song_name", "joined").putExtra("mext", "mp3")
                .putStringArrayListExtra("audiolist", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath()))));
        assertDuration(5000, output("Merged", "joined.mp3"));
        assertStopped(mergeAudiosamecodec.class);
    }

    @Test
    public void mergeOfDifferentCodecsReencodesToMp3WithFades() throws Exception {
        // A WAV and an M4A cannot be joined by copying streams, so the "dmerge" job must re-encode
        // them to mp3, named after "outputpath", and the result must still last 2 + 3 = 5000 ms.
        File a = tone("a.wav", 2), b = tone("b.m4a", 3);
        runUntilStopped(servicestart.class, job("dmerge").putExtra("transition", "1").putExtra("outputpath", "mixed codecs")
                .putStringArrayListExtra("audiolist", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath()))));
        File merged = output("Merged", "mixed codecs.mp3");
        assertDuration(5000, merged);
        assertEquals("mp3", probe(merged, "stream=codec_name"));
        assertEquals("AudioMerge", probe(merged, "format_tags=album"));
    }

    @Test
    public void mixUsesTheLongerRange() throws Exception {
        File a = tone("a.mp3", 4), b = tone("b.mp3", 6);
        // Volumes go through as percent strings and ranges as decimal milliseconds: the first tone
        // keeps 0 to 2000 (2 s), the second 1000 to 5000 (4 s), and with "longest" the output
        // takes the longer range, 4000 ms.
        runUntilStopped(servicestart.class, job("mixing").putExtra("firstsongvolume", "50").putExtra("secondsongvolume", "80")
                .putStringArrayListExtra("path", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())))
                .putExtra("outputpath", "together").putExtra("mix_according_duration", "longest")
                .putExtra("start_time1", "0.0").putExtra("end_time1", "2000.0")
                .putExtra("start_time2", "1000.0").putExtra("end_time2", "5000.0"));
        assertDuration(4000, output("Mixed", "together.mp3"));
        assertStopped(MixAudioWithVolume.class);
    }

    @Test
    public void convertWritesTheChosenFormat() throws Exception {
        File song = tone("song.mp3", 2);
        runUntilStopped(servicestart.class, job("convertformate").putExtra("audiopath", song.getPath())
                .putExtra("title", "as m4a").putExtra("formate", "m4a"));
        // The target format comes from the "formate" extra and also sets the output's extension;
        // m4a must hold an AAC stream.
        assertEquals("aac", probe(output("Format Conversion", "as m4a.m4a"), "stream=codec_name"));
        assertStopped(convertAudioFormat.class);
    }

    @Test
    public void convertToWavWritesPcm() throws Exception {
        File song = tone("song.mp3", 2);
        runUntilStopped(servicestart.class, job("convertformate").putExtra("audiopath", song.getPath())
                .putExtra("title", "as wav").putExtra("formate", "wav"));
        // A wav target must hold 16-bit little-endian PCM rather than a compressed stream.
        assertEquals("pcm_s16le", probe(output("Format Conversion", "as wav.wav"), "stream=codec_name"));
    }

    @Test
    public void changeMetadataWritesTagsAndCover() throws Exception {
        File song = tone("song.mp3", 2);
        // A one-frame 32x32 PNG as cover art; ffprobe lists an attached picture as a video stream,
        // which is how the check below finds the cover.
        File cover = media("cover.png", "-f", "lavfi", "-i", "color=c=red:s=32x32", "-frames:v", "1");
        runUntilStopped(servicestart.class, job("changemetadata").putExtra("audiopath", song.getPath())
                .putExtra("title", "Tagged").putExtra("artistname", "Artist").putExtra("albumname", "Album")
                .putExtra("genere", "Rock").putExtra("composer", "Composer").putExtra("year", "2001")
                .putExtra("track", "7").putExtra("disk", "2").putExtra("imageurl", cover.getPath()));
        File tagged = output("MetadataChanged", "Tagged.mp3");
        // Each pair is ffprobe's tag name and the expected value; note the extras use other keys:
        // "genere" becomes genre, "year" becomes date and "disk" becomes disc.
        String[][] tags = {{"title", "Tagged"}, {"artist", "Artist"}, {"album", "Album"}, {"genre", "Rock"},
                {"composer", "Composer"}, {"date", "2001"}, {"track", "7"}, {"disc", "2"}};
        for (String[] tag : tags) {
            assertEquals(tag[1], probe(tagged, "format_tags=" + tag[0]));
        }
        assertTrue(probe(tagged, "stream=codec_type").contains("video"));
        assertStopped(ChangeAudioMetaData.class);
    }

    @Test
    public void videoToMp3ExtractsTheRangeAsCbrMp3() throws Exception {
        File video = media("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=4",
                "-f", "lavfi", "-i", "sine=duration=4", "-c:v", "mpeg4", "-c:a", "aac", "-shortest");
        // audio_codec_inside_video is static and shared across tests, so it is cleared here to
        // keep a value set by an earlier test out of this run.
        VideoAudioCodecBroadcast.audio_codec_inside_video = null;
        runUntilStopped(servicestart.class, job("videotomp3").putExtra("inputpath", video.getPath())
                .putExtra("title", "sound").putExtra("audiocodec", "mp3").putExtra("quality", "128k_CBR")
                .putExtra("sTime", "1000").putExtra("eTime", "3000"));
        File sound = output("VideoToAudio", "sound.mp3");
        assertDuration(2000, sound);
        // With two entries ffprobe prints one value a line, codec first, so "128k_CBR" must give
        // exactly 128000 bits per second.
        assertEquals("mp3\n128000", probe(sound, "stream=codec_name,bit_rate"));
    }

    @Test
    public void videoToAudioCopiesWmaIntoAWmaFile() throws Exception {
        File video = media("clip.wmv", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=3",
                "-f", "lavfi", "-i", "sine=duration=3", "-c:v", "wmv2", "-c:a", "wmav2", "-shortest");
        // Set to match the clip's own WMA audio; the "audiocodec" label " Copy  (wma)" is passed
        // exactly as the screen writes it, spaces included, and the copied wmav2 stream must land
        // in a .wma file.
        VideoAudioCodecBroadcast.audio_codec_inside_video = "wma";
        runUntilStopped(servicestart.class, job("videotomp3").putExtra("inputpath", video.getPath())
                .putExtra("title", "wma copy").putExtra("audiocodec", " Copy  (wma)").putExtra("quality", "4_VBR")
                .putExtra("sTime", "0").putExtra("eTime", "2000"));
        assertEquals("wmav2", probe(output("VideoToAudio", "wma copy.wma"), "stream=codec_name"));
    }

    @Test
    public void progressScreenShowsTheEndAndPostsTheNotification() throws Exception {
        File song = tone("song.mp3", 2);
        // Returns only once the job has stopped itself and the cancel button's tag reads "play",
        // the end state the checks below depend on.
        progressShowActivity progress = runWithProgressScreen(job("convertformate")
                .putExtra("audiopath", song.getPath()).putExtra("title", "shown").putExtra("formate", "mp3"));
        output("Format Conversion", "shown.mp3");
        assertEquals(View.VISIBLE, progress.findViewById(R.id.topActonButton).getVisibility());
        assertEquals(View.VISIBLE, progress.findViewById(R.id.output_play).getVisibility());
        NotificationManager manager = (NotificationManager) progress.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 must carry the audio_created_text string once the file exists.
        assertEquals(progress.getString(R.string.audio_created_text),
                shadowOf(shadowOf(manager).getNotification(1)).getContentText());
        // The wake lock is held while the progress screen is open, and destroying the screen must
        // release it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(progress);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void timesAreWrittenAsFfmpegReadsThem() {
        // getTimeFormate takes milliseconds and writes HH:MM:SS.mmm: 3723004 ms is 1 h (3600000) +
        // 2 min (120000) + 3 s (3000) + 4 ms.
        assertEquals("01:02:03.004", StaticVariableClass.getTimeFormate(3723004));
        assertEquals("00:00:00.000", StaticVariableClass.getTimeFormate(0));
    }

    @Test
    public void percentageComesFromTheProgressFileAndTheTotalTime() throws Exception {
        // Writes ffmpeg-style progress lines into the file servicestart reads from; out_time_ms
        // values are in microseconds, so 30000000 stands for 30000 ms.
        File progressFile = new File(servicestart.getAudioProgressfromTextFile());
        // The total length is a static string of milliseconds: 60000 is one minute.
        progressService.TotalTime = "60000";
        try (FileWriter out = new FileWriter(progressFile)) {
            out.write("out_time_ms=20000000\nprogress=continue\nout_time_ms=30000000\nprogress=continue\n");
        }
        // flag_complete is static and outlives earlier tests, so it is reset before the first
        // read.
        servicestart.flag_complete = false;
        // Only the last out_time_ms counts, 30000000 rather than 20000000, giving 30000 / 60000 =
        // 50%; "progress=continue" leaves flag_complete false, and the read empties the file so
        // the next write is seen alone.
        servicestart.readFile(progressFile.getPath());
        assertEquals(50.0, servicestart.progresscal(), 0.001);
        assertFalse(servicestart.flag_complete);
        assertEquals(0, progressFile.length());
        try (FileWriter out = new FileWriter(progressFile)) {
            out.write("out_time_ms=60000000\nprogress=end\n");
        }
        // A "progress=end" line at 60000000 gives 60000 / 60000 = 100% and sets flag_complete.
        servicestart.readFile(progressFile.getPath());
        assertEquals(100.0, servicestart.progresscal(), 0.001);
        assertTrue(servicestart.flag_complete);
    }

    @Test
    public void aFailedFfmpegRunIsReportedAsFailed() throws Exception {
        // Starts convertAudioFormat directly on an input that does not exist, so ffmpeg fails;
        // this worker reads "song_title" and a full "outputpath" rather than servicestart's
        // extras.
        Robolectric.buildService(convertAudioFormat.class, new Intent()
                .putExtra("audiopath", new File(Environment.getExternalStorageDirectory(), "missing.mp3").getPath())
                .putExtra("song_title", "never").putExtra("outputpath",
                        new File(Environment.getExternalStorageDirectory(), "never.mp3").getPath()))
                .create().startCommand(0, 1);
        Intent report;
        // Polls up to 30 s for the started SucessFlagGetService report; each call takes one queued
        // intent off, so other started services are passed over.
        long end = System.currentTimeMillis() + 30000;
        do {
            report = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
        } while (report == null || !report.getComponent().getClassName().equals(SucessFlagGetService.class.getName()));
        // Runs the report by hand; the failure must be recorded in Settings as 3.
        Robolectric.buildService(SucessFlagGetService.class, report).create().startCommand(0, 1);
        assertEquals(3, Settings.getSettings(RuntimeEnvironment.getApplication()).getSuccessFlagVideo());
    }

    @Test
    public void aFailedJobIsNotAnnouncedAsCreated() throws Exception {
        // A copy of the AAC track into .mp3 fails at the header and leaves an empty file.
        File video = media("clip.mp4", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=3",
                "-f", "lavfi", "-i", "sine=duration=3", "-c:v", "mpeg4", "-c:a", "aac", "-shortest");
        // The static claims mp3 while the clip's audio is AAC, so " Copy  (mp3)" picks a stream
        // copy that cannot work.
        VideoAudioCodecBroadcast.audio_codec_inside_video = "mp3";
        // Built by hand rather than through runUntilStopped so the progress screen servicestart
        // starts can be set up and watched while the job fails.
        servicestart service = Robolectric.buildService(servicestart.class, job("videotomp3")
                .putExtra("inputpath", video.getPath()).putExtra("title", "bad copy").putExtra("audiocodec", " Copy  (mp3)")
                .putExtra("quality", "4_VBR").putExtra("sTime", "0").putExtra("eTime", "2000")).create().startCommand(0, 1).get();
        progressShowActivity progress = Robolectric.buildActivity(progressShowActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        long end = System.currentTimeMillis() + 60000;
        while (!shadowOf(service).isStoppedBySelf()) {
            assertTrue(System.currentTimeMillis() < end);
            runStartedServices();
            Thread.sleep(50);
        }
        // Lets work posted from the job's thread reach the main looper, then runs it, before the
        // screen's state is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) progress.getSystemService(Context.NOTIFICATION_SERVICE);
        // A failed job must leave no notification id 1, never tag the cancel button "play", and
        // finish the screen.
        assertNull(shadowOf(manager).getNotification(1));
        assertFalse("play".equals(progress.findViewById(R.id.nbtnCancel).getTag()));
        assertTrue(progress.isFinishing());
        // After another pause the main looper must have nothing queued, showing the screen no
        // longer schedules its polling.
        Thread.sleep(300);
        assertTrue("the screen still polls", shadowOf(Looper.getMainLooper()).isIdle());
    }
}
