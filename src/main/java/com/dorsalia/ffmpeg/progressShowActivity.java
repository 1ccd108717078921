/*
 * Shows the progress of an audio job that other services run, then becomes a result screen for the
 * finished file at MyResources.strname. onCreate wires the buttons and starts pollProgress, whose
 * worker thread reads a shared success flag from Settings and servicestart.progresscal() every 100
 * ms and posts view updates to the main thread through mHandler. When polling ends, the thread
 * deletes temporary files and, if the output has content, posts through progressHanler a
 * notification, the switch of the cancel button into a play button and an optional tone assignment
 * via setTone. Cancelling deletes the output, kills matching service processes, stops the service
 * classes and sets flag 2 so polling ends. A native ad held in static MainActivity fields, or a
 * cross-promotion grid, fills the lower area, gated by stored counters and a purchase flag.
 */
package com.dorsalia.ffmpeg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorsalia.audioplayer.AudioPlayerActivity;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.swipetab.SwapMainActivity;
import com.dorsalia.waveformseekbar.RingdroidEditActivity;
import com.syrerio.freeaudioeditor.File_Share;
import com.syrerio.freeaudioeditor.LeftMenuAdapter;
import com.syrerio.freeaudioeditor.ListActivity;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.MergeActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.ScalingUtilities;
import com.syrerio.freeaudioeditor.StaticVariableClass;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity whose static fields mProgressStatus, progBar and context outlive the instance and can
 * be reached from any class in the app; the other fields link the polling thread, the posted UI
 * runnables and the click handlers.
 */
public class progressShowActivity extends Activity {
    /**
     * Set only by the cancel branch of btnCancel; the completion runnable reads it so a cancelled
     * job does not raise the rating and in-app counters.
     */
    private boolean cheak_click_cancel = false;
    /**
     * Mirror of progBar's value as the bar reports it after setProgress; the cancel branch resets
     * it to 0.
     */
    public static int mProgressStatus = 0;
    public static ProgressBar progBar;
    /**
     * Both handlers are created in field initializers, which run on the thread that builds the
     * activity, so runnables posted to them from the polling thread execute on the main thread
     * where views may be changed.
     */
    @NonNull
    private Handler progressHanler = new Handler();
    @NonNull
    private Handler mHandler = new Handler();
    int progress = 0;
    private TextView text;
    Settings settings;
    Button cancelBtn;
    boolean backpressafter;
    /**
     * Album art of ListActivity.s_list loaded in onCreate; stays null when there is no current
     * item or no art is found.
     */
    @Nullable
    Bitmap bitmap = null;
    private TextView textName;
    private TextView textprevPath;
    /**
     * Counter advanced once per poll pass; its value modulo 4 decides how many dots notifyDots
     * gets.
     */
    int reverseDot = 0;
    /**
     * Rebuilt on every poll pass from reverseDot, holding 0 to 3 dots.
     */
    @NonNull
    String notifyDots = "";
    /**
     * Static reference to the latest instance; the cleanup code in pollProgress takes its content
     * resolver from here.
     */
    public static Context context;
    /**
     * Becomes true once showPreloadads attaches the native ad; until then every poll pass calls
     * showPreloadads again.
     */
    boolean adLoaded = false;
    private Settings setting;
    GridView appzGrid;
    LeftMenuAdapter adapter;
    LinearLayout share_btn, listBtn, homeBtn, topActionButton;
    RelativeLayout progresLayout;
    Button play, AddAudiotovideo, btnCancel, btnPreview;
    private LinearLayout nativeAdContainer;
    ProgressBar probar;
    ImageView icon;
    TextView percentage;
    /**
     * Acquired in onCreate if not held and released in onDestroy, so the screen stays on (dimmed)
     * for as long as this activity exists.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Process ids found by the cancel branch for processes whose names contain service1 to
     * service6; a field keeps its earlier value, 0 at first, when no process name matches.
     */
    int id, id1, id2, id3, id4, id5, id6;

    /**
     * Looks up the views before pollProgress starts, because the runnables that thread posts use
     * textName, textprevPath, text and progBar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_show);
        context = this;
        settings = Settings.getSettings(this);

        progBar = (ProgressBar) findViewById(R.id.progressBar);
        text = (TextView) findViewById(R.id.textView1);
        setting = Settings.getSettings(progressShowActivity.this);
        textName = (TextView) findViewById(R.id.videoName);
        textprevPath = (TextView) findViewById(R.id.progresstitle);
        topActionButton = (LinearLayout) findViewById(R.id.topActonButton);
        listBtn = (LinearLayout) findViewById(R.id.ListBtn);
        homeBtn = (LinearLayout) findViewById(R.id.homeBtn);
        share_btn = (LinearLayout) findViewById(R.id.shareBtn);
        share_btn.setOnClickListener(share_event);
        icon = (ImageView) findViewById(R.id.vidSmallIcon);
        play = (Button) findViewById(R.id.output_play);
        //*************** Randomly select native ad data and asign *****
        if (StaticVariableClass.facebook_ad_Obj != null && StaticVariableClass.facebook_ad_Obj.size() > 0) {
            Collections.shuffle(StaticVariableClass.facebook_ad_Obj);
            MainActivity.ad = StaticVariableClass.facebook_ad_Obj.get(0);
        }
        try {
            // Without a current list item the generic song icon is used; any exception while
            // loading art also falls back to it in the catch below.
            if (ListActivity.s_list != null) {
                bitmap = UtilFunctions.getAlbumart(progressShowActivity.this, ListActivity.s_list.getAlbumId(), ListActivity.s_list.getSongPath());
                String str = ListActivity.s_list.getSongCheak();
                // When art exists it is set first, but a type code of R, A or N replaces it with
                // the ringtone, alarm or notification icon; for example code A with art found
                // still shows the alarm icon. Without art, a code other than those three gets the
                // generic song icon.
                if (bitmap != null) {
                    icon.setImageBitmap(bitmap);
                    if ("R".equals(str)) {
                        icon.setImageResource(R.drawable.list_ringtone);

                    } else if ("A".equals(str)) {
                        icon.setImageResource(R.drawable.list_alarm);
                    } else if ("N".equals(str)) {
                        icon.setImageResource(R.drawable.list_notification);
                    }
                } else {
                    if ("R".equals(str)) {
                        icon.setImageResource(R.drawable.list_ringtone);

                    } else if ("A".equals(str)) {
                        icon.setImageResource(R.drawable.list_alarm);
                    } else if ("N".equals(str)) {
                        icon.setImageResource(R.drawable.list_notification);
                    } else {
                        icon.setImageResource(R.drawable.list_song);
                    }
                }
            } else {
                icon.setImageResource(R.drawable.list_song);
            }

        } catch (Exception e) {
            e.printStackTrace();
            icon.setImageResource(R.drawable.list_song);
        }
        buttonEffect(listBtn);
        buttonEffect(homeBtn);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on at low brightness while the job runs; the
        // isHeld check avoids a second acquire on the same lock.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "AudioEditorCutter");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }
        // Opens the finished file in the player: the song list is reloaded, SONG_NUMBER is set to
        // the index whose path equals the output path, and the player service is started or told
        // to move to that song.
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String filename = MyResources.strname;
                try {
                    PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(progressShowActivity.this);
                    // If no entry matches the output path, the loop ends without a break and
                    // SONG_NUMBER keeps whatever value it had before.
                    for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                        String temp = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
                        Log.e("created path=", "currente=" + filename);
                        Log.e("created path=", "currente temp=" + temp);
                        if (filename.equals(temp)) {
                            PlayerConstants.SONG_NUMBER = i;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing pause and shuffle makes the player start the chosen song rather than
                // resume or pick a random one.
                PlayerConstants.SONG_PAUSED = false;
                PlayerConstants.PLAYER_SHUFFLE_Flag = false;
                // A service that is not running is started with SongService; a running one is
                // asked through its static player_service to load the song at SONG_NUMBER, and any
                // exception from that call is ignored so the player screen still opens.
                boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), progressShowActivity.this);
                if (!isServiceRunning) {
                    Intent i = new Intent(progressShowActivity.this, SongService.class);
                    startService(i);
                } else {
                    try {
                        SongService.player_service.setNextSong();
                    } catch (Exception e) {
                    }
                }
                // The output path travels as the videofilename extra; finish() removes this screen
                // from the back stack.
                Intent mins = new Intent(progressShowActivity.this, AudioPlayerActivity.class);
                mins.putExtra("videofilename", filename);
                startActivity(mins);
                finish();
            }
        });
        // Opens SwapMainActivity and closes this screen, so back from there does not return to the
        // progress view.
        listBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(progressShowActivity.this, SwapMainActivity.class));
                finish();
            }
        });
        homeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // btnCancel has two roles chosen by its tag: cancel while the job runs, play after the
        // completion runnable switches the tag to play.
        btnCancel = (Button) findViewById(R.id.nbtnCancel);
        btnCancel.setTag("cancel");
        progresLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel path: mark the cancel, delete the partial output and its media store row,
                // hide the button, clear the shared output path, end the worker processes and
                // services, then stop polling.
                if (btnCancel.getTag().equals("cancel")) {
                    cheak_click_cancel = true;
                    testDeleteFile(MyResources.strname);
                    btnCancel.setVisibility(View.GONE);
                    MyResources.Myoutputpath = "";
                    ActivityManager actvityManager = (ActivityManager) progressShowActivity.this
                            .getSystemService(progressShowActivity.ACTIVITY_SERVICE);
                    // Asks for up to 1000 running services and records the pid of each whose
                    // process name contains one of the substrings; when several match the same
                    // substring, the last one in the list wins.
                    List<ActivityManager.RunningServiceInfo> procInfos = actvityManager.getRunningServices(1000);
                    for (int i = 0; i < procInfos.size(); i++) {

                        if (procInfos.get(i).process.contains("service1")) {
                            id = procInfos.get(i).pid;
                        }
                        if (procInfos.get(i).process.contains("service2")) {
                            id1 = procInfos.get(i).pid;
                        }
                        if (procInfos.get(i).process.contains("service3")) {
                            id2 = procInfos.get(i).pid;
                        }
                        if (procInfos.get(i).process.contains("service4")) {
                            id3 = procInfos.get(i).pid;
                        }
                        if (procInfos.get(i).process.contains("service5")) {
                            id4 = procInfos.get(i).pid;
                        }
                        if (procInfos.get(i).process.contains("service6")) {
                            id5 = procInfos.get(i).pid;
                        }
                    }
                    // Killing the processes ends work already running in them; the stopService
                    // calls after it also stop the service components by class.
                    android.os.Process.killProcess(id);
                    android.os.Process.killProcess(id1);
                    android.os.Process.killProcess(id2);
                    android.os.Process.killProcess(id3);
                    android.os.Process.killProcess(id4);
                    android.os.Process.killProcess(id5);
                    stopService(new Intent(progressShowActivity.this, servicestart.class));
                    stopService(new Intent(progressShowActivity.this, MixAudioWithVolume.class));
                    stopService(new Intent(progressShowActivity.this, MergeAudioWithDiffrentCodec.class));
                    stopService(new Intent(progressShowActivity.this, mergeAudiosamecodec.class));
                    stopService(new Intent(progressShowActivity.this, convertAudioFormat.class));
                    stopService(new Intent(progressShowActivity.this, TrimSegments.class));
                    stopService(new Intent(progressShowActivity.this, ChangeAudioMetaData.class));
                    mHandler.removeCallbacks(null);
                    // Flag 2 is the exit condition of the polling loop in pollProgress, so this
                    // ends that thread.
                    settings.SetSuccessFlagVideo(2);
                    // Resetting the static value means the next reader does not see the cancelled
                    // job's last percentage.
                    mProgressStatus = 0;
                    finish();
                } else {
                    // Play path after completion; it repeats the play button's lookup and service
                    // start.
                    final String filename = MyResources.strname;
                    try {
                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(progressShowActivity.this);
                        for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                            String temp = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
                            if (filename.equals(temp)) {
                                PlayerConstants.SONG_NUMBER = i;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("Exeption Accure=", "Exception");
                        e.printStackTrace();
                    }
                    // Unlike the play button, setNextSong shares one try with startActivity here,
                    // so an exception from the running service skips opening the player, and only
                    // finish() runs.
                    try {
                        PlayerConstants.SONG_PAUSED = false;
                        PlayerConstants.PLAYER_SHUFFLE_Flag = false;
                        boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), progressShowActivity.this);
                        if (!isServiceRunning) {
                            Intent i = new Intent(progressShowActivity.this, SongService.class);
                            startService(i);
                        } else {
                            SongService.player_service.setNextSong();
                        }
                        Intent mins = new Intent(progressShowActivity.this, AudioPlayerActivity.class);
                        mins.putExtra("videofilename", filename);
                        startActivity(mins);
                    } catch (Exception e) {
                        Log.e("Exeption Accure=", "Exception");
                    }

                    finish();
                }

            }
        });
        // Starts the polling thread; it runs until the success flag reaches 2,
        // servicestart.flag_complete becomes true, or the flag reads 3.
        pollProgress();
        /*********Facebook Ad works here **********/
        try {
            // When the stored one-time flag is true, every progress-activity ad flag is reset
            // through setAllFacebookFlag and the stored flag is turned to false, so this reset
            // runs once until something sets the flag again.
            if (AdSettings_local.toBoolean(File_Share.getFile_ShareObject(getApplicationContext()).getProgressActivityFacebookFlag())) {
                AdSettings_local.setAllFacebookFlag(progressShowActivity.this, "Facebook_Progress_Activity", "true", "0", "0");
                File_Share.getFile_ShareObject(getApplicationContext()).saveProgressActivityFacebookFlag("false");
            }
            // Both counters for this screen are advanced before the gating in Preloadadsrequest
            // and showPreloadads compares them with their fire counts.
            AdSettings_local.setInitAppCounter(this, "Facebook_Progress_Activity");
            AdSettings_local.setAppCounter(this, "Facebook_Progress_Activity");
            // The ad view is built first so showPreloadads has a bound layout to attach; any
            // exception in this block is swallowed and the screen goes on without an ad.
            Preloadadsrequest();
            showPreloadads();

        } catch (Exception e) {
        }
        /******** Cross-promotion grid *******/

        appzGrid = (GridView) this.findViewById(R.id.appzGrid);
        // The cross-promotion grid gets items only when the stored purchase flag is not true;
        // showPreloadads hides the grid again when a native ad is shown.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.purchaseFlag, "InApp"))) {
            adapter = new LeftMenuAdapter(progressShowActivity.this, MyResources.listItems());
            appzGrid.setAdapter(adapter);
        }

        // Each position from 0 to 11 opens its own VIEW intent and, if no activity handles it,
        // retries with a second URI; the retry is not caught, so a second
        // ActivityNotFoundException leaves the handler.
        appzGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                // Positions 12 to 16 do nothing; any position past them falls into the last
                // branch.
                if (position == 0) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    }
                } else if (position == 1) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo.one")));
                    }
                } else if (position == 2) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo.two")));
                    }
                } else if (position == 3) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    }
                } else if (position == 4) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo.three")));
                    }
                } else if (position == 5) {
                    try {


                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo.four")));
                    }
                } else if (position == 6) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.promo.five")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=com.example.promo.five")));
                    }
                } else if (position == 7) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.example.promo.six")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo.six")));
                    }
                } else if (position == 8) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.example.promo.seven")));
                    }
                } else if (position == 9) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    }
                } else if (position == 10) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    }
                } else if (position == 11) {
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("")));
                    }
                } else if (position == 12) {
                } else if (position == 13) {
                } else if (position == 14) {
                } else if (position == 15) {
                } else if (position == 16) {
                } else {
                    // Default branch for positions above 16: a market search intent, with an http
                    // search URL as fallback.
                    try {
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:ExamplePublisher")));
                    } catch (ActivityNotFoundException e) {

                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher")));
                    }
                }
            }

        });

    }

    /**
     * Starts one background thread that drives the progress UI and then the cleanup and completion
     * steps; each call starts a new thread, and onCreate calls it once.
     */
    public void pollProgress() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Polls every 100 ms until the worker reports success flag 2 or failure flag 3, or
                // servicestart marks completion. Each pass posts a UI update to the main thread,
                // because views may only be touched there.
                while ((settings.getSuccessFlagVideo() != 2) && (!servicestart.flag_complete)) {
                    // A new runnable is posted on each pass, so the main thread applies the latest
                    // values roughly every 100 ms while the thread only reads flags.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // Flag 3 stops all seven service classes and closes the screen; the
                            // polling thread sees the same flag after posting and returns without
                            // cleanup.
                            if ((settings.getSuccessFlagVideo() == 3)) {
                                stopService(new Intent(progressShowActivity.this, servicestart.class));
                                stopService(new Intent(progressShowActivity.this, ChangeAudioMetaData.class));
                                stopService(new Intent(progressShowActivity.this, convertAudioFormat.class));
                                stopService(new Intent(progressShowActivity.this, mergeAudiosamecodec.class));
                                stopService(new Intent(progressShowActivity.this, MergeAudioWithDiffrentCodec.class));
                                stopService(new Intent(progressShowActivity.this, MixAudioWithVolume.class));
                                stopService(new Intent(progressShowActivity.this, TrimSegments.class));
                                finish();
                            }
                            notifyDots = "";

                            // Example: with reverseDot at 5 the pre-increment makes it 6, and 6 %
                            // 4 gives two dots; the count cycles 1, 2, 3, 0.
                            for (int k = ++reverseDot /* Yes, This is reassignment and return*/ % 4; k > 0; k--) {
                                notifyDots += ".";
                            }

                            // The name label shows only the last path segment, while the title
                            // label shows the full output path.
                            textName.setText(new File(MyResources.strname).getName());
                            textprevPath.setText(MyResources.strname);
                            // The cast truncates, so a value of 57.9 shows as 57 percent.
                            progress = (int) servicestart.progresscal();
                            progBar.setProgress(progress);
                            // Reading the value back from the bar stores the clamped value:
                            // ProgressBar keeps progress within 0 and its maximum.
                            mProgressStatus = progBar.getProgress();
                            text.setText(progBar.getProgress() + "%");
                            // Each tick retries the ad until one is attached, so an ad loaded
                            // mid-job can still appear.
                            if (!adLoaded) {
                                showPreloadads();
                            }
                        }
                    });
                    // A failure ends the polling; the runnable just posted closes the screen.
                    if (settings.getSuccessFlagVideo() == 3) {
                        return;
                    }
                    // The 100 ms sleep sets the poll rate; an interrupt is only logged and polling
                    // goes on.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
                // Cleanup after polling: each temporary file is deleted in its own try, so a
                // failure in one step does not skip the next; here the file at
                // MainActivity.getpnpath() and its image media store row are removed.
                try {
                    File file_temp = new File(MainActivity.getpnpath());
                    file_temp.delete();
                    ContentResolver resolver = context.getContentResolver();
                    resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA + "=?", new String[]{file_temp.toString()});
                    scanMediaCard(file_temp.toString());
                } catch (Exception e1) {
                }

                try {
                    File file_temp = new File(MergeActivity.set_dir_audio());
                    file_temp.delete();
                    scanMediaCard(file_temp.toString());
                } catch (Exception e1) {
                }
                // The progress file from servicestart and an AudEditor.txt beside it are removed
                // only if they exist; a path without a parent throws on getParent and is swallowed
                // by the catch.
                try {
                    File file_temp = new File(servicestart.getAudioProgressfromTextFile());
                    File file_temp2 = new File(file_temp.getParent().toString() + "/AudEditor.txt");
                    if (file_temp.exists()) {
                        file_temp.delete();
                        scanMediaCard(file_temp.toString());
                    }
                    if (file_temp2.exists()) {
                        file_temp2.delete();
                        scanMediaCard(file_temp2.toString());
                    }
                } catch (Exception e1) {
                }
                // The completion UI is shown only if the output file really has content: a failed
                // ffmpeg run can leave an empty one. Otherwise the screen stays as it is and only
                // back navigation is unlocked.
                try {
                    // File.length() returns 0 for a missing file as well as an empty one, so both
                    // cases skip the completion UI.
                    File temp = new File(MyResources.strname);
                    if (temp.length() > 0) {
                        // Posted to the main thread because notifications and view changes follow;
                        // it is posted even after a cancel, but the cancel branch has already
                        // finished the activity.
                        progressHanler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Each counter is stored as a string: read, parse, add one, write
                                // back; for example a stored 4 becomes 5.
                                if (!cheak_click_cancel) {
                                    int d = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.Rating_InappCounter, "firstactivity"));
                                    d = d + 1;
                                    AdSettings_local.setPreferencesCustom(progressShowActivity.this, AdFlags.Rating_InappCounter, "" + d, "firstactivity");
                                    int e = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.Inapp_counter, "firstactivity"));
                                    e = e + 1;
                                    AdSettings_local.setPreferencesCustom(progressShowActivity.this, AdFlags.Inapp_counter, "" + e, "firstactivity");
                                }
                                // The notification is posted twice with id 1; the second post
                                // replaces the first and adds auto-cancel and a tap target.
                                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(progressShowActivity.this)
                                        .setSmallIcon(R.drawable.ic_launcher)
                                        .setContentTitle("Audio Mp3 Editor")
                                        .setContentText(getString(R.string.audio_created_text));


                                NotificationManager mNotifyMgr =
                                        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                                mNotifyMgr.notify(1, mBuilder.build());
                                // Max 0, progress 0 and not indeterminate means no progress bar is
                                // drawn in the notification.
                                mBuilder.setProgress(0, 0, false);
                                mBuilder.setAutoCancel(true);
                                Intent videoListIntent = new Intent(progressShowActivity.this, SwapMainActivity.class);

                                // addParentStack builds the back stack declared for this activity,
                                // so back from SwapMainActivity opened by the notification follows
                                // that stack instead of leaving the app.
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(progressShowActivity.this);
                                stackBuilder.addParentStack(progressShowActivity.class);
                                stackBuilder.addNextIntent(videoListIntent);

                                // FLAG_UPDATE_CURRENT makes a repeat notification reuse the
                                // existing PendingIntent with updated extras instead of creating a
                                // second one.
                                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                                mBuilder.setContentIntent(resultPendingIntent);
                                mNotifyMgr.notify(1, mBuilder.build());
                                // Retagging the button to play makes its next click take the play
                                // path; the progress layout is hidden and the action buttons
                                // shown.
                                btnCancel.setText(R.string.play_button_text);
                                btnCancel.setTag("play");
                                progresLayout.setVisibility(View.GONE);
                                topActionButton.setVisibility(View.VISIBLE);
                                play.setVisibility(View.VISIBLE);
                                // song_type is set by the editor screen; when it is null the
                                // output is not assigned as any tone.
                                if (RingdroidEditActivity.song_type != null) {
                                    setTone(RingdroidEditActivity.song_type);
                                }
                                // The animation's own duration is overridden to 500 ms before it
                                // runs on the newly shown action bar.
                                Animation animation = AnimationUtils.loadAnimation(progressShowActivity.this, R.anim.topbottomnew);
                                animation.setDuration(500);
                                topActionButton.startAnimation(animation);
                            }
                        });

                    }
                } catch (Exception e) {

                }

                // Reached when polling ends by flag 2 or flag_complete; the early return on flag 3
                // skips it, so back stays ignored in that case.
                backpressafter = true;
                // Only a request to the runtime; collection may or may not run.
                System.gc();
            }
        }).start();
    }

    /**
     * Rescans a path so the media store reflects a file that was just deleted or written; the
     * completion callback does nothing and exceptions are swallowed.
     */
    private void scanMediaCard(final String outputVideoFile) {
        try {
            MediaScannerConnection.scanFile(progressShowActivity.this,
                    new String[]{outputVideoFile}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e1) {

        }
    }

    /**
     * Lists the MergedVideos folder; listFiles returns null when the folder is missing or is not a
     * directory.
     */
    public static File[] scanvideo() {


        String file_path = "";
        File f;
        File[] path = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Before KitKat a SECONDARY_STORAGE root is used when the variable is set and reports
            // more than 10 bytes free; in that branch the folder is not created, so a missing
            // folder gives null.
            if ((System.getenv("SECONDARY_STORAGE") != null) && (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() > 10)) {
                file_path = System.getenv("SECONDARY_STORAGE") + "/MergedVideos";
                f = new File(file_path);
                path = f.listFiles();
            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
                f = new File(file_path);
                // On primary storage the folder is created first, so listFiles normally returns an
                // array, empty when nothing was saved yet.
                if (!f.exists()) {
                    f.mkdirs();
                }
                path = f.listFiles();
            }
        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MergedVideos";
            f = new File(file_path);
            if (!f.exists()) {
                f.mkdirs();
            }
            path = f.listFiles();
        }

        return path;
    }

    /**
     * Static variant of scanMediaCard that takes the context and file from the caller; the
     * callback is empty and failures are ignored.
     */
    public static void scanMediaCardClient(final Context context, @NonNull final File f) {
        try {
            MediaScannerConnection.scanFile(context,
                    new String[]{f.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e1) {

        }
    }

    /**
     * True only when an active network exists and reports connected; no active network gives null
     * and false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;

    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 50 dp at density 1.33 gives 66.5 +
     * 0.5 = 67.
     */
    public int convertDpToPx(int input) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (input * scale + 0.5f);
    }

    /**
     * Builds a video thumbnail off the main thread and sets it as the background of iv afterwards;
     * a failure leaves the drawable null, which clears the background.
     */
    public void setBitmapOnTop(final String path, @NonNull final ImageView iv, final int w, final int h) {
        new AsyncTask<Void, Void, Drawable>() {
            @Nullable
            @Override
            protected Drawable doInBackground(Void... params) {
                BitmapDrawable drawable = null;
                try {
                    // The thumbnail is first cropped to a w by w square, then scaled and cropped
                    // to w by h/2 minus 50 dp; for w 720, h 1280 at density 2 that is 720 by 540.
                    Bitmap bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND), w, w);
                    Bitmap bm = new ScalingUtilities().createScaledBitmap(bitmap, w, (h / 2 - convertDpToPx(50)), ScalingUtilities.ScalingLogic.CROP);
                    drawable = new BitmapDrawable(getResources(), bm);
                } catch (Exception e) {

                }
                return drawable;
            }

            @Override
            protected void onPostExecute(Drawable result) {
                super.onPostExecute(result);
                iv.setBackgroundDrawable(result);
            }
        }.execute();
    }

    /**
     * Same flow as setBitmapOnTop, but the result is a fixed 100 by 100 pixel bitmap set as the
     * image content; null on failure clears the image.
     */
    public void setBitmapOnTopSmall(final String path, @NonNull final ImageView iv, final int w) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Nullable
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = null;
                try {
                    bitmap = ThumbnailUtils.extractThumbnail(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND), 100, 100);
                } catch (Exception e) {

                }
                return bitmap;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                iv.setImageBitmap(result);
            }
        }.execute();
    }

    /**
     * Back is ignored until polling has ended; afterwards the progress files are removed, ads may
     * be shown or reloaded, and then the activity closes as usual.
     */
    @Override
    public void onBackPressed() {
        if (backpressafter) {
            try {
                File file_temp = new File(servicestart.getAudioProgressfromTextFile());

                File file_temp2 = new File(file_temp.getParent().toString() + "/AudEditor.txt");
                if (file_temp.exists()) {
                    file_temp.delete();
                    scanMediaCard(file_temp.toString());
                }
                if (file_temp2.exists()) {
                    file_temp2.delete();
                    scanMediaCard(file_temp2.toString());
                }
            } catch (Exception e1) {
            }
            // The interstitial call runs only when online and checkInappRateFlag returns false;
            // its numeric and string arguments are passed as they stand.
            if (AdSettings_local.isOnline(this)) {
                if (!AdSettings_local.checkInappRateFlag(this)) {
                    AdSettings_local.ShowingAd(this, 310, false, "back_progressActivity");
                }
            }
            if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.purchaseFlag, "InApp"))) {

                if (AdSettings_local.isOnline(this)) {
                    // A reload of the native ad manager needs: no purchase, online, reload
                    // enabled, the app counter at least the fire counter, a non-null ad list and
                    // an enabled manager; the counter is reset after each reload.
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.facebook_reload_req_count, "facebook_reload_req_count"))) {
                        if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookAppCounter, "facebook_reload_req_count"))
                                >= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookFireCounter, "facebook_reload_req_count"))) {
                            if (StaticVariableClass.facebook_ad_Obj != null) {
                                if (MainActivity.listNativeAdsManager != null && MainActivity.facebookAdsFlag) {
                                    MainActivity.listNativeAdsManager.loadAds();
                                    AdSettings_local.resetAppCounter(progressShowActivity.this, "facebook_reload_req_count");
                                }
                            }
                        }
                    }

                }
            }
            // Inside the if, so while the job runs the back key does nothing at all.
            super.onBackPressed();

        }
    }


    /**
     * Detaching the ad views here lets the shared static ad layout be added to another parent
     * later, since a view can have only one parent.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onDestroy() {
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        // The wake lock is released only if held, because releasing an unheld lock throws.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
    }

    /**
     * Tints the view's background dark while pressed and clears it on release; returning false
     * leaves the event unconsumed, so click listeners still fire.
     */
    public static void buttonEffect(@NonNull View button) {
        button.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // SRC_ATOP draws the translucent color over the existing background only
                        // where it is opaque, keeping its shape.
                        v.getBackground().setColorFilter(Color.parseColor("#880f0f10"), PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                        break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Deletes the file and then its row in the external audio media store, matched by exact path,
     * so media lists stop showing it.
     */
    public void testDeleteFile(@NonNull String existingFilePath) {
        File existingFile = new File(existingFilePath);
        existingFile.delete();
        ContentResolver resolver = getContentResolver();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.DATA + "=?", new String[]{existingFilePath});

    }

    /**
     * Maps the EXIF orientation tag to degrees 90, 180 or 270; an unreadable file, a missing tag
     * or any other orientation value yields 0.
     */
    public static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (IOException ex) {

        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }

            }
        }

        return degree;
    }

    /**
     * The output has a media store row only once it is scanned, so it is scanned here and the
     * type is applied when the scan completes.
     */
    private void setAudioTypeWhenScanned(final int id) {
        // The path is captured when the scan starts, so a later change to MyResources.strname does
        // not change which file gets the type.
        final String path = MyResources.strname;
        MediaScannerConnection.scanFile(progressShowActivity.this, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String scanned, Uri uri) {
                        // Runs on the scanner's callback, once the file has a media store entry;
                        // the numeric id chosen in setTone is passed as it stands.
                        StaticVariableClass.setAudioType(path, id, progressShowActivity.this);
                    }
                });
    }

    /**
     * Applies the tone choice to the output file when it exists; names are compared ignoring case,
     * and an unknown name does nothing.
     */
    void setTone(@NonNull String type) {
        final File prevFile1 = new File(MyResources.strname);
        if (prevFile1.exists()) {
            // The three default choices pass 3, 1 and 2 for ringtone, alarm and notification to
            // setAudioTypeWhenScanned.
            if (type.equalsIgnoreCase("Default Ringtone")) {
                setAudioTypeWhenScanned(3);
            } else if (type.equalsIgnoreCase("Default Alarm")) {
                setAudioTypeWhenScanned(1);
            } else if (type.equalsIgnoreCase("Default Notification")) {
                setAudioTypeWhenScanned(2);

            } else if (type.equalsIgnoreCase("Contact Ringtone")) {
                // A contact ringtone is written straight into the contact's CUSTOM_RINGTONE column
                // using the file path; this needs contact_uri from the editor.
                File prevFile = new File(MyResources.strname);
                if ((RingdroidEditActivity.contact_uri != null) && prevFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, MyResources.strname);
                    getContentResolver().update(RingdroidEditActivity.contact_uri, values, null, null);
                    // Clearing the stored contact uri keeps a later completion from assigning a
                    // new file to the same contact.
                    RingdroidEditActivity.contact_uri = null;


                }

            }

        }
    }

    /**
     * Shares the output file through the system chooser as a file URI with an audio MIME type.
     */
    @NonNull
    View.OnClickListener share_event = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            File audio = new File(MyResources.strname.toString());

            Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*");

            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
            startActivity(Intent.createChooser(share, getString(R.string.share_to_text)));

        }
    };

    /**
     * Copies a whole file through NIO channels; a missing source returns without creating the
     * destination, and errors are logged.
     */
    private void copyFile(@NonNull File sourceFile, @NonNull File destFile) {
        FileChannel source = null;
        FileChannel destination = null;

        try {
            if (!sourceFile.exists()) {
                return;
            }

            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                // transferFrom starts at position 0 of the destination and asks for source.size()
                // bytes.
                destination.transferFrom(source, 0, source.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both channels are closed in finally so they are freed even after a failed transfer.
            try {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the native ad only when all of these hold: not purchased, online, init count above
     * init fire count, app counter above fire counter, and the progress-activity ad flag true;
     * otherwise the grid stays.
     */
    public void showPreloadads() {
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.purchaseFlag, "InApp"))) {

            if (AdSettings_local.isOnline(this)) {

                // Strictly greater: with app counter 3 and fire counter 2 the ad shows, but with
                // both at 3 it does not.
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookInitAppCount, "Facebook_Progress_Activity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookInitFireCount, "Facebook_Progress_Activity"))) {
                    if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookAppCounter, "Facebook_Progress_Activity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookFireCounter, "Facebook_Progress_Activity"))) {

                        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.Facebook_Progress_Activity, "Facebook_Progress_Activity"))) {


                            // A bound ad needs the ad, the inflated layout, a title and a call to
                            // action; when MainActivity.ad is null, the installer ad view is shown
                            // instead if one exists.
                            if (MainActivity.ad != null) {
                                if (MainActivity.adViewLayout != null) {
                                    if (MainActivity.ad.getAdTitle() != null) {
                                        if (MainActivity.ad.getAdCallToAction() != null) {
                                            // Set before the try, so an exception while attaching
                                            // still stops the poll loop from retrying.
                                            adLoaded = true;
                                            try {

                                                nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
                                                nativeAdContainer.setVisibility(View.VISIBLE);
                                                nativeAdContainer.removeAllViews();
                                                // If the shared layout still has another parent,
                                                // addView throws IllegalStateException, which the
                                                // empty catch swallows.
                                                nativeAdContainer.addView(MainActivity.adViewLayout);
                                                // The grid is hidden and made non-interactive so it
                                                // cannot take touches behind the ad.
                                                appzGrid.setVisibility(View.GONE);
                                                appzGrid.setFocusable(false);
                                                appzGrid.setFocusableInTouchMode(false);
                                                appzGrid.setClickable(false);
                                                // Resetting the screen's app counter makes the next
                                                // show wait until the counter again exceeds the fire
                                                // counter.
                                                AdSettings_local.resetAppCounter(progressShowActivity.this, "Facebook_Progress_Activity");
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            } else {
                                try {
                                    if (MainActivity.adView_istaller_progress != null) {
                                        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
                                        nativeAdContainer.setVisibility(View.VISIBLE);
                                        nativeAdContainer.removeAllViews();
                                        nativeAdContainer.addView(MainActivity.adView_istaller_progress);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        // After the show attempt, an ad that exists but is not attached yet triggers a fresh build
        // of the ad layout for the next tick.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.purchaseFlag, "InApp"))) {
            if (MainActivity.ad != null) {
                if (AdSettings_local.isOnline(this)) {
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.Facebook_Progress_Activity, "Facebook_Progress_Activity"))) {
                        if (!adLoaded) {
                            Preloadadsrequest();

                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the native ad layout under the same gates as showPreloadads and stores it in
     * MainActivity.adViewLayout, replacing any earlier layout; showPreloadads later attaches it.
     */
    public void Preloadadsrequest() {

        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.purchaseFlag, "InApp"))) {

            if (AdSettings_local.isOnline(this)) {
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookInitAppCount, "Facebook_Progress_Activity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookInitFireCount, "Facebook_Progress_Activity"))) {
                    if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookAppCounter, "Facebook_Progress_Activity")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.FaceboookFireCounter, "Facebook_Progress_Activity"))) {

                        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(progressShowActivity.this, AdFlags.Facebook_Progress_Activity, "Facebook_Progress_Activity"))) {

                            if (MainActivity.ad != null) {

                                LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                // Inflating with a null parent gives a detached view that any
                                // container can adopt later.
                                MainActivity.adViewLayout = inflater.inflate(R.layout.ad_unit_mediaview, null);
                                LinearLayout adChoicesContainer = (LinearLayout) MainActivity.adViewLayout.findViewById(R.id.ad_choices_container);
                                // The AdChoices view is added to its own container inside the
                                // layout, before binding.
                                AdChoicesView adChoicesView = new AdChoicesView(this, MainActivity.ad, true);
                                if (adChoicesView != null) {
                                    adChoicesContainer.addView(adChoicesView);
                                }

                                //bind
                                if (MainActivity.ad != null) {
                                    // Binding needs both title and call to action, since inflateAd
                                    // sets them into text views.
                                    if (MainActivity.ad.getAdTitle() != null) {
                                        if (MainActivity.ad.getAdCallToAction() != null) {
                                            inflateAd(MainActivity.ad, MainActivity.adViewLayout, this);
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the ad layout's views from the native ad and registers them as click targets; the
     * layout must contain every looked-up id, or a null view throws.
     */
    public static void inflateAd(@NonNull NativeAd nativeAd, @NonNull View adView, Context context) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.nativeAdSocialContext);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        // The icon loads asynchronously, so it can appear after the other fields.
        setBitmap(nativeAd, nativeAdIcon);
        nativeAdMedia.setNativeAd(nativeAd);
        // Every filled view is registered as clickable, so a tap anywhere on them opens the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdMedia);
        clickableViews.add(nativeAdSocialContext);
        clickableViews.add(nativeAdCallToAction);
        nativeAd.registerViewForInteraction(adView, clickableViews);
    }

    /**
     * Reads the ad's icon on a background thread, then asks the ad library to download and show it
     * in iv on the main thread; a failed read passes null.
     */
    public static void setBitmap(@NonNull final NativeAd ad, final ImageView iv) {
        new AsyncTask<Void, Void, NativeAd.Image>() {
            @Nullable
            @Override
            protected NativeAd.Image doInBackground(Void... params) {
                NativeAd.Image image = null;
                try {
                    image = ad.getAdIcon();
                } catch (Exception e) {

                }
                return image;
            }

            @Override
            protected void onPostExecute(NativeAd.Image result) {
                super.onPostExecute(result);
                NativeAd.downloadAndDisplayImage(result, iv);

            }
        }.execute();
    }
}
