/*
 * Drives a full-screen music player screen whose playback state lives in static fields of
 * PlayerConstants and SongService rather than in the activity. onCreate finds the views, wires the
 * buttons, makes sure a shuffled list exists, then fills a pager with either the ordered or the
 * shuffled list, depending on the shuffle flag. Button handlers either call Controls or change the
 * shared repeat and shuffle state directly. The static updateUI, changeButton and changeUI redraw
 * from that shared state, and seekBarOperation keeps a once-a-second refresh running between
 * onResume and onPause.
 */
package com.dorsalia.audioplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audioplayer.adapter.EnchantedPagerAdapter;
import com.dorsalia.audioplayer.controls.Controls;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.showad.AdSettings_local;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Collections;
import java.util.Random;

/**
 * Views and the current instance are held in static fields so that the static redraw methods below
 * can reach them without an instance.
 */
public class AudioPlayerActivity extends Activity {

    public static EnchantedViewPager mViewPager;
    @Nullable
    public static EnchantedPagerAdapter adapter;

    /**
     * Set to true in onCreate, onPause, onResume and onBackPressed, and to false only in
     * onDestroy.
     */
    public static boolean check_player_Activity = false;
    public static Button repeat, shuffle;
    static Button btnPause, btnPlay;
    static TextView textNowPlaying, nowplaying;
    @Nullable
    public static AudioPlayerActivity context;
    int progress;
    Handler mHandler;
    SeekBar progressBar;
    LinearLayout mScaleWrapper;
    Random r;
    private Button btnBack, btnNext, back, list, share_song;
    private TextView textDuration, textBufferDuration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_player);
        context = this;
        getViews();
        setListeners();
        /* Initially Shuffling the songs  */
        init();
        check_player_Activity = true;
        mViewPager = (EnchantedViewPager) findViewById(R.id.homepage_card_view_pager);
        if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
            adapter = new EnchantedPagerAdapter(this,
                    PlayerConstants.SHUFFLED_SONGS_LIST);
            mViewPager.setAdapter(adapter);
        } else {
            adapter = new EnchantedPagerAdapter(this,
                    PlayerConstants.SONGS_LIST);
            mViewPager.setAdapter(adapter);
        }
        // The pager is only moved to SONG_NUMBER when a MediaPlayer already exists; otherwise it
        // stays on its first page.
        if (SongService.mp != null) {
            mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
        }

        // Any failure while reading package info or loading ads is swallowed, so the player screen
        // still opens.
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // Ads are shown only when the app's own versionCode is at least 10; one of the two
            // banner views is then chosen at random.
            if (pinfo.versionCode >= 10) {
                AdSettings_local.ShowingAd(this, 110, false, "player_Activity");
                Random random = new Random();
                int n = random.nextInt(2);
                if (n == 0) {
                    AdSettings_local.show_bannerAdd(this, "player_Activity", (AdView) findViewById(R.id.MainadView));
                } else if (n == 1) {
                    AdSettings_local.show_bannerAdd(this, "player_Activity", (AdView) findViewById(R.id.MainadView1));
                } else {
                    AdSettings_local.show_bannerAdd(this, "player_Activity", (AdView) findViewById(R.id.MainadView));
                }
            }
        } catch (Exception ignored) {
        }

    }

    private void init() {
        try {
            // The shuffled list is rebuilt from UtilFunctions.listOfSongs and reshuffled when it
            // is empty or its size no longer matches SONGS_LIST. For example, with 12 ordered
            // songs and 11 shuffled ones, it is rebuilt.
            if (PlayerConstants.SHUFFLED_SONGS_LIST.size() <= 0
                    || PlayerConstants.SHUFFLED_SONGS_LIST.size() != PlayerConstants.SONGS_LIST
                    .size()) {
                PlayerConstants.SHUFFLED_SONGS_LIST = UtilFunctions.listOfSongs(getApplicationContext());
                Collections.shuffle(PlayerConstants.SHUFFLED_SONGS_LIST);
            }
            // An index past the end of the ordered list is reset to 0. For example, with 5 songs
            // and SONG_NUMBER 5, it becomes 0.
            if (PlayerConstants.SONGS_LIST.size() <= PlayerConstants.SONG_NUMBER)
                PlayerConstants.SONG_NUMBER = 0;
        } catch (Exception ignored) {
        }
    }

    private void setListeners() {

        share_song.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String share_file_path;
                    // SONG_NUMBER indexes whichever list is active, so the path must come from
                    // that same list.
                    if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                        share_file_path = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
                    } else {
                        share_file_path = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
                    }

                    // Shares the song file through an ACTION_SEND chooser as a file URI. Any
                    // error, such as an index out of range, is ignored.
                    File file = new File(share_file_path);
                    Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*");
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    startActivity(Intent.createChooser(share, getString(R.string.share_to_text)));
                } catch (Exception ignored) {
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Controls.previousControl(getApplicationContext());
                    // The toast appears after Controls.previousControl has run, whenever the list
                    // holds one song or none.
                    if (PlayerConstants.SONGS_LIST.size() <= 1) {
                        Toast.makeText(AudioPlayerActivity.this, R.string.one_song_in_list, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Controls.pauseControl(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Controls.playControl(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        repeat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // repeatcount cycles 1, 2, then back to 0. At 1 the player loops the current song;
                // at 2 looping is turned off and the list icon is shown; the next click resets it
                // to 0 and shows the off icon. At 1 the icon changes only if a MediaPlayer exists.
                PlayerConstants.repeatcount++;
                if (PlayerConstants.repeatcount == 1) {
                    if (SongService.mp != null) {
                        SongService.mp.setLooping(true);
                        repeat.setBackgroundResource(R.drawable.repeat_one);
                    }
                } else if (PlayerConstants.repeatcount == 2) {
                    if (SongService.mp != null) {
                        if (SongService.mp.isLooping()) {
                            SongService.mp.setLooping(false);
                        }
                    }
                    repeat.setBackgroundResource(R.drawable.reapeat_list);
                } else {
                    PlayerConstants.repeatcount = 0;
                    repeat.setBackgroundResource(R.drawable.repeat_off);
                }
            }
        });

        shuffle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When shuffle is turned on, the existing shuffled list is reshuffled in place and
                // a new adapter replaces the old one. SONG_NUMBER, which still indexes the ordered
                // list, is then moved to the same song's position in the shuffled list.
                PlayerConstants.CLICK_SHUFFLE_BUTTON = false;
                if (!PlayerConstants.PLAYER_SHUFFLE_Flag) {
                    PlayerConstants.PLAYER_SHUFFLE_Flag = true;
                    Collections.shuffle(PlayerConstants.SHUFFLED_SONGS_LIST);
                    shuffle.setBackgroundResource(R.drawable.player_shuffle_on);
                    adapter = new EnchantedPagerAdapter(context,
                            PlayerConstants.SHUFFLED_SONGS_LIST);
                    mViewPager.setAdapter(adapter);
                    // find the current song's position in the shuffled list
                    try {
                        // Songs are matched by path. For example, if ordered index 3 is found at
                        // shuffled index 7, SONG_NUMBER becomes 7. If no path matches, SONG_NUMBER
                        // keeps its old value.
                        String search_path = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath().toString();
                        for (int i = 0; i < PlayerConstants.SHUFFLED_SONGS_LIST.size(); i++) {
                            String path = PlayerConstants.SHUFFLED_SONGS_LIST.get(i).getPath().toString();
                            if (search_path.equals(path)) {
                                PlayerConstants.SONG_NUMBER = i;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);

                } else {
                    // Turning shuffle off does the reverse mapping: SONG_NUMBER still indexes the
                    // shuffled list and is translated back to the ordered list by path.
                    PlayerConstants.PLAYER_SHUFFLE_Flag = false;
                    shuffle.setBackgroundResource(R.drawable.player_shuffle_off);
                    adapter = new EnchantedPagerAdapter(context,
                            PlayerConstants.SONGS_LIST);
                    mViewPager.setAdapter(adapter);

                    // find the current song's position in the ordered list
                    try {
                        String search_path = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath().toString();
                        for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                            String path = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
                            if (search_path.equals(path)) {
                                PlayerConstants.SONG_NUMBER = i;
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
                }
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Controls.nextControl(getApplicationContext());
                    // Same check as the previous button: the toast is shown after the next call
                    // whenever there is at most one song.
                    if (PlayerConstants.SONGS_LIST.size() <= 1) {
                        Toast.makeText(AudioPlayerActivity.this, R.string.one_song_in_list, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AudioPlayerActivity.this.finish();

            }
        });
        list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent my_intent = new Intent(AudioPlayerActivity.this, AudioplayerList.class);
                startActivity(my_intent);
            }
        });

    }

    /**
     * Redraws the title and the repeat and shuffle icons, then the play and pause button. It
     * relies on the static views that onCreate found.
     */
    public static void changeUI() {

        updateUI();
        changeButton();

    }

    private void getViews() {
        btnBack = (Button) findViewById(R.id.btnPrevious);
        btnPause = (Button) findViewById(R.id.btnPause);
        btnNext = (Button) findViewById(R.id.btnNext);
        btnPlay = (Button) findViewById(R.id.btnPlay);

        repeat = (Button) findViewById(R.id.repeatBtn);
        shuffle = (Button) findViewById(R.id.shuffleBtn);

        back = (Button) findViewById(R.id.Back);
        list = (Button) findViewById(R.id.listbtn);

        textNowPlaying = (TextView) findViewById(R.id.textNowPlaying);
        nowplaying = (TextView) findViewById(R.id.nowPlaying);

        progressBar = (SeekBar) findViewById(R.id.progressBar);

        textBufferDuration = (TextView) findViewById(R.id.textBufferDuration);
        textDuration = (TextView) findViewById(R.id.textDuration);

        share_song = (Button) findViewById(R.id.share_player);

        mHandler = new Handler();
        // Only the end of a drag is handled: the bar's final value goes to SongService.setprog.
        // This is the same 0 to 100 scale that seekBarOperation writes into the bar.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(@NonNull SeekBar seekBar) {

                try {
                    SongService.setprog(seekBar.getProgress());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
    }

    /**
     * Posts a runnable to the UI thread that updates the two time labels and the bar, then
     * schedules itself again through mHandler. Each call therefore starts one endless chain, which
     * lasts until onPause removes the handler's callbacks.
     */
    public void seekBarOperation() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (SongService.mp != null) {
                    try {
                        // playback position as a percentage of the song duration
                        progress = (SongService.mp.getCurrentPosition() * 100) / SongService.mp.getDuration();
                        Integer[] i = {SongService.mp.getCurrentPosition(),
                                SongService.mp.getDuration(), progress};

                        textBufferDuration.setText(UtilFunctions.getDuration(i[0]));
                        textDuration.setText(UtilFunctions.getDuration(i[1]));
                        progressBar.setProgress(i[2]);
                    } catch (Exception ignored) {

                    }

                }
                // run this update again in one second
                try {
                    // Rescheduling happens even when no MediaPlayer exists, so the loop keeps
                    // polling until the player appears.
                    mHandler.postDelayed(this, 1000);
                } catch (Exception ignored) {
                }
            }
        });

    }

    @Override
    protected void onPause() {
        check_player_Activity = true;
        // The refresh loop stops here; onResume starts it again.
        mHandler.removeCallbacksAndMessages(null);
        super.onPause();

        AdSettings_local.setUnsetBannerAd("onpause", this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        boolean isServiceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), getApplicationContext());
        // The title and icons are redrawn only when SongService is running. The play and pause
        // button is set on every resume.
        if (isServiceRunning) {
            updateUI();
        }

        AdSettings_local.setUnsetBannerAd("onresume", this);
        changeButton();
        // This restarts the refresh chain that onPause stopped. Pairing it with onPause keeps more
        // than one chain from running at a time.
        seekBarOperation();
        // A TextView must be in the selected state for a marquee to scroll.
        textNowPlaying.setSelected(true);
        check_player_Activity = true;

    }

    /**
     * Shows exactly one of play or pause, based on PlayerConstants.SONG_PAUSED. Errors, such as
     * views not yet found, are swallowed.
     */
    public static void changeButton() {
        try {
            if (PlayerConstants.SONG_PAUSED) {
                btnPause.setVisibility(View.GONE);
                btnPlay.setVisibility(View.VISIBLE);
            } else {
                btnPause.setVisibility(View.VISIBLE);
                btnPlay.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the title from the active list at SONG_NUMBER and writes it to both title views. It
     * then sets the repeat and shuffle icons using the same drawables and repeatcount values as
     * the click handlers, so the screen matches state changed elsewhere. An out-of-range index is
     * caught and printed, and then nothing after it is updated.
     */
    static void updateUI() {

        try {
            String songName;
            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                songName = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
            } else {
                songName = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getTitle();
            }
            textNowPlaying.setText(songName);
            nowplaying.setText(songName);

            if (PlayerConstants.repeatcount == 1) {
                repeat.setBackgroundResource(R.drawable.repeat_one);
            } else if (PlayerConstants.repeatcount == 2) {
                repeat.setBackgroundResource(R.drawable.reapeat_list);
            } else {
                repeat.setBackgroundResource(R.drawable.repeat_off);
            }

            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                shuffle.setBackgroundResource(R.drawable.player_shuffle_on);
            } else {
                shuffle.setBackgroundResource(R.drawable.player_shuffle_off);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        check_player_Activity = true;
        // An ad is requested only when online, when the in-app rate flag is false and when
        // MainActivity.activity_live is set. The normal back handling runs in every case.
        if (AdSettings_local.isOnline(this)) {
            if (!AdSettings_local.checkInappRateFlag(this) && MainActivity.activity_live) {
                AdSettings_local.ShowingAd(this, 312, false, "back_playerActivity");
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops later code from reaching a destroyed activity
        // through context.
        context = null;
        check_player_Activity = false;
    }
}
