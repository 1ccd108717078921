/*
 * Runs real screens, a service and helpers under Robolectric and checks their effects through
 * preferences read with AdSettings_local, the posted notification and scheduled alarm, SQLite
 * cursors and an ImageView. Several values are static or stored in preferences, so each test
 * writes what it needs before it starts the screen that reads them. The picture shadow is
 * registered for the whole class, so every MediaMetadataRetriever here answers getEmbeddedPicture
 * from its static map.
 */
package com.syrerio.freeaudioeditor;

import static com.syrerio.freeaudioeditor.DeviceHost.media;
import static com.syrerio.freeaudioeditor.DeviceHost.run;
import static com.syrerio.freeaudioeditor.DeviceHost.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dorsalia.outputaudiousingcheche.medialibraryvideo.mediachooser.AudioLoadAsync;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.syrerio.freeaudioeditor.util.Inventory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** Remove-ads purchase, the rate prompt, the weekly reminder, the song cache and the art loader. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRetrieverWithArt.class)
public class PurchaseReminderAndHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the purchase flag from the InApp preference group; toBoolean turns the stored string
     * into the answer.
     */
    private boolean purchased() {
        return AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(app, AdFlags.purchaseFlag, "InApp"));
    }

    @Test
    public void anUnpaidPurchaseLeavesTheAdsAndARecordedOneRemovesThem() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.MainadView).getVisibility());

        InAppActivity shop = Robolectric.buildActivity(InAppActivity.class).setup().get();
        // Taps the buy button in the dialog InAppActivity shows; with no purchase recorded this
        // ends in the error alert checked next.
        ShadowDialog.getLatestDialog().findViewById(R.id.purchage).performClick();
        assertEquals(shop.getString(R.string.error_purchage_text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(purchased());

        // Recorded before the second InAppActivity starts; the flag is expected to be set once
        // that start has run.
        Inventory.recordPurchase("audioeditor0001");
        Robolectric.buildActivity(InAppActivity.class).setup();
        assertTrue(purchased());
        // Checked through MainActivity's static field before any new home is built.
        assertEquals(View.GONE, MainActivity.nativeAdContainer.getVisibility());
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.MainadView).getVisibility());
    }

    @Test
    public void theRatePromptAndTheUpsellShowWhenTheirCountersReachTheThreshold() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AdSettings_local.setPreferencesCustom(app, AdFlags.Rating_InappCounter, "1", "firstactivity");
        // Leaving and returning through pause, stop, restart, start and resume gives one counter
        // check; with the counter at 1 no dialog appears.
        home.pause().stop().restart().start().resume();
        assertNull(ShadowDialog.getLatestDialog());

        AdSettings_local.setPreferencesCustom(app, AdFlags.Rating_InappCounter, "2", "firstactivity");
        home.pause().stop().restart().start().resume();
        // At 2 the same return shows the rate-us dialog and sets the counter back to 0.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.rate_us));
        assertEquals(0, AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(app, AdFlags.Rating_InappCounter, "firstactivity")));

        // The upsell counter at 5 makes the next return start InAppActivity.
        AdSettings_local.setPreferencesCustom(app, AdFlags.Inapp_counter, "5", "firstactivity");
        home.pause().stop().restart().start().resume();
        assertEquals(InAppActivity.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theReminderCountsTheDaysPostsOnTheSeventhAndArmsTheNextDay() {
        Settings settings = Settings.getSettings(app);
        settings.setEnable(true);
        settings.setDayCount(3);
        // DAY_OF_WEEK runs 1 to 7, so this picks tomorrow's weekday: Tuesday, 3, gives 4, and
        // Saturday, 7, gives 1, Sunday; the stored weekday is never today's.
        settings.setWeekDay(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) % 7 + 1);
        Robolectric.buildService(CheckRecentRun.class).create();
        assertEquals(4, settings.getDayCount());

        // At 7 the start posts the reminder under id 131315 and resets the count to 0.
        settings.setDayCount(7);
        long before = System.currentTimeMillis();
        Robolectric.buildService(CheckRecentRun.class).create();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification reminder = shadowOf(notifications).getNotification(131315);
        assertNotNull(reminder);
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(0, settings.getDayCount());

        long next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().triggerAtTime;
        Calendar alarm = Calendar.getInstance();
        alarm.setTimeInMillis(next);
        assertTrue(next > before);
        // Tomorrow at 16:00 lies between 16 and 40 hours ahead, depending on the current hour, so
        // 48 hours bounds it.
        assertTrue(next - before <= 48L * 3600 * 1000);
        assertEquals(16, alarm.get(Calendar.HOUR_OF_DAY));
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), alarm.get(Calendar.DAY_OF_YEAR));
    }

    @Test
    public void theSongCacheFindsWhatItSavedByTitleAndArtistId() {
        UseContactDatabase cache = new UseContactDatabase(app);
        // Deleting the file first means the counts below see only the two rows saved here.
        cache.deleteDatabaseFile();
        cache.savedata(1, 10, 12, "/a.mp3", "Alpha", "First", "Ann", 2000, 1);
        cache.savedata(2, 20, 112, "/b.mp3", "Beta", "Second", "Bob", 3000, 2);
        try (Cursor byTitle = cache.getTitle("Beta"); Cursor exact = cache.getNameOfNumber("12");
             Cursor containing = cache.getAllContactStartWith("12"); Cursor all = cache.getalldata()) {
            assertTrue(byTitle.moveToFirst());
            assertEquals("/b.mp3", byTitle.getString(byTitle.getColumnIndex("path")));
            assertEquals(1, exact.getCount());
            // The StartWith search matches 112 as well as 12, so it gives both rows, while
            // getNameOfNumber gives only the exact 12.
            assertEquals(2, containing.getCount());
            assertEquals(2, all.getCount());
        }
    }

    @Test
    public void theArtLoaderShowsASongsEmbeddedPicture() throws Exception {
        File cover = media("cover.png", "-f", "lavfi", "-i", "color=c=blue:s=40x40", "-frames:v", "1");
        File song = tone("Music/plain.mp3", 2);
        File withArt = new File(song.getParent(), "art.mp3");
        // Copies the tone's audio and the cover image into art.mp3 without re-encoding, mapping
        // the first stream of each input.
        run("ffmpeg", "-v", "error", "-y", "-i", song.getPath(), "-i", cover.getPath(), "-map", "0:0", "-map", "1:0", "-c", "copy", withArt.getPath());
        // The shadow answers getEmbeddedPicture from this map, keyed by the exact path the loader
        // is given.
        ShadowRetrieverWithArt.pictures.put(withArt.getPath(), Files.readAllBytes(cover.toPath()));

        ListActivity.list_onclik = "trim";
        ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("key", "trim")).setup().get();
        ImageView art = new ImageView(list);
        // The 100 passed here is the width the finished bitmap must have, so the 40 pixel cover
        // has to be scaled.
        new AudioLoadAsync(list, art, false, 100, "").execute(withArt.getPath());
        long end = System.currentTimeMillis() + 10000;
        // Each pass idles the main looper, waits 20 ms, starts a fresh loader and idles again,
        // until the view holds a 100 pixel wide bitmap or the 10 second deadline fails the test.
        do {
            assertTrue(System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            new AudioLoadAsync(list, art, false, 100, "").execute(withArt.getPath());
            shadowOf(Looper.getMainLooper()).idle();
        } while (!(art.getDrawable() instanceof BitmapDrawable) || ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth() != 100);
    }
}
