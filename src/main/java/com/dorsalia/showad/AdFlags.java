/*
 * Holds the string names under which ad, purchase, rating, upgrade and user-type settings are read
 * and written through AdSettings_local preference calls. Each value equals its field's name, so a
 * stored entry can be traced back to its constant. The fields are static and not final, so any
 * code can reassign one, and every later lookup through that field then uses the new key.
 * interstitial_time_show_time_in_sec is the one field that holds a number rather than a key.
 */
package com.dorsalia.showad;

import android.support.annotation.NonNull;

public class AdFlags {
    /*inAppPurchage*/
    @NonNull
    public static String purchaseFlag = "purchaseFlag";  //boolean value

    /*AdMonBanner*/
    @NonNull
    public static String Banner_Flag_ON_OFF = "Banner_Flag_ON_OFF";  //string value
    /**
     * As with the other keys marked string value, readers get text back and convert it themselves,
     * as SwapMainActivity does with toBoolean and stringToint.
     */
    @NonNull
    public static String Banner_Init_Parse = "Banner_Init_Parse";  //string value
    @NonNull
    public static String Banner_Init_App = "Banner_Init_App";  //string value


    /*AdMobInterstial*/
    @NonNull
    public static String FullScreen_Flag_ON_OFF = "FullScreen_Flag_ON_OFF"; //string value
    @NonNull
    public static String FullScreen_ParseCounter = "FullScreen_ParseCounter"; //string value
    @NonNull
    public static String FullScreen_AppCounter = "FullScreen_AppCounter"; //string value
    @NonNull
    public static String FullScreen_Init_ParseCounter = "FullScreen_Init_ParseCounter"; //string value
    @NonNull
    public static String FullScreen_Init_AppCounter = "FullScreen_Init_AppCounter"; //string value
    @NonNull
    public static String FullScreen_App_OnlyOnce = "FullScreen_App_OnlyOnce"; //string value


    /*facebookAdmob*/
    @NonNull
    public static String FaceboookInitAppCount = "FaceboookInitAppCount"; //string value
    /**
     * The triple-o spelling is part of the key string itself, so changing the value changes which
     * entry is looked up.
     */
    @NonNull
    public static String FaceboookInitFireCount = "FaceboookInitFireCount"; //string value
    /**
     * SwapMainActivity.onBackPressed reads this and FaceboookFireCounter under the
     * facebook_reload_req_count group, turns both into ints and reloads native ads only when this
     * one is at least the fire value; for example, 3 against 3 reloads and 2 against 3 does not.
     */
    @NonNull
    public static String FaceboookAppCounter = "FaceboookAppCounter"; //string value
    @NonNull
    public static String FaceboookFireCounter = "FaceboookFireCounter"; //string value


    /* Fb Admob Status */

    @NonNull
    public static String FaceboookInputGallery = "FaceboookInputGallery"; //string value
    @NonNull
    public static String Facebook_Progress_Activity = "Facebook_Progress_Activity"; //string value
    @NonNull
    public static String facebookMainActivity = "facebookMainActivity"; //string value
    @NonNull
    public static String facebook_PlayerListActivity = "facebook_PlayerListActivity"; //string value
    public static String facebookout_video_gallery = "facebookout_video_gallery";
    /*Bottom FB*/
    @NonNull
    public static String facebookTrimmed = "facebookTrimmed";
    @NonNull
    public static String facebookMerged = "facebookMerged";
    @NonNull
    public static String facebookMixed = "facebookMixed";
    @NonNull
    public static String facebookRecordings = "facebookRecordings";
    @NonNull
    public static String facebookAudioConverted = "facebookAudioConverted";
    @NonNull
    public static String facebookTagEditor = "facebookTagEditor";

    @NonNull
    public static String facebookTransparentActivity = "facebookTransparentActivity";

    @NonNull
    public static String facebook_no_ads_load_count = "facebook_no_ads_load_count";

    /**
     * Serves as both a key and a group name: SwapMainActivity passes it to setAppCounter in
     * onCreate and to resetAppCounter after a reload, reads it as an on/off switch and uses it as
     * the group for the counter comparison.
     */
    @NonNull
    public static String facebook_reload_req_count = "facebook_reload_req_count";


    @NonNull
    public static String FaceboookInputGalleryMultiAddTrueFalse = "FaceboookInputGalleryMultiAddTrueFalse";
    @NonNull
    public static String FaceboookInputGalleryMultiAddCounter = "FaceboookInputGalleryMultiAddCounter";

    /*Interstetial*/
    @NonNull
    public static String show_interstitial_ads_time_flag = "show_interstitial_ads_time_flag";
    @NonNull
    public static String show_interstitial_ads_time = "show_interstitial_ads_time";
    @NonNull
    public static String interstitial_time = "interstitial_time";
    /**
     * Runtime value, not a key; it starts at 0 and is shared by every reader of this class in the
     * process.
     */
    public static long interstitial_time_show_time_in_sec = 0;

    /*QueryInApp*/
    @NonNull
    public static String QueryFlag_ON_OFF = "QueryFlag_ON_OFF";
    @NonNull
    public static String QueryFlag_Time = "QueryFlag_Time";
    @NonNull
    public static String QueryFlag_FireTme = "QueryFlag_FireTme";


    /*InAppRating*/
    @NonNull
    public static String Rating_InappCounter = "Rating_InappCounter";
    @NonNull
    public static String Inapp_counter = "Inapp_counter";
    @NonNull
    public static String RatingAleart_ParseCounter = "RatingAleart_ParseCounter";
    @NonNull
    public static String RatingAleart_Flag_ON_OFF = "RatingAleart_Flag_ON_OFF";
    @NonNull
    public static String RatingAleart_Flag_show_never = "RatingAleart_Flag_show_never";

    @NonNull
    public static String InappAleart_ParseCounter = "InappAleart_ParseCounter";
    @NonNull
    public static String InappAleart_Flag_ON_OFF = "InappAleart_Flag_ON_OFF";
    @NonNull
    public static String InappAleart_Flag_show_never = "InappAleart_Flag_show_never";


    /*upgrade*/
    @NonNull
    public static String appVersionPrev = "appVersionPrev";
    @NonNull
    public static String appVersionNew = "appVersionNew";
    @NonNull
    public static String appVersionflagSetUnset = "appVersionflagSetUnset";


    /*userType*/
    @NonNull
    public static String userType = "userType";

    @NonNull
    public static String Purchage_Feature_flag_ON_OFF = "Purchage_Feature_flag_ON_OFF";
    @NonNull
    public static String PurchageParseCounter = "PurchageParseCounter";
    @NonNull
    public static String PurchageAppCounter = "PurchageAppCounter";

    @NonNull
    public static String FirebaseRepeate = "FirebaseRepeate";

    @NonNull
    public static String Local = "Local";
}
