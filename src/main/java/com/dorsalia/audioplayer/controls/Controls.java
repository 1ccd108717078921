/*
 * Turns player commands into updates of the shared PlayerConstants state. Play and pause post a
 * message carrying "play" or "Pause" to PLAY_PAUSE_HANDLER. Next and previous act only while
 * SongService is running: they move SONG_NUMBER through SONGS_LIST with wrap-around, post an empty
 * message to SONG_CHANGE_HANDLER so the song is switched, scroll the player's pager to the new
 * index and clear SONG_PAUSED.
 */
package com.dorsalia.audioplayer.controls;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorsalia.audioplayer.AudioPlayerActivity;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;

public class Controls {
    @NonNull
    static String LOG_CLASS = "Controls";

    public static void playControl(final Context c) {
        sendMessage("play");
    }

    public static void pauseControl(final Context c) {
        sendMessage("Pause");
    }

    public static void nextControl(@NonNull final Context c) {
        // Nothing changes while the service is not running, so a press with no active playback has
        // no effect.
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), c);
        if (isServiceRunning) {
            try {
                if (PlayerConstants.SONGS_LIST.size() > 0) {
                    // Steps forward unless on the last index; with 5 songs, SONG_NUMBER 2 becomes
                    // 3, while 4 wraps to 0.
                    if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST.size() - 1)) {
                        PlayerConstants.SONG_NUMBER++;
                        if (PlayerConstants.SONG_CHANGE_HANDLER != null)
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    } else {
                        PlayerConstants.SONG_NUMBER = 0;
                        if (PlayerConstants.SONG_CHANGE_HANDLER != null)
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }
                }

                // The pager is scrolled, smoothly, only while the player screen exists; the delete
                // action in NotificationBroadcast nulls context after finishing that screen, so a
                // finished screen is not driven.
                if (AudioPlayerActivity.mViewPager != null && AudioPlayerActivity.context != null) {
                    AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER, true);
                }

                // Set even when SONGS_LIST is empty, so the next play/pause key press is treated
                // as a pause.
                PlayerConstants.SONG_PAUSED = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void previousControl(@NonNull final Context c) {
        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), c);
        if (isServiceRunning) {
            try {
                if (PlayerConstants.SONGS_LIST.size() > 0) {
                    // With 5 songs, index 3 becomes 2; index 0 is handled by the wrap below.
                    if (PlayerConstants.SONG_NUMBER > 0) {
                        PlayerConstants.SONG_NUMBER--;
                        if (PlayerConstants.SONG_CHANGE_HANDLER != null)
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    } else {
                        // From the first song this wraps to the last index of SONGS_LIST, as next wraps.
                        PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST.size() - 1;
                        if (PlayerConstants.SONG_CHANGE_HANDLER != null)
                            PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
                    }
                }

                if (AudioPlayerActivity.mViewPager != null && AudioPlayerActivity.context != null) {
                    AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER, true);
                }

                PlayerConstants.SONG_PAUSED = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a message with what 0 and the string as its object, exactly as given: "play" in lower
     * case, "Pause" capitalised. When the handler is null, the exception is swallowed and the
     * command is dropped.
     */
    private static void sendMessage(String data) {
        try {
            PlayerConstants.PLAY_PAUSE_HANDLER.sendMessage(PlayerConstants.PLAY_PAUSE_HANDLER.obtainMessage(0, data));
        } catch (Exception ignored) {
        }
    }
}
