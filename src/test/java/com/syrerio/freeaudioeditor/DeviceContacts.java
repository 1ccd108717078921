/*
 * Registers a content provider under the contacts authority so the app's queries and updates of a
 * contact reach it. Any query returns one row whose _ID is the URI's last segment, and each update
 * stores its values under that segment for the tests to read; insert, delete and getType do
 * nothing.
 */
package com.syrerio.freeaudioeditor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** The device's contacts for the tests: any contact id exists, and the values written to it are kept. */
public class DeviceContacts extends ContentProvider {
    /**
     * Keyed by the URI's last path segment, such as "42"; a second update to the same id replaces
     * the first values.
     */
    public final Map<String, ContentValues> written = new HashMap<>();

    public static DeviceContacts install() {
        return Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID});
        // Echoes back whatever id the URI ends with, so every contact appears to exist.
        cursor.addRow(new Object[]{uri.getLastPathSegment()});
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        written.put(uri.getLastPathSegment(), values);
        // Always reports one row changed.
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
