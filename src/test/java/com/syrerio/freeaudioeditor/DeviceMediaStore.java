/*
 * Stands in for the device's media store inside Robolectric tests, keeping audio, video and image
 * rows in one in-memory SQLite database. A test calls install() first, so that resolver calls to
 * the media authority reach this provider, and then seeds rows with add(). Every resolver call
 * picks its table from the URI path through table(). It turns a trailing numeric segment into an
 * _id filter through where(). The database lives in the db field, so rows last only as long as
 * this provider instance.
 */
package com.syrerio.freeaudioeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;

/**
 * The device's media store for the tests: audio, video and image rows in SQLite, answering the
 * queries, updates and deletes the app sends to the "media" authority.
 */
public class DeviceMediaStore extends ContentProvider {
    /**
     * All three tables share this schema; a row inserted without the flags counts as music and as
     * no ringtone, alarm or notification.
     */
    private static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, title_key TEXT, album TEXT,"
            + " artist TEXT, album_id INTEGER, artist_id INTEGER, duration INTEGER, track INTEGER, date_added INTEGER,"
            + " _size INTEGER, mime_type TEXT, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
            + " is_notification INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1, bucket_id INTEGER,"
            + " bucket_display_name TEXT, datetaken INTEGER, _display_name TEXT)";
    /**
     * Opened once in onCreate and used by every call after that; it is only set once the provider
     * has been created.
     */
    private SQLiteDatabase db;

    /** Registers a new, empty store and returns it. */
    public static DeviceMediaStore install() {
        // Registering under MediaStore.AUTHORITY makes MediaStore URIs from the app's resolver
        // land here, and each call gives a fresh provider with empty tables.
        return Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null database name gives an in-memory database, so nothing is carried over between
        // tests and version 1 never needs an upgrade.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{"audio", "video", "images"}) db.execSQL("CREATE TABLE " + table + " " + COLUMNS);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    private static String table(Uri uri) {
        String path = uri.getPath();
        return path.contains("/video/") ? "video" : path.contains("/images/") ? "images" : "audio";
    }

    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        // If the last segment is not all digits, as with .../audio/media, the caller's selection
        // passes through unchanged, null included.
        if (last == null || !last.matches("\\d+")) return selection;
        // For .../audio/media/5 with selection "is_alarm=1" this yields "_id=5 AND (is_alarm=1)",
        // and with a null selection just "_id=5".
        return "_id=" + last + (selection == null ? "" : " AND (" + selection + ")");
    }

    /** Adds a file as the media scanner would; the row's id comes back. */
    public long add(File file, String title, String album, String artist) throws Exception {
        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("title", title);
        values.put("title_key", title);
        values.put("album", album);
        values.put("artist", artist);
        // Masking keeps the low 16 bits, so the id is never negative and equal album names always
        // share an id.
        values.put("album_id", album.hashCode() & 0xffff);
        values.put("artist_id", artist.hashCode() & 0xffff);
        values.put("duration", DeviceHost.durationMs(file));
        // The current audio row count is added to the seconds so each add gets a later date_added,
        // even within one second. For example, the first file added gets now+0 and the next gets
        // now+1, and .mp4 files also count only the audio rows.
        values.put("date_added", System.currentTimeMillis() / 1000 + db.compileStatement("SELECT count(*) FROM audio").simpleQueryForLong());
        values.put("_size", file.length());
        values.put("bucket_id", file.getParent().hashCode() & 0xffff);
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("datetaken", System.currentTimeMillis());
        values.put("_display_name", file.getName());
        return db.insert(file.getName().endsWith(".mp4") ? "video" : "audio", null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new row id is appended to the given URI; if the insert fails, SQLite returns -1 and
        // the URI ends in -1.
        return Uri.withAppendedPath(uri, "" + db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // With neither an id segment nor a selection the filter is null, so every row of the table
        // is deleted.
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }
}
