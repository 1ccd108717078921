/*
 * A single audio item for the app's lists, built from a MediaStore audio row, from a
 * RingtoneManager cursor row, from explicit values, or as a wrapper around any object with a flag.
 * getItems fills one list in a fixed order, music then ringtones, notifications and alarms,
 * records where each tone section starts in static fields, and stores the total in
 * StaticVariableClass.no_of_song. The ringtone-row constructor and getAlbumart both use the static
 * context, which getItems sets before it builds any item.
 */
package com.syrerio.freeaudioeditor;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

public class Track {
    /**
     * Set by getItems and read by the ringtone-row constructor and getAlbumart; while it is unset
     * those lookups fail inside their try blocks and give null.
     */
    static Context context;
    /**
     * Projection for getItems; the MediaStore constructor reads these columns by name, so both
     * must change together.
     */
    public static final String[] COLUMNS = new String[]{
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.TRACK};
    private long id;
    private String title;
    @Nullable
    private String path;
    private String album;
    private String artist;
    private long albumId;
    private long artistId;
    private Uri uri;
    private long duration;
    private int trackNo;
    /**
     * Section tag "R", "N" or "A" set by getItems for ringtone, notification and alarm rows; null
     * for music rows.
     */
    private String song_ckeak;
    /**
     * Wrapped object and flag for items built with Track(Object, boolean); such items carry no
     * song fields.
     */
    private Object ob;
    private boolean check_ad_ornot = false;
    private int typeSong;
    /**
     * Indexes in the list from the latest getItems where ringtone, notification and alarm entries
     * start; a section is empty when its start equals the next one.
     */
    static int alarm_stating_position, notification_stating_position, ringtonr_stating_position;

    public Track() {
    }

    /**
     * duration must be a decimal long string, since Long.parseLong throws on null or other text;
     * uri, album and artist ids and track number stay at their defaults.
     */
    public Track(long id, String path, String title, String albume, String artist, String duration) {
        this.id = id;
        this.path = path;
        this.title = title;
        this.album = albume;
        this.artist = artist;
        this.duration = Long.parseLong(duration);
    }

    /**
     * Reads a RingtoneManager cursor by position: 0 id, 1 title, 2 base content URI. That URI is
     * then searched for the row with this id to get the file path, which is null when no row
     * matches or the lookup fails; getItems skips such entries.
     */
    public Track(@NonNull Cursor cursor, String cheak, boolean b) {
        this.id = cursor.getLong(0);
        this.title = cursor.getString(1);
        this.path = cursor.getString(2);
        Uri uri = Uri.parse(path);
        this.path = getRealPathFromURI(context, uri, id);
        this.song_ckeak = cheak;
        check_ad_ornot = b;
    }

    /**
     * Reads one MediaStore audio row by column name, so the cursor must include every column in
     * COLUMNS, and builds the item's content URI from the external audio table and its id.
     */
    public Track(@NonNull Cursor cursor, boolean check_ad_ornot) {
        this.id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        this.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
        this.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        this.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
        this.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
        this.albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
        this.artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
        this.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        this.trackNo = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.TRACK));
        this.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.id);
        this.check_ad_ornot = check_ad_ornot;
    }

    public Track(Object object, boolean b) {
        ob = object;
        this.check_ad_ornot = b;
    }


    /**
     * Rebuilds the full list on each call. Music rows come newest first by DATE_ADDED and are kept
     * if their DURATION is at least 100 ms and the extension is neither ogg nor m4v; then come
     * ringtones, notifications and alarms, skipping null paths and ogg files. The extension is the
     * text after the last dot, compared case-sensitively, so "OGG" is kept, and a path with no dot
     * uses the whole path.
     */
    public static ArrayList<Track> getItems(@NonNull Context activity) {
        // Stored first because the ringtone-row constructor below looks up paths through this
        // static context.
        context = activity;

        ArrayList<Track> media_list = new ArrayList<>();
        media_list.clear();
        ContentResolver musicResolver = activity.getContentResolver();

        Cursor musicCursor = musicResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                COLUMNS, null,
                null, MediaStore.Audio.Media.DATE_ADDED
                        + " DESC");

        while (musicCursor.moveToNext()) {
            if (musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) >= 100) {
                Track obj = new Track(musicCursor, false);
                String path = obj.getSongPath();
                String kk = path.trim().substring(
                        path.trim().lastIndexOf(".") + 1,
                        path.trim().length());
                if (!kk.equals("ogg") && !kk.equals("m4v"))
                    media_list.add(obj);

            }
        }
        musicCursor.close();

        System.currentTimeMillis();

        Track obj;
        // Ringtone entries start at the current size, right after the music entries.
        ringtonr_stating_position = media_list.size();

        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_RINGTONE);

        musicCursor = manager.getCursor();
        while (musicCursor.moveToNext()) {
            obj = new Track(musicCursor, "R", false);
            String path = obj.getSongPath();
            if (path == null) {
                continue;
            }
            String kk = path.trim().substring(
                    path.trim().lastIndexOf(".") + 1,
                    path.trim().length());
            if (!kk.equals("ogg"))
                media_list.add(obj);
        }
        musicCursor.close();


        // notification ringtone store with notification char "N"
        notification_stating_position = media_list.size();
        manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);

        musicCursor = manager.getCursor();
        while (musicCursor.moveToNext()) {
            obj = new Track(musicCursor, "N", false);
            String path = obj.getSongPath();
            if (path == null) {
                continue;
            }
            String kk = path.trim().substring(
                    path.trim().lastIndexOf(".") + 1,
                    path.trim().length());
            if (!kk.equals("ogg"))
                media_list.add(obj);
        }
        musicCursor.close();
        alarm_stating_position = media_list.size();
        manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_ALARM);

        musicCursor = manager.getCursor();
        while (musicCursor.moveToNext()) {
            obj = new Track(musicCursor, "A", false);
            String path = obj.getSongPath();
            if (path == null) {
                continue;
            }
            String kk = path.trim().substring(
                    path.trim().lastIndexOf(".") + 1,
                    path.trim().length());
            if (!kk.equals("ogg"))
                media_list.add(obj);
        }

        musicCursor.close();
        // TransparentActivity measures its rescan against this count.
        StaticVariableClass.no_of_song = (short) media_list.size();

        return media_list;

    }

    /**
     * Queries contentUri for DATA and _ID, scans every row, and returns DATA of the row whose _ID
     * equals song_id, the last one if several match. Returns null when none matches or on any
     * exception, including a null cursor; the cursor is closed in finally either way.
     */
    public static String getRealPathFromURI(@NonNull Context context, @NonNull Uri contentUri,
                                            long song_id) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            String res = null;
            long temp_id;

            while (cursor.moveToNext()) {
                temp_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                if (temp_id == song_id) {
                    res = cursor.getString(column_index);
                }
            }
            return res;

        } catch (Exception ws) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public Object getObj() {
        return ob;
    }

    public boolean getFlag() {
        return check_ad_ornot;
    }

    public long getSongId() {
        return id;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getArtistId() {
        return artistId;
    }


    @Nullable
    public String getSongPath() {
        return path;
    }

    public String getSongTitle() {
        return title;
    }

    public String getSongAlbum() {
        return album;
    }

    public String getSongArtist() {
        return artist;
    }

    public Uri getSongUri() {
        return uri;
    }

    public long getSongDuration() {
        return duration;
    }

    public int getSongTrackNo() {
        return trackNo;
    }

    public String getSongCheak() {
        return song_ckeak;
    }

    /**
     * Decodes album art for an album id from the media provider's albumart table using the static
     * context. Returns null when no descriptor opens, when decoding fails, or on any Error or
     * Exception, such as running out of memory while decoding.
     */
    @Nullable
    public static Bitmap getAlbumart(Long album_id) {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {

            final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
            Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

            ParcelFileDescriptor pfd = context.getContentResolver()
                    .openFileDescriptor(uri, "r");

            if (pfd != null) {
                bm = BitmapFactory.decodeFileDescriptor(
                        pfd.getFileDescriptor(), null, options);
                pfd.close();
            }

        } catch (Error error) {

        } catch (Exception e) {
        }
        return bm;
    }

}
