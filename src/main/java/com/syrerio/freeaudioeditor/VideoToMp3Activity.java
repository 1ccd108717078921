/*
 * Extracts the audio track of one video, optionally limited to a time range, by handing the job to
 * a background service. onCreate loads the video named by the "videouri" extra, reads whether it
 * has audio, and for known containers starts a service that probes the audio codec. When the
 * player is prepared, a range seek bar is built so the user can pick start and end by dragging or
 * by typing times in a dialog; both paths write the shared static Start_TIME and END_TIME. The
 * done button checks free space and opens a dialog for file name, output format, quality and use.
 * That dialog starts the conversion service with all choices as intent extras and finishes the
 * activity.
 */
package com.syrerio.freeaudioeditor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audioplayer.controls.Controls;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.ffmpeg.CheckAudioCodecInsideVideo;
import com.dorsalia.ffmpeg.VideoAudioCodecBroadcast;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.seekbar.MvideoView;
import com.dorsalia.seekbar.RangePlaySeekBar;
import com.dorsalia.seekbar.RangeSeekBar;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.waveformseekbar.InputFilterMinMax;
import com.dorsalia.waveformseekbar.RingdroidEditActivity;
import com.syrerio.freeaudioeditor.gallery.config.Ig_appCode;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * Activity that previews a video, lets the user pick a time range, and starts the background
 * audio-extraction service; other classes can reach the live instance through the static context
 * field.
 */
public class VideoToMp3Activity extends Activity {

    /**
     * Start and end fields of the accurate-trim dialog, reassigned each time accurateTrim opens
     * it.
     */
    EditText sHours, sMinut, sSecond, sMiliSecond;
    EditText endTime1, endTime2, endTime3, endTime4;
    /**
     * Parsed values from the trim dialog; the OK handler later overwrites second and secondEnd
     * with whole-second totals, so after it runs they no longer hold just the seconds field.
     */
    long hours, minut, second, hoursEnd, minutEnd, secondEnd;

    /**
     * Selected range in milliseconds, shared between the range seek bar listener, the
     * accurate-trim dialog and the done button, which passes them on as sTime and eTime.
     */
    static long Start_TIME, END_TIME;
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity is
     * alive.
     */
    public static VideoToMp3Activity context;
    public static LinearLayout nativeAdContainer;

    /**
     * videohave_audio holds the retriever's has-audio metadata, compared case-insensitively with
     * "yes"; null or any other value blocks conversion with a toast.
     */
    String samplerate = "", videohave_audio = "";
    /**
     * Last known thumb positions in milliseconds; the seek bar listener compares new values
     * against them to tell which thumb moved.
     */
    int mintime, maxtime;

    MvideoView mvideoView;
    ImageButton backbtn, trimbtndone;
    Button videoPlayBtn, btnResetStartTime, btnResetEndTime, ok, btnCancel, accurateButton;

    TextView spinner_text_quality = null;
    private TextView text;

    /**
     * Raw "videouri" extra; parsed into myUri and also used to take the file extension.
     */
    String videoSource;
    private String videoExtension;
    private String audiocodec = "";
    Uri myUri;
    TextView txtStartTime, txtMidTime, txtEndTime;
    int didplayWidth, displayHeight;
    /**
     * Screen-dim wake lock acquired in onCreate and released in onDestroy, keeping the screen on
     * while the preview is open.
     */
    PowerManager.WakeLock wakeLock;
    FrameLayout frmLayout;
    ViewGroup layout;
    /**
     * Disabled overlay bar whose max value follows the playback position; shown only while
     * playing.
     */
    RangePlaySeekBar<Integer> rbs;
    /**
     * Interactive range bar holding the user's start and end; recreated by seekLayout each time
     * the video is prepared.
     */
    RangeSeekBar<Integer> rb;
    /**
     * Video length in milliseconds from the prepared player; it bounds both bars and the trim
     * dialog's checks, and stays 0 until onPrepared runs.
     */
    public int MP_DURATION;

    public static int mProgressStatus = 0;
    /**
     * Created in a field initializer, so this Handler binds to the thread that builds the
     * activity, the main thread, and its messages run there.
     */
    private StateObserver videoStateObserver = new StateObserver();
    boolean activityStarted = false;

    /**
     * Runs once per launch; the order matters because VideoSeekBar needs myUri and videoPlayBtn,
     * and the done handler needs the lists filled here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videotomp3);
        context = this;
        //Get display width and height
        Display display = getWindowManager().getDefaultDisplay();
        // Width and height in pixels; only the width is used below, to make the preview square.
        didplayWidth = display.getWidth();
        displayHeight = display.getHeight();
        // Resets shared selection state kept in ListActivity so an earlier screen's choice does
        // not carry over.
        ListActivity.selected_use_as_list = 0;
        ListActivity.s_list = null;

        // nextInt(2) yields only 0 or 1, so one of the two banner views is picked with equal
        // chance.
        int randomNum = new Random().nextInt(2); // [0,1]
        if (randomNum == 0) {
            AdSettings_local.show_bannerAdd(this, "Video_To_Mp3_Activity", (AdView) findViewById(R.id.MainadView));// Load Add
        } else if (randomNum == 1) {
            AdSettings_local.show_bannerAdd(this, "Video_To_Mp3_Activity", (AdView) findViewById(R.id.MainadView1));// Load Add
        } else {
            AdSettings_local.show_bannerAdd(this, "Video_To_Mp3_Activity", (AdView) findViewById(R.id.MainadView));// Load Add
        }
        AdSettings_local.ShowingAd(this, 118, false, "Video_To_Mp3_Activity");//Show Add
        // If the app's own music service is playing, it is paused so its sound does not mix with
        // the video preview.
        if (SongService.mp != null) {
            if (SongService.mp.isPlaying()) {
                try {
                    Controls.pauseControl(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mvideoView = (MvideoView) findViewById(R.id.video_view);
        videoPlayBtn = (Button) findViewById(R.id.videoplaybtn);
        nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);

        txtStartTime = (TextView) findViewById(R.id.left_pointer);
        txtMidTime = (TextView) findViewById(R.id.mid_pointer);
        txtEndTime = (TextView) findViewById(R.id.right_pointer);
        activityStarted = true;
        // The activity relies on this extra; a missing value would make Uri.parse below fail.
        videoSource = getIntent().getStringExtra("videouri");

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Paired with the release in onDestroy; isHeld guards against acquiring twice.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "VideoMerge");
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
        }

        // Parsed before VideoSeekBar runs, because that method hands myUri to the video view.
        myUri = Uri.parse(videoSource);

        //Set Layout width
        RelativeLayout routerLayout = (RelativeLayout) findViewById(R.id.vidViewll);
        LinearLayout.LayoutParams rparams = (LinearLayout.LayoutParams) routerLayout.getLayoutParams();
        // Both sides take the display width, so the preview area is a square as wide as the
        // screen.
        rparams.height = didplayWidth;
        rparams.width = didplayWidth;
        routerLayout.setLayoutParams(rparams);

        // Installs the prepared listener and play button; the range bars appear only once the
        // player reports the duration.
        VideoSeekBar();
        //formate list add in array
        sample_rate_list.add("VBR");
        // Together with the "VBR" header added just above, the position in this list is what
        // getSelectedQuality maps to a quality string; positions 0 and 7 are the VBR and CBR
        // headers, and the OK handler replaces either with 3.
        sample_rate_list.add("32k(vbr)");
        sample_rate_list.add("64k(vbr)");
        sample_rate_list.add("128k(vbr)");
        sample_rate_list.add("192k(vbr)");
        sample_rate_list.add("256k(vbr)");
        sample_rate_list.add("320k(vbr)");
        sample_rate_list.add("CBR");
        sample_rate_list.add("32k(cbr)");
        sample_rate_list.add("64k(cbr)");
        sample_rate_list.add("128k(cbr)");
        sample_rate_list.add("192k(cbr)");
        sample_rate_list.add("256k(cbr)");
        sample_rate_list.add("320k(cbr)");
        // The chosen position here indexes StaticVariableClass.use_as_value, so this order has to
        // line up with that array.
        use_as_list.add(getString(R.string.music_text));
        use_as_list.add(getString(R.string.defoult_ringtone_text));
        use_as_list.add(getString(R.string.defoult_alarm_text));
        use_as_list.add(getString(R.string.defoult_notifcation_text));

        //back btn setup...
        backbtn = (ImageButton) findViewById(R.id.backButton);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Done Btn...
        trimbtndone = (ImageButton) findViewById(R.id.trim_button);
        trimbtndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Playback is stopped and rewound to the range start first, so the preview is
                // silent while the output dialog is open.
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    mvideoView.seekTo(rb.getSelectedMinValue());
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                    rbs.setVisibility(View.INVISIBLE);
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
                }

                // The codec-probe service reports through this static field; it is copied only
                // when set, otherwise audiocodec keeps its last value, initially empty, which
                // leaves "mp3" as the only format offered.
                if (VideoAudioCodecBroadcast.audio_codec_inside_video != null) {
                    audiocodec = VideoAudioCodecBroadcast.audio_codec_inside_video;
                }
                // checkMemory sets isMemoryAvailable synchronously and shows its own alert when
                // space is low, so nothing more is done here on failure.
                checkMemory();
                if (isMemoryAvailable) {
                    // Only a video whose metadata answered "yes" for audio goes on to the output
                    // dialog; null or other values show a toast.
                    if (videohave_audio != null && videohave_audio.equalsIgnoreCase("yes")) {
                        videoToMp3(myUri.toString(), Start_TIME, END_TIME);
                    } else {
                        Toast.makeText(VideoToMp3Activity.this, R.string.no_audio_txt, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });


        //Set accurate Button
        accurateButton = (Button) findViewById(R.id.accurateBtn);
        // Pauses playback before opening the typed-time dialog so the preview does not run behind
        // it.
        accurateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                }

                accurateTrim();
            }
        });

        // Play Mode setup
        frmLayout = (FrameLayout) findViewById(R.id.frmLayout);
        // Tapping anywhere on the preview frame toggles play and pause, the same as the play
        // button.
        frmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performVideoViewClick();
            }
        });

        try {
            MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
            metaRetriver.setDataSource(myUri.toString());
            // Reads whether the file has an audio track; the done handler gates conversion on this
            // value.
            videohave_audio = metaRetriver.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO); // get yes no
            metaRetriver.release();

            // Takes the text after the last dot; with no dot lastIndexOf gives -1, so the whole
            // string is used. Example: "/x/clip.MP4" gives "MP4", and the case-insensitive checks
            // below accept it.
            videoExtension = videoSource
                    .trim()
                    .substring(videoSource.trim().lastIndexOf(".") + 1,
                            videoSource.trim().length());

            if (videohave_audio.equalsIgnoreCase("yes")) {

                // For these containers the codec is probed in the background; for other extensions
                // the shared codec field is cleared so a codec found for an earlier video is not
                // reused.
                if (videoExtension.equalsIgnoreCase("3gp") ||
                        videoExtension.equalsIgnoreCase("mp4") ||
                        videoExtension.equalsIgnoreCase("avi") ||
                        videoExtension.equalsIgnoreCase("m4v") ||
                        videoExtension.equalsIgnoreCase("mov") ||
                        videoExtension.equalsIgnoreCase("mpeg") ||
                        videoExtension.equalsIgnoreCase("wmv") ||
                        videoExtension.equalsIgnoreCase("asf")) {

                    // Starts the codec-probe service with the video path; its result arrives later
                    // in VideoAudioCodecBroadcast.audio_codec_inside_video.
                    Intent intent = new Intent(VideoToMp3Activity.this, CheckAudioCodecInsideVideo.class);
                    intent.putExtra("videopath", videoSource);
                    startService(intent);
                    // The progress dialog is stored in a shared static field, where other code can
                    // reach it; it is not dismissed anywhere in this class.
                    StaticVariableClass.progressDialog = new ProgressDialog(VideoToMp3Activity.this);
                    StaticVariableClass.progressDialog.show();

                } else {
                    // Clearing the static makes the done handler keep an empty codec, which limits
                    // the format list to "mp3".
                    VideoAudioCodecBroadcast.audio_codec_inside_video = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Formats milliseconds as m:ss
    public static String getTimeForTrackFormat(int timeInMills, boolean display2DigitsInMinsSection) {
        // Integer division drops the remainder. Example: 65000 ms gives minutes 1 and seconds 5,
        // so "1:05", or "01:05" when the two-digit flag is set; minutes are not capped at 59.
        int minutes = timeInMills / 60000;
        int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

        // Pads only minutes below 10, and only when asked; the seconds part is always padded
        // below.
        String time = display2DigitsInMinsSection && minutes < 10 ? "0" : "";
        time += minutes + ":";
        if (seconds < 10) {
            time += "0" + seconds;
        } else {
            time += seconds;
        }
        return time;
    }

    /**
     * Toggles preview playback within the selected range; any exception falls back to pausing and
     * rewinding so the controls stay consistent.
     */
    private void performVideoViewClick() {
        try {


            // Pausing also rewinds to the range start, so each play begins at the selected start
            // rather than where it stopped.
            if (mvideoView.isPlaying()) {
                mvideoView.pause();
                mvideoView.seekTo(rb.getSelectedMinValue());
                videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                rbs.setVisibility(View.INVISIBLE);
                txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
            } else {

                // Starts from the range start and begins polling; the observer stops playback once
                // it reaches the range end.
                mvideoView.seekTo(rb.getSelectedMinValue());
                mvideoView.start();
                // The progress bar reuses its max thumb as the playhead, starting at the current
                // position.
                rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());
                videoStateObserver.startVideoProgressObserving();
                videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_pause);
                rbs.setVisibility(View.VISIBLE);
                txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
            }
        } catch (Exception e) {
            try {
                if (mvideoView != null && mvideoView.isPlaying()) {
                    mvideoView.pause();
                    mvideoView.seekTo(rb.getSelectedMinValue());
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                    rbs.setVisibility(View.INVISIBLE);
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Rebuilds both bars from scratch over 0 to MP_DURATION and labels start, end and length; it
     * is called from onPrepared with the range to show.
     */
    public void seekLayout(int setDminTime, int setDMaxTime) {

        txtStartTime.setText("" + getTimeForTrackFormat(setDminTime));
        txtEndTime.setText("" + getTimeForTrackFormat(setDMaxTime));
        txtMidTime.setText("" + getTimeForTrackFormat(setDMaxTime - setDminTime));

        // Removes the previous bars before adding new ones, so repeated prepare callbacks do not
        // stack bars in the layout.
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
            rb = null;
            rbs = null;
        }
        layout = (ViewGroup) findViewById(R.id.seekLayout);
        // Both bars span the full duration, so MP_DURATION has to be set before this call.
        rb = new RangeSeekBar<Integer>(0, MP_DURATION, this);
        rbs = new RangePlaySeekBar<Integer>(0, MP_DURATION, this);


        // Keeps the range at least 1000 ms long and seeks the preview to whichever thumb moved,
        // then mirrors the result into both bars, the labels and the shared times.
        rb.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean fromUser) {

                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                }
                // An unchanged max means the start thumb moved. Example: with max 5000, dragging
                // the start to 4500 leaves a gap of 500, so the start is pulled back to 4000 and
                // the preview seeks there.
                if (maxtime == maxValue) {
                    if (maxValue - minValue <= 1000)
                        minValue = maxValue - 1000;
                    mvideoView.seekTo(minValue);
                } else if (mintime == minValue) {
                    if (maxValue - minValue <= 1000)
                        maxValue = minValue + 1000;
                    mvideoView.seekTo(maxValue);
                }
                rb.setSelectedMaxValue(maxValue);
                rb.setSelectedMinValue(minValue);
                txtStartTime.setText(getTimeForTrackFormat(minValue));
                txtEndTime.setText(getTimeForTrackFormat(maxValue));
                txtMidTime.setText(getTimeForTrackFormat(maxValue - minValue));
                rbs.setSelectedMinValue(minValue);
                rbs.setSelectedMaxValue(maxValue);
                mintime = minValue;
                maxtime = maxValue;
                // These statics are what the done button and the trim dialog read, so every drag
                // updates them.
                Start_TIME = mintime;
                END_TIME = maxtime;
            }
        });

        layout.addView(rb);
        layout.addView(rbs);
        // The progress bar only displays position; disabling it keeps touches on the range bar
        // below.
        rbs.setEnabled(false);
        rbs.setVisibility(View.INVISIBLE);

    }

    /**
     * Formats milliseconds as HH:MM:SS, taking minutes and seconds as remainders after the larger
     * units. Example: 3723000 ms gives "01:02:03". accurateTrim splits this text on ':', so it
     * depends on exactly three fields.
     */
    public static String getTimeForTrackFormat(int millis) {
        String hms = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
                        .toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(millis)));
        return hms;
    }

    /**
     * Loads the video and wires the prepared listener and play button; the range bars are built
     * only after preparation, since the duration is unknown before.
     */
    public void VideoSeekBar() {
        mvideoView.setVideoURI(myUri);
        // When activityStarted is true the range resets to the whole video; otherwise the stored
        // mintime and maxtime are restored.
        mvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // onCreate sets activityStarted to true before this listener can fire.
                if (activityStarted) {
                    mintime = 0;
                    Start_TIME = 0;
                    maxtime = mp.getDuration();
                    MP_DURATION = mp.getDuration();
                    END_TIME = MP_DURATION;
                    seekLayout(0, MP_DURATION);

                    mvideoView.start();
                    mvideoView.pause();
                    // Start then pause leaves the player paused; the seek then parks it at 300 ms.
                    mvideoView.seekTo(300);
                } else {
                    // Restores the stored range and parks the preview at its start.
                    seekLayout(mintime, maxtime);
                    mvideoView.start();
                    mvideoView.pause();
                    mvideoView.seekTo(mintime);

                }

            }
        });
        // Returning false leaves error handling to the video view's default behaviour.
        mvideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        // The play button shares the toggle logic with the preview frame.
        videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performVideoViewClick();
            }
        });

    }

    /**
     * Opens a modal dialog where start and end are typed as hours, minutes and seconds, prefilled
     * from the current range; OK checks the values and applies them to the bars, the preview and
     * the shared times.
     */
    public void accurateTrim() {
        final Dialog dialog = new Dialog(VideoToMp3Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.videotomp3_timepicker);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        dialog.getWindow().setAttributes(lp);

        // Touching outside or pressing back does not close the dialog; only Cancel or a valid OK
        // does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // Each hours field gets a filter built with bounds 0 and 23, and each minutes or seconds
        // field one built with 0 and 59; the millisecond fields get none.
        sHours = (EditText) dialog.findViewById(R.id.start_time_hh);
        sHours.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        sMinut = (EditText) dialog.findViewById(R.id.start_time_mm);
        sMinut.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        sSecond = (EditText) dialog.findViewById(R.id.start_time_ss);
        sSecond.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        sMiliSecond = (EditText) dialog.findViewById(R.id.start_time_ms);
        endTime1 = (EditText) dialog.findViewById(R.id.end_time1);
        endTime1.setFilters(new InputFilter[]{new InputFilterMinMax(0, 23)});
        endTime2 = (EditText) dialog.findViewById(R.id.end_time2);
        endTime2.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        endTime3 = (EditText) dialog.findViewById(R.id.end_time3);
        endTime3.setFilters(new InputFilter[]{new InputFilterMinMax(0, 59)});
        endTime4 = (EditText) dialog.findViewById(R.id.end_time4);

        // Both times are rendered as HH:MM:SS and split into three parts to fill the fields.
        // Example: END_TIME 90000 gives "00:01:30", so the end fields read 00, 01 and 30.
        String startTimeText = getTimeForTrackFormat((int) Start_TIME);
        String endTimeText = getTimeForTrackFormat((int) END_TIME);
        String startTimeTextArr[] = startTimeText.split(":");
        String endTimeTextArr[] = endTimeText.split(":");

        // The millisecond fields always start at "000"; the OK handler works in whole seconds.
        sHours.setText(startTimeTextArr[0]);
        sMinut.setText(startTimeTextArr[1]);
        sSecond.setText(startTimeTextArr[2]);
        sMiliSecond.setText("000");

        endTime1.setText(endTimeTextArr[0]);
        endTime2.setText(endTimeTextArr[1]);
        endTime3.setText(endTimeTextArr[2]);
        endTime4.setText("000");
        flag = false;

        btnResetStartTime = (Button) dialog.findViewById(R.id.btnRefresh1);
        btnResetEndTime = (Button) dialog.findViewById(R.id.btnRefresh2);
        // The reset buttons refill one side from the shared times, discarding what was typed on
        // that side.
        btnResetStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String startTimeText = getTimeForTrackFormat((int) Start_TIME);
                String startTimeTextArr[] = startTimeText.split(":");
                sHours.setText(startTimeTextArr[0]);
                sMinut.setText(startTimeTextArr[1]);
                sSecond.setText(startTimeTextArr[2]);
                sMiliSecond.setText("000");

            }
        });
        btnResetEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String endTimeText = getTimeForTrackFormat((int) END_TIME);
                String endTimeTextArr[] = endTimeText.split(":");
                endTime1.setText(endTimeTextArr[0]);
                endTime2.setText(endTimeTextArr[1]);
                endTime3.setText(endTimeTextArr[2]);
                endTime4.setText("000");
            }
        });
        btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok = (Button) dialog.findViewById(R.id.pick_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each field is parsed on its own, and an empty or non-numeric entry counts as 0
                // instead of aborting.
                try {
                    hours = Long.parseLong(sHours.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    hours = 0;
                }
                try {
                    minut = Long.parseLong(sMinut.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    minut = 0;
                }
                try {
                    second = Long.parseLong(sSecond.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    second = 0;
                }

                // End time sets
                try {
                    hoursEnd = Long.parseLong(endTime1.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    hoursEnd = 0;
                }
                try {
                    minutEnd = Long.parseLong(endTime2.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    minutEnd = 0;
                }
                try {
                    secondEnd = Long.parseLong(endTime3.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    secondEnd = 0;
                }

                // Turns each side into total seconds. Example: 0, 1, 30 gives 90 and 0, 2, 5 gives
                // 125.
                second = (hours * 3600) + (minut * 60) + second;
                secondEnd = (hoursEnd * 3600) + (minutEnd * 60) + secondEnd;

                // Checks run in order and the first failure shows a toast while the dialog stays
                // open; only a range that passes all of them is applied.
                if (second == secondEnd) {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.start_equal_end_time, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (secondEnd <= 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.end_time_zero, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (second > secondEnd) {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.start_greater_end_time, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (second * 1000 > MP_DURATION) {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.start_time_larger_video_len, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (second * 1000 >= MP_DURATION) {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.start_time_equal_video_len, Toast.LENGTH_SHORT);
                    toast.show();
                } else if (secondEnd * 1000 > MP_DURATION) {
                    Toast toast = Toast.makeText(getApplicationContext(), R.string.end_time_larger_video_len, Toast.LENGTH_SHORT);
                    toast.show();
                } else {


                    // The bars below take the typed end, while END_TIME may be snapped to the full
                    // duration.
                    Start_TIME = second * 1000;
                    // A typed end within 950 ms of the clip's end counts as the clip's end.
                    // Example: with a duration of 60400 ms and an end of 60 s the gap is 400, so
                    // END_TIME is 60400.
                    if (MP_DURATION - secondEnd * 1000 > 950)
                        END_TIME = secondEnd * 1000;
                    else
                        END_TIME = MP_DURATION;
                    // Both bars are set to the new range, and the preview seeks to its start so
                    // the next play begins there.
                    rb.setSelectedMinValue((int) second * 1000);
                    rb.setSelectedMaxValue((int) (secondEnd * 1000));
                    rbs.setSelectedMinValue((int) (second * 1000));
                    rbs.setSelectedMaxValue((int) (secondEnd * 1000));
                    mvideoView.seekTo((int) (second * 1000));
                    txtStartTime.setText("" + getTimeForTrackFormat((int) second * 1000));
                    txtEndTime.setText("" + getTimeForTrackFormat((int) secondEnd * 1000));
                    txtMidTime.setText("" + getTimeForTrackFormat((int) ((secondEnd - second) * 1000)));
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Polls playback on the main thread about every 50 ms, moving the progress bar and start
     * label, and stops playback when the range end is reached.
     */
    public class StateObserver extends Handler {

        /**
         * Keeps at most one poll message queued; cleared when a message is handled and set again
         * when the next poll is scheduled.
         */
        private boolean alreadyStarted = false;

        /**
         * Posted with a delay so each poll schedules the next one through the same guard.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        };

        /**
         * Calling this while a poll is already queued does nothing, so repeated play taps do not
         * stack poll loops.
         */
        private void startVideoProgressObserving() {
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * One poll step: it either keeps polling or ends playback at the range end.
         */
        @Override
        public void handleMessage(Message msg) {

            // Cleared first so the delayed runnable can queue the next poll.
            alreadyStarted = false;
            rbs.setSelectedMaxValue(mvideoView.getCurrentPosition());

            // Polling goes on only while playing and before the selected end; reaching the end or
            // any pause ends the loop.
            if (mvideoView.isPlaying() && mvideoView.getCurrentPosition() < rb.getSelectedMaxValue()) {
                rbs.setVisibility(View.VISIBLE);
                txtStartTime.setText(getTimeForTrackFormat(mvideoView.getCurrentPosition()));
                postDelayed(observerWork, 50);
            } else {
                // At the range end playback is paused, rewound to the range start, and the
                // progress bar hidden.
                if (mvideoView.isPlaying()) {
                    mvideoView.pause();
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                    mvideoView.seekTo(rb.getSelectedMinValue());
                    rbs.setSelectedMinValue(rb.getSelectedMinValue());
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
                    rbs.setVisibility(View.INVISIBLE);
                }
                // Runs whether playback stopped here or elsewhere, so the button and labels end up
                // in the stopped state.
                if (!mvideoView.isPlaying()) {
                    videoPlayBtn.setBackgroundResource(R.drawable.thumb_trim_play);
                    rbs.setVisibility(View.INVISIBLE);
                    txtStartTime.setText(getTimeForTrackFormat(rb.getSelectedMinValue()));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference keeps other code from reaching a destroyed activity.
        context = null;
        // Releases the wake lock taken in onCreate; the isHeld check avoids releasing it twice.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Applies a bold font asset to the title view and upper-cases its text.
     */
    public void setTopFont() {
        TextView tv = (TextView) findViewById(R.id.centerText);
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans_Bold.ttf");
        tv.setTypeface(face);
        tv.setText(tv.getText().toString().toUpperCase());
    }


    /**
     * Any exception from the ad call is ignored so back navigation always goes ahead.
     */
    @Override
    public void onBackPressed() {
        try {
            AdSettings_local.ShowingAd(VideoToMp3Activity.this, 318, false, "back_VideoToMp3Activity");
        } catch (Exception e) {
        }
        super.onBackPressed();
    }


    /**
     * Fills a native ad layout from the ad's fields, loads its icon in the background, and
     * registers the title, button, icon, body and media views as click targets.
     */
    public static void inflateAd_mediaview(NativeAd nativeAd, View adView, Context context) {

        // Create native UI using the ad metadata.
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);

        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.nativeAdSocialContext);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);

        // Setting the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // The icon comes from setBitmap, which fills it later off the main thread, so the icon
        // view may be blank for a moment.
        setBitmap(nativeAd, nativeAdIcon);
        nativeAdMedia.setNativeAd(nativeAd);


        // Register the clickable views with the native ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        clickableViews.add(nativeAdIcon);
        clickableViews.add(nativeAdBody);
        clickableViews.add(nativeAdMedia);
        // Registration ties clicks on the listed child views to the ad, with adView as the
        // container.
        nativeAd.registerViewForInteraction(adView, clickableViews);
    }


    /**
     * Fetches the ad icon on a background thread and shows it on the main thread; if the fetch
     * throws, null is passed to the display call.
     */
    public static void setBitmap(final NativeAd ad, final ImageView iv) {
        new AsyncTask<Void, Void, NativeAd.Image>() {
            @Override
            protected com.facebook.ads.NativeAd.Image doInBackground(
                    Void... params) {
                NativeAd.Image image = null;
                try {
                    image = ad.getAdIcon();
                } catch (Exception e) {
                }
                return image;
            }

            @Override
            protected void onPostExecute(com.facebook.ads.NativeAd.Image result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, so the image view is updated there.
                NativeAd.downloadAndDisplayImage(result, iv);
            }
        }.execute();
    }

    /**
     * Divides pixels by density relative to 160 dpi. Example: 300 px at 480 dpi gives 300 / 3 =
     * 100 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Counts quality-spinner callbacks, so the first one, which reports the initial selection,
     * does not overwrite the preset quality index.
     */
    private short check_first_time = 0;
    static boolean flag = true;
    short selected_use_as_list;
    /**
     * Position chosen in the format spinner; 0 is the copy entry whenever one is offered.
     */
    static short selected_AudioCodec_list;
    /**
     * Quality list position, reset to 3 each time the output dialog opens.
     */
    static short selected_CBRVBR_list = 3;
    /**
     * Format choices rebuilt each time the output dialog opens: either "mp3" alone, or a copy
     * entry followed by "mp3".
     */
    List<String> audio_formate = new ArrayList<String>();
    List<String> sample_rate_list = new ArrayList<String>();
    List<String> use_as_list = new ArrayList<String>();
    String textview = "", audioformate = "";
    /**
     * Written only by checkMemory and read by the done handler right after that call.
     */
    private boolean isMemoryAvailable;


    /**
     * Shows the output dialog for the given path and range in milliseconds; OK starts the
     * conversion service with the file name, format text, quality string and times, then finishes
     * the activity.
     */
    public void videoToMp3(@NonNull final String path, final long sTime, final long eTime) {

        final Dialog dialog = new Dialog(this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.video_to_mp3_done_dialog);
        final EditText filename = (EditText) dialog.findViewById(R.id.cf_filename);
        final Button ok = (Button) dialog
                .findViewById(R.id.cf_ok);
        final Button cancel = (Button) dialog
                .findViewById(R.id.cf_cancel);
        TextView ext = (TextView) dialog.findViewById(R.id.current_ext);
        // Both counters are reset so the spinner's first callback in this dialog is skipped again.
        check_first_time = 0;

        // The quality resets to position 3 each time the dialog opens, whatever was picked before.
        selected_CBRVBR_list = 3;
        try {
            String mFileExtension = path.trim()
                    .substring(path.trim().lastIndexOf(".") + 1,
                            path.trim().length());

            // Extensions shorter than 5 characters are shown with a label; longer ones are cut to
            // their first 3 characters without the label.
            if (mFileExtension.length() < 5) {
                ext.setText(getString(R.string.current_video_formate_text) + " " + mFileExtension);
            } else
                ext.setText(mFileExtension.substring(0, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reduces the probed codec text to an extension for the copy option; later checks win, so
        // text containing both "mp3" and "amr" becomes "amr", and "aac" maps to "m4a". Text with
        // none of these tokens passes through unchanged.
        String output_extention = audiocodec;

        if (output_extention.contains("mp3") || output_extention.contains("m4a") || output_extention.contains("aac") || output_extention.contains("wav") || output_extention.contains("3gp") || output_extention.contains("amr")) {
            if (output_extention.contains("mp3"))
                output_extention = "mp3";
            if (output_extention.contains("m4a"))
                output_extention = "m4a";
            if (output_extention.contains("aac"))
                output_extention = "m4a";
            if (output_extention.contains("wav"))
                output_extention = "wav";
            if (output_extention.contains("3gp"))
                output_extention = "3gp";
            if (output_extention.contains("amr"))
                output_extention = "amr";
        }
        // Cleared first because the list is a field reused each time this dialog opens.
        audio_formate.clear();

        // With no codec only "mp3" is offered; otherwise the copy entry comes first and is
        // selected by default.
        if (output_extention.isEmpty() || output_extention == null) {
            audio_formate.add(0, "mp3");
        } else {
            audio_formate.add(0, " Copy  (" + output_extention + ")");
            audio_formate.add(1, "mp3");
        }
        final Spinner formatSpinner = (Spinner) dialog.findViewById(R.id.spinner1);
        final Spinner qualitySpinner = (Spinner) dialog.findViewById(R.id.spinner2);

        // The copy entry starts selected, so the quality spinner is made unclickable until another
        // format is chosen.
        if (audio_formate.size() > 1) {
            qualitySpinner.setClickable(false);
        }

        CusAdapterSpinerAudioCodec adapter = new CusAdapterSpinerAudioCodec(VideoToMp3Activity.this, R.layout.spinner_formate_list, audio_formate);
        formatSpinner.setAdapter(adapter);

        CusAdapterVBRCBR adapter2 = new CusAdapterVBRCBR(VideoToMp3Activity.this, R.layout.spinner_sample_list, sample_rate_list);
        qualitySpinner.setAdapter(adapter2);

        final Spinner useAsSpinner = (Spinner) dialog.findViewById(R.id.select_type);
        CusAdapSpinerUseAs useas_adapter = new CusAdapSpinerUseAs(VideoToMp3Activity.this, R.layout.spinner_rows, use_as_list);
        useAsSpinner.setAdapter(useas_adapter);

        // Stores the quality position except on the first callback, and greys out the quality text
        // while the copy format is selected.
        qualitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {
                // The first callback reports the spinner's initial selection, position 0, which
                // would replace the preset index 3.
                if (check_first_time > 0)
                    selected_CBRVBR_list = (short) position;
                view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
                if (audio_formate.size() > 1) {
                    if (selected_AudioCodec_list == 0) {
                        spinner_text_quality = (TextView) view.findViewById(R.id.spiner_text);
                        spinner_text_quality.setTextColor(getResources().getColor(R.color.unselectable_color));
                    } else {
                        spinner_text_quality = (TextView) view.findViewById(R.id.spiner_text);
                        spinner_text_quality.setTextColor(getResources().getColor(R.color.black_color));
                    }
                }
                check_first_time++;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Stores the format position; choosing copy greys out and locks the quality spinner,
        // choosing "mp3" re-enables it.
        formatSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {
                // Kept in a static field, so the value survives across dialogs and activity
                // instances.
                selected_AudioCodec_list = (short) position;
                view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
                if (audio_formate.size() > 1) {
                    if (selected_AudioCodec_list == 0) {
                        if (spinner_text_quality != null) {
                            spinner_text_quality.setTextColor(getResources().getColor(R.color.unselectable_color));
                            qualitySpinner.setClickable(false);
                        }
                    } else {
                        spinner_text_quality.setTextColor(getResources().getColor(R.color.black_color));
                        qualitySpinner.setClickable(true);
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The use position goes both to the shared ListActivity field and to this activity, where
        // it indexes use_as_value.
        useAsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {
                ListActivity.selected_use_as_list = (short) position;
                selected_use_as_list = (short) position;
                view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
                view.findViewById(R.id.icon).setVisibility(View.GONE);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        filename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(filename, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // The default name includes the current time in milliseconds, so dialogs opened at
        // different moments propose different names.
        filename.setText("AEVideoToAudio" + System.currentTimeMillis());

        // Validates the name, asks before overwriting an existing output, then starts the
        // conversion; both confirm paths send the same intent.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textview = filename.getText().toString();
                // Trimming means a name of only spaces counts as empty and is rejected below.
                textview = textview.trim();
                RingdroidEditActivity.song_type = null;
                RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[selected_use_as_list];

                if (textview.length() > 0) {
                    char c = textview.charAt(0);
                    // A name starting with '.' is rejected with a toast.
                    if (c == '.') {
                        Toast.makeText(VideoToMp3Activity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
                    } else {
                        // Looks the name up in the "VideoToAudio" output location; a match opens a
                        // confirmation dialog before going on.
                        boolean contains = MainActivity.cheakFileExist("VideoToAudio", textview);
                        if (contains) {
                            // Confirmation dialog over the output dialog; its OK runs the same
                            // start sequence as the no-conflict branch.
                            final Dialog dialog1 = new Dialog(VideoToMp3Activity.this, R.style.CustomStyle);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.alert);
                            Button ok = (Button) dialog1.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog1.findViewById(R.id.cf_cancel);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[selected_use_as_list];

                                    audioformate = formatSpinner.getSelectedItem().toString();

                                    // Header positions 0 and 7 are not real qualities, so they
                                    // fall back to position 3.
                                    if (selected_CBRVBR_list == 0 || selected_CBRVBR_list == 7)
                                        selected_CBRVBR_list = 3;

                                    // Position 3 maps to "4_VBR"; the service receives this string
                                    // as the quality extra.
                                    samplerate = getSelectedQuality(selected_CBRVBR_list);
                                    // A gallery activity kept in a shared static field is finished
                                    // and the reference cleared before the service starts.
                                    if (Ig_appCode.video_gallery_ref != null) {
                                        Ig_appCode.video_gallery_ref.finish();
                                        Ig_appCode.video_gallery_ref = null;
                                    }
                                    // The "flag" extra tells the shared service which job to run;
                                    // the times are passed as decimal text in milliseconds.
                                    Intent editService = new Intent(VideoToMp3Activity.this, servicestart.class);
                                    editService.putExtra("flag", "videotomp3");
                                    editService.putExtra("inputpath", path);
                                    editService.putExtra("title", textview);
                                    editService.putExtra("audiocodec", audioformate);
                                    editService.putExtra("quality", samplerate);
                                    editService.putExtra("sTime", "" + sTime);
                                    editService.putExtra("eTime", "" + eTime);
                                    startService(editService);
                                    // The activity finishes before both dialogs are dismissed.
                                    VideoToMp3Activity.this.finish();
                                    dialog1.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        } else {
                            // Same start sequence as the overwrite confirmation, taken when no
                            // file of that name exists.
                            RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[selected_use_as_list];

                            audioformate = formatSpinner.getSelectedItem().toString();
                            if (selected_CBRVBR_list == 0 || selected_CBRVBR_list == 7)
                                selected_CBRVBR_list = 3;
                            samplerate = getSelectedQuality(selected_CBRVBR_list);
                            if (Ig_appCode.video_gallery_ref != null) {
                                Ig_appCode.video_gallery_ref.finish();
                                Ig_appCode.video_gallery_ref = null;
                            }
                            Intent editService = new Intent(VideoToMp3Activity.this, servicestart.class);
                            editService.putExtra("flag", "videotomp3");
                            editService.putExtra("inputpath", path);
                            editService.putExtra("title", textview);
                            editService.putExtra("audiocodec", audioformate);
                            editService.putExtra("quality", samplerate);
                            editService.putExtra("sTime", "" + sTime);
                            editService.putExtra("eTime", "" + eTime);
                            startService(editService);
                            dialog.dismiss();
                            VideoToMp3Activity.this.finish();
                        }
                    }

                } else {
                    Toast.makeText(VideoToMp3Activity.this, R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Closing the dialog resets the spinner counter so a reopened dialog skips its first
        // callback again.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check_first_time = 0;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Maps a quality-list position to the string sent to the service; any position outside 0 to 13
     * falls back to the "8_VBR" default.
     */
    String getSelectedQuality(short selected_CBRVBR_list) {
        String quality = "8_VBR";
        // Header positions 0 and 7 share the values of positions 1 and 8.
        if (selected_CBRVBR_list == 0) {
            quality = "8_VBR";
        } else if (selected_CBRVBR_list == 1) {
            quality = "8_VBR";
        } else if (selected_CBRVBR_list == 2) {
            quality = "6_VBR";
        } else if (selected_CBRVBR_list == 3) {
            quality = "4_VBR";
        } else if (selected_CBRVBR_list == 4) {
            quality = "3_VBR";
        } else if (selected_CBRVBR_list == 5) {
            quality = "2_VBR";
        } else if (selected_CBRVBR_list == 6) {
            quality = "1_VBR";
        } else if (selected_CBRVBR_list == 7) {
            quality = "32k_CBR";
        } else if (selected_CBRVBR_list == 8) {
            quality = "32k_CBR";
        } else if (selected_CBRVBR_list == 9) {
            quality = "64k_CBR";
        } else if (selected_CBRVBR_list == 10) {
            quality = "128k_CBR";
        } else if (selected_CBRVBR_list == 11) {
            quality = "192k_CBR";
        } else if (selected_CBRVBR_list == 12) {
            quality = "256k_CBR";
        } else if (selected_CBRVBR_list == 13) {
            quality = "320k_CBR";
        }

        return quality;
    }

    // Free space check

    private void checkMemory() {
        // Starts from false so any path that fails or falls through leaves conversion blocked.
        isMemoryAvailable = false;
        // Below API 19 a set SECONDARY_STORAGE is checked first. Without it the primary storage
        // is checked, as from API 19 on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE") != null) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                File f1 = new File(System.getenv("SECONDARY_STORAGE"));
                // More than 30000000 free bytes on the secondary path is enough; otherwise the
                // primary external storage is checked.
                if (f1.getFreeSpace() > 30000000) {
                    isMemoryAvailable = true;
                } else {
                    try {
                        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        long availableBlocks;
                        long blockSize;
                        long ActualAvilable;
                        availableBlocks = statFs.getAvailableBlocks();
                        blockSize = statFs.getBlockSize();
                        // Available blocks times block size gives free bytes, and dividing by
                        // 1048576 gives whole MiB. Example: 10000 blocks of 4096 bytes is 40960000
                        // bytes, 39 MiB, which passes the "more than 30" test.
                        ActualAvilable = (availableBlocks * blockSize);
                        long q = ActualAvilable / (1024 * 1024);
                        if (q > 30) {
                            isMemoryAvailable = true;
                        } else {
                            isMemoryAvailable = false;
                            memoryAlert();
                        }
                    } catch (Exception e) {
                        // A failing StatFs call blocks conversion without showing the space alert.
                        isMemoryAvailable = false;
                    }
                }
            }
        } else {
            // Same 30 MiB test as above, used on API 19 and later or when SECONDARY_STORAGE is
            // unset.
            try {
                StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long availableBlocks;
                long blockSize;
                long ActualAvilable;
                availableBlocks = statFs.getAvailableBlocks();
                blockSize = statFs.getBlockSize();
                ActualAvilable = (availableBlocks * blockSize);
                long q = ActualAvilable / (1024 * 1024);
                if (q > 30) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                    memoryAlert();
                }
            } catch (Exception e) {
                isMemoryAvailable = false;
            }
        }
    }

    /**
     * Non-cancelable dialog offering to open the system storage settings or dismiss; it does not
     * recheck space afterwards.
     */
    public void memoryAlert() {

        final Dialog settingsDialog = new Dialog(this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(false);
        settingsDialog.setContentView(R.layout.memory_alert_dialog);

        LinearLayout ok_btn = (LinearLayout) settingsDialog.findViewById(R.id.create_space);
        LinearLayout cancel_btn = (LinearLayout) settingsDialog.findViewById(R.id.cancel_memory_aleart);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system internal storage settings with request code 5; this class does
                // not handle the result.
                Intent callclearstorageIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                startActivityForResult(callclearstorageIntent, 5);
                settingsDialog.dismiss();
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();

            }
        });
        settingsDialog.show();
    }
}
