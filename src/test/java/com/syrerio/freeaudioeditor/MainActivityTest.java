/*
 * Drives the home screen under Robolectric and checks where each button leads and what the first
 * starts store. The click helper taps a view and takes the next recorded activity start, so every
 * tap must start exactly one screen or the assertion fails. Each captured Intent is then used to
 * build and set up its target screen, which checks that the screen opens with those extras. The
 * version test reads the stored keys through AdSettings_local after each start, changing the
 * package's version name between the two starts.
 */
package com.syrerio.freeaudioeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.syrerio.freeaudioeditor.gallery.Ig_GalleryActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent click(Activity home, int button) {
        home.findViewById(button).performClick();
        // getNextStartedActivity removes the Intent it returns, so each tap's start is read once
        // and a later tap sees only its own.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull(started);
        return started;
    }

    @Test
    public void eachHomeButtonOpensTheScreenItNames() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each inner array holds the one list name that the button at the same index in
        // listButtons must pass.
        String[][] lists = {{"trim"}, {"mixing"}, {"convertformate"}, {"metadata"}};
        int[] listButtons = {R.id.main_trim, R.id.main_mix, R.id.main_convert, R.id.main_tag};
        for (int i = 0; i < listButtons.length; i++) {
            Intent intent = click(home, listButtons[i]);
            assertEquals(ListActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(lists[i][0], intent.getStringExtra("key"));
            // The name also has to reach ListActivity's static list_onclik, not just the extra.
            assertEquals(lists[i][0], ListActivity.list_onclik);
            Robolectric.buildActivity(ListActivity.class, intent).setup();
        }
        Intent merge = click(home, R.id.main_merge);
        assertEquals(MergeActivity.class.getName(), merge.getComponent().getClassName());
        Robolectric.buildActivity(MergeActivity.class, merge).setup();

        Intent gallery = click(home, R.id.main_videotomp3);
        assertEquals(Ig_GalleryActivityNew.class.getName(), gallery.getComponent().getClassName());
        assertEquals("single", gallery.getStringExtra("flag"));
        assertEquals("video", gallery.getStringExtra("inputType"));
        assertEquals("VidMp3", gallery.getStringExtra("galleryType"));
        Robolectric.buildActivity(Ig_GalleryActivityNew.class, gallery).setup();

        Intent player = click(home, R.id.pl);
        assertEquals(CpSongListActivity.class.getName(), player.getComponent().getClassName());
        Robolectric.buildActivity(CpSongListActivity.class, player).setup();
    }

    @Test
    public void theStartKeepsTheFirstVersionAndTheCurrentOne() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("1.3", AdSettings_local.getPreferencesCustom(app, AdFlags.appVersionPrev, "version"));
        assertEquals("1.3", AdSettings_local.getPreferencesCustom(app, AdFlags.appVersionNew, "version"));
        assertEquals("2", AdSettings_local.getPreferencesCustom(app, AdFlags.userType, "version"));
        // Raises the installed version name so the next start sees an upgrade from the stored 1.3.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.4";
        Robolectric.buildActivity(MainActivity.class).setup();
        // After the upgrade the previous version stays 1.3 while the current one follows the
        // package.
        assertEquals("1.3", AdSettings_local.getPreferencesCustom(app, AdFlags.appVersionPrev, "version"));
        assertEquals("1.4", AdSettings_local.getPreferencesCustom(app, AdFlags.appVersionNew, "version"));
    }
}
