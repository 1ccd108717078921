/*
 * Sets up the home screen: onCreate loads the track list, clears the audio temp folder, starts
 * CheckRecentRun, prepares ads and wires each button to its editor screen. The static fields are
 * set here and read elsewhere. In particular, pl, gf and rocketAnimation are what showPlaying
 * switches between the play icon and the animation, so onCreate must have run before anyone calls
 * showPlaying or saveAs. The player button opens the player when SongService runs. Otherwise it
 * loads the device songs into PlayerConstants.SONGS_LIST and opens the song list. The remaining
 * static helpers work on the output folders on external storage.
 */
package com.syrerio.freeaudioeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;

import com.dorsalia.audioplayer.AudioPlayerActivity;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdsManager;
import com.syrerio.freeaudioeditor.gallery.Ig_GalleryActivityNew;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

/**
 * The launcher and home screen: opens each editor, shows the player indicator and does the
 * start-up work the other screens rely on.
 */
public class MainActivity extends Activity {

    /** Set in the first onCreate and never cleared: other screens and services use it as a Context. */
    public static MainActivity context;
    /**
     * True from onCreate until onDestroy.
     */
    public static boolean activity_live = false;
    public static View pl, gf;
    public static AnimationDrawable rocketAnimation;
    public static NativeAdsManager listNativeAdsManager;
    /**
     * True once a batch of native ads has arrived and false after a load error; stays false when
     * loadNativeAds returns early.
     */
    public static boolean facebookAdsFlag = false;
    /**
     * Both hold the first ad of the last loaded batch.
     */
    public static NativeAd ad, gallery_outside_obj;
    public static View adViewLayout, adView_istaller_progress, nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pl = findViewById(R.id.pl);
        gf = findViewById(R.id.gf);
        // The cast requires gf's background in the layout to be an AnimationDrawable; otherwise
        // onCreate throws ClassCastException.
        rocketAnimation = (AnimationDrawable) gf.getBackground();
        nativeAdContainer = findViewById(R.id.nativeAdContainer);
        context = this;
        activity_live = true;

        StaticVariableClass.origanal_data_main = Track.getItems(this);
        StaticVariableClass.tempDeleteFile(this, StaticVariableClass.getAudioTempDir());
        Settings.getSettings(this).setEnable(true);
        startService(new Intent(this, CheckRecentRun.class));

        AdSettings_local.setQueryFire(this, new String[]{"firstactivity"});
        AdSettings_local.setVersionCode(this, true);
        AdSettings_local.showFirstscreenAdd(this, 100, "firstactivity", "");
        AdSettings_local.show_bannerAdd(this, "firstactivity");
        loadNativeAds();

        // Each of these buttons opens ListActivity in the given mode; see openList.
        openList(R.id.main_trim, "trim");
        openList(R.id.main_mix, "mixing");
        openList(R.id.main_convert, "convertformate");
        openList(R.id.main_tag, "metadata");
        findViewById(R.id.main_merge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, MergeActivity.class));
            }
        });
        findViewById(R.id.main_videotomp3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Ig_GalleryActivityNew.class)
                        .putExtra("flag", "single").putExtra("inputType", "video").putExtra("galleryType", "VidMp3"));
            }
        });
        // One listener serves both indicator views, so tapping the icon or the animation does the
        // same thing.
        View.OnClickListener player = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the service running, the player screen opens at once; otherwise SONGS_LIST
                // is refilled from the device before the song list opens.
                if (UtilFunctions.isServiceRunning(SongService.class.getName(), MainActivity.this)) {
                    startActivity(new Intent(MainActivity.this, AudioPlayerActivity.class));
                } else {
                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(MainActivity.this);
                    startActivity(new Intent(MainActivity.this, CpSongListActivity.class));
                }
            }
        };
        pl.setOnClickListener(player);
        gf.setOnClickListener(player);
    }

    /**
     * Passes the mode to ListActivity twice: in the static list_onclik and in the key extra of the
     * intent.
     */
    private void openList(int buttonId, final String mode) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListActivity.list_onclik = mode;
                startActivity(new Intent(MainActivity.this, ListActivity.class).putExtra("key", mode));
            }
        });
    }

    /**
     * Asynchronously fills StaticVariableClass.facebook_ad_Obj with up to no_of_facebook_load
     * native ads; nothing loads after an in-app purchase or while offline.
     */
    private void loadNativeAds() {
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp")) || !AdSettings_local.isOnline(this)) {
            return;
        }
        listNativeAdsManager = new NativeAdsManager(this, "", StaticVariableClass.no_of_facebook_load);
        listNativeAdsManager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // The list is cleared first, so a repeated load replaces the old batch instead of
                // adding to it. Null results from nextNativeAd are skipped, so if 5 are asked for
                // and 3 delivered, 3 entries remain.
                StaticVariableClass.facebook_ad_Obj.clear();
                for (int i = 0; i < StaticVariableClass.no_of_facebook_load; i++) {
                    NativeAd nativeAd = listNativeAdsManager.nextNativeAd();
                    if (nativeAd != null) StaticVariableClass.facebook_ad_Obj.add(nativeAd);
                }
                if (!StaticVariableClass.facebook_ad_Obj.isEmpty()) {
                    ad = StaticVariableClass.facebook_ad_Obj.get(0);
                    gallery_outside_obj = ad;
                }
                facebookAdsFlag = true;
            }

            @Override
            public void onAdError(AdError error) {
                facebookAdsFlag = false;
            }
        });
        listNativeAdsManager.loadAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Playback may have started or stopped while the screen was hidden. mp is checked for null
        // first, and a null mp leaves the play icon showing.
        showPlaying(SongService.mp != null && SongService.mp.isPlaying());
        AdSettings_local.setUnsetBannerAd("onresume", this);
    }

    /** The player indicator: the animation while a song plays, the play icon otherwise. */
    public static void showPlaying(boolean playing) {
        pl.setVisibility(playing ? View.GONE : View.VISIBLE);
        gf.setVisibility(playing ? View.VISIBLE : View.GONE);
        if (playing) rocketAnimation.start();
        else rocketAnimation.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AdSettings_local.setRateInappPlan(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdSettings_local.setUnsetBannerAd("onpause", this);
    }

    @Override
    protected void onDestroy() {
        activity_live = false;
        AdSettings_local.setUnsetBannerAd("ondestroy", this);
        super.onDestroy();
    }

    /** True when a file named name, without its extension, is already in the output folder. */
    public static boolean cheakFileExist(String folder, String name) {
        // listFiles returns null when the folder is missing or unreadable, which counts as no
        // match. Only the text after the last dot is dropped: song.mp3 compares as song and
        // a.b.wav as a.b, while a name with no dot compares whole.
        File[] files = new File(Environment.getExternalStorageDirectory(), "AudioEditorCutter/" + folder).listFiles();
        if (files != null) {
            for (File file : files) {
                String fileName = file.getName();
                int dot = fileName.lastIndexOf('.');
                if ((dot < 0 ? fileName : fileName.substring(0, dot)).equals(name)) return true;
            }
        }
        return false;
    }

    /** The default cover image for the tag editor; saveAs() writes it. */
    public static String getpnpath() {
        return Environment.getExternalStorageDirectory() + "/.videdit/default_cover.png";
    }

    /**
     * Needs the static context set by onCreate. Decodes the launcher icon and writes it as PNG to
     * getpnpath, overwriting any file there; mkdirs creates the hidden folder first. PNG is
     * lossless, so the quality of 100 has no effect.
     */
    public static void saveAs() throws Exception {
        File file = new File(getpnpath());
        file.getParentFile().mkdirs();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Copies the whole source into destFile; a missing source copies nothing. */
    public void copyFile(@NonNull File sourceFile, @NonNull File destFile) {
        if (!sourceFile.exists()) return;
        // Try-with-resources closes both channels, including the source when opening the
        // destination fails. One transferFrom call asks for source.size() bytes starting at
        // position 0 of destFile, and any exception is caught here and not passed on.
        try (FileChannel source = new FileInputStream(sourceFile).getChannel();
             FileChannel destination = new FileOutputStream(destFile).getChannel()) {
            destination.transferFrom(source, 0, source.size());
        } catch (Exception e) {
        }
    }

    /** The Recordings tab shows when its output folder holds audio. */
    public static boolean isRecordingApp(Context c) {
        // Scans the Recordings folder through TrackFile.getItems on every call, so the answer
        // follows files added or deleted since the last call.
        return !TrackFile.getItems(c, "Recordings").isEmpty();
    }
}
