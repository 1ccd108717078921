/*
 * Puts two finished files on the device's storage, a trimmed one and a merged one, registers them
 * in DeviceMediaStore, then opens SwapMainActivity's tabs and checks each file lists under its own
 * folder's tab. Tests open a file's dialog by clicking the first row of the Trimmed list, click
 * through the latest dialog by view id, and check the effect in the media store, RingtoneManager
 * or DeviceContacts. The Recordings tab is counted before and after a file is added to its folder.
 */
package com.dorsalia.swipetab;

import static com.syrerio.freeaudioeditor.DeviceHost.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.syrerio.freeaudioeditor.DeviceContacts;
import com.syrerio.freeaudioeditor.DeviceMediaStore;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.TrackFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** My creations: one tab an output folder, and a file's play, use as, contact ringtone and delete. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /**
     * Media provider installed before each test; add returns the new row's id, kept for the
     * trimmed file so its content URI can be rebuilt.
     */
    private DeviceMediaStore store;
    private File trimmed, merged;
    private long trimmedId;

    @Before
    public void twoFinishedFiles() throws Exception {
        store = DeviceMediaStore.install();
        // Paths are relative to external storage, and the folder decides which tab lists the file.
        trimmed = tone("AudioEditorCutter/Trimmed/ring.mp3", 2);
        trimmedId = store.add(trimmed, "ring", "AudioTrim", "AudioTrim");
        merged = tone("AudioEditorCutter/Merged/joined.mp3", 3);
        store.add(merged, "joined", "AudioMerge", "AudioMerge");
        // MainActivity is set up before any tab screen, as when the app is opened.
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static SwapMainActivity open() {
        return Robolectric.buildActivity(SwapMainActivity.class).setup().get();
    }

    private static Fragment page(SwapMainActivity tabs, Class<? extends Fragment> type) {
        // Idling the main looper lets the pager commit its pending fragments first; the first
        // attached fragment of the type is returned, and the test fails if there is none.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static ListView files(Fragment page) {
        return page.getView().findViewById(R.id.trimfile_list);
    }

    private static TrackFile row(ListView list, int position) {
        // Adapter items are TrackFile objects, so their paths can be compared with the files made
        // in setup.
        return (TrackFile) list.getAdapter().getItem(position);
    }

    /** The media store's URI of the trimmed file, as the framework gives it for the file's path. */
    private Uri fileUri() {
        // Appends the id from store.add to the collection URI that getContentUriForPath picks for
        // the file's path, giving the row URI the ringtone and contact checks expect.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(trimmed.getPath()), trimmedId);
    }

    /** Opens the dialog of the Trimmed tab's first file. */
    private static Fragment dialogOfTheTrimmedFile(SwapMainActivity tabs) {
        Fragment trim = page(tabs, Trim.class);
        // Clicking the first row opens the file's dialog; the tests then reach it through
        // ShadowDialog.getLatestDialog.
        shadowOf(files(trim)).performItemClick(0);
        return trim;
    }

    @Test
    public void filesShowInTheirFoldersTabsAndDeleteRemovesOne() {
        SwapMainActivity tabs = open();
        ListView trimmedFiles = files(page(tabs, Trim.class));
        assertEquals(1, trimmedFiles.getAdapter().getCount());
        assertEquals(trimmed.getPath(), row(trimmedFiles, 0).getSongPath());
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(1);
        ListView mergedFiles = files(page(tabs, Merged.class));
        assertEquals(merged.getPath(), row(mergedFiles, 0).getSongPath());

        dialogOfTheTrimmedFile(tabs);
        // Delete asks for confirmation first; after cf_ok the file must be gone from disk and from
        // the Trimmed list while the merged file stays.
        ShadowDialog.getLatestDialog().findViewById(R.id.trim_dialog_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cf_ok).performClick();
        assertFalse(trimmed.exists());
        assertEquals(0, trimmedFiles.getAdapter().getCount());
        assertTrue(merged.exists());
    }

    @Test
    public void theRecordingsTabShowsOnlyWhenItsFolderHoldsAudio() throws Exception {
        // With no audio under Recordings there are six tabs; one file there makes seven, with
        // Recordings at index 5 in both the action bar and the pager.
        assertEquals(6, open().getActionBar().getTabCount());
        store.add(tone("AudioEditorCutter/Recordings/voice.mp3", 1), "voice", "rec", "rec");
        SwapMainActivity tabs = open();
        assertEquals(7, tabs.getActionBar().getTabCount());
        assertEquals(7, ((ViewPager) tabs.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(tabs.getString(R.string.record_tab_text), tabs.getActionBar().getTabAt(5).getText());
        ((ViewPager) tabs.findViewById(R.id.pager)).setCurrentItem(5);
        page(tabs, Recording.class);
    }

    @Test
    public void useAsRingtoneMarksTheFileAndMakesItTheDefault() {
        dialogOfTheTrimmedFile(open());
        // Use as, then ringtone: the file's row must get IS_RINGTONE 1 and IS_MUSIC 0, and the
        // default ringtone must become this file's URI.
        ShadowDialog.getLatestDialog().findViewById(R.id.trim_dialog_useas).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.useas_ringtone).performClick();
        Uri file = fileUri();
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(file,
                new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_MUSIC}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(1, row.getInt(0));
            assertEquals(0, row.getInt(1));
        }
        assertEquals(file, RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void theContactsRingtoneIsWrittenToTheContactPicked() {
        // Installed before the screen opens, so the app's contact update lands in its written map.
        DeviceContacts contacts = DeviceContacts.install();
        SwapMainActivity tabs = open();
        dialogOfTheTrimmedFile(tabs);
        ShadowDialog.getLatestDialog().findViewById(R.id.trim_dialog_contact).performClick();
        // The contact button starts an ACTION_PICK; contact 42 is fed back as the result, and its
        // update must set CUSTOM_RINGTONE to the file's URI string.
        Intent pick = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(tabs).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "42")));
        assertEquals(fileUri().toString(),
                contacts.written.get("42").getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
    }
}
