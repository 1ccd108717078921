/*
 * Drives the app's screens in Robolectric, from the home buttons through the song list, the
 * editors and the save dialogs, and then checks the intents they start. Each test begins with two
 * generated tones registered in DeviceMediaStore. nextActivity and nextService pop one intent each
 * from Robolectric's started queues, so the order of calls must follow the order the app starts
 * things. Some tests run the job service themselves and then poll until it opens the next screen.
 * Others read static fields of the app classes, which hold the state that the screens share.
 */
package com.syrerio.freeaudioeditor;

import static com.syrerio.freeaudioeditor.DeviceHost.durationMs;
import static com.syrerio.freeaudioeditor.DeviceHost.runStartedServices;
import static com.syrerio.freeaudioeditor.DeviceHost.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorsalia.ffmpeg.AudioCopyProcess;
import com.dorsalia.ffmpeg.AudioCutProcess;
import com.dorsalia.ffmpeg.AudioPasteProcess;
import com.dorsalia.ffmpeg.Settings;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.rangeseekbar.WindowedSeekBar;
import com.dorsalia.seekbar.RangeSeekBar;
import com.dorsalia.waveformseekbar.RingdroidEditActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** From the home screen's buttons through the song list and the editors to the jobs they start. */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    /**
     * Rebuilt for each test by deviceWithASong, so every test starts with the same two rows and a
     * fresh home screen.
     */
    private DeviceMediaStore store;
    private MainActivity home;
    private File song, second;

    @Before
    public void deviceWithASong() throws Exception {
        store = DeviceMediaStore.install();
        // Gives external storage a nonzero block count with free and available blocks, so the app
        // sees room to write.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // The mix test expects end times near 4000 and 6000 ms for second and song, which matches
        // the 4 and 6 passed to tone here.
        second = tone("Music/second.mp3", 4);
        store.add(second, "second", "other album", "other artist");
        song = tone("Music/song.mp3", 6);
        store.add(song, "song", "album", "artist");
        // The home screen is built only after both rows exist; tests that add a row rebuild it the
        // same way.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
    }

    private static Intent nextActivity(Activity from) {
        // Each call removes the intent it returns, so a second call sees the activity started
        // after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static Intent nextService() {
        // Services are read from the application's queue rather than from one activity, which
        // covers services started by any screen or dialog.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(intent);
        return intent;
    }

    private ListActivity openList(int button) {
        home.findViewById(button).performClick();
        // The ListActivity is built from the exact intent the button started, so it gets the same
        // extras as on a device.
        return Robolectric.buildActivity(ListActivity.class, nextActivity(home)).setup().get();
    }

    private static void tap(ListActivity list, File file) {
        ListView songs = list.findViewById(R.id.galleryListview);
        for (int position = 0; position < songs.getAdapter().getCount(); position++) {
            // Rows are matched by path rather than by position because the list order is not
            // fixed; a file that is not listed fails with an AssertionError instead of clicking
            // the wrong row.
            if (file.getPath().equals(((Track) songs.getAdapter().getItem(position)).getSongPath())) {
                shadowOf(songs).performItemClick(position);
                return;
            }
        }
        throw new AssertionError(file + " not listed");
    }

    /** Chooses a spinner entry in a dialog as a user would, on the laid-out screen. */
    private static void select(Dialog dialog, int spinner, int position) {
        View screen = dialog.getWindow().getDecorView();
        // The first layout attaches and measures the spinner before the change. The second layout,
        // with its looper idle, lets the spinner deliver its selection callback, which does not
        // come from setSelection alone.
        layout(screen);
        ((Spinner) dialog.findViewById(spinner)).setSelection(position, false);
        layout(screen);
    }

    private static void layout(View screen) {
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        // The height measured under AT_MOST 1280 is used, so a short dialog is not stretched to
        // the full screen.
        screen.layout(0, 0, 720, screen.getMeasuredHeight());
        // Runs the work that layout posted to the main looper, such as selection callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static RingdroidEditActivity editor(Intent intent, int start, int end) {
        RingdroidEditActivity editor = Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
        // The range bar is taken as the first child of editor_range, and both thumbs are then set
        // in the same units the jobs receive.
        RangeSeekBar<Integer> range = (RangeSeekBar<Integer>) ((ViewGroup) editor.findViewById(R.id.editor_range)).getChildAt(0);
        range.setSelectedMinValue(start);
        range.setSelectedMaxValue(end);
        return editor;
    }

    @Test
    public void trimSavesTheChosenRangeAsTheUserNamedIt() throws Exception {
        ListActivity list = openList(R.id.main_trim);
        tap(list, song);
        Intent open = nextActivity(list);
        assertEquals(song.getPath(), open.getStringExtra("song_path"));
        RingdroidEditActivity editor = editor(open, 1000, 3000);
        editor.findViewById(R.id.editor_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.merge_filename)).setText("my ring");
        // The test expects position 1 of the type spinner to set song_type to "Default Ringtone".
        select(save, R.id.select_type, 1);
        save.findViewById(R.id.merge_ok).performClick();

        Intent job = nextService();
        assertEquals(servicestart.class.getName(), job.getComponent().getClassName());
        assertEquals("trim", job.getStringExtra("flag"));
        assertEquals(song.getPath(), job.getStringExtra("audioUrl"));
        assertEquals("my ring", job.getStringExtra("song_name"));
        // The thumb values reach the service unchanged, as strings.
        assertEquals("1000", job.getStringExtra("startTime"));
        assertEquals("3000", job.getStringExtra("endTime"));
        assertEquals("Default Ringtone", RingdroidEditActivity.song_type);
    }

    /** Cuts the range in an editor on the file, and returns the editor reopened on the result. */
    private static Intent cut(Intent open, int start, int end) throws Exception {
        RingdroidEditActivity editor = editor(open, start, end);
        editor.findViewById(R.id.editor_cut).performClick();
        // Resetting the flag to 0 first means that reading 2 afterwards can only come from this
        // cut run.
        Settings.getSettings(editor).SetSuccessFlagVideo(0);
        run(AudioCutProcess.class, nextService());
        // The cut runs off the test thread, so the reopened editor is awaited rather than read at
        // once.
        Intent reopened = waitForActivity();
        assertEquals(2, Settings.getSettings(editor).getSuccessFlagVideo());
        assertEquals(RingdroidEditActivity.class.getName(), reopened.getComponent().getClassName());
        assertTrue(new File(reopened.getStringExtra("song_path")).getName().startsWith("cuttest"));
        // The old editor must be closing, or two editors would stay open on different files.
        assertTrue(editor.isFinishing());
        return reopened;
    }

    @Test
    @Config(shadows = ShadowProcessEnding.class)
    public void cutRemovesTheRangeInTheMiddleOrAtTheStartAndReopensTheEditorOnTheNewFile() throws Exception {
        // Lists a running service for AudioCutProcess in a ":audio_cut_process" process with
        // ShadowProcessEnding.WORKER_PID, so ActivityManager reports it during the cut.
        ActivityManager.RunningServiceInfo worker = new ActivityManager.RunningServiceInfo();
        worker.process = home.getPackageName() + ":audio_cut_process";
        worker.pid = ShadowProcessEnding.WORKER_PID;
        worker.service = new ComponentName(home, AudioCutProcess.class);
        shadowOf((ActivityManager) home.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(worker));
        Intent reopened = cut(new Intent().putExtra("song_path", song.getPath()), 1000, 3000);
        File result = new File(reopened.getStringExtra("song_path"));
        // Cutting 1000 to 3000 from the 6000 ms song should leave about 4000 ms, within 150 ms.
        assertEquals(durationMs(song) - 2000, durationMs(result), 150);
        DeviceHost.register(result);
        // A second cut from 0 to 1000 on that result should then leave about 3000 ms, which checks
        // a cut at the very start.
        File again = new File(cut(reopened, 0, 1000).getStringExtra("song_path"));
        assertEquals(durationMs(result) - 1000, durationMs(again), 150);
    }

    private static Intent waitForActivity() throws Exception {
        long end = System.currentTimeMillis() + 30000;
        // The sleep sits in the loop's update clause, so the first check happens without delay.
        // The assertion fails the test once 30 seconds pass without a started activity.
        for (Intent started; ; Thread.sleep(50)) {
            assertTrue(System.currentTimeMillis() < end);
            runStartedServices();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) return started;
        }
    }

    private static <T extends android.app.Service> void run(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Asserting the component first means a wrong service intent fails clearly instead of
        // being run under another class.
        Robolectric.buildService(cls, intent).create().startCommand(0, 1);
    }

    @Test
    public void copyThenPasteInsertsTheCopiedPart() throws Exception {
        RingdroidEditActivity editor = editor(new Intent().putExtra("song_path", song.getPath()), 1000, 2000);
        editor.findViewById(R.id.editor_copy).performClick();
        run(AudioCopyProcess.class, nextService());
        long end = System.currentTimeMillis() + 30000;
        // copy_path stays null until the copy job finishes, so the test waits for it and fails
        // after 30 seconds.
        while (StaticVariableClass.copy_path == null) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(50);
            runStartedServices();
        }
        // The copied range from 1000 to 2000 should last about 1000 ms.
        assertEquals(1000, durationMs(new File(StaticVariableClass.copy_path)), 150);

        editor = editor(new Intent().putExtra("song_path", song.getPath()), 0, 3000);
        editor.findViewById(R.id.editor_paste).performClick();
        Intent paste = nextService();
        assertEquals(StaticVariableClass.copy_path, paste.getStringExtra("copy_audiopath"));
        run(AudioPasteProcess.class, paste);
        Intent reopened = waitForActivity();
        File result = new File(reopened.getStringExtra("song_path"));
        assertTrue(result.getName().startsWith("paste"));
        // Pasting the 1000 ms clip into the 6000 ms song should give about 7000 ms.
        assertEquals(durationMs(song) + 1000, durationMs(result), 150);
    }

    @Test
    public void contactChosenInTheEditorIsKeptForTheSave() {
        RingdroidEditActivity editor = editor(new Intent().putExtra("song_path", song.getPath()), 0, 2000);
        editor.findViewById(R.id.editor_contact).performClick();
        Intent pick = nextActivity(editor);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
        // Delivers the picker's result as a device would, with RESULT_OK and the contact in the
        // data URI.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
        assertEquals(contact, RingdroidEditActivity.contact_uri);
        assertEquals("Contact Ringtone", RingdroidEditActivity.song_type);
        assertTrue(RingdroidEditActivity.clickon_contact);
    }

    /**
     * Each file goes through add, list, tap and the merge button in the dialog, and the list's
     * result goes back to the merge screen. The files are therefore added in argument order.
     */
    private MergeActivity mergeOf(File... files) {
        home.findViewById(R.id.main_merge).performClick();
        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class, nextActivity(home)).setup().get();
        for (File file : files) {
            merge.findViewById(R.id.add_button).performClick();
            Intent add = nextActivity(merge);
            assertEquals("add", add.getStringExtra("key"));
            ListActivity list = Robolectric.buildActivity(ListActivity.class, add).setup().get();
            tap(list, file);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_merge).performClick();
            // The list answers with result code 2, not RESULT_OK, and that same code is passed on
            // to the merge screen.
            assertEquals(2, shadowOf(list).getResultCode());
            shadowOf(merge).receiveResult(add, 2, shadowOf(list).getResultIntent());
        }
        return merge;
    }

    private static Intent saveMerge(MergeActivity merge, String name, int useAs) {
        merge.findViewById(R.id.merge_button).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.merge_filename)).setText(name);
        select(save, R.id.select_type, useAs);
        // Returns the next started service, which is assumed to be the job that this save started.
        save.findViewById(R.id.merge_ok).performClick();
        return nextService();
    }

    @Test
    public void mergeOfSongsOfOneCodecGoesToTheConcatJob() throws Exception {
        MergeActivity merge = mergeOf(song, second);
        // merge_song_data holds the picked tracks in pick order.
        assertEquals(Arrays.asList(song.getPath(), second.getPath()), paths(StaticVariableClass.merge_song_data));
        merge.findViewById(R.id.add_button).performClick();
        // A pick cancelled with RESULT_CANCELED and no data must leave the merge screen open.
        shadowOf(merge).receiveResult(nextActivity(merge), Activity.RESULT_CANCELED, null);
        assertFalse("a cancelled pick closes the merge", merge.isFinishing());
        Intent job = saveMerge(merge, "both", 0);
        assertEquals("merge", job.getStringExtra("flag"));
        assertEquals("mp3", job.getStringExtra("mext"));
        assertEquals("both", job.getStringExtra("song_name"));
        // The concat list file has one line of the form file '<path>' per song, in merge order.
        assertEquals("file '" + song + "'\nfile '" + second + "'\n",
                new String(Files.readAllBytes(new File(job.getStringExtra("filepath")).toPath())));
    }

    @Test
    public void mergeOverAnExistingNameListsACopyOfASongWithAQuote() throws Exception {
        File quoted = tone("Music/it's.mp3", 2);
        store.add(quoted, "quoted", "album", "artist");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        // Creating Merged/both.mp3 first makes saving as "both" ask before it overwrites, which is
        // confirmed with cf_ok below.
        File taken = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/Merged/both.mp3");
        assertTrue(taken.getParentFile().mkdirs() && taken.createNewFile());
        MergeActivity merge = mergeOf(quoted, second);
        merge.findViewById(R.id.merge_button).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.merge_filename)).setText("both");
        save.findViewById(R.id.merge_ok).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cf_ok).performClick();
        Intent job = nextService();
        // A path with a quote is not listed as is. The test expects a same-length copy named
        // it1s.mp3 in the same folder, and that copy is what the list file names.
        File copy = new File(quoted.getParent(), "it1s.mp3");
        assertEquals(quoted.length(), copy.length());
        assertEquals("file '" + copy + "'\nfile '" + second + "'\n",
                new String(Files.readAllBytes(new File(job.getStringExtra("filepath")).toPath())));
    }

    @Test
    @Config(shadows = ShadowScannerAddingRows.class)
    public void mergeOfDifferentCodecsIsReencodedAndSetAsTheDefaultAlarmChosen() throws Exception {
        File wav = tone("Music/third.wav", 2);
        store.add(wav, "third", "album", "artist");
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        runStartedServices();
        MergeActivity merge = mergeOf(song, wav);
        // Position 2 of the type spinner is the choice this test expects to make the file the
        // default alarm.
        Intent job = saveMerge(merge, "mixed", 2);
        assertEquals("dmerge", job.getStringExtra("flag"));
        // An mp3 with a wav gives a "dmerge" job rather than "merge", and the transition is
        // expected as "0".
        assertEquals("0", job.getStringExtra("transition"));
        DeviceHost.runWithProgressScreen(job);
        File merged = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/Merged/mixed.mp3");
        // The merged file should last about as long as its two inputs together, within 150 ms.
        assertEquals(durationMs(song) + durationMs(wav), durationMs(merged), 150);
        Uri alarm = RingtoneManager.getActualDefaultRingtoneUri(home, RingtoneManager.TYPE_ALARM);
        assertNotNull(alarm);
        // The default alarm URI should resolve back to a row in DeviceMediaStore whose _data is
        // the merged file and whose is_alarm is 1.
        try (Cursor row = home.getContentResolver().query(alarm, new String[]{"_data", "is_alarm"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(merged.getPath(), row.getString(0));
            assertEquals(1, row.getInt(1));
        }
    }

    private static List<String> paths(List<Track> tracks) {
        List<String> paths = new ArrayList<>();
        for (Track track : tracks) paths.add(track.getSongPath());
        return paths;
    }

    @Test
    public void mixOfTwoPickedSongsStartsTheMixJob() throws Exception {
        ListActivity list = openList(R.id.main_mix);
        tap(list, song);
        tap(list, second);
        list.findViewById(R.id.start_mixing).performClick();
        Intent open = nextActivity(list);
        assertEquals(song.getPath(), open.getStringExtra("s1"));
        assertEquals(second.getPath(), open.getStringExtra("s2"));
        MixActivity mix = Robolectric.buildActivity(MixActivity.class, open).setup().get();
        mix.findViewById(R.id.mix_ok).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.merge_filename)).setText("together");
        save.findViewById(R.id.merge_ok).performClick();
        Intent job = nextService();
        assertEquals("mixing", job.getStringExtra("flag"));
        // The typed name arrives as "outputpath", not as a full path.
        assertEquals("together", job.getStringExtra("outputpath"));
        assertEquals(Arrays.asList(song.getPath(), second.getPath()), job.getStringArrayListExtra("path"));
        assertEquals("0.0", job.getStringExtra("start_time1"));
        // End times are parsed as doubles, so a format such as "6000.0" passes, and they must
        // match each song's length within 150 ms.
        assertEquals(6000.0, Double.parseDouble(job.getStringExtra("end_time1")), 150);
        assertEquals(4000.0, Double.parseDouble(job.getStringExtra("end_time2")), 150);
        ((WindowedSeekBar) mix.findViewById(R.id.windowedseekbar)).setLeftThumb(50);
        assertEquals("0:03", ((TextView) mix.findViewById(R.id.videorage_leftthumb_time)).getText().toString());
    }

    @Test
    public void mixTakesALibrarySongThenAnotherFileFromTheFileBrowser() throws Exception {
        // This file is never added to DeviceMediaStore, so it can only come in through the file
        // browser result.
        File other = tone("Download/other.mp3", 3);
        ListActivity list = openList(R.id.main_mix);
        for (File file : new File[]{song, other}) {
            list.findViewById(R.id.browse_file).performClick();
            // The first browse result fills mixfirst_obj and the second fills mixsecond_obj.
            shadowOf(list).receiveResult(nextActivity(list), Activity.RESULT_OK, new Intent().putExtra("file_path", file.getPath()));
        }
        assertEquals(song.getPath(), ListActivity.mixfirst_obj.getSongPath());
        assertEquals(other.getPath(), ListActivity.mixsecond_obj.getSongPath());
    }

    @Test
    public void tagEditorSendsTheTagsTyped() throws Exception {
        ListActivity list = openList(R.id.main_tag);
        tap(list, song);
        MetaInputActivity tags = Robolectric.buildActivity(MetaInputActivity.class, nextActivity(list)).setup().get();
        ((EditText) tags.findViewById(R.id.meta_title)).setText("New title");
        ((EditText) tags.findViewById(R.id.meta_artist)).setText("New artist");
        ((EditText) tags.findViewById(R.id.meta_year)).setText("1999");
        tags.findViewById(R.id.metadata_save).performClick();
        Intent job = nextService();
        assertEquals("changemetadata", job.getStringExtra("flag"));
        assertEquals(song.getPath(), job.getStringExtra("audiopath"));
        assertEquals("New title", job.getStringExtra("title"));
        assertEquals("New artist", job.getStringExtra("artistname"));
        assertEquals("1999", job.getStringExtra("year"));
        // The image path in the job must point to a file that already exists.
        assertTrue(new File(job.getStringExtra("imageurl")).exists());
    }

    @Test
    public void convertSendsTheChosenFormat() {
        ListActivity list = openList(R.id.main_convert);
        tap(list, song);
        Dialog convert = ShadowDialog.getLatestDialog();
        // The test expects position 3 of the format spinner to be "m4a".
        select(convert, R.id.spinner1, 3);
        ((EditText) convert.findViewById(R.id.cf_filename)).setText("converted");
        convert.findViewById(R.id.cf_ok).performClick();
        Intent job = nextService();
        assertEquals("convertformate", job.getStringExtra("flag"));
        assertEquals(song.getPath(), job.getStringExtra("audiopath"));
        assertEquals("converted", job.getStringExtra("title"));
        assertEquals("m4a", job.getStringExtra("formate"));
    }

    @Test
    public void anExistingNameAsksBeforeOverwritingAndAnEmptyNameIsRefused() throws Exception {
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/Trimmed").mkdirs());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/Trimmed/taken.m4a").createNewFile());
        // The name is checked without its extension, so "taken" matches taken.m4a while
        // "taken.m4a" does not, and another folder never matches.
        assertTrue(MainActivity.cheakFileExist("Trimmed", "taken"));
        assertFalse(MainActivity.cheakFileExist("Trimmed", "taken.m4a"));
        assertFalse(MainActivity.cheakFileExist("Merged", "taken"));

        RingdroidEditActivity editor = editor(new Intent().putExtra("song_path", song.getPath()), 0, 2000);
        editor.findViewById(R.id.editor_save).performClick();
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) save.findViewById(R.id.merge_filename)).setText("  ");
        save.findViewById(R.id.merge_ok).performClick();
        assertEquals(editor.getString(R.string.filename_input_alert), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        ((EditText) save.findViewById(R.id.merge_filename)).setText("taken");
        save.findViewById(R.id.merge_ok).performClick();
        // An existing name starts nothing until the overwrite dialog is confirmed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        ShadowDialog.getLatestDialog().findViewById(R.id.cf_ok).performClick();
        assertEquals("taken", nextService().getStringExtra("song_name"));
    }

    @Test
    public void searchKeepsTheSongsWhoseTitleAlbumOrArtistStartsWithTheText() throws Exception {
        ListActivity list = openList(R.id.main_trim);
        ((EditText) list.findViewById(R.id.search_song)).setText("other a");
        ListView songs = list.findViewById(R.id.galleryListview);
        long end = System.currentTimeMillis() + 10000;
        // The filter updates the list later, so the test idles the looper until exactly one row is
        // left, or fails after 10 seconds.
        while (songs.getAdapter().getCount() != 1) {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(second.getPath(), ((Track) songs.getAdapter().getItem(0)).getSongPath());
    }

    @Test
    public void aFileChosenInThePickerOpensInTheEditor() {
        ListActivity list = openList(R.id.main_trim);
        list.findViewById(R.id.browse_file).performClick();
        Intent browse = nextActivity(list);
        assertEquals(FilePicker.class.getName(), browse.getComponent().getClassName());
        FilePicker picker = Robolectric.buildActivity(FilePicker.class,
                new Intent(browse).putExtra("file_path", song.getParent())).setup().get();
        ListView files = picker.findViewById(R.id.file_listview);
        for (int position = 0; position < files.getAdapter().getCount(); position++) {
            // The item whose toString equals the song's path is clicked; if none matches, nothing
            // is clicked and the result code check fails.
            if (files.getAdapter().getItem(position).toString().equals(song.getPath())) {
                shadowOf(files).performItemClick(position);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(list).receiveResult(browse, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent open = nextActivity(list);
        assertEquals(RingdroidEditActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(song.getPath(), open.getStringExtra("song_path"));
    }

    @Test
    public void rescanScansEverySongOfTheList() {
        ListActivity list = openList(R.id.main_trim);
        list.findViewById(R.id.scan_all_song).performClick();
        TransparentActivity scan = Robolectric.buildActivity(TransparentActivity.class, nextActivity(list)).setup().get();
        // The progress maximum equals the number of songs in the list, which is 2 here.
        assertEquals(2, ((ProgressBar) scan.findViewById(R.id.progressBar)).getMax());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().containsAll(Arrays.asList(song.getPath(), second.getPath())));
    }

    @Test
    public void rescanOfAListWithNothingToScanCanBeClosed() throws Exception {
        ListActivity list = openList(R.id.main_trim);
        // Emptying the shared song list leaves the scan with nothing to do.
        StaticVariableClass.origanal_data_main.clear();
        list.findViewById(R.id.scan_all_song).performClick();
        TransparentActivity scan = Robolectric.buildActivity(TransparentActivity.class, nextActivity(list)).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (!scan.isFinishing()) {
            assertTrue("the scan screen stays", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            // Cancel is pressed on every round until the screen finishes, or the test fails after
            // 10 seconds.
            scan.findViewById(R.id.scan_ok_cancel).performClick();
        }
    }

    @Test
    public void deleteFromASongsOptionsRemovesTheFileAndItsRow() {
        ListActivity list = openList(R.id.main_trim);
        ListView songs = list.findViewById(R.id.galleryListview);
        // Finds song's row, which is at position 0 or 1 since the order is not fixed.
        int position = ((Track) songs.getAdapter().getItem(0)).getSongPath().equals(song.getPath()) ? 0 : 1;
        // The row view is built straight from the adapter to reach its options button, since no
        // list item has been laid out.
        songs.getAdapter().getView(position, null, songs).findViewById(R.id.up).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.list_dialog_delete).performClick();
        // The first dialog offers delete and the second confirms it; only then are the file and
        // its row removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.cf_ok).performClick();
        assertFalse(song.exists());
        assertEquals(1, songs.getAdapter().getCount());
        assertEquals(second.getPath(), ((Track) songs.getAdapter().getItem(0)).getSongPath());
    }
}
