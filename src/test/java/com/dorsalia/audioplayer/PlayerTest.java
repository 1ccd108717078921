/*
 * Drives the player the way a user would, under Robolectric. Each test builds a device with three
 * tagged songs, opens the home screen and picks a song through the song list. It then checks
 * SongService's MediaPlayer, the player screen, its list screen and the notification. The player
 * keeps its state in static fields of PlayerConstants and SongService, so setup resets them before
 * every test. idle runs posted main-thread work before each check.
 */
package com.dorsalia.audioplayer;

import static com.syrerio.freeaudioeditor.DeviceHost.tone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.MediaItem;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.syrerio.freeaudioeditor.CpSongListActivity;
import com.syrerio.freeaudioeditor.DeviceHost;
import com.syrerio.freeaudioeditor.DeviceMediaStore;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The player from the home screen's indicator: the song list, the player screen, its list and the notification. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Index i holds the file of the i-th tag row; playing uses these to name the file the
     * MediaPlayer has.
     */
    private final File[] songs = new File[3];
    private MainActivity home;
    private SongService service;
    private AudioPlayerActivity player;

    @Before
    public void deviceWithThreeSongs() throws Exception {
        DeviceMediaStore store = DeviceMediaStore.install();
        // Title, album and artist for each song, chosen so that each search below matches exactly
        // one song.
        String[][] tags = {{"Alpha", "First album", "Ann"}, {"Beta", "Second album", "Bob"}, {"Gamma", "Third album", "Cid"}};
        for (int i = 0; i < 3; i++) {
            songs[i] = tone("Music/" + tags[i][0] + ".mp3", 2 + i);
            store.add(songs[i], tags[i][0], tags[i][1], tags[i][2]);
        }
        // Static player state outlives a test, so it is reset before the home screen reads it; a
        // null mp makes the home indicator start on the play icon.
        PlayerConstants.SHUFFLED_SONGS_LIST = new ArrayList<>();
        PlayerConstants.PLAYER_SHUFFLE_Flag = false;
        PlayerConstants.repeatcount = 0;
        SongService.mp = null;
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called after setup, once onCreate has started its service.
        DeviceHost.runStartedServices();
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as broadcasts and handler posts, before
        // the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String playing() {
        // Fails unless playback is running; the file is then found by comparing the MediaPlayer's
        // data source with each song path.
        assertTrue(SongService.mp.isPlaying());
        for (File song : songs) {
            if (shadowOf(SongService.mp).getDataSource().equals(DataSource.toDataSource(song.getPath()))) return song.getName();
        }
        throw new AssertionError("an unknown file plays");
    }

    /** Taps a song in the home screen's song list, as a user would, and runs what that starts. */
    private void playFromTheList(String title) {
        home.findViewById(R.id.pl).performClick();
        // Row i is clicked where SONGS_LIST holds the title, so the test relies on the rows
        // following that list's order.
        CpSongListActivity list = Robolectric.buildActivity(CpSongListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.cp_galleryListview);
        for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
            if (PlayerConstants.SONGS_LIST.get(i).getTitle().equals(title)) shadowOf(rows).performItemClick(i);
        }
        // Robolectric records a started service without running it. The test therefore builds the
        // service from the recorded intent and lists it as running in the shadow ActivityManager.
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null) {
            assertEquals(SongService.class.getName(), started.getComponent().getClassName());
            service = Robolectric.buildService(SongService.class, started).create().startCommand(0, 1).get();
            ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
            running.service = new ComponentName(app, SongService.class);
            shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        }
        // Picking a row starts the player screen from the list; idle then lets posted playback and
        // UI updates finish.
        player = Robolectric.buildActivity(AudioPlayerActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
    }

    private String title() {
        return ((TextView) player.findViewById(R.id.textNowPlaying)).getText().toString();
    }

    /**
     * A second pick replaces the first song rather than queuing it.
     */
    @Test
    public void aTapInTheSongListPlaysThatSongAndShowsItsTitle() {
        playFromTheList("Beta");
        assertEquals("Beta.mp3", playing());
        assertEquals("Beta", title());
        playFromTheList("Gamma");
        assertEquals("Gamma.mp3", playing());
        assertEquals("Gamma", title());
    }

    /**
     * Next must change the song and show the title at the new SONG_NUMBER, previous must go back
     * to the first song, and pause must stop playback and show the play button.
     */
    @Test
    public void nextPreviousAndPauseChangeWhatPlays() {
        playFromTheList("Alpha");
        String first = playing();
        player.findViewById(R.id.btnNext).performClick();
        idle();
        assertFalse(first.equals(playing()));
        assertEquals(PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle(), title());
        player.findViewById(R.id.btnPrevious).performClick();
        idle();
        assertEquals(first, playing());
        player.findViewById(R.id.btnPause).performClick();
        idle();
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnPlay).getVisibility());
    }

    /**
     * The notification's second action is the play-pause toggle, and its label follows the state.
     * The broadcasts reach both the service and the home indicator: pause shows pl and hides gf,
     * while play resumes Alpha and shows the animation again.
     */
    @Test
    public void theNotificationsPauseAndPlayReachThePlayerAndTheHomeIndicator() {
        playFromTheList("Alpha");
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Pause", notification.actions[1].title);
        assertEquals(View.VISIBLE, MainActivity.gf.getVisibility());

        app.sendBroadcast(new Intent("com.syrerio.freeaudioeditor.pause"));
        idle();
        assertFalse(SongService.mp.isPlaying());
        assertEquals(View.VISIBLE, MainActivity.pl.getVisibility());
        assertEquals(View.GONE, MainActivity.gf.getVisibility());
        assertEquals("Play", shadowOf(service).getLastForegroundNotification().actions[1].title);

        app.sendBroadcast(new Intent("com.syrerio.freeaudioeditor.play"));
        idle();
        assertEquals("Alpha.mp3", playing());
        assertEquals(View.VISIBLE, MainActivity.gf.getVisibility());
    }

    /**
     * The first repeat tap loops the current song and the second stops looping. With SONG_NUMBER
     * on the last of 3 songs, index 2, completing the track wraps to 0 and plays the first song.
     */
    @Test
    public void repeatOneLoopsAndRepeatAllGoesOnPastTheLastSong() {
        playFromTheList("Gamma");
        player.findViewById(R.id.repeatBtn).performClick();
        assertTrue(SongService.mp.isLooping());
        player.findViewById(R.id.repeatBtn).performClick();
        assertFalse(SongService.mp.isLooping());
        PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;
        service.setNextSong();
        shadowOf(SongService.mp).invokeCompletionListener();
        idle();
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        assertEquals(new File(PlayerConstants.SONGS_LIST.get(0).getPath()).getName(), playing());
    }

    /**
     * Turning shuffle on keeps Beta playing and moves SONG_NUMBER to Beta's place in
     * SHUFFLED_SONGS_LIST; turning it off moves it back to Beta's place in SONGS_LIST.
     */
    @Test
    public void shuffleKeepsTheSongAndPointsIntoTheShuffledList() {
        playFromTheList("Beta");
        player.findViewById(R.id.shuffleBtn).performClick();
        assertTrue(PlayerConstants.PLAYER_SHUFFLE_Flag);
        assertEquals("Beta", PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle());
        assertEquals("Beta.mp3", playing());
        player.findViewById(R.id.shuffleBtn).performClick();
        assertEquals("Beta", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle());
    }

    /**
     * The lowercase queries match a title, an album and an artist, so the search must ignore case
     * and cover all three fields. Filtering may finish on another thread, so each query is polled
     * for up to 10 seconds, idling the looper every 20 ms, until exactly one row with the expected
     * title shows.
     */
    @Test
    public void thePlayersListFindsSongsByTitleAlbumOrArtist() throws Exception {
        playFromTheList("Alpha");
        player.findViewById(R.id.listbtn).performClick();
        AudioplayerList list = Robolectric.buildActivity(AudioplayerList.class, shadowOf(player).getNextStartedActivity()).setup().get();
        ListView rows = list.findViewById(R.id.listViewMusic);
        String[][] searches = {{"gam", "Gamma"}, {"second", "Beta"}, {"ann", "Alpha"}};
        for (String[] search : searches) {
            ((EditText) list.findViewById(R.id.player_list_edittext)).setText(search[0]);
            long end = System.currentTimeMillis() + 10000;
            while (rows.getAdapter().getCount() != 1 || !search[1].equals(((MediaItem) rows.getAdapter().getItem(0)).getTitle())) {
                assertTrue(search[0] + " finds only " + search[1], System.currentTimeMillis() < end);
                idle();
                Thread.sleep(20);
            }
        }
    }

    /**
     * Both screens keep a message with what 0 queued on their handler while resumed; pausing must
     * remove it and resuming must queue it again.
     */
    @Test
    public void theTimeRefreshRunsOnlyWhileThePlayerScreensShow() {
        playFromTheList("Alpha");
        player.findViewById(R.id.listbtn).performClick();
        AudioplayerList list = Robolectric.buildActivity(AudioplayerList.class, shadowOf(player).getNextStartedActivity()).setup().get();
        Instrumentation screens = InstrumentationRegistry.getInstrumentation();
        Handler[] loops = {player.mHandler, list.mHandler};
        Activity[] shown = {player, list};
        for (int i = 0; i < 2; i++) {
            assertTrue(loops[i].hasMessages(0));
            screens.callActivityOnPause(shown[i]);
            assertFalse(loops[i].hasMessages(0));
            screens.callActivityOnResume(shown[i]);
            assertTrue(loops[i].hasMessages(0));
        }
    }

    /**
     * The delete broadcast closes the player and empties SHUFFLED_SONGS_LIST, so shuffle is off;
     * previous at index 0 then wraps to the last song, index 2 of 3.
     */
    @Test
    public void previousAtTheFirstSongGoesToTheLastAfterTheNotificationClosedThePlayer() {
        playFromTheList("Alpha");
        app.sendBroadcast(new Intent("com.syrerio.freeaudioeditor.delete"));
        idle();
        assertTrue(PlayerConstants.SHUFFLED_SONGS_LIST.isEmpty());
        PlayerConstants.SONG_NUMBER = 0;
        com.dorsalia.audioplayer.controls.Controls.previousControl(app);
        assertEquals(PlayerConstants.SONGS_LIST.size() - 1, PlayerConstants.SONG_NUMBER);
    }
}
