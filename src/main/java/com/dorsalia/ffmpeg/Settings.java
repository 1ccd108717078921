/*
 * Wraps the private SharedPreferences file "videosettings" with typed getters and setters for
 * flags, counters, limits and version strings. getSettings hands out one cached instance, built
 * from the Context of its first call. Each setter writes through a single shared Editor and
 * commits at once. Each getter returns its own default when the key is absent.
 */
package com.dorsalia.ffmpeg;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * This class use to set some important value in the shared Pref files
 * which has persistent value in the length of Time
 **/

public class Settings {


    /**
     * Both the preferences handle and the editor come from the constructor; the editor is reused
     * by every setter.
     */
    private SharedPreferences appSharedPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Cached instance returned by getSettings.
     */
    private static Settings settings;
    @NonNull
    private String VIDEO_TEXT_SETTINGS = "videosettings";
    @NonNull
    private String purchaseFlag = "purchaseFlag";
    @NonNull
    private String neverFlag = "neverFlag";
    @NonNull
    private String ratingFlag = "ratingFlag";
    @NonNull
    private String videoCount = "videoCount";
    @NonNull
    private String SUCCESS_VIDEO_CONVERSION = "SUCCESS_VIDEO_CONVERSION";
    @NonNull
    private String userVersion = "userVersion";
    @NonNull
    private String COUNTER = "COUNTER";
    @NonNull
    private String isFirstUsed = "isFirstUsed";
    @NonNull
    private String segmentcounter = "segmentcounter";
    @NonNull
    private String isNoUse = "isNoUse";
    @NonNull
    private String Successflag = "Successflag";

    @NonNull
    private String FailedFlag = "FailedFlag";

    @NonNull
    private String WaitFlag = "WaitFlag";

    @NonNull
    private String Repeataudio = "repeatAudio";

    @NonNull
    private String videoLimit = "videoLimit";

    @NonNull
    private String appVersionPrev = "appVersionPrev";

    @NonNull
    private String appVersionNew = "appVersionNew";

    @NonNull
    private String appVersionflagSetUnset = "appVersionflagSetUnset";

    @NonNull
    private String userType = "userType";

    @NonNull
    private String VidsSegments = "VidsSegments";

    @NonNull
    private String MultiVolume = "MultiVolume";

    @NonNull
    private String VidsSegAppCounter = "VidsSegAppCounter";

    @NonNull
    private String VidsSegParseCounter = "VidsSegParseCounter";

    /**
     * This holds the same key string as VidsSegParseCounter, as does MultiParseCounter below, so
     * all three name one stored entry.
     */
    @NonNull
    private String MultiAppCounter = VidsSegParseCounter;

    @NonNull
    private String MultiParseCounter = VidsSegParseCounter;

    @NonNull
    private String adsCounterMainScreen = "adsCounterMainScreen";

    @NonNull
    private String adsDownload = "adsDownload";

    @NonNull
    private String adsCounterFirstTime = "adsCounterFirstTime";

    @NonNull
    private String adsCounterListScreen = "adsCounterListScreen";

    @NonNull
    private String RatingCounter = "RatingCounter";

    @NonNull
    private String InappCounter = "InappCounter";

    //Query Mata Data String
    @NonNull
    private String queryFlag = "queryFlage";

    @NonNull
    private String queryTime = "queryTime";

    @NonNull
    private String queryFireTime = "queryFireTime";


    /**
     * Opens the preferences in MODE_PRIVATE and creates the one editor every setter writes
     * through.
     */
    public Settings(@NonNull Context ctx) {
        //Intilize Shared Pref Varibles

        appSharedPrefs = ctx.getSharedPreferences(VIDEO_TEXT_SETTINGS, Context.MODE_PRIVATE);
        prefsEditor = appSharedPrefs.edit();

    }

    public static Settings getSettings(@NonNull Context ctx) {
        // Only the first call builds the instance; the ctx of later calls is ignored.
        if (settings == null) {
            settings = new Settings(ctx);
        }
        return settings;
    }

    public void setCounter(int counter) {
        // commit writes synchronously and returns a success boolean, which is discarded here and
        // in every other setter.
        prefsEditor.putInt(COUNTER, counter).commit();
    }

    public int getCounter() {
        // Defaults to 0 before anything is stored.
        return appSharedPrefs.getInt(COUNTER, 0);
    }


    public void setPurchaseFlag(boolean bol) {
        prefsEditor.putBoolean(purchaseFlag, bol).commit();
    }

    public boolean getPurchaseFlag() {
        return appSharedPrefs.getBoolean(purchaseFlag, false);
    }


    public boolean getNeverFlag() {
        return appSharedPrefs.getBoolean(neverFlag, false);
    }

    public void setNeverFlag(boolean bol) {
        prefsEditor.putBoolean(neverFlag, bol).commit();
    }

    public boolean getRatingFlag() {
        return appSharedPrefs.getBoolean(ratingFlag, false);
    }

    public void setRatingFlag(boolean bol) {
        prefsEditor.putBoolean(ratingFlag, bol).commit();
    }

    public boolean getFirstUseFlag() {
        // Defaults to true, so a fresh install reads as first use until this is set false.
        return appSharedPrefs.getBoolean(isFirstUsed, true);
    }

    public void setFirstUseFlag(boolean bol) {
        prefsEditor.putBoolean(isFirstUsed, bol).commit();
    }


    public void setVideoCount(int count) {
        prefsEditor.putInt(videoCount, count).commit();
    }

    public int getVideoCount() {
        return appSharedPrefs.getInt(videoCount, 0);
    }


    public void setUser(int count) {
        prefsEditor.putInt(userVersion, count).commit();
    }

    public int getUser() {
        // Defaults to 1 when never set.
        return appSharedPrefs.getInt(userVersion, 1);
    }

    public void setAppOpen(int count) {
        // Stored under the key "isNoUse", not under a key named after app opens.
        prefsEditor.putInt(isNoUse, count).commit();
    }

    public int getAppOpen() {
        // Defaults to 1, read from the same "isNoUse" key.
        return appSharedPrefs.getInt(isNoUse, 1);
    }

    public long getAdsCounterMainScreen() {
        // Long counter stored with putLong; reading it as an int would throw ClassCastException.
        return appSharedPrefs.getLong(adsCounterMainScreen, 0);
    }

    public void setAdsCounterMainScreen(long count) {
        prefsEditor.putLong(adsCounterMainScreen, count).commit();
    }

    public long getAdsCounterListScreen() {
        return appSharedPrefs.getLong(adsCounterListScreen, 0);
    }

    public void setAdsCounterListScreen(long count) {
        prefsEditor.putLong(adsCounterListScreen, count).commit();
    }

    public void setAdsAppDownload(boolean bol) {
        prefsEditor.putBoolean(adsDownload, bol).commit();
    }

    public boolean getAdsAppDownload() {
        return appSharedPrefs.getBoolean(adsDownload, false);
    }

    public void setAdsFirstTime(boolean bol) {
        prefsEditor.putBoolean(adsCounterFirstTime, bol).commit();
    }

    public boolean getAdsFirstTime() {
        // Defaults to true until set false.
        return appSharedPrefs.getBoolean(adsCounterFirstTime, true);
    }


    public void setUserType(int count) {
        prefsEditor.putInt(userType, count).commit();
    }

    public int getUserType() {
        // Defaults to 1 when never set.
        return appSharedPrefs.getInt(userType, 1);
    }


    public void setVideoLimit(int count) {
        prefsEditor.putInt(videoLimit, count).commit();
    }

    public int getVideoLimit() {
        // Defaults to 10 when no limit has been stored.
        return appSharedPrefs.getInt(videoLimit, 10);
    }


    public void setNewVersionCode(String flag) {
        prefsEditor.putString(appVersionNew, flag).commit();
    }

    @Nullable
    public String getNewVersionCode() {
        // Returns "0" when nothing is stored.
        return appSharedPrefs.getString(appVersionNew, "0");
    }


    public void setPrevVersionCode(String flag) {
        prefsEditor.putString(appVersionPrev, flag).commit();
    }

    @Nullable
    public String getPrevVersionCode() {
        // Also defaults to "0", like the new-version code.
        return appSharedPrefs.getString(appVersionPrev, "0");
    }


    public void setVersionCodeSetUnset(boolean bol) {
        prefsEditor.putBoolean(appVersionflagSetUnset, bol).commit();
    }

    public boolean getVersionCodeSetUnset() {
        // Defaults to true until set false.
        return appSharedPrefs.getBoolean(appVersionflagSetUnset, true);
    }


    public void set_Video_success_convert(boolean flag) {
        prefsEditor.putBoolean(SUCCESS_VIDEO_CONVERSION, flag).commit();
    }

    public boolean get_Video_success_convert() {
        // Defaults to false until a success is recorded.
        return appSharedPrefs.getBoolean(SUCCESS_VIDEO_CONVERSION, false);
    }

    public void set_segmentcounter(int val) {
        prefsEditor.putInt(segmentcounter, val).commit();
    }

    public int get_segmentcounter() {
        // Defaults to 0 when never set.
        return appSharedPrefs.getInt(segmentcounter, 0);
    }



    public void SetSuccessFlagVideo(int flag) {
        // Stored under the key "Successflag".
        prefsEditor.putInt(Successflag, flag).commit();
    }

    public int getSuccessFlagVideo() {
        // Defaults to 0 when nothing has been stored.
        return appSharedPrefs.getInt(Successflag, 0);
    }

}
