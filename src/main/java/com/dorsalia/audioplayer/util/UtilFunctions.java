/*
 * Static, stateless helpers for the player: loading every song from the media store, formatting
 * durations as text, checking whether a service is running, and finding album art. Each one takes
 * the Context it needs from its caller.
 */
package com.dorsalia.audioplayer.util;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class UtilFunctions {

    /** Every audio row of the device's media store; rows set as ringtones are kept too. */
    public static ArrayList<MediaItem> listOfSongs(Context context) {
        ArrayList<MediaItem> songs = new ArrayList<>();
        // A null projection fetches every column, which MediaItem reads by name. Rows are sorted
        // by title, and with no selection no row is filtered out.
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.Media.TITLE);
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                songs.add(new MediaItem(cursor));
            }
            cursor.close();
        }
        return songs;
    }

    /** Milliseconds as m:ss, with the hours in front when there are any. */
    public static String getDuration(long milliseconds) {
        // Example: 3725000 ms gives 3725 % 60 = 5 seconds, 62 % 60 = 2 minutes and 1 hour, printed
        // 1:02:05. 65000 ms prints 1:05.
        long seconds = milliseconds / 1000 % 60, minutes = milliseconds / 60000 % 60, hours = milliseconds / 3600000;
        return hours > 0 ? String.format("%d:%02d:%02d", hours, minutes, seconds) : String.format("%d:%02d", minutes, seconds);
    }

    public static boolean isServiceRunning(String serviceName, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches against full class names, so callers must pass the qualified name. MAX_VALUE
        // asks for every running service.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static Uri getAlbumartUri(Context context, long albumId) {
        // Appends the album id to the media store's album-art content Uri. The resulting Uri may
        // point to nothing when the album has no art.
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /** The picture inside the file, else the album's art, else null. */
    public static Bitmap getAlbumart(Context context, long albumId, String path) {
        // Tries the picture embedded in the file first. Any failure here, including an unreadable
        // path, falls through to the album-art lookup.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(path);
            byte[] art = mmr.getEmbeddedPicture();
            if (art != null) return BitmapFactory.decodeByteArray(art, 0, art.length);
        } catch (Exception e) {
        }
        try {
            // Opens the album-art Uri read-only. A missing entry throws, and the method then ends
            // in null.
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(getAlbumartUri(context, albumId), "r");
            if (pfd != null) return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
        } catch (Exception e) {
        }
        return null;
    }
}
