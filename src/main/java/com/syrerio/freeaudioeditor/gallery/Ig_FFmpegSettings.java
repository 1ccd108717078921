/*
 * A single instance extends the ffmpeg Settings and answers the gallery's native-ad questions from
 * ad preferences read on every call. The plain and Inside getters return the same flag and the
 * same counter.
 */
package com.syrerio.freeaudioeditor.gallery;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorsalia.ffmpeg.Settings;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;

/**
 * The gallery's view of the app settings: the ffmpeg Settings plus the gallery's native-ad
 * switches, which live with the other ad preferences.
 */
public class Ig_FFmpegSettings extends Settings {
    private static Ig_FFmpegSettings settings;
    private final Context context;

    /**
     * Keeps the application context, so the shared instance holds on to no activity.
     */
    private Ig_FFmpegSettings(@NonNull Context ctx) {
        super(ctx);
        context = ctx.getApplicationContext();
    }

    public static Ig_FFmpegSettings getSettings(@NonNull Context ctx) {
        // Created on the first call; later calls return that instance and ignore their ctx.
        if (settings == null) {
            settings = new Ig_FFmpegSettings(ctx);
        }
        return settings;
    }

    private boolean flag() {
        return AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context,
                AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"));
    }

    /** The rows between two ads; never below 1, since the adapters step by it. */
    private int counter() {
        // A stored 4 gives 4, while a stored 0 or a negative value gives 1.
        return Math.max(1, AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(context,
                AdFlags.FaceboookInputGalleryMultiAddCounter, "FaceboookInputGalleryMultiAddCounter")));
    }

    public boolean get_Multy_ads() {
        return flag();
    }

    public boolean get_Multy_ads_Inside() {
        return flag();
    }

    public int get_Multy_ads_counter_parse() {
        return counter();
    }

    public int get_Multy_ads_counter_parse_Inside() {
        return counter();
    }
}
