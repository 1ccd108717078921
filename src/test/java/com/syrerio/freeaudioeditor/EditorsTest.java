package com.syrerio.freeaudioeditor;

import static com.syrerio.freeaudioeditor.DeviceHost.durationMs;
import static com.syrerio.freeaudioeditor.DeviceHost.runStartedServices;
import static com.syrerio.freeaudioeditor.DeviceHost.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.dorsalia.ffmpeg.AudioCutProcess;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.seekbar.RangeSeekBar;
import com.dorsalia.waveformseekbar.RingdroidEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** From the home screen's buttons through the song list and the editors to the jobs they start. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    private DeviceMediaStore store;
    private MainActivity home;
    private File song;

    @Before
    public void deviceWithASong() throws Exception {
        store = DeviceMediaStore.install();
        song = tone("Music/song.mp3", 6);
        store.add(song, "song", "album", "artist");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
    }

    private static Intent nextActivity(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static Intent nextService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(intent);
        return intent;
    }

    private ListActivity openList(int button) {
        home.findViewById(button).performClick();
        return Robolectric.buildActivity(ListActivity.class, nextActivity(home)).setup().get();
    }

    private static void tap(ListActivity list, int position) {
        ListView songs = list.findViewById(R.id.galleryListview);
        shadowOf(songs).performItemClick(position);
    }

    @SuppressWarnings("unchecked")
    private static RingdroidEditActivity editor(Intent intent, int start, int end) {
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        RangeSeekBar<Integer> range = (RangeSeekBar<Integer>) ((ViewGroup) editor.findViewById(R.id.editor_range)).getChildAt(0);
        range.setSelectedMinValue(start);
        range.setSelectedMaxValue(end);
        return editor;
    }

    @Test
    public void trimSavesTheChosenRangeAsTheUserNamedIt() throws Exception {
        ListActivity list = openList(R.id.main_trim);
        tap(list, 0);
        Intent open = nextActivity(list);
        assertEquals(song.getPath(), open.getStringExtra("song_path"));
        RingdroidEditActivity editor = editor(open, 1000, 3000);
        editor.findViewById(R.id.editor_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.merge_filename)).setText("my ring");
        ((Spinner) save.findViewById(R.id.select_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        save.findViewById(R.id.merge_ok).performClick();

        Intent job = nextService();
        assertEquals(servicestart.class.getName(), job.getComponent().getClassName());
        assertEquals("trim", job.getStringExtra("flag"));
        assertEquals(song.getPath(), job.getStringExtra("audioUrl"));
        assertEquals("my ring", job.getStringExtra("song_name"));
        assertEquals("1000", job.getStringExtra("startTime"));
        assertEquals("3000", job.getStringExtra("endTime"));
        assertEquals("Default Ringtone", RingdroidEditActivity.song_type);
    }

    @Test
    public void cutRemovesTheRangeAndReopensTheEditorOnTheNewFile() throws Exception {
        RingdroidEditActivity editor = editor(new Intent().putExtra("song_path", song.getPath()), 1000, 3000);
        editor.findViewById(R.id.editor_cut).performClick();
        Intent cut = nextService();
        assertEquals(AudioCutProcess.class.getName(), cut.getComponent().getClassName());
        Robolectric.buildService(AudioCutProcess.class, cut).create().startCommand(0, 1);
        Intent reopened = null;
        long end = System.currentTimeMillis() + 30000;
        while (reopened == null) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(50);
            runStartedServices();
            reopened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(RingdroidEditActivity.class.getName(), reopened.getComponent().getClassName());
        File result = new File(reopened.getStringExtra("song_path"));
        assertTrue(result.getName().startsWith("cuttest"));
        assertEquals(4000, durationMs(result), 600);
        assertTrue(editor.isFinishing());
    }
}
