/*
 * Persists three gallery input choices (input type, single or multiple count, gallery type) as
 * strings in a private SharedPreferences file, with one lazily created shared instance. Each
 * setter writes synchronously through commit, and each getter falls back to a default when nothing
 * was stored.
 */
package com.syrerio.freeaudioeditor.gallery.config;

import android.content.Context;
import android.content.SharedPreferences;

public class Ig_InputLibraryConfig {
    private static Ig_InputLibraryConfig config;
    private String VIDEO_TEXT_SETTINGS = "InputLibrarySettings";

    /**
     * These three fields are preference keys, not values; each getter's default happens to equal
     * its key's string.
     */
    String input = "video";
    String videoCount = "single";
    String GalleryType = "common";


    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    public Ig_InputLibraryConfig(Context context) {

        this.appSharedPrefs = context.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
        this.prefsEditor = appSharedPrefs.edit();
    }


    /**
     * The first caller's context builds the instance; contexts passed on later calls are ignored.
     */
    public static Ig_InputLibraryConfig getSettings(Context ctx) {

        if (config == null) {
            config = new Ig_InputLibraryConfig(ctx);
        }
        return config;
    }

    public void set_Input_Type(String inputType) {
        // commit writes to disk before returning, so a following getter sees the new value; its
        // boolean result is discarded.
        prefsEditor.putString(input, inputType).commit();
    }

    public String get_Input_Type() {
        return appSharedPrefs.getString(input, "video");
    }

    public void set_Videocount_Type(String inputType) {
        prefsEditor.putString(videoCount, inputType).commit();
    }

    public String get_Videocount_Type() {
        return appSharedPrefs.getString(videoCount, "single");
    }

    public void set_GalleryType(String inputType) {
        prefsEditor.putString(GalleryType, inputType).commit();
    }

    public String get_GalleryType() {
        return appSharedPrefs.getString(GalleryType, "common");
    }
}
