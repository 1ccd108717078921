/*
 * Exercises the Video to MP3 flow under Robolectric with real media files and services run on
 * demand. Before each test a fresh DeviceMediaStore is installed, external storage reports free
 * space and the static codec result is cleared, because prepared waits for that field. The helpers
 * chain in order: video makes and registers a clip, pickTheOnlyVideo walks home and gallery,
 * prepared opens the screen once the codec probe has run and the player is ready, and extract
 * enters the range and name and runs the started job to its end. Two tests check the range bar and
 * the time-field filter alone.
 */
package com.syrerio.freeaudioeditor;

import static com.syrerio.freeaudioeditor.DeviceHost.durationMs;
import static com.syrerio.freeaudioeditor.DeviceHost.media;
import static com.syrerio.freeaudioeditor.DeviceHost.probe;
import static com.syrerio.freeaudioeditor.DeviceHost.runStartedServices;
import static com.syrerio.freeaudioeditor.DeviceHost.runUntilStopped;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorsalia.ffmpeg.VideoAudioCodecBroadcast;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.seekbar.MvideoView;
import com.dorsalia.seekbar.RangeSeekBar;
import com.dorsalia.waveformseekbar.InputFilterMinMax;
import com.syrerio.freeaudioeditor.gallery.Ig_GalleryActivityNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** From the home screen's Video to MP3 button through the gallery to the extracted audio. */
@RunWith(RobolectricTestRunner.class)
public class VideoToAudioTest {
    /**
     * Replaced by each install, so only clips added after the latest install appear in the
     * gallery.
     */
    private DeviceMediaStore store;
    private MainActivity home;

    @Before
    public void startApp() throws Exception {
        store = DeviceMediaStore.install();
        // Reports 100000 blocks, all free and available, for external storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Filled by the codec probe; clearing it makes prepared wait for this test's own probe.
        VideoAudioCodecBroadcast.audio_codec_inside_video = null;
    }

    private File video(String name, int seconds, boolean withAudio) throws Exception {
        File video = withAudio
                ? media("DCIM/Camera/" + name, "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=" + seconds,
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:v", "mpeg4", "-c:a", "aac", "-shortest")
                : media("DCIM/Camera/" + name, "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=" + seconds, "-c:v", "mpeg4");
        // Each clip is added to the store as a video in the camera bucket, which the gallery shows
        // as its Camera folder.
        store.add(video, name, "video", "camera");
        return video;
    }

    private static void layout(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Measures and lays out the whole window at 720 by 1280 and idles the looper, so the
        // RecyclerView has view holders that findViewHolderForAdapterPosition can return.
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the gallery from the home screen, the camera folder in it, and taps its one video's Open. */
    private Ig_GalleryActivityNew pickTheOnlyVideo() {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.main_videotomp3).performClick();
        Ig_GalleryActivityNew gallery = Robolectric.buildActivity(Ig_GalleryActivityNew.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        layout(gallery);
        RecyclerView grid = gallery.findViewById(R.id.gridview12);
        View folder = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Camera", ((TextView) folder.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView)).getText().toString());
        ((View) folder.findViewById(R.id.imageViewFromMediaChooserBucketRowView).getParent()).performClick();
        layout(gallery);
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnopen).performClick();
        return gallery;
    }

    @Test
    public void aVideoPickedInTheGalleryGivesItsAudioInTheRangeAndCodecChosen() throws Exception {
        File clip = video("clip.mp4", 6, true);
        Ig_GalleryActivityNew gallery = pickTheOnlyVideo();
        Intent open = shadowOf(gallery).getNextStartedActivity();
        assertEquals(clip.getPath(), open.getStringExtra("videouri"));
        VideoToMp3Activity screen = prepared(open, clip);
        // Taken before extraction, so the lock checked at destroy is the one held while the screen
        // is up.
        PowerManager.WakeLock screenOn = ShadowPowerManager.getLatestWakeLock();
        assertEquals("aac", VideoAudioCodecBroadcast.audio_codec_inside_video);
        extract(screen, "1", "3", "clip sound");
        File sound = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/VideoToAudio/clip sound.m4a");
        assertEquals("aac", probe(sound, "stream=codec_name"));
        // Start 1 and end 3 give 2000 ms, within 150 ms either way.
        assertEquals(2000, durationMs(sound), 150);
        assertTrue(screenOn.isHeld());
        // Destroying the screen must release the wake lock.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(screen);
        assertFalse(screenOn.isHeld());
    }

    /** Opens the screen on the clip once the codec probe has reported, with the video prepared. */
    private static VideoToMp3Activity prepared(Intent open, File clip) throws Exception {
        VideoToMp3Activity screen = Robolectric.buildActivity(VideoToMp3Activity.class, open).setup().get();
        long end = System.currentTimeMillis() + 30000;
        // Runs any started services every 50 ms until the probe fills the codec field, failing
        // after 30 s.
        while (VideoAudioCodecBroadcast.audio_codec_inside_video == null) {
            assertTrue(System.currentTimeMillis() < end);
            runStartedServices();
            Thread.sleep(50);
        }
        MediaPlayer prepared = new MediaPlayer();
        prepared.setDataSource(clip.getPath());
        prepared.prepare();
        MvideoView videoView = screen.findViewById(R.id.video_view);
        // Calls the video view's prepared listener by hand with a MediaPlayer already prepared on
        // the same clip.
        shadowOf(videoView).getOnPreparedListener().onPrepared(prepared);
        return screen;
    }

    /** Types the range in the time dialog, saves under the name and runs the job it starts. */
    private static Intent extract(VideoToMp3Activity screen, String startSecond, String endSecond, String name) throws Exception {
        screen.findViewById(R.id.accurateBtn).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ((EditText) times.findViewById(R.id.start_time_ss)).setText(startSecond);
        ((EditText) times.findViewById(R.id.end_time3)).setText(endSecond);
        times.findViewById(R.id.pick_ok).performClick();

        screen.findViewById(R.id.trim_button).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.cf_filename)).setText(name);
        save.findViewById(R.id.cf_ok).performClick();
        // The save starts a service; the application's record gives the Intent the job will run
        // with.
        Intent job = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("videotomp3", job.getStringExtra("flag"));
        // Times travel as milliseconds in strings: start 1 becomes 1000.
        assertEquals(startSecond + "000", job.getStringExtra("sTime"));
        // Runs the servicestart job on that Intent until it stops, so the output file exists on
        // return.
        runUntilStopped(servicestart.class, job);
        return job;
    }

    @Test
    public void anEndTypedAtTheClipsEndAfterADragTakesTheClipsEnd() throws Exception {
        File clip = video("long.mp4", 8, true);
        VideoToMp3Activity screen = prepared(new Intent().putExtra("videouri", clip.getPath()), clip);
        layout(screen);
        View bar = ((ViewGroup) screen.findViewById(R.id.seekLayout)).getChildAt(0);
        int width = bar.getWidth();
        // Presses at the bar's right end and lifts at five eighths of the width; on the 8 s clip
        // this must leave the end below 6000 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, width, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, width * 5 / 8, 1, 0));
        assertTrue(VideoToMp3Activity.END_TIME < 6000);
        // An end typed as 8 after the drag must become the clip's measured length: if the clip
        // measures 8000 ms, eTime is 8000 and the sound lasts about 7000 ms.
        assertEquals("" + durationMs(clip), extract(screen, "1", "8", "long sound").getStringExtra("eTime"));
        File sound = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/VideoToAudio/long sound.m4a");
        assertEquals(durationMs(clip) - 1000, durationMs(sound), 150);
    }

    @Test
    public void aVideoWithoutAudioOrShorterThanASecondIsRefused() throws Exception {
        // A clip with only a video stream: choosing it opens nothing and shows the no-audio toast.
        video("silent.mp4", 3, false);
        Ig_GalleryActivityNew gallery = pickTheOnlyVideo();
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertEquals(gallery.getString(R.string.no_audio_txt), ShadowToast.getTextOfLatestToast());

        // A fresh store drops silent.mp4, so brief.mp4 is the gallery's only video.
        store = DeviceMediaStore.install();
        // Half a second, with sound; it is refused with a dialog instead of a toast.
        File brief = media("DCIM/Camera/brief.mp4", "-f", "lavfi", "-i", "testsrc=size=64x64:rate=10:duration=0.5",
                "-f", "lavfi", "-i", "sine=duration=0.5", "-c:v", "mpeg4", "-c:a", "aac", "-shortest");
        store.add(brief, "brief", "video", "camera");
        gallery = pickTheOnlyVideo();
        assertNull(shadowOf(gallery).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theRangeBarKeepsItsValuesInsideTheVideoWithoutCallingItsListener() {
        final boolean[] called = {false};
        RangeSeekBar<Integer> bar = new RangeSeekBar<>(0, 6000, RuntimeEnvironment.getApplication());
        bar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> b, Integer min, Integer max, boolean fromUser) {
                called[0] = true;
            }
        });
        // Out-of-range values are clamped: -500 gives 0 and 9000 gives 6000, the bounds given to
        // the constructor.
        bar.setSelectedMinValue(-500);
        bar.setSelectedMaxValue(9000);
        assertEquals(0, (int) bar.getSelectedMinValue());
        assertEquals(6000, (int) bar.getSelectedMaxValue());
        bar.setSelectedMinValue(1500);
        assertEquals(1500, (int) bar.getSelectedMinValue());
        // None of the three settings made in code called the listener.
        assertFalse(called[0]);
    }

    @Test
    public void theTimeFieldsKeepOnlyNumbersInTheirRange() {
        InputFilter minutes = new InputFilterMinMax(0, 59);
        SpannableStringBuilder typed = new SpannableStringBuilder("5");
        // filter gets the typed text and where it lands in the field; null keeps the input, here 5
        // then 9 making 59.
        assertNull(minutes.filter("9", 0, 1, typed, 1, 1));
        // An empty result rejects the input: 6 then 0 would make 60, above 59.
        assertEquals("", minutes.filter("0", 0, 1, new SpannableStringBuilder("6"), 1, 1).toString());
        // A letter is refused too, as 5x is no number.
        assertEquals("", minutes.filter("x", 0, 1, typed, 1, 1).toString());
    }
}
