/*
 * Opens the songdata database through ContactDatabase when constructed and keeps that writable
 * handle for all calls. savedata inserts one track row, the query methods return cursors the
 * caller must close, and deleteDatabaseFile empties the table but leaves the database file.
 */
package com.syrerio.freeaudioeditor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class UseContactDatabase
{

	private SQLiteDatabase dbobj;
	private static final int DB_VERSION = 1;
	
	public UseContactDatabase( Context context)
	{
		ContactDatabase dbhelper=new ContactDatabase( context, null, null, DB_VERSION);
		dbobj=dbhelper.getWritableDatabase();
	}
	//Id	albumId	artistId	path	title	album	artist	duration	trackNo
	public void savedata(long id,long albumId,long artistId,String path,String title,String album,String artist,long duration,long trackNo)
	{
		ContentValues cv=new ContentValues();
		cv.put("_id", id);
		cv.put("albumId", albumId);
		cv.put("artistId", artistId);
		cv.put("path", path);
		cv.put("title", title);
		cv.put("album", album);
		cv.put("artist", artist);
		cv.put("duration", duration);
		cv.put("trackNo", trackNo);
		dbobj.insert("songdata", null, cv);
	}


	public Cursor getalldata(){
		Cursor c=dbobj.rawQuery("select * from songdata", null);
		return c;
	}
	public Cursor getAllContactStartWith(String number)
	{
		
		// Substring match on artistId: number 12 becomes %12% and matches artistId 312.
		Cursor ct=dbobj.rawQuery("select * from songdata where artistId like ?",new String[]{"%"+number+"%"});

		return ct;
	}
	public Cursor getAllContactContains(String numbername)
	{
		
		Cursor ct=dbobj.rawQuery("select * from songdata where artistId like ? OR albumId like ?",new String[]{"%"+numbername+"%","%"+numbername+"%"});

		return ct;
	}
	
	public Cursor getNameOfNumber(String number)
	{
		// No wildcards are added, so LIKE acts as an ASCII case-insensitive equality unless number
		// contains % or _.
		Cursor ct=dbobj.rawQuery("select * from songdata where artistId like ?", new String[]{String.valueOf(number)});
		return ct;
	}
	
	public Cursor getTitle(String title)
	{
		Cursor ct=dbobj.rawQuery("select * from songdata where title like ?", new String[]{String.valueOf(title)});
		return ct;
	}
	
	
	public void deleteDatabaseFile()
	{
		// A null where clause deletes every row while keeping the table.
		dbobj.delete("songdata", null, null);
	}

}
