/*
 * Runs playback as a started service that owns one static MediaPlayer and publishes itself in
 * player_service. onCreate installs two handlers in PlayerConstants: SONG_CHANGE_HANDLER replays
 * the current SONG_NUMBER, and PLAY_PAUSE_HANDLER starts or pauses the player. Each start command
 * does the same as a song change. Every change ends in updateScreens, which refreshes the player
 * and list screens, MainActivity's playing indicator and the foreground notification. The song
 * index, list choice, pause state and repeat mode live in PlayerConstants and are shared with the
 * Controls and the activities, and the service reads them afresh on every call.
 */
package com.dorsalia.audioplayer.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.dorsalia.audioplayer.AudioPlayerActivity;
import com.dorsalia.audioplayer.AudioplayerList;
import com.dorsalia.audioplayer.adapter.CustomAdapter;
import com.dorsalia.audioplayer.controls.Controls;
import com.dorsalia.audioplayer.receiver.NotificationBroadcast;
import com.dorsalia.audioplayer.util.MediaItem;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;

import java.util.ArrayList;

/**
 * Plays PlayerConstants.SONG_NUMBER of the active list, takes the Controls' messages and keeps
 * the screens, the home indicator and its notification in step.
 */
public class SongService extends Service implements MediaPlayer.OnCompletionListener {

    private static final int NOTIFICATION_ID = 1111;
    /**
     * Shared by setNextSong, setprog and onDestroy. It stays null until setNextSong first builds
     * it, and onDestroy releases and clears it, so the next song after a restart creates a fresh
     * player.
     */
    public static MediaPlayer mp;
    /**
     * Set in onCreate and cleared in onDestroy, so a null check on it tells whether the service is
     * alive.
     */
    public static SongService player_service;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player_service = this;
        // The message content is ignored and any message replays whatever SONG_NUMBER holds, so
        // the index must be set before a message is sent.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                setNextSong();
                return true;
            }
        });
        PlayerConstants.PLAY_PAUSE_HANDLER = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages are compared by string. A "play" arriving with no player yet loads and
                // starts the current song instead, and since setNextSong refreshes the screens
                // itself, the branch returns early.
                if ("play".equals(msg.obj)) {
                    if (mp == null) {
                        setNextSong();
                        return true;
                    }
                    mp.start();
                    PlayerConstants.SONG_PAUSED = false;
                } else if ("Pause".equals(msg.obj) && mp != null) {
                    // A pause is acted on only when the text is exactly "Pause", capital P, and a
                    // player exists; otherwise nothing changes.
                    mp.pause();
                    PlayerConstants.SONG_PAUSED = true;
                }
                // This line is reached for play, pause and unrecognised messages alike, so the
                // screens are redrawn even when nothing changed.
                updateScreens();
                return true;
            }
        });
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).registerMediaButtonEventReceiver(
                new ComponentName(getPackageName(), new NotificationBroadcast().ComponentName()));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start, including a repeated startService call, restarts the current song from its
        // beginning.
        setNextSong();
        return START_NOT_STICKY;
    }

    /**
     * The shuffle flag decides which list SONG_NUMBER indexes, so the same number names a
     * different song in each mode.
     */
    private static ArrayList<MediaItem> activeList() {
        return PlayerConstants.PLAYER_SHUFFLE_Flag ? PlayerConstants.SHUFFLED_SONGS_LIST : PlayerConstants.SONGS_LIST;
    }

    /** Plays the current SONG_NUMBER of the active list from its start. */
    public void setNextSong() {
        ArrayList<MediaItem> list = activeList();
        // An index out of range, which covers every index into an empty list, returns without
        // touching the player or the screens.
        if (PlayerConstants.SONG_NUMBER < 0 || PlayerConstants.SONG_NUMBER >= list.size()) return;
        MediaItem song = list.get(PlayerConstants.SONG_NUMBER);
        try {
            // The player is created lazily, and the completion listener is attached once when it
            // is made.
            if (mp == null) {
                mp = new MediaPlayer();
                mp.setOnCompletionListener(this);
            }
            // reset returns a reused player to the idle state, which setDataSource requires after
            // an earlier song.
            mp.reset();
            mp.setDataSource(song.getPath());
            // prepare is synchronous on the calling thread, the main thread for handler messages,
            // so a slow file holds that thread until it is ready.
            mp.prepare();
            // With repeatcount 1 the player loops the song itself, so onCompletion is not called
            // for it.
            mp.setLooping(PlayerConstants.repeatcount == 1);
            mp.start();
            PlayerConstants.SONG_PAUSED = false;
        } catch (Exception e) {
            // A file that fails to load leaves the state paused. The steps below still run, so the
            // list highlight and the notification show that song.
            PlayerConstants.SONG_PAUSED = true;
        }
        // Marks the row to highlight. The list itself is redrawn only when its adapter exists.
        CustomAdapter.current_song_path = song.getPath();
        if (AudioplayerList.customAdapter != null) AudioplayerList.customAdapter.notifyDataSetChanged();
        updateScreens();
    }

    private void updateScreens() {
        AudioPlayerActivity.changeUI();
        AudioplayerList.changeUI();
        // MainActivity is told only while its static context is set.
        if (MainActivity.context != null) MainActivity.showPlaying(!PlayerConstants.SONG_PAUSED);
        showNotification();
    }

    private PendingIntent broadcast(String action) {
        // Every action uses request code 0 with FLAG_UPDATE_CURRENT. The intents differ by action,
        // so each action keeps its own PendingIntent.
        return PendingIntent.getBroadcast(this, 0, new Intent("com.syrerio.freeaudioeditor." + action), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void showNotification() {
        ArrayList<MediaItem> list = activeList();
        if (PlayerConstants.SONG_NUMBER < 0 || PlayerConstants.SONG_NUMBER >= list.size()) return;
        // The pause state is read once so the middle button's icon, label and action agree: when
        // paused it shows Play and sends play, and when playing it shows Pause and sends pause.
        boolean paused = PlayerConstants.SONG_PAUSED;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(list.get(PlayerConstants.SONG_NUMBER).getTitle())
                .setContentIntent(broadcast("openapp"))
                .setOngoing(true)
                .addAction(R.drawable.play, "Previous", broadcast("previous"))
                .addAction(paused ? R.drawable.play : R.drawable.pause, paused ? "Play" : "Pause", broadcast(paused ? "play" : "pause"))
                .addAction(R.drawable.play, "Next", broadcast("next"))
                .addAction(R.drawable.pause, "Close", broadcast("delete"));
        // Calling startForeground again with the same id updates the single notification in place
        // rather than adding another.
        startForeground(NOTIFICATION_ID, builder.build());
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // repeatcount 2 always hands over to Controls.nextControl. Otherwise playback advances
        // only before the last index: with 5 songs, indexes 0 to 3 advance and index 4 stops
        // paused.
        if (PlayerConstants.repeatcount == 2 || PlayerConstants.SONG_NUMBER < activeList().size() - 1) {
            Controls.nextControl(this);
        } else {
            // At the end of the list without repeat, the player is left as it is and only the
            // state and the screens change.
            PlayerConstants.SONG_PAUSED = true;
            updateScreens();
        }
    }

    /** Seeks to a percentage of the song; does nothing when nothing is loaded. */
    public static void setprog(int percent) {
        try {
            // Multiplies before dividing in integers, so a 200000 ms song at 25 percent seeks to
            // 50000 ms. Errors from a player with no duration are swallowed.
            if (mp != null) mp.seekTo(mp.getDuration() * percent / 100);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        if (mp != null) {
            // Stops and releases the player before clearing it, so the static field never points
            // to a released player.
            mp.stop();
            mp.release();
            mp = null;
        }
        player_service = null;
        // Marks playback as paused so any screen that reads the flag after the service has gone
        // does not show it as playing.
        PlayerConstants.SONG_PAUSED = true;
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).unregisterMediaButtonEventReceiver(
                new ComponentName(getPackageName(), new NotificationBroadcast().ComponentName()));
        // Passing true also removes the ongoing notification.
        stopForeground(true);
        super.onDestroy();
    }
}
