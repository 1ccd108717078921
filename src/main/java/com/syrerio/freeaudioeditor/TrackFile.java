/*
 * Models one audio row from the platform media store, or, through the two-argument constructor,
 * only wraps an arbitrary object with a flag. getItems queries external audio whose path contains
 * AudioEditorCutter/ followed by a given folder prefix and whose size is above zero, newest first,
 * and keeps rows of at least 100 ms. getCreations runs that same query for each name in folder and
 * appends the results. getAlbumart reads art through the static context field, and any failure
 * there, including an unset field, yields null.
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

public class TrackFile
{
	/**
	 * Shared by every instance; getAlbumart is its only reader here and nothing in this class
	 * assigns it.
	 */
	static Context context;
	/**
	 * Subfolder names under AudioEditorCutter/ that getCreations scans in this order, so its list
	 * comes back grouped by these names.
	 */
	@NonNull
	public static String[] folder=new String[]{"Trimmed","Merged","Mixed","MetadataChange","Format Conversion","Recordings"};

	/**
	 * Projection for the queries; the cursor constructor finds each column by name, so any column
	 * it reads must stay listed here.
	 */
	public static final String[] COLUMNS = new String[] {
			BaseColumns._ID, MediaStore.Audio.AudioColumns.DATA,
			MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ALBUM,
			MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM_ID,
			MediaStore.Audio.AudioColumns.ARTIST_ID, MediaStore.Audio.AudioColumns.DURATION,
			MediaStore.Audio.AudioColumns.TRACK };

	public long id;
	public String path;
	public String title;
	public String album;
	public String artist;
	public long albumId;
	public long artistId;
	public long duration;
	public int trackNo;
	public Uri uri;
	/**
	 * Set only by the two-argument constructor; tracks built from a cursor keep null and false
	 * here.
	 */
	private Object ob;
	private boolean check_ad_ornot=false;

	public TrackFile(Object o,boolean val){
		this.ob = o;
		this.check_ad_ornot = val;
	}

	/**
	 * Reads columns by name, so their order in the cursor does not matter, but a missing column
	 * gives index -1 and the getter fails.
	 */
	public TrackFile(@NonNull Cursor cursor)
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
		this.uri = ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, this.id);
	}

	public Object getObj(){
		return ob;
	}
	public boolean getFlag(){
		return check_ad_ornot;
	}
	@NonNull
	public static ArrayList<TrackFile> getItems(Context activity, String file_name)
	{
		ArrayList<TrackFile> tracks = new ArrayList<TrackFile>();

			// With file_name Trimmed the pattern is %AudioEditorCutter/Trimmed%, which also
			// matches a sibling folder such as Trimmed2; SQLite LIKE ignores ASCII case, and a %
			// or _ inside file_name acts as a wildcard.
			String s = file_name+"%";
			CursorLoader cursorloder = new CursorLoader(activity,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, MediaStore.Audio.Media.DATA + " like ? AND "+MediaStore.Audio.Media.SIZE+" > ?", new String[] {"%AudioEditorCutter/"+s, "0"},  "date_added DESC");
			// Called directly, loadInBackground runs the query on the calling thread.
			Cursor cursor = cursorloder.loadInBackground();
			try{while (cursor.moveToNext())
			{
				// Duration is in milliseconds, so a 99 ms clip is dropped and a 100 ms one kept.
				if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) >= 100)
				{
					tracks.add(new TrackFile(cursor));
				}
			}}catch (Exception e){
				e.printStackTrace();
			}
			cursor.close();

		return tracks;
	}
	@NonNull
	public static ArrayList<TrackFile> getCreations(Context activity)
	{
		ArrayList<TrackFile> tracks = new ArrayList<TrackFile>();
		// One query per folder, each sorted newest first, so the newest Merged file still comes
		// after every Trimmed file.
		for(int i=0;i<folder.length;i++){
			String s = folder[i]+"%";
			CursorLoader cursorloder = new CursorLoader(activity,
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS, MediaStore.Audio.Media.DATA + " like ? AND "+MediaStore.Audio.Media.SIZE+" > ?", new String[] {"%AudioEditorCutter/"+s, "0"},  "date_added DESC");
			Cursor cursor = cursorloder.loadInBackground();
			while (cursor.moveToNext())
			{
				if (cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION)) >= 100)
				{
					tracks.add(new TrackFile(cursor));
				}
			}
			cursor.close();
		}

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
		}
		catch (Exception e)
		{
		}
		return bm;
	}

}
