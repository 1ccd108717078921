/*
 * Persists the last-used folder for each editing mode, plus a set of string flags, in one private
 * SharedPreferences file reached through a single shared instance. Each save method writes one key
 * and commits at once. Each getter reads the same key back with a fixed default, so a value saved
 * by one screen is seen by any other that fetches the instance. Folder getters fall back to "/"
 * and flag getters to "true" when a key was never written. Flags are kept as strings, not
 * booleans.
 */
package com.syrerio.freeaudioeditor;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class File_Share {
    /**
     * Both handles come from the same preferences file. The one editor is reused by every save
     * method, so each put is followed by commit to write it out straight away.
     */
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Created on the first getFile_ShareObject call and reused after that, so the Context passed
     * to any later call is ignored.
     */
    private static File_Share file_share;

    /**
     * Name of the preferences file. Changing it would leave every value already stored under the
     * old name unread.
     */
    @NonNull
    private String prefName = "filedir";

    @NonNull
    private String trimPath = "trimPath";

    @NonNull
    private String mergePath = "mergePath";

    @NonNull
    private String conPath = "conPath";

    @NonNull
    private String tagPath = "tagPath";

    @NonNull
    private String mixPath = "mixPath";

    @NonNull
    private String file_path = "file_path";

    @NonNull
    private String playerActivity = "playerActivity";

    @NonNull
    private String galleryActivity = "galleryActivity";

    @NonNull
    private String back_progress_Activity = "back_progress_Activity";

    @NonNull
    private String back_mixActivity = "back_mixActivity";

    /**
     * The stored key is this string value, which ends in 3, not the field name. setDefoultFlag3
     * and getDefoultFlag3 both use it.
     */
    @NonNull
    private String defoult_flag = "defoult_flag3";

    @NonNull
    private String Facebook_Progress_Activity = "Facebook_Progress_Activity";

    @NonNull
    private String FaceboookInputGallery = "FaceboookInputGallery";

    /**
     * Private, so instances come only from getFile_ShareObject. MODE_PRIVATE limits the file to
     * this app.
     */
    private File_Share(@NonNull Context ctx) {
        appSharedPrefs = ctx.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();
    }

    public static File_Share getFile_ShareObject(@NonNull Context ctx) {
        if (file_share == null) {
            file_share = new File_Share(ctx);
        }
        return file_share;
    }

    /**
     * commit writes synchronously and returns a success boolean, which is discarded here. A null
     * path removes the key, so the getter then returns its default again.
     */
    public void saveFileDir(String path) {
        prefsEditor.putString(file_path, path).commit();
    }

    public
    @Nullable
    String getFileDir() {
        // Returns "/" when no folder has been saved under this key.
        return appSharedPrefs.getString(file_path, "/");
    }

    public void saveTrimFileDir(String path) {
        prefsEditor.putString(trimPath, path).commit();
    }

    public
    @Nullable
    String getTrimFileDir() {
        return appSharedPrefs.getString(trimPath, "/");
    }

    public void saveMergeFileDir(String path) {
        prefsEditor.putString(mergePath, path).commit();
    }

    public
    @Nullable
    String getMergeFileDir() {
        return appSharedPrefs.getString(mergePath, "/");
    }

    public void saveConFileDir(String path) {
        prefsEditor.putString(conPath, path).commit();
    }

    public
    @Nullable
    String getConFileDir() {
        return appSharedPrefs.getString(conPath, "/");
    }

    public void saveTagFileDir(String path) {
        prefsEditor.putString(tagPath, path).commit();
    }

    public
    @Nullable
    String getTagFileDir() {
        return appSharedPrefs.getString(tagPath, "/");
    }

    public void saveMixFileDir(String path) {
        prefsEditor.putString(mixPath, path).commit();
    }

    public
    @Nullable
    String getMixFileDir() {
        return appSharedPrefs.getString(mixPath, "/");
    }

    public void savePlayerActivityFlag(String flag) {
        prefsEditor.putString(playerActivity, flag).commit();
    }

    public
    @Nullable
    String getPlayerActivityFlag() {
        // Flag getters default to the string "true", so a flag reads as set until some other
        // string is saved. Callers have to compare strings to test it.
        return appSharedPrefs.getString(playerActivity, "true");

    }

    public void saveGalleryFlag(String flag) {
        prefsEditor.putString(galleryActivity, flag).commit();
    }

    public
    @Nullable
    String getGalleryFlag() {
        return appSharedPrefs.getString(galleryActivity, "true");

    }

    public void saveProgressBackFlag(String flag) {
        prefsEditor.putString(back_progress_Activity, flag).commit();
    }

    public
    @Nullable
    String getProgressBackFlag() {
        return appSharedPrefs.getString(back_progress_Activity, "true");

    }

    public void saveMixBackFlag(String flag) {
        prefsEditor.putString(back_mixActivity, flag).commit();
    }

    public
    @Nullable
    String getMixBackFlag() {
        return appSharedPrefs.getString(back_mixActivity, "true");

    }

    public void saveGalleryFacebookFlag(String flag) {
        prefsEditor.putString(FaceboookInputGallery, flag).commit();
    }

    public
    @Nullable
    String getGalleryFacebookFlag() {
        return appSharedPrefs.getString(FaceboookInputGallery, "true");

    }

    public void saveProgressActivityFacebookFlag(String flag) {
        prefsEditor.putString(Facebook_Progress_Activity, flag).commit();
    }

    public
    @Nullable
    String getProgressActivityFacebookFlag() {
        return appSharedPrefs.getString(Facebook_Progress_Activity, "true");

    }

    /**
     * The value is stored under the defoult_flag key whatever the parameter name suggests.
     */
    public void setDefoultFlag3(String newVasrsion) {
        prefsEditor.putString(defoult_flag, newVasrsion).commit();
    }

    public
    @Nullable
    String getDefoultFlag3() {
        return appSharedPrefs.getString(defoult_flag, "true");

    }


}
