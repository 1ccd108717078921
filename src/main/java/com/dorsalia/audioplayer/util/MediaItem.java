/*
 * Holds one row of the player's lists in one of two forms: a song read from a MediaStore audio
 * cursor, or an arbitrary object with a boolean flag. The forms don't overlap. The cursor form
 * leaves the object null and the flag false, and the object form leaves every song field null or
 * zero.
 */
package com.dorsalia.audioplayer.util;

import android.database.Cursor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

/** A song of the player's lists, or an ad row carried with its flag. */
public class MediaItem {
    private String title;
    private String path;
    private String album;
    private String artist;
    private long albumId;
    private long duration;
    private Object ob;
    private boolean flag = false;

    /** Reads a MediaStore audio cursor by column name. */
    public MediaItem(@NonNull Cursor cursor) {
        // The cursor must sit on a row that has all six columns; getColumnIndex gives -1 for a
        // column that is missing.
        this.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        this.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        this.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        this.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        this.albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
        this.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
    }

    /**
     * Object rows carry no song data, so getPath, getTitle and the other song getters return null
     * or 0 for them.
     */
    public MediaItem(Object object, boolean b) {
        ob = object;
        flag = b;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getArtist() {
        return artist;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getFlag() {
        return flag;
    }

    public Object getObject() {
        return ob;
    }

    @Override
    public String toString() {
        // Returns null for object rows, which have no title.
        return title;
    }
}
