/*
 * Decides when to show interstitial and banner ads and the in-app purchase or rating prompts,
 * using per-screen switches and counters kept as strings in the default SharedPreferences. Each
 * setting lives under a key made of an AdFlags constant plus a screen name, written through
 * setPreferencesCustom and read through getPreferencesCustom, whose lookup supplies a default per
 * key. setAdsFlagsUsingParse copies remote settings from adList into those keys; a screen visit
 * then goes through ShowingAd and updateUI, which call checkAddFlag to bump counters and ShowAd to
 * compare them with thresholds and show the cached interstitialAd. showFirstscreenAdd must run
 * first to create and load that interstitial; its listener pauses and resumes audio around the ad
 * and records the close time used by the timed rule. Static fields hold the shared ad objects,
 * one-shot guards and the handler for the whole process.
 */
package com.dorsalia.showad;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dorsalia.audioplayer.AudioPlayerActivity;
import com.dorsalia.audioplayer.controls.Controls;
import com.dorsalia.audioplayer.service.SongService;
import com.syrerio.freeaudioeditor.InAppActivity;
import com.syrerio.freeaudioeditor.MixActivity;
import com.syrerio.freeaudioeditor.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class AdSettings_local {
    /**
     * Single interstitial shared by all screens: showFirstscreenAdd replaces and loads it,
     * adsDisplayFlag shows it only once isLoaded() reports true, and onAdClosed requests the next
     * one.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Set by ShowingAd, posted by doTask and removed from myHandler by updateUI after it runs.
     */
    public static Runnable updateRunnable;
    /**
     * Last banner handed to show_bannerAdd; setUnsetBannerAd forwards lifecycle calls to whichever
     * view this holds.
     */
    static AdView adView;
    /**
     * Set from remote entries 108 and 110, then refreshed from the fullscreen switches of the mix
     * and player screens in the interstitial listener; onAdClosed reads them to decide whether to
     * restart mix or player audio.
     */
    public static boolean mix_add_flag = false,player_add_flag=false,player_add_flag_back=false;
    /**
     * flag_count takes the counter of remote entry 110.
     */
    public static int flag_count = 0,cheak_counter=1;
    /**
     * True only while onAdOpened has paused playing audio, so onAdClosed resumes only playback it
     * paused itself and not playback that was already stopped.
     */
    public static boolean check_playing=false;

    /**
     * Entries read by setAdsFlagsUsingParse; each holds id, name, flag, counter and init as
     * strings that are parsed as int or boolean there.
     */
    @NonNull
    public static List<AdValueFirebase> adList = new ArrayList<>();
    /**
     * Created when the class is initialised, so it posts to the looper of that thread, not to the
     * worker thread started in ShowingAd.
     */
    @NonNull
    public static Handler myHandler = new Handler();
    /**
     * One-shot guard for setQueryFire: the query check runs on the first call in the process only.
     */
    public static boolean activity=true;
    /**
     * One-shot guard for the listener in showFirstscreenAdd: only the first successful load
     * triggers an immediate adsDisplayFlag; later loads just stay cached.
     */
    public static boolean adflag=true;


    /**
     * Picks the first branch whose condition holds, each gated by flag_on_off: app counter pinned
     * at 1000 with the init threshold met, the timed rule, or the counter rule. A chosen branch
     * whose ad isn't loaded shows nothing and changes no counter; it does not fall through to the
     * next rule.
     */
    public static void adsDisplayFlag(boolean flag_on_off, int app_counter, int parse_counter, int init_app, int init_parse, boolean app_onlyonce_flag, final Context c,int act_id,String activityname) {

        // Timed rule settings come from remote entry 4001; unset keys read as "true" and "60"
        // seconds through getPreferences.
        boolean time_flag = toBoolean(getPreferencesCustom(c, AdFlags.show_interstitial_ads_time_flag, "interstitial_time"));
        int fire_time_in_sec = stringToint(getPreferencesCustom(c, AdFlags.show_interstitial_ads_time, "interstitial_time"));
        // An app counter of exactly 1000 shows at most once: the ad appears only while
        // app_onlyonce_flag is true, and setCounter with an even act_id then stores it as false.
        if (flag_on_off && app_counter == 1000 && init_app >= init_parse) {
            if (app_onlyonce_flag) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // setCounter gets act_id itself here but act_id-1 in the other branches, so
                    // the parity, and with it the stored only-once value, flips: with act_id 110
                    // this branch stores "false" and the others store "true".
                    setCounter(act_id,c,activityname);
                }
            }

        } else if (flag_on_off && time_flag && System.currentTimeMillis() / 1000 >= (AdFlags.interstitial_time_show_time_in_sec + fire_time_in_sec)) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
               setCounter(act_id-1,c,activityname);
            }
        } else {
            // Counter rule: both the app counter and the init counter must reach their remote
            // thresholds; e.g. with thresholds 3 and 2 and both counters starting at -1, the first
            // pass comes after four checkAddFlag calls, when both read 3.
            if (flag_on_off && (app_counter >= parse_counter && init_app >= init_parse)) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                    // Only the app counter goes back to -1; the init counter keeps climbing to its
                    // cap, so after the first show only parse_counter spaces later shows: with
                    // threshold 3 the next one needs four more checkAddFlag calls.
                    setCounter((act_id-1),c,activityname);
                }
            }
        }
    }

    /**
     * Restarts the per-screen app counter at -1 so the next checkAddFlag makes it 0, and stores
     * the only-once flag as "false" for an even id and "true" for an odd one.
     */
    public static void setCounter(int id, Context c, String activityname) {
        if (id % 2 == 0) {
            setPreferencesCustom(c, AdFlags.FullScreen_AppCounter, "-1", activityname);
            setPreferencesCustom(c, AdFlags.FullScreen_App_OnlyOnce, "false", activityname);
        } else {
            setPreferencesCustom(c, AdFlags.FullScreen_AppCounter, "-1", activityname);
            setPreferencesCustom(c, AdFlags.FullScreen_App_OnlyOnce, "true", activityname);
        }
    }

    /**
     * Calls setAdsFlagsUsingParseFirebase unconditionally when the query switch is off or the
     * installed version code is below 13; otherwise only when at least the configured number of
     * hours has passed since QueryFlag_FireTme.
     */
    public static void setQueryFireTime(@NonNull Context c, String[] activityname) {
        long query_fire_time = Long.parseLong(getPreferencesCustom(c, AdFlags.QueryFlag_FireTme, "Query"));
        long system_current_time = System.currentTimeMillis();
        long time = Long.parseLong(getPreferencesCustom(c, AdFlags.QueryFlag_Time, "Query"));
        // Hours to milliseconds: a stored 24 gives 86,400,000 ms, while the default 0 lets any gap
        // pass.
        long parseHr = (time * (60 * 60 * 1000));
        long diff = system_current_time - query_fire_time;
        // Takes the absolute gap, so a stored time later than the clock, as after a clock change,
        // still counts as elapsed time.
        if (diff < 0) {
            diff = diff * -1;
        }
        // Stays 13 if the package lookup throws, which keeps the time-limited path when the query
        // switch is on.
        int versionCode = 13;
        try {
            PackageInfo pInfo = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (Exception e) {

        }
        if (toBoolean(getPreferencesCustom(c, AdFlags.QueryFlag_ON_OFF, "Query")) && (versionCode >= 13)) {
            if (diff >= parseHr) {
                setAdsFlagsUsingParseFirebase(c);
            }
        } else {
            setAdsFlagsUsingParseFirebase(c);//firbse
        }


    }

    /**
     * Skips everything once the purchase flag under "InApp" reads true; otherwise reads every
     * fullscreen setting for the screen, with the getPreferences defaults for unset keys, and
     * passes them to adsDisplayFlag.
     */
    public static void ShowAd(Context c, int id, String Actvity_name) {
        if (!toBoolean(getPreferencesCustom(c, AdFlags.purchaseFlag, "InApp"))) {
            adsDisplayFlag(toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, Actvity_name)), stringToint(getPreferencesCustom(c, AdFlags.FullScreen_AppCounter, Actvity_name)), stringToint(getPreferencesCustom(c, AdFlags.FullScreen_ParseCounter, Actvity_name)),
                    stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, Actvity_name)), stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_ParseCounter, Actvity_name)), toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_App_OnlyOnce, Actvity_name)), c, id,
                    Actvity_name);
        }
    }

    /**
     * Copies each adList entry into preference keys, routing by numeric id: fullscreen and banner
     * ids go to the screens whose names appear in the entry name, while ids 201 to 214, 1001,
     * 3001, 3002 and 4001 go to fixed keys. After each entry it stores the current time as
     * QueryFlag_FireTme, the point setQueryFireTime measures elapsed hours from. A field that
     * Integer.parseInt rejects throws NumberFormatException and ends the loop, leaving earlier
     * writes in place.
     */
    public static void setAdsFlagsUsingParse(Context c, @NonNull String[] activityname) {
        if (adList != null) {
            for (int i = 0; i < adList.size(); i++) {
                int adsId = Integer.parseInt(adList.get(i).getAct_Id());
                String adsName = adList.get(i).getAct_Name();
                boolean adsflag = Boolean.parseBoolean(adList.get(i).getAct_Flag());
                int adscounter = Integer.parseInt(adList.get(i).getAct_Counter());
                int adsInit = Integer.parseInt((adList.get(i).getAct_Init()));
                Log.e("data", "details-" + adsId + "   " + adsName + "    " + adscounter + "     " + adsInit + "  " + adsflag + "      activity name=");
                // Ids 108 and 110 also set static fields, whatever the screen names are.
                if (adsId == 108) {
                    mix_add_flag = adsflag;
                }
                if(adsId==110)
                {
                    player_add_flag = adsflag;
                    flag_count=adscounter;
                }
                // The routing runs once per screen name, so fixed-key ids are rewritten with the
                // same values for each name; with an empty array only the fire time is written.
                for (int j = 0; j < activityname.length; j++) {

                    // && binds tighter than ||, so this reads as (even, not 3002, at most 200) or
                    // (even, not 3002, at least 300); even ids 202 to 214 lie between and reach
                    // the fixed-key branches below.
                    if ((adsId % 2 == 0) && (adsId != 3002) && (adsId <= 200) || (adsId % 2 == 0) && (adsId != 3002) && (adsId >= 300)) {//cheaking data for fullscreen add

                        // Matching is by substring, so an entry name containing several screen
                        // names configures each of them, and a screen name found inside a longer
                        // name also matches.
                        if (adsName.contains(activityname[j])) {

                            // Only id 110 also stores its counter as FirebaseRepeate for the
                            // screen.
                            if(adsId==110) {
                                setPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, "" + adsflag, activityname[j]);
                                setPreferencesCustom(c, AdFlags.FullScreen_ParseCounter, "" + adscounter, activityname[j]);
                                setPreferencesCustom(c, AdFlags.FullScreen_Init_ParseCounter, "" + adsInit, activityname[j]);
                                setPreferencesCustom(c, AdFlags.FirebaseRepeate, "" + adscounter, activityname[j]);
                            }
                            else
                            {
                                setPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, "" + adsflag, activityname[j]);
                                setPreferencesCustom(c, AdFlags.FullScreen_ParseCounter, "" + adscounter, activityname[j]);
                                setPreferencesCustom(c, AdFlags.FullScreen_Init_ParseCounter, "" + adsInit, activityname[j]);
                            }
                        }
                    } else if ((adsId < 1000) && (adsId <= 200)) {//banner Add
                        if (adsName.contains(activityname[j])) {
                            setPreferencesCustom(c, AdFlags.Banner_Flag_ON_OFF, "" + adsflag, activityname[j]);
                            setPreferencesCustom(c, AdFlags.Banner_Init_Parse, "" + adsInit, activityname[j]);
                        }
                    } else if (adsId == 201) {

                        //facebookadds
                        setPreferencesCustom(c, AdFlags.FaceboookInputGallery, "" + adsflag, "FaceboookInputGallery");
                        // Ids 201 to 214 each write their flag under their own key, and their init
                        // and counter under the shared init-fire and fire-counter keys suffixed
                        // with that key's name, so each keeps separate counts.
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "FaceboookInputGallery");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "FaceboookInputGallery");


                    } else if (adsId == 202) {

                        // Id 202 stores flag and counter under two different suffixes, each equal
                        // to its own key name, and writes no init value.
                        setPreferencesCustom(c, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "" + adsflag, "FaceboookInputGalleryMultiAddTrueFalse");
                        setPreferencesCustom(c, AdFlags.FaceboookInputGalleryMultiAddCounter, "" + adscounter, "FaceboookInputGalleryMultiAddCounter");


                    } else if (adsId == 203) {

                        setPreferencesCustom(c, AdFlags.Facebook_Progress_Activity, "" + adsflag, "Facebook_Progress_Activity");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "Facebook_Progress_Activity");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "Facebook_Progress_Activity");


                    } else if (adsId == 204) {

                        setPreferencesCustom(c, AdFlags.facebookTrimmed, "" + adsflag, "facebookTrimmed");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebookTrimmed");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebookTrimmed");


                    } else if (adsId == 205) {

                        setPreferencesCustom(c, AdFlags.facebookMerged, "" + adsflag, "facebookMerged");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebookMerged");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebookMerged");

                    } else if (adsId == 206) {

                        setPreferencesCustom(c, AdFlags.facebookMixed, "" + adsflag, "facebookMixed");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebookMixed");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebookMixed");


                    } else if (adsId == 207) {

                        setPreferencesCustom(c, AdFlags.facebookAudioConverted, "" + adsflag, "facebookAudioConverted");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebookAudioConverted");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebookAudioConverted");


                    } else if (adsId == 208) {

                        setPreferencesCustom(c, AdFlags.facebookTagEditor, "" + adsflag, "facebookTagEditor");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebookTagEditor");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebookTagEditor");


                    } else if (adsId == 209) {

                        setPreferencesCustom(c, AdFlags.facebookRecordings, "" + adsflag, "facebookRecordings");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebookRecordings");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebookRecordings");

                    } else if (adsId == 210) {

                        setPreferencesCustom(c, AdFlags.facebookTransparentActivity, "" + adsflag, "facebookTransparentActivity");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebookTransparentActivity");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebookTransparentActivity");


                    } else if (adsId == 211) {

                        setPreferencesCustom(c, AdFlags.facebook_no_ads_load_count, "" + adsflag, "facebook_no_ads_load_count");
                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebook_no_ads_load_count");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebook_no_ads_load_count");


                    } else if (adsId == 212) {

                        setPreferencesCustom(c, AdFlags.facebook_reload_req_count, "" + adsflag, "facebook_reload_req_count");

                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebook_reload_req_count");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebook_reload_req_count");

                    } else if (adsId == 213) {
                        setPreferencesCustom(c, AdFlags.facebookMainActivity, "" + adsflag, "facebookMainActivity");

                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebookMainActivity");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebookMainActivity");
                    }
                    else if (adsId == 214) {
                        setPreferencesCustom(c, AdFlags.facebook_PlayerListActivity, "" + adsflag, "facebook_PlayerListActivity");

                        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, "facebook_PlayerListActivity");
                        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, "facebook_PlayerListActivity");
                    }


                    else if (adsId == 4001) {//interstitial add time

                        // Id 4001 configures the timed rule of adsDisplayFlag; its counter is the
                        // interval in seconds.
                        setPreferencesCustom(c, AdFlags.show_interstitial_ads_time_flag, "" + adsflag, "interstitial_time");
                        setPreferencesCustom(c, AdFlags.show_interstitial_ads_time, "" + adscounter, "interstitial_time");


                    } else if (adsId == 1001) {     // cheaking data for query addd

                        // Id 1001 configures the query rule of setQueryFireTime; its counter is
                        // the interval in hours.
                        setPreferencesCustom(c, AdFlags.QueryFlag_ON_OFF, "" + adsflag, "Query");
                        setPreferencesCustom(c, AdFlags.QueryFlag_Time, "" + adscounter, "Query");


                    } else if (adsId == 3001) {

                        // Id 3001 sets the in-app prompt switch and the count that
                        // setRateInappPlan compares against.
                        setPreferencesCustom(c, AdFlags.InappAleart_Flag_ON_OFF, "" + adsflag, "Inapp_activity_dialog");
                        setPreferencesCustom(c, AdFlags.InappAleart_ParseCounter, "" + adscounter, "Inapp_activity_dialog");


                    } else if (adsId == 3002) {

                        // Id 3002 does the same for the rating prompt; the fullscreen test above
                        // excludes it so that this even id lands here.
                        setPreferencesCustom(c, AdFlags.RatingAleart_Flag_ON_OFF, "" + adsflag, "Rating_dialog_show");
                        setPreferencesCustom(c, AdFlags.RatingAleart_ParseCounter, "" + adscounter, "Rating_dialog_show");


                    }

                }


                //for time repet every day
                setPreferencesCustom(c, AdFlags.QueryFlag_FireTme, "" + System.currentTimeMillis(), "Query");


            }

        }
    }

    /**
     * Counts one visit for a screen by incrementing its fullscreen app counter, fullscreen init
     * counter and banner init counter. Each starts at the default -1, so the first visit stores 0.
     * The tests cap growth: the app counter last moves from 100000 to 100001 and the init counters
     * from 1000 to 1001.
     */
    public static void checkAddFlag(Context c, String activityname) {

        // for full screen add
        if (stringToint(getPreferencesCustom(c, AdFlags.FullScreen_AppCounter, activityname)) <= 100000) {
            setPreferencesCustom(c, AdFlags.FullScreen_AppCounter, "" + (stringToint(getPreferencesCustom(c, AdFlags.FullScreen_AppCounter, activityname)) + 1), activityname);
        }
        if (stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, activityname)) <= 1000) {
            setPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, "" + (stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, activityname)) + 1), activityname);
        }
        if (stringToint(getPreferencesCustom(c, AdFlags.Banner_Init_App, activityname)) <= 1000) {
            setPreferencesCustom(c, AdFlags.Banner_Init_App, "" + (stringToint(getPreferencesCustom(c, AdFlags.Banner_Init_App, activityname)) + 1), activityname);
        }


    }

    /**
     * Increments the per-screen FaceboookAppCounter; an unset key reads as 0, so the first call
     * stores 1.
     */
    public static void setAppCounter(Context c, String activityname) {

        setPreferencesCustom(c, AdFlags.FaceboookAppCounter, "" + (stringToint(getPreferencesCustom(c, AdFlags.FaceboookAppCounter, activityname)) + 1),activityname);


    }

    /**
     * Increments the per-screen FaceboookInitAppCount in the same way, starting from 0 when unset.
     */
    public static void setInitAppCounter(Context c, String activityname) {


        setPreferencesCustom(c, AdFlags.FaceboookInitAppCount, "" + (stringToint(getPreferencesCustom(c, AdFlags.FaceboookInitAppCount, activityname)) + 1),activityname);

    }

    /**
     * Writes 0, the same value an unset key reads as.
     */
    public static void resetInitAppCounter(Context c, String activityname){

        setPreferencesCustom(c, AdFlags.FaceboookInitAppCount, "0",activityname);


    }

    /**
     * Writes 0, the same value an unset key reads as.
     */
    public static void resetAppCounter(Context c, String activityname) {

        setPreferencesCustom(c, AdFlags.FaceboookAppCounter, "0",activityname);


    }

    /**
     * Stores the flag under a key made of the screen name twice, and init and counter under the
     * shared init-fire and fire-counter keys for that name; values are stored as given, without
     * parsing.
     */
    public static void setAllFacebookFlag(Context c, String Activityname, String adsflag, String adsInit, String adscounter) {

        setPreferencesCustom(c, Activityname, "" + adsflag, Activityname);
        setPreferencesCustom(c, AdFlags.FaceboookInitFireCount, "" + adsInit, Activityname);
        setPreferencesCustom(c, AdFlags.FaceboookFireCounter, "" + adscounter, Activityname);

    }

    /**
     * Every setting is stored under constant plus screen name, so one constant holds a separate
     * value per screen; reads must use the same pair through getPreferencesCustom.
     */
    public static void setPreferencesCustom(Context context, String key, String value, String Activityname) {

        setPreferences(context, key + Activityname, value);


    }

    /**
     * apply() updates the in-memory values at once and writes to disk in the background, so a read
     * right after already sees the new value.
     */
    public static void setPreferences(Context context, String key, String value) {
        SharedPreferences appSharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();

        prefsEditor.putString(key, value);
        prefsEditor.apply();
    }

    /**
     * Reads a string value and picks its default by matching the full key against each known
     * constant plus name, ignoring case. Counters mostly default to -1 or 0, thresholds to values
     * such as 5 or 2, and switches to "true" or "false".
     */
    public static String getPreferences(Context context, @NonNull String key, String name) {
        String json = "";
        SharedPreferences appSharedPrefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        // Each test compares against constant plus name, the same form setPreferencesCustom
        // builds, so name must be the suffix already present in key.
        if (key.equalsIgnoreCase(AdFlags.Banner_Flag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_App + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.Banner_Init_Parse + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Flag_ON_OFF + name)) {
            // Fullscreen ads default off and banners default on, so a screen gets interstitials
            // only after a remote entry or setDefoultValueOfActivity stores its switch.
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_App_OnlyOnce + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_AppCounter + name)) {
            // Counters and thresholds default to -1, so an unset threshold is met even by a
            // counter that checkAddFlag has never touched.
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_ParseCounter + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_AppCounter + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.FullScreen_Init_ParseCounter + name)) {
            json = appSharedPrefs.getString(key, "-1");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_FireTme + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.QueryFlag_Time + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.purchaseFlag + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.show_interstitial_ads_time_flag + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.show_interstitial_ads_time + name)) {
            // Interval of the timed rule, in seconds.
            json = appSharedPrefs.getString(key, "60");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGallery + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.Facebook_Progress_Activity + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookTrimmed + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookMerged + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookMixed + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookRecordings + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookAudioConverted + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookTagEditor + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookTransparentActivity + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebookout_video_gallery + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.facebook_reload_req_count + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.facebook_no_ads_load_count + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInitAppCount + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInitFireCount + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookAppCounter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookFireCounter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGalleryMultiAddTrueFalse + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.FaceboookInputGalleryMultiAddCounter + name)) {
            json = appSharedPrefs.getString(key, "20");
        } else if (key.equalsIgnoreCase(AdFlags.Rating_InappCounter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.Inapp_counter + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_ParseCounter + name)) {
            json = appSharedPrefs.getString(key, "5");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_ON_OFF + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_ParseCounter + name)) {
            json = appSharedPrefs.getString(key, "2");
        } else if (key.equalsIgnoreCase(AdFlags.RatingAleart_Flag_show_never + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.InappAleart_Flag_show_never + name)) {
            json = appSharedPrefs.getString(key, "false");
        } else if (key.equalsIgnoreCase(AdFlags.appVersionflagSetUnset + name)) {
            json = appSharedPrefs.getString(key, "true");
        } else if (key.equalsIgnoreCase(AdFlags.appVersionNew + name)) {
            json = appSharedPrefs.getString(key, "0");
        } else if (key.equalsIgnoreCase(AdFlags.appVersionPrev + name)) {
            json = appSharedPrefs.getString(key, "0");

        } else if (key.equalsIgnoreCase(AdFlags.userType + name)) {
            json = appSharedPrefs.getString(key, "0");
        }


        else if(key.equalsIgnoreCase(AdFlags.Purchage_Feature_flag_ON_OFF+ name))
        {
            json = appSharedPrefs.getString(key, "false");
        }
        else if(key.equalsIgnoreCase(AdFlags.PurchageAppCounter+ name))
        {
            json = appSharedPrefs.getString(key, "0");
        }

        else if(key.equalsIgnoreCase(AdFlags.PurchageParseCounter+ name))
        {
            json = appSharedPrefs.getString(key, "2");
        }
        else if(key.equalsIgnoreCase(AdFlags.FirebaseRepeate+ name))
        {
            json = appSharedPrefs.getString(key, "5");
        }
        else if(key.equalsIgnoreCase(AdFlags.Local+ name))
        {
            json = appSharedPrefs.getString(key, "5");
        }
        // An unknown key leaves json empty, and a stored empty string is also empty; both come
        // back as null.
        if (TextUtils.isEmpty(json)) {
            json = null;
        }
        return json;
    }
    /**
     * Appends the screen name to the key and passes the name along so getPreferences can choose
     * the default; null for unknown keys or empty values.
     */
    @Nullable
    public static String getPreferencesCustom(Context context, String key, String ActvityName) {
        return getPreferences(context, key + ActvityName, ActvityName);
    }

    /**
     * Parses a decimal string digit by digit with an optional leading minus; e.g. "-305" sets
     * isNegative, builds 3, 30, 305 and returns -305.
     */
    public static int stringToint(@NonNull String str) {
        int i = 0, number = 0;
        boolean isNegative = false;
        int len = str.length();
        if (str.charAt(0) == '-') {
            isNegative = true;
            i = 1;
        }
        while (i < len) {
            number *= 10;
            number = number + (str.charAt(i++) - '0');
        }
        if (isNegative) {
            number = -number;
        }
        return number;
    }

    /**
     * True only for "true" in any letter case; null and any other text give false.
     */
    public static boolean toBoolean(String s) {
        boolean result = false;
        try {
            result = Boolean.parseBoolean(s);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Starts at most one prompt per call: the in-app screen when its switch is on, its counter has
     * reached the threshold (default 5) and nothing is purchased; otherwise the rating dialog when
     * its switch is on and its counter has reached its threshold (default 2).
     */
    public static void setRateInappPlan(@NonNull Context c) {


        //inapp dialog
        if (toBoolean(getPreferencesCustom(c, AdFlags.InappAleart_Flag_ON_OFF, "Inapp_activity_dialog"))
                && (stringToint(getPreferencesCustom(c, AdFlags.Inapp_counter, "firstactivity")) >= stringToint(getPreferencesCustom(c, AdFlags.InappAleart_ParseCounter, "Inapp_activity_dialog")))
                && !toBoolean(getPreferencesCustom(c, AdFlags.purchaseFlag, "InApp"))) {

            // The counter is cleared before starting the activity, so the prompt waits for a full
            // threshold of counts again.
            setPreferencesCustom(c, AdFlags.Inapp_counter, "0", "firstactivity");

            c.startActivity(new Intent(c, InAppActivity.class));


        } else if (toBoolean(getPreferencesCustom(c, AdFlags.RatingAleart_Flag_ON_OFF, "Rating_dialog_show"))
                && (stringToint(getPreferencesCustom(c, AdFlags.Rating_InappCounter, "firstactivity")) >= stringToint(getPreferencesCustom(c, AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show")))) {
            //rate dialog

            try {

                // The rating counter resets even when the never flag below keeps the dialog from
                // opening.
                setPreferencesCustom(c, AdFlags.Rating_InappCounter, "0", "firstactivity");

                // Set by the rate button in openDialog, under its own suffix.
                boolean neverrateflag = toBoolean(getPreferencesCustom(c, AdFlags.RatingAleart_Flag_show_never, "ratedialognever"));
                if (!neverrateflag) {
                    openDialog(c);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Shows a non-cancelable dialog from the rate layout, so only its buttons close it.
     * Remind-me-later and no-thanks only dismiss, so the prompt can return when the counter
     * reaches its threshold again; rate-us also sets the never flag and opens the app's store
     * page.
     */
    public static void openDialog(@NonNull final Context c) {

        final Dialog dialog = new Dialog(c);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate);
        dialog.setCancelable(false);
        dialog.show();
        Button btnSupport = (Button) dialog.findViewById(R.id.remind_me_later);

        btnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        Button btnlike = (Button) dialog
                .findViewById(R.id.rate_us);
        btnlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // The never flag is written before launching, so it holds even if neither store
                // intent can be started.
                setPreferencesCustom(c, AdFlags.RatingAleart_Flag_show_never, "true", "ratedialognever");
                try {
                    // Tries the market scheme first; if no activity handles it, falls back to the
                    // web listing.
                    c.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("market://details?id="
                                    + "com.syrerio.freeaudioeditor")));
                } catch (ActivityNotFoundException e) {
                    c.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + "com.syrerio.freeaudioeditor")));
                }
            }
        });
        Button btnnothanks = (Button) dialog
                .findViewById(R.id.no_thanks);
        btnnothanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();

            }
        });


    }

    /**
     * True only when there is an active network that reports itself connected; no active network
     * counts as offline.
     */
    public static boolean isOnline(@NonNull Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        System.out.println("Internet access");
        return ni != null && ni.isConnected();
    }

    /**
     * Runs the query check only while the static guard is true, then clears it, so later calls in
     * the same process do nothing.
     */
    public static void setQueryFire(@NonNull Context c, String[] activityname) {


        if (activity) {
            setQueryFireTime(c, activityname);
            activity = false;
        }
    }

    /**
     * Needs c to be an Activity whose layout holds MainadView. Loads a banner once the banner
     * switch is on and the banner init counter has reached its threshold, and hides the view when
     * offline or purchased; when the threshold isn't met the view is left as the layout set it.
     */
    public static void show_bannerAdd(@NonNull Context c, String Actvity_name) {
        if (toBoolean(getPreferencesCustom(c, AdFlags.Banner_Flag_ON_OFF, Actvity_name))) {
            if (stringToint(getPreferencesCustom(c, AdFlags.Banner_Init_App, Actvity_name)) >= stringToint(getPreferencesCustom(c, AdFlags.Banner_Init_Parse, Actvity_name))) {
                // Kept in the static field so setUnsetBannerAd can pause, resume or destroy it
                // later.
                adView = (AdView) ((Activity) c).findViewById(R.id.MainadView);

                if (isOnline(c) && !toBoolean(getPreferencesCustom(c, AdFlags.purchaseFlag, "InApp"))) {
                    adView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Works like the one-argument form on a view the caller supplies, but skips the init threshold
     * check; the view becomes the static adView only when the banner switch is on.
     */
    public static void show_bannerAdd(@NonNull Context c, String Actvity_name, AdView temp_adview) {
        if (toBoolean(getPreferencesCustom(c, AdFlags.Banner_Flag_ON_OFF, Actvity_name))) {
            adView = temp_adview;
            if (isOnline(c) && !toBoolean(getPreferencesCustom(c, AdFlags.purchaseFlag, "InApp"))) {
                adView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();

                adView.loadAd(adRequest);
            } else {
                adView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Handles a screen visit: optionally shows the banner, then schedules updateUI, which counts
     * the visit and tries the interstitial on the thread that owns myHandler.
     */
    public static void ShowingAd(@NonNull final Context c, final int id, final boolean adview, final String Activity_name) {
        if (adview) {
            show_bannerAdd(c, Activity_name);
        }
        // The worker thread only posts to myHandler through doTask; no ad or preference work runs
        // on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                doTask();
            }
        }).start();
        updateRunnable = new Runnable() {
            @Override
            public void run() {
                updateUI(c, id, adview, Activity_name);
            }
        };
    }

    /**
     * postAtTime takes an absolute uptime, and 500 ms after boot is already past on a running
     * device, so the runnable is queued to run as soon as the looper reaches it.
     */
    public static void doTask() {
        myHandler.postAtTime(updateRunnable, 500);
    }

    /**
     * Counts the visit before checking, so the counter compared in adsDisplayFlag already includes
     * this visit. Any exception is caught and dropped, and the callback removal is then skipped.
     */
    public static void updateUI(@NonNull Context c, int id, boolean adview, final String Activity_name) {
        try {
            checkAddFlag(c, Activity_name);
            ShowAd(c, id, Activity_name);

            // Drops any still-queued copy of the current runnable so a repeated post doesn't count
            // the visit again.
            myHandler.removeCallbacks(updateRunnable);
        } catch (Exception e) {
        }

    }

    /**
     * Unless purchased, creates a fresh interstitial for the given unit id, requests it, and
     * installs a listener that tries a show on first load, pauses and resumes audio around the ad,
     * and requests the next ad on close. Calling again replaces the shared interstitialAd, and the
     * close handler of any earlier listener then reloads the new one.
     */
    public static void showFirstscreenAdd(final Context c, final int id, final String activityname, String fullscreenadId) {

        if (!toBoolean(getPreferencesCustom(c, AdFlags.purchaseFlag, "InApp"))) {
            interstitialAd = new InterstitialAd(c);
            interstitialAd.setAdUnitId(fullscreenadId);

            AdRequest adRequest = null;
            try {
                // The request registers a test device; a failure while building or loading is
                // swallowed and the ad simply stays unloaded.
                adRequest = new AdRequest.Builder()
                        .addTestDevice("99C7B4FF0D744835263D7F0C75601976")
                        .build();
                interstitialAd.loadAd(adRequest);
            } catch (Exception e) {

            }
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Only the first load in the process triggers a show attempt; adflag is
                    // cleared even when adsDisplayFlag's rules decide against showing.
                    if(adflag) {
                        boolean fullscreenflag = toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, activityname));
                        int app_counter = stringToint(getPreferencesCustom(c, AdFlags.FullScreen_AppCounter, activityname));
                        int parse_counter = stringToint(getPreferencesCustom(c, AdFlags.FullScreen_ParseCounter, activityname));
                        int init_app = stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_AppCounter, activityname));
                        int init_parse = stringToint(getPreferencesCustom(c, AdFlags.FullScreen_Init_ParseCounter, activityname));
                        boolean app_onlyonce_flag = toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_App_OnlyOnce, activityname));

                        adsDisplayFlag(fullscreenflag, app_counter, parse_counter, init_app, init_parse, app_onlyonce_flag, c, id, activityname);
                        adflag=false;
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorcode) {

                }

                @Override
                public void onAdOpened() {

                    try {
                        // Player switches are read from the player and back-from-player screen
                        // keys each time an ad opens, replacing the value set from remote entry
                        // 110.
                        player_add_flag = toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF,"player_Activity"));
                        player_add_flag_back = toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF,"back_plActivity"));
                    }catch (Exception e){e.printStackTrace();}
                    // Pauses only when AudioPlayerActivity.check_player_Activity is true, a player
                    // switch is on and the song service's player is actually playing, and records
                    // that in check_playing.
                    if(AudioPlayerActivity.check_player_Activity && (player_add_flag||player_add_flag_back)) {
                        if (SongService.mp != null) {
                            if (SongService.mp.isPlaying()) {
                                Controls.pauseControl(c);
                                check_playing = true;
                            }
                        }
                    }
                }

                @Override
                public void onAdClosed() {

                    try {
                        mix_add_flag = toBoolean(getPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, "mix_Activity"));
                        // Resumes only playback that onAdOpened paused, then clears the mark.
                        if((player_add_flag||player_add_flag_back)) {
                            if (check_playing) {
                                Controls.playControl(c);
                                check_playing = false;
                            }
                        }
                        // The mix screen's two players restart only when
                        // MixActivity.mixactivity_context is set and the mix screen's fullscreen
                        // switch is on.
                        if (MixActivity.mixactivity_context != null) {
                            if (mix_add_flag) {
                                MixActivity.mix_midia1.start();
                                MixActivity.mix_midia2.start();
                            }
                        }
                    }catch (Exception e){e.printStackTrace();}

                    // Close time in whole seconds, the base for the timed rule in adsDisplayFlag.
                    AdFlags.interstitial_time_show_time_in_sec = System.currentTimeMillis() / 1000;
                    // Requests the next ad at once so isLoaded() can be true at the next ShowAd;
                    // adflag is already false, so this load does not show by itself.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }

                @Override
                public void onAdLeftApplication() {

                }
            });
        }
    }

    /**
     * Stores the version name seen on the first call as the previous version and the current one
     * as the new version on every call. With setusertype true, a user type still at 0 becomes 1
     * when the two differ and 2 when they match; once non-zero, this method leaves it alone.
     */
    public static void setVersionCode(@NonNull Context c, boolean setusertype) {

        // appVersionflagSetUnset defaults to "true" and is cleared here, so the previous version
        // is captured only once.
        if (toBoolean(getPreferencesCustom(c, AdFlags.appVersionflagSetUnset, "version"))) {

            PackageManager manager = c.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(c.getPackageName(), 0);
                String version = info.versionName;
                setPreferencesCustom(c, AdFlags.appVersionPrev, version, "version");
                setPreferencesCustom(c, AdFlags.appVersionflagSetUnset, "false", "version");

            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        PackageManager manager = c.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(c.getPackageName(), 0);
            String version = info.versionName;
            setPreferencesCustom(c, AdFlags.appVersionNew, version, "version");

        } catch (PackageManager.NameNotFoundException ignored) {
        }

        if (setusertype) {
            // E.g. a first run of 1.0 stores both as 1.0 and sets type 2; if the first call with
            // setusertype true comes only after an update to 1.1, the previous value stays 1.0 and
            // the type becomes 1.
            if (!getPreferencesCustom(c, AdFlags.appVersionPrev, "version").equals(getPreferencesCustom(c, AdFlags.appVersionNew, "version"))) {

                if (stringToint(getPreferencesCustom(c, AdFlags.userType, "version")) == 0) {
                    setPreferencesCustom(c, AdFlags.userType, "1", "version");
                }

            } else {
                if (stringToint(getPreferencesCustom(c, AdFlags.userType, "version")) == 0) {
                    setPreferencesCustom(c, AdFlags.userType, "2", "version");
                }
            }

        }

    }

    /**
     * Forwards lifecycle names, matched ignoring case, to the last banner: "onpause" pauses,
     * "onresume" resumes and hides it once a purchase is recorded, "ondestroy" destroys it. Other
     * names, or no banner yet, do nothing.
     */
    public static void setUnsetBannerAd(@NonNull String name, Context c) {
        if (name.equalsIgnoreCase("onpause")) {
            if (adView != null) {
                adView.pause();
            }

        }
        if (name.equalsIgnoreCase("onresume")) {
            if (adView != null) {
                adView.resume();
            }
            if (adView != null) {
                if (toBoolean(getPreferencesCustom(c, AdFlags.purchaseFlag, "InApp"))) {
                    adView.setVisibility(View.GONE);
                }

            }
        }
        if (name.equalsIgnoreCase("ondestroy")) {
            try {
                if (adView != null) {
                    // Errors thrown by destroy are caught and dropped.
                    adView.destroy();
                }
            }
            catch (Exception e){}

        }
    }

    public static void setAdsFlagsUsingParseFirebase(Context c) {

    }


    /**
     * Seeds a screen's fullscreen switch, counter threshold and init threshold in the same three
     * keys the fullscreen branch of setAdsFlagsUsingParse writes, so later remote data overwrites
     * them.
     */
    public static void setDefoultValueOfActivity(Context c,String activity_name,String act_flag,String act_count,String act_init)
    {
        setPreferencesCustom(c, AdFlags.FullScreen_Flag_ON_OFF, "" + act_flag, activity_name);
        setPreferencesCustom(c, AdFlags.FullScreen_ParseCounter, "" + act_count, activity_name);
        setPreferencesCustom(c, AdFlags.FullScreen_Init_ParseCounter, "" + act_init, activity_name);
    }


    /**
     * Applies the tests of setRateInappPlan without side effects and returns true exactly when
     * that method would start the in-app screen or open the rating dialog; when only the rating
     * counter is due but the never flag is set, it returns false while setRateInappPlan would
     * still reset that counter.
     */
    public static boolean checkInappRateFlag(Context c)
    {
        boolean retu=false;
        if (toBoolean(getPreferencesCustom(c, AdFlags.InappAleart_Flag_ON_OFF, "Inapp_activity_dialog"))
                && (stringToint(getPreferencesCustom(c, AdFlags.Inapp_counter, "firstactivity")) >= stringToint(getPreferencesCustom(c, AdFlags.InappAleart_ParseCounter, "Inapp_activity_dialog")))
                && !toBoolean(getPreferencesCustom(c, AdFlags.purchaseFlag, "InApp"))) {
            retu= true;

        } else if (toBoolean(getPreferencesCustom(c, AdFlags.RatingAleart_Flag_ON_OFF, "Rating_dialog_show"))
                && (stringToint(getPreferencesCustom(c, AdFlags.Rating_InappCounter, "firstactivity")) >= stringToint(getPreferencesCustom(c, AdFlags.RatingAleart_ParseCounter, "Rating_dialog_show")))) {
            //rate dialog
            if (!toBoolean(getPreferencesCustom(c, AdFlags.RatingAleart_Flag_show_never, "ratedialognever"))) {
                retu= true;
            }
        } else {
            retu= false;
        }

        return retu;
    }
}
