/*
 * Static callbacks used by the video gallery screen. Choosing one video starts VideoToMp3Activity
 * with that video's URI. The ad helpers decide whether to show ads from purchase state,
 * connectivity, a stored flag and the list size. Ad flags and counters come from
 * Ig_FFmpegSettings, and the outside check reads MainActivity's static context and fields, so
 * those must be set before it runs.
 */
package com.syrerio.freeaudioeditor.gallery.config;

import android.content.Intent;
import android.util.Log;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.VideoToMp3Activity;
import com.syrerio.freeaudioeditor.gallery.Ig_FFmpegSettings;
import com.syrerio.freeaudioeditor.gallery.Ig_GalleryActivityNew;

import java.util.ArrayList;
import java.util.List;

public class Ig_appCode {

    /**
     * Assigned only in selectOnevideo: it holds the gallery that launched VideoToMp3Activity so
     * other code can reach it afterwards.
     */
    public static Ig_GalleryActivityNew video_gallery_ref;

    //  select 1 videos needed method . only call this method when user select one video
    public static void selectOnevideo(String media, int mediaSADposi, Ig_GalleryActivityNew con) {
        Intent intent = new Intent(con, VideoToMp3Activity.class);
        // The chosen media string travels under the extra key "videouri".
        intent.putExtra("videouri", media);
        con.startActivity(intent);
        video_gallery_ref =con;
    }

    public static void selectOnevideobyCamera(String selectedvideouri, Ig_GalleryActivityNew con) {


    }

    public static void selectMultiVideoonDoneButton(String ActuallVideoList, Ig_GalleryActivityNew con) {


    }


    // Multi selection code ======================

    public static void selectMultiImageforPicsvideo(String oldValueofText_videoAsWidget, List<String> imgae_uri_list, int AddedMediaFile_position_covert_into_actual_list, Ig_GalleryActivityNew con) {
        // Logs each URI with its index at error level, so entries are easy to spot in logcat.
        for (int i = 0; i < imgae_uri_list.size(); i++) {
            Log.e("Ig_appCode", "imageuri " + i + "==" + imgae_uri_list.get(i).toString());
        }

    }

    public static void cleanUpListifNullforPicsvideo(Ig_GalleryActivityNew con) {

    }

    public static int DisplayThumbnailsActualBitmapListSizeforPicsvideo() {
        return 0;
    }

    // multi media selection code end  =============

    public static boolean showfacebookAdsInputGallaryoutside(ArrayList buffer) {

        // Every condition must pass: not purchased (the stored "InApp" preference parsed by
        // toBoolean), online, the facebookout_video_gallery flag set, and
        // MainActivity.gallery_outside_obj present. With all of these true, a buffer of 5 entries
        // returns true and one of 4 returns false.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.context, AdFlags.purchaseFlag,
                "InApp"))
                && AdSettings_local.isOnline(MainActivity.context)) {
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(MainActivity.context, AdFlags.facebookout_video_gallery,
                    "facebookout_video_gallery"))) {
                if (MainActivity.gallery_outside_obj != null) {
                    if (buffer.size() > 4) {
                        return true;
                    } else {
                        return false;
                    }

                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }

    }

    public static boolean showfacebookAdsInputGallaryinside(ArrayList buffer) {

        if (MainActivity.ad != null) {
            if (buffer.size() >= 1) {
                return false;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean getmultflagforgallaryOutside(Ig_GalleryActivityNew con) {
        // Returns the stored multi-ad flag for the outside gallery unchanged.
        if (Ig_FFmpegSettings.getSettings(con).get_Multy_ads()) {
            return true;
        } else {
            return false;
        }

    }

    public static boolean getmultflagforgallaryInside(Ig_GalleryActivityNew con) {

        if (Ig_FFmpegSettings.getSettings(con).get_Multy_ads_Inside()) {
            return true;
        } else {
            return false;
        }
    }

    public static int getmultflagCountforgallaryOutside(Ig_GalleryActivityNew con) {
        // The counter is read from Ig_FFmpegSettings already parsed to an int.
        return Ig_FFmpegSettings.getSettings(con).get_Multy_ads_counter_parse();
    }

    public static int getmultflagCountforgallaryInside(Ig_GalleryActivityNew con) {
        return Ig_FFmpegSettings.getSettings(con).get_Multy_ads_counter_parse_Inside();
    }

    public static void showBannerAndInterstitial(Ig_GalleryActivityNew con) {
        // Passes the fixed arguments 318 and true, plus the screen tag "video_Gallery_Activity",
        // to the shared ad helper for this gallery.
        AdSettings_local.ShowingAd(con, 318, true,"video_Gallery_Activity");

    }

    public static void loadAdsOnGalleryBackpressed(Ig_FFmpegSettings iAllAdsFlags, int adscount) {

    }

}
