/*
 * SQLiteOpenHelper for one songdata table of track details, with the column names exposed as
 * constants. The helper keeps the database it last created or upgraded in db. deleteDatabaseFile
 * uses that handle and opens a writable one first if none is kept.
 */
package com.syrerio.freeaudioeditor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

public class ContactDatabase extends SQLiteOpenHelper {

    public static final String Col0 = "albumId";
    public static final String Col1 = "artistId";
    public static final String Col2 = "path";
    public static final String Col3 = "title";
    public static final String Col4 = "album";
    public static final String Col5 = "artist";
    public static final String Col6 = "duration";
    public static final String col7 = "trackNo";
    public static final String myid = "_id";

    public static final String TABLE_NAME = "songdata";
    public static final String DB_NAME = "songdatabase";
    public static final String DataBase_PATH="/data/data/com.dorsalia.audioediter/databases/";

    @Nullable
    private SQLiteDatabase db=null;


    public ContactDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The name argument is ignored; the file is always DB_NAME.
        super(context, DB_NAME, factory, version);
    }

    @Override
    public void onCreate(@NonNull SQLiteDatabase db) {
        String create = "create table songdata (_id number,albumId number,artistId number,path text,title text,album text,artist text,duration number,trackNo number)";
        db.execSQL(create);
        this.db=db;
    }

    @Override
    public void onUpgrade(@NonNull SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and rebuilds it empty, so every stored row is lost on any
        // version change.
        db.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(db);
        this.db=db;
        Log.i(" upgrade table", "upgrade jordan");
    }



    public void deleteDatabaseFile() {
        if (this.db == null) {
            this.db = getWritableDatabase();
        }
        // Deletes every row but keeps both the table and the database file.
        this.db.delete(TABLE_NAME, null, null);
    }



}
