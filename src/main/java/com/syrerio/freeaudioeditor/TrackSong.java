/*
 * Holds the same media store fields as TrackFile but privately, and adds a constructor that reads
 * id, title and a URI string by position, then replaces the path with what
 * Track.getRealPathFromURI returns. getItems stores its Context in the static context field,
 * queries all external audio with Track.COLUMNS, and returns Track objects of at least 3000 ms
 * whose path ends in mp3. getItems is the only method here that assigns context, which the
 * positional constructor and getAlbumart read.
 */
package com.syrerio.freeaudioeditor;

import android.content.ContentUris;
import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.FileDescriptor;
import java.util.ArrayList;

public class TrackSong
{
	/**
	 * Holds whatever Context getItems last received; read by the positional constructor and
	 * getAlbumart.
	 */
	static Context context;
	public static final String[] COLUMNS = new String[] { BaseColumns._ID, MediaStore.Audio.AudioColumns.DATA,
			MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.ARTIST,
			MediaStore.Audio.AudioColumns.ALBUM_ID, MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.DURATION,
			MediaStore.Audio.AudioColumns.TRACK };

	private long id;
	@Nullable
	private String path;
	private String title;
	private String album;
	private String artist;
	private long albumId;
	private long artistId;
	private long duration;
	private int trackNo;
	private Uri uri;
	/**
	 * Set only by the positional constructor and returned by getSongCheak; null for tracks built
	 * by column name.
	 */
	String song_ckeak;

	/**
	 * Column 0 must be the id, 1 the title and 2 a URI string; path is first that string, then
	 * whatever Track.getRealPathFromURI returns for it and the id. Album, artist, duration and the
	 * other fields stay at their defaults.
	 */
	public TrackSong(@NonNull Cursor cursor, String check)
	{
		this.id = cursor.getLong(0);
		this.title = cursor.getString(1);
		this.path = cursor.getString(2);
		Uri uri = Uri.parse(path);
		this.path = Track.getRealPathFromURI(context, uri, id);
		song_ckeak = check;
	}

	public TrackSong(@NonNull Cursor cursor)
	{

		/* Get fields. */
		this.id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID));
		this.path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
		this.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
		this.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
		this.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
		this.albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
		this.artistId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID));
		this.duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));
		this.trackNo = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK));

		/* Get URI. */
		this.uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.id);
	}

	/**
	 * Queries contentUri for DATA and _ID, walks every row and keeps the DATA of the last row
	 * whose _ID equals song_id; for rows (5, a) and (7, b) with song_id 7 it returns b. No match
	 * or any exception, including a missing DATA column, gives null, and the finally block closes
	 * the cursor on both paths.
	 */
	public static String getRealPathFromURI(@NonNull Context context, @NonNull Uri contentUri, long song_id)
	{
		Cursor cursor = null;
		long temp_id;
		String s = null;
		try
		{
			String[] proj = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			while (cursor.moveToNext())
			{
				temp_id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
				if (temp_id == song_id)
				{
					s = cursor.getString(column_index);
				}
			}
			return s;
		} catch (Exception e)
		{
			return null;
		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	@NonNull
	public static ArrayList<Track> getItems(@NonNull Context activity)
	{
		context = activity;
		ArrayList<Track> tracks = new ArrayList<Track>();
		tracks.clear();
		activity.getContentResolver();
		// No selection or sort order, so every external audio row comes back in the provider's
		// default order.
		CursorLoader cursorloder = new CursorLoader(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, Track.COLUMNS, null, null, null);
		Cursor cursor = cursorloder.loadInBackground();

		while (cursor.moveToNext())
		{
			// Tracks under 3000 ms, such as a 2999 ms clip, are skipped before the extension
			// check.
			if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) >= 3000)
			{
				Track obj;
				obj = new Track(cursor,false);
				String path = obj.getSongPath();
				String extension = "";
				try
				{
					// Takes the text after the last dot of the trimmed path: /a/song.mp3 gives
					// mp3, a path without a dot gives the whole path, and a null path leaves the
					// empty string.
					extension = path.trim().substring(path.trim().lastIndexOf(".") + 1, path.trim().length());
				}catch (Exception e){}
				// The comparison is case-sensitive, so song.MP3 is left out.
				if(extension.equals("mp3"))
					tracks.add(obj);
			}
		}
		cursor.close();
		return tracks;
	}


	public long getSongId()
	{
		return this.id;
	}

	public long getAlbumId()
	{
		return this.albumId;
	}

	public long getArtistId()
	{
		return this.artistId;
	}

	@Nullable
	public String getSongPath()
	{
		return this.path;
	}

	public String getSongTitle()
	{
		return this.title;
	}

	public String getSongAlbum()
	{
		return this.album;
	}

	public String getSongArtist()
	{
		return this.artist;
	}

	public Uri getSongUri()
	{
		return this.uri;
	}

	public long getSongDuration()
	{
		return this.duration;
	}

	public int getSongTrackNo()
	{
		return this.trackNo;
	}

	public String getSongCheak()
	{
		return this.song_ckeak;
	}

	/**
	 * Same lookup as TrackFile.getAlbumart: null for a null album_id, missing art or any error.
	 */
	@Nullable
	public Bitmap getAlbumart(Long album_id)
	{
		Bitmap bm = null;
		try
		{
			final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");

			Uri uri = ContentUris.withAppendedId(sArtworkUri, album_id);

			ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");

			if (null != pfd)
			{
				FileDescriptor fd = pfd.getFileDescriptor();
				bm = BitmapFactory.decodeFileDescriptor(fd);
				pfd.close();
			}
		} catch (Exception e)
		{
		}
		return bm;
	}

	static int ringtonr_stating_position;
	static int notification_stating_position;
	static int alarm_stating_position;

}
