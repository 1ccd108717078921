/*
 * Shared static state and helpers for the audio editor: lists of tracks and loaded native ads kept
 * across screens, a track builder that reads tags from a file path, an ad-gating check, size and
 * time formatting, temp-folder selection, file deletion that also removes MediaStore rows and
 * rescans, and marking a stored audio file as music, default alarm, notification or ringtone, or
 * as a contact's ringtone. The fields are public and mutable with no locking, so every screen
 * reads and writes the same values. scanMediaCard and setRingToneForContact go through
 * MainActivity.context, so that field must be set before they run.
 */
package com.syrerio.freeaudioeditor;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StaticVariableClass {
    /**
     * Tracks picked for merging; starts as an empty list shared by every screen that reads it.
     */
    @NonNull
    public static ArrayList<Track> merge_song_data = new ArrayList<>();
    /**
     * Track count written by Track.getItems through a cast to short, so counts above 32767 wrap to
     * negative values.
     */
    public static short no_of_song = 0;
    public static ArrayList<Track> origanal_data_main;
    public static ProgressDialog progressDialog;
    public static short no_of_facebook_load = 1;
    /**
     * Native ad objects kept across screens; starts empty.
     */
    @NonNull
    public static List<NativeAd> facebook_ad_Obj = new ArrayList<>();
    /**
     * Four labels at indexes 0 to 3, the same range setAudioType accepts for its id.
     */
    @NonNull
    public static String[] use_as_value = {"Music", "Default Ringtone", "Default Alarm", "Default Notification"};
    @Nullable
    public static String copy_path = null;
    public static boolean home_press = false;

    /**
     * Builds a Track with id 0 from a file path by reading its embedded tags and filling each
     * missing tag with a fixed text. setDataSource runs outside the try, so a path it cannot open
     * throws to the caller instead of reaching the fallback values. The duration string goes to
     * Track's constructor, which parses it with Long.parseLong, so it must hold digits by then.
     */
    @Nullable
    public static Track getTrackObjFromPath(@NonNull String selected_path) {
        String album = null;
        String artist_name = null;
        String path = null;
        String time = null;
        String name = null;
        MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
        metaRetriver.setDataSource(selected_path);
        path = selected_path;
        try {
            name = metaRetriver
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            if (name == null) {
                // With no title tag, the file name is used with its last four characters cut, as
                // for a dot and a three-letter extension: "/music/song.mp3" gives "song", while a
                // name of five characters or fewer, such as "a.mp3", stays whole.
                String str[] = selected_path.split("/");
                name = str[str.length - 1];
                if (name.length() > 5) {
                    name = name.substring(0, name.length() - 4);
                }
            }
            album = metaRetriver
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            if (album == null) {
                album = "unknown albume";
            }
            artist_name = metaRetriver
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            if (artist_name == null) {
                artist_name = "unknown artist";
            }
            // The tag value is a millisecond count as a decimal string.
            time = metaRetriver
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            metaRetriver.release();
            if (time == null) {

                // no duration in the metadata, so read it from a muted player
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(selected_path);
                    mp.prepare();
                    mp.setVolume(0, 0);

                    mp.start();

                    // getDuration returns milliseconds, turned into a string to match the tag
                    // format.
                    time = mp.getDuration() + "";

                    mp.stop();
                    mp.release();

                } catch (Exception e) {
                    e.printStackTrace();
                    // The player is released on failure too; time then stays null.
                    mp.release();
                }


            }

        } catch (Exception e) {
            // Any exception while reading tags replaces all three texts, including ones already
            // read, but keeps whatever time held.
            name = "unknown title";
            album = "unknown albume";
            artist_name = "unknow artiest";
            path = selected_path;
            e.printStackTrace();
        }
        return new Track(0, path, name, album, artist_name, time);
    }

    /**
     * Decides whether to load a native ad: false when the purchase preference reads true or the
     * device is offline; otherwise true only if the stored app counter has reached the fire
     * counter, the stored init count has reached the init fire count, and the gallery flag
     * preference reads true. Stored values are strings converted by the ad settings helper, so an
     * app counter of "3" against a fire counter of "3" passes its test, while "2" against "3" does
     * not.
     */
    public static boolean checkFacebookAdLoad(@NonNull Context c) {
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(c, AdFlags.purchaseFlag, "InApp"))) {
            // inapp buy
            return false;
        }

        if (!AdSettings_local.isOnline(c)) {
            // no net
            return false;
        }


        if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(c, AdFlags.FaceboookAppCounter, "FaceboookInputGallery")) >= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(c, AdFlags.FaceboookFireCounter, "FaceboookInputGallery")) // ad loding
                && AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(c, AdFlags.FaceboookInitAppCount, "FaceboookInputGallery")) >= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "FaceboookInputGallery")) // app init ad fire
                && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(c, AdFlags.FaceboookInputGallery, "FaceboookInputGallery"))//load ad
                ) {
            return true;
        }

        return false;
    }

    /**
     * Below 1 MiB the value is the byte count divided by 1024, followed by "kb". For example,
     * 512000 bytes gives "500.00kb" and 2097152 gives "2.00mb". String.format uses the default
     * locale, so the decimal mark may be a comma.
     */
    @NonNull
    public static String audioFileSizeInMb(@NonNull File file) {
        // 1024 * 1024 is 1048576, so exactly 1048576 bytes is the first size shown in mb, as
        // "1.00mb".
        if (file.length() < (1024 * 1024))
            return String.format("%.02f", (float) file.length() / 1024) + "kb";
        else
            return String.format("%.02f", (float) file.length() / (1024 * 1024)) + "mb";
    }

    /**
     * Removes a file from disk and then its MediaStore audio row whose DATA equals the same path,
     * so media lists stop showing it. The row is deleted even when the file delete fails, since
     * that result is not checked.
     */
    public static void testDeleteFile(@NonNull Context context, @NonNull String existingFilePath) {
        File existingFile = new File(existingFilePath);
        existingFile.delete();
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{existingFilePath});
    }

    /**
     * Empties a directory one level deep: each direct child is deleted, its MediaStore audio row
     * removed by path, and a media scan requested for that path. Subdirectories that still hold
     * files stay, since File.delete needs an empty folder. A failure on one child is swallowed so
     * the loop goes on to the next; a path that is not a directory does nothing.
     */
    public static void tempDeleteFile(@NonNull Context context, @NonNull String file_dir) {
        File dir = new File(file_dir);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                try {
                    File file = new File(dir, children[i]);
                    file.delete();

                    ContentResolver resolver = context.getContentResolver();
                    resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.toString()});
                    scanMediaCard(file.toString());

                } catch (Exception aef) {
                }
            }

        }
    }

    /**
     * Formats milliseconds as hh:mm:ss.mmm with two-digit fields; hours are not capped, so 100
     * hours prints three digits. Example: 3723456 gives hh 1 with 123456 left, mm 2 with 3456
     * left, ss 3 and ms 456, so "01:02:03.456".
     */
    @Nullable
    public static String getTimeFormate(long msec) {
        String temp = "";
        int hh = (int) (msec / (60 * 60 * 1000));
        msec = msec % (60 * 60 * 1000);
        int mm = (int) (msec / (60 * 1000));
        msec = msec % (60 * 1000);
        int ss = (int) (msec / (1000));
        msec = msec % 1000;
        if (hh < 10)
            temp = temp + "0" + hh;
        else
            temp = temp + hh;
        if (mm < 10)
            temp = temp + ":0" + mm;
        else
            temp = temp + ":" + mm;
        if (ss < 10)
            temp = temp + ":0" + ss;
        else
            temp = temp + ":" + ss;
        // Milliseconds are padded to three digits: 7 gives ".007", 45 gives ".045".
        if (msec < 10)
            temp = temp + ".00" + msec;
        else if (msec < 100)
            temp = temp + ".0" + msec;
        else
            temp = temp + "." + msec;
        return temp;
    }

    /**
     * Returns a full path inside the hidden temp folder, creating the folder if needed but not the
     * file. Example: filename "cut1" and extension "mp3" give
     * ".../AudioEditorCutter/.Temp/cut1.mp3".
     */
    @NonNull
    public static String getAudioPath(String filename, String extension) {

        File dir;
        String file_path;
        // Only before KitKat, and only when the SECONDARY_STORAGE environment variable is set, is
        // the secondary volume tried; every other case uses primary external storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {

                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter" + "/.Temp";
                dir = new File(file_path);
                // The secondary volume gives way to primary storage when it has under 150000000
                // bytes free, or when its folder is missing and mkdirs fails.
                if ((new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace()) < 150000000L) {

                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp";
                    dir = new File(file_path);
                    if (!dir.exists())
                        dir.mkdirs();

                } else if (!dir.exists()) {

                    if (!dir.mkdirs()) {
                        file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp";
                        dir = new File(file_path);
                        if (!dir.exists())
                            dir.mkdirs();
                    }
                }

            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp";
                dir = new File(file_path);
                if (!dir.exists())
                    dir.mkdirs();
            }

        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp";
            dir = new File(file_path);
            if (!dir.exists())
                dir.mkdirs();
        }

        return dir.getAbsolutePath() + "/" + filename + "." + extension;
    }

    /**
     * Same folder choice as getAudioPath, returning only the folder path.
     */
    @NonNull
    public static String getAudioTempDir() {

        File dir;
        String file_path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter" + "/.Temp";
                dir = new File(file_path);
                // Here the free-space cutoff is 150 bytes, so the secondary volume is kept unless
                // it is almost full.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp";
                    dir = new File(file_path);
                    if (!dir.exists()) dir.mkdirs();
                } else if (!dir.exists()) {
                    if (!dir.mkdirs()) {
                        file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp";
                        dir = new File(file_path);
                        if (!dir.exists()) dir.mkdirs();
                    }
                }

            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp";
                dir = new File(file_path);
                if (!dir.exists()) dir.mkdirs();
            }

        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter" + "/.Temp";
            dir = new File(file_path);
            if (!dir.exists()) dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    /**
     * Asks the media scanner to index one path, trimmed of surrounding spaces, using
     * MainActivity.context. The scan runs asynchronously and the completion callback does nothing,
     * so callers get no signal when indexing ends; exceptions are swallowed.
     */
    public static void scanMediaCard(@NonNull String outputVideoFile) {
        try {

            MediaScannerConnection.scanFile(MainActivity.context,
                    new String[]{outputVideoFile.trim()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception aef) {
        }
    }

    /**
     * Given a file path, clears every direct child of that file's parent folder, the file
     * included, removing each MediaStore audio row and requesting a rescan per child. A path with
     * no parent makes getParent return null, which new File rejects before the loop starts.
     */
    public static void deleteAllDirFile(@NonNull Context context, @NonNull String file_dir) {

        File temp = new File(file_dir);
        File dir = new File(temp.getParent());

        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                try {
                    File file = new File(dir, children[i]);
                    file.delete();

                    ContentResolver resolver = context.getContentResolver();
                    resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{file.toString()});
                    scanMediaCard(file.toString());

                } catch (Exception aef) {
                }
            }

        }
    }

    /**
     * Marks the MediaStore row whose DATA equals audioPath with one audio kind and, for ids 1 to
     * 3, makes it the system default of that kind: 0 music only, 1 alarm, 2 notification, 3
     * ringtone. With a null projection the first column is read as the row id and appended to the
     * content URI for RingtoneManager. Nothing changes when no row matches, and the cursor is
     * closed either way.
     */
    public static void setAudioType(String audioPath, int id, Context context) {
        ContentValues content = new ContentValues();
        // getContentUriForPath picks the internal or external audio table from the path.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioPath);
        Cursor cursor = context.getContentResolver().query(uri, null, MediaStore.MediaColumns.DATA + "=?",
                new String[]{audioPath}, null);


        if (cursor.moveToFirst() && cursor.getCount() > 0) {
            String _id = cursor.getString(0);
            switch (id) {
                case 0:
                    content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    content.put(MediaStore.Audio.Media.IS_ALARM, false);
                    content.put(MediaStore.Audio.Media.IS_MUSIC, true);
                    break;
                case 1:
                    content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    content.put(MediaStore.Audio.Media.IS_ALARM, true);
                    content.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
                case 2:
                    content.put(MediaStore.Audio.Media.IS_RINGTONE, false);
                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    content.put(MediaStore.Audio.Media.IS_ALARM, false);
                    content.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;
                case 3:
                    content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                    content.put(MediaStore.Audio.Media.IS_ALARM, false);
                    content.put(MediaStore.Audio.Media.IS_MUSIC, false);
                    break;

            }
            // The four flags are exclusive: every case sets exactly one of them to true.
            context.getContentResolver().update(uri, content, MediaStore.MediaColumns.DATA + "=?", new String[]{audioPath});
            Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));

            // id 0 has no default to set, so a music file only gets its flags updated.
            switch (id) {
                case 1:
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM, newUri);
                    break;
                case 2:
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION, newUri);
                    break;
                case 3:
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                    break;
            }

        }
        cursor.close();

    }

    /**
     * Sets a contact's custom ringtone to an audio file: reads the contact's _ID from
     * uri_for_contact, marks the file's MediaStore row as ringtone only, then writes that row's
     * content URI as a string into the contact's CUSTOM_RINGTONE. If the contact or the media row
     * is not found, nothing is written.
     */
    public static void setRingToneForContact(String audio_uri, Context context, Uri uri_for_contact) {
        Cursor cursor = context.getContentResolver()
                .query(uri_for_contact, null, null, null, null);

        if (cursor.moveToFirst()) {
            String contactId =
                    cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

            ContentValues content = new ContentValues();
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(audio_uri);

            // The contact cursor is closed before the variable is reused, so the close at the end
            // covers whichever cursor is still open.
            cursor.close();
            cursor = context.getContentResolver().query( uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{audio_uri}, null);

            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                String _id = cursor.getString(0);
                content.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                content.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                content.put(MediaStore.Audio.Media.IS_ALARM, false);
                content.put(MediaStore.Audio.Media.IS_MUSIC, false);

                context.getContentResolver().update( uri, content, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{audio_uri});

                Uri newUri = ContentUris.withAppendedId(uri, Long.valueOf(_id));

                // ECLAIR is API level 5, where the contacts provider with CUSTOM_RINGTONE begins.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                    Uri uri_temp = Uri.withAppendedPath(Uri.parse("content://com.android.contacts/contacts"),
                            contactId);
                    ContentValues values_temp = new ContentValues();
                    values_temp.put(ContactsContract.Contacts.CUSTOM_RINGTONE, newUri.toString());
                    // This update goes through MainActivity.context rather than the context
                    // parameter.
                    MainActivity.context.getContentResolver().update(uri_temp, values_temp, null, null);
                }


            }

        }
        if (cursor != null)
            cursor.close();

    }


}
