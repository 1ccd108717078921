/*
 * Keeps Robolectric's own record of the scan, then for each path finds or creates the file's audio
 * row in the installed DeviceMediaStore and hands that row's Uri to the callback, one call per
 * path in order. A DeviceMediaStore must be registered under the media authority first, or the
 * cast fails and the error is rethrown unchecked.
 */
package com.syrerio.freeaudioeditor;

import android.content.ContentProviderClient;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

/** The device's media scanner: a file gets its media store row only when a scan of it is asked for. */
@Implements(MediaScannerConnection.class)
public class ShadowScannerAddingRows extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        try (ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(MediaStore.AUTHORITY)) {
            DeviceMediaStore store = (DeviceMediaStore) client.getLocalContentProvider();
            for (String path : paths) {
                Uri uri = null;
                File file = new File(path);
                // A missing or empty file has length 0, so it gets no row and the callback
                // receives a null Uri.
                if (file.length() > 0) {
                    long id;
                    try (Cursor row = store.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
                        // An existing row with the same _data is reused, so scanning twice adds
                        // nothing; a new row's title drops only the last extension, so
                        // mix.final.mp3 becomes mix.final.
                        id = row.moveToFirst() ? row.getLong(0) : store.add(file, file.getName().replaceFirst("\\.[^.]*$", ""),
                                DeviceHost.probe(file, "format_tags=album"), DeviceHost.probe(file, "format_tags=artist"));
                    }
                    uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
                }
                if (callback != null) callback.onScanCompleted(path, uri);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
