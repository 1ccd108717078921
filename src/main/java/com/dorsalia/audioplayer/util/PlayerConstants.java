/*
 * Holds the player's mutable state as static fields, read and written by the adapter, the
 * controls, the receiver and the service alike.
 */
package com.dorsalia.audioplayer.util;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class PlayerConstants {
    public static boolean repeatFlag;
    // ArrayList of songs present in the device
    @NonNull
    public static ArrayList<MediaItem> SONGS_LIST = new ArrayList<>();
    // ArrayList of Shuffled songs.
    @NonNull
    public static ArrayList<MediaItem> SHUFFLED_SONGS_LIST = new ArrayList<>();
    // Handler to Change the songs.
    @Nullable
    public static Handler SONG_CHANGE_HANDLER;
    // Handler to Pause/Play the songs.
    @Nullable
    public static Handler PLAY_PAUSE_HANDLER;
    public static Handler PROGRESSBAR_HANDLER;
    /**
     * Index into SONGS_LIST; Controls keeps it between 0 and size minus 1 by wrapping at both
     * ends.
     */
    public static int SONG_NUMBER = 0;
    /**
     * Starts true, so the first play/pause key press sends play.
     */
    public static boolean SONG_PAUSED = true;
    public static boolean SONG_CHANGED = false;
    public static int ALBUM_NUMBER = 0;
    public static boolean RANDOM_FLAG = false;
    public static int repeatcount = 0;
    public static boolean PLAYER_SHUFFLE_Flag = false;
    public static boolean CLICK_SHUFFLE_BUTTON = false;
    public static boolean CLICK_RECENT = true;
    public static boolean FLAG_STOP_PAGE_CHANGE = false;
    public static int pageChangeAtShuffle = 0;
}
