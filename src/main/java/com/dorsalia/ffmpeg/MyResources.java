/*
 * Holds process-wide static values, shared wherever this class is referenced, and builds the
 * left-menu item list. listItems rebuilds one shared static list, so every caller gets the same
 * list object.
 */
package com.dorsalia.ffmpeg;

import android.support.annotation.NonNull;

import com.syrerio.freeaudioeditor.LeftMenuList;
import com.syrerio.freeaudioeditor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * class to store resources
 */

public class MyResources {

    /**
     * Shared Prefs
     */
    static Settings settings;

    public static String strname = "";

    public static String strVidPath = "";

    //Store progress of processing
    public static int progressVal = 0;

    @NonNull
    public static String Myoutputpath = "";

    public static boolean activity = true;

    /**
     * Left menu Items list
     */
    @NonNull
    public static List<LeftMenuList> listLeftmenu = new ArrayList<>();

    @NonNull
    public static List<LeftMenuList> listItems() {
        // Clearing first keeps repeated calls from duplicating the eleven entries.
        listLeftmenu.clear();

        listLeftmenu.add(new LeftMenuList(R.drawable.ac_picsvideo, "PicsVideo"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_vidspeed, "Video Speed"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_musicvideoeditor, "Music Video Editor"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_videotomp3converter, "Video MP3 Converter"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_videopopupplayer, "Video Popup Player"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_fileshare, "File Share"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_musicvideoplayer, "Music Video Player"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_colorsmsm, "Color SMS"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_photoeditor, "Photo Editor"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_reversevideo, "Reverse Video"));
        listLeftmenu.add(new LeftMenuList(R.drawable.ac_videotexteditor, "Video Text Editor"));

        // Returns the static list itself, so a reference a caller got earlier changes on the next
        // call.
        return listLeftmenu;
    }
}
