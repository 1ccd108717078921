/*
 * Shows one song with a two-thumb bar over its duration in milliseconds and turns the chosen range
 * into jobs. Playing seeks a lazily made MediaPlayer to the start and posts a pause after the
 * range's length. Cut, copy and paste start their services with the path and the range as strings.
 * Save asks for a name and a use, confirms any overwrite, then starts servicestart with the "trim"
 * flag and closes. The public statics song_type, contact_uri and clickon_contact carry the
 * ringtone choice beyond this screen, and the contact pick comes back through onActivityResult.
 */
package com.dorsalia.waveformseekbar;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.ffmpeg.AudioCopyProcess;
import com.dorsalia.ffmpeg.AudioCutBroadcastRecever;
import com.dorsalia.ffmpeg.AudioCutProcess;
import com.dorsalia.ffmpeg.AudioPasteProcess;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.seekbar.RangeSeekBar;
import com.syrerio.freeaudioeditor.CusAdapSpinerUseAs;
import com.syrerio.freeaudioeditor.ListActivity;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The trim editor of one song ("song_path"): choose start and end, play the selection, save it
 * as a new file, cut, copy or paste the range, or keep it as a contact's ringtone.
 */
public class RingdroidEditActivity extends Activity {

    /**
     * The contact button sets "Contact Ringtone", a cancelled pick clears it, and otherwise the
     * spinner's choice is copied in at save time.
     */
    public static String song_type;
    /**
     * Holds the picked contact from a successful pick until a cancelled pick clears it.
     */
    public static Uri contact_uri;
    /**
     * Reset in onCreate so a choice made in an earlier editor does not carry into this one.
     */
    public static boolean clickon_contact = false;
    /**
     * Points to the most recently created editor, for use by other classes.
     */
    public static Activity ring_context;

    private String songPath;
    private RangeSeekBar<Integer> rangeBar;
    private TextView startText, endText;
    private MediaPlayer player;
    private final Handler handler = new Handler();
    /**
     * Posted by playSelection to end playback at the end of the selection. It pauses rather than
     * stops, so the prepared player can be reused.
     */
    private final Runnable stopPlaying = new Runnable() {
        @Override
        public void run() {
            if (player != null) player.pause();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringdroid_editor);
        ring_context = this;
        clickon_contact = false;
        songPath = getIntent().getStringExtra("song_path");
        // If the file can't be read, the duration stays 0, which gives a 0-to-0 bar and a length
        // of 0:00.
        int duration = 0;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(songPath);
            duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
        }
        ((TextView) findViewById(R.id.editor_title)).setText(new File(songPath).getName());
        ((TextView) findViewById(R.id.editor_length)).setText(UtilFunctions.getDuration(duration));
        startText = (TextView) findViewById(R.id.editor_start_time);
        endText = (TextView) findViewById(R.id.editor_end_time);
        // The bar works in whole milliseconds, so its values go straight to seekTo, the services
        // and getDuration.
        rangeBar = new RangeSeekBar<Integer>(0, duration, this);
        rangeBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue, boolean fromUser) {
                // Any drag updates both time labels.
                showTimes();
            }
        });
        ((ViewGroup) findViewById(R.id.editor_range)).addView(rangeBar);
        // Shows the starting labels, 0:00 and the full length, before any drag.
        showTimes();

        findViewById(R.id.editor_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSelection();
            }
        });
        findViewById(R.id.editor_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog();
            }
        });
        findViewById(R.id.editor_cut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRangeJob(new Intent(RingdroidEditActivity.this, AudioCutProcess.class));
            }
        });
        findViewById(R.id.editor_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startRangeJob(new Intent(RingdroidEditActivity.this, AudioCopyProcess.class));
            }
        });
        findViewById(R.id.editor_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paste needs the output path of an earlier copy in StaticVariableClass. Without
                // one it only shows a message.
                if (StaticVariableClass.copy_path == null) {
                    Toast.makeText(RingdroidEditActivity.this, R.string.copy_first_text, Toast.LENGTH_SHORT).show();
                    return;
                }
                startRangeJob(new Intent(RingdroidEditActivity.this, AudioPasteProcess.class)
                        .putExtra("copy_audiopath", StaticVariableClass.copy_path));
            }
        });
        findViewById(R.id.editor_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick result comes back in onActivityResult under request code 33.
                song_type = "Contact Ringtone";
                clickon_contact = true;
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 33);
            }
        });
    }

    private void showTimes() {
        // The Integer values unbox and widen to long for getDuration.
        startText.setText(UtilFunctions.getDuration(rangeBar.getSelectedMinValue()));
        endText.setText(UtilFunctions.getDuration(rangeBar.getSelectedMaxValue()));
    }

    private void playSelection() {
        try {
            // The player is prepared once and reused for later plays.
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(songPath);
                player.prepare();
            }
            // Cancels a pause still pending from an earlier play, so it cannot cut this one short.
            handler.removeCallbacks(stopPlaying);
            player.seekTo(rangeBar.getSelectedMinValue());
            player.start();
            // The pause comes after the selection's length: a range of 30000 to 45000 ms plays for
            // 15000 ms, timed from this call.
            handler.postDelayed(stopPlaying, rangeBar.getSelectedMaxValue() - rangeBar.getSelectedMinValue());
        } catch (Exception e) {
            // Any failure to load or play shows a corrupted-file message.
            Toast.makeText(this, R.string.crrupted_file_msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** Cut, copy or paste on the selected range; AudioCutBroadcastRecever takes the result. */
    private void startRangeJob(Intent job) {
        // Resets the receiver's counter before each job.
        AudioCutBroadcastRecever.count = 0;
        // The progress dialog is kept in StaticVariableClass rather than locally, so other classes
        // can reach it.
        StaticVariableClass.progressDialog = ProgressDialog.show(this, null, getString(R.string.audio_genration_text));
        // Start and end travel as decimal strings of milliseconds under start_time and end_time.
        startService(job.putExtra("audiopath", songPath)
                .putExtra("start_time", "" + rangeBar.getSelectedMinValue())
                .putExtra("end_time", "" + rangeBar.getSelectedMaxValue()));
    }

    private void saveDialog() {
        final Dialog dialog = new Dialog(this, R.style.CustomStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.trim_saveas_dialog);
        final EditText input = (EditText) dialog.findViewById(R.id.merge_filename);
        // The default name is the file name without its last extension, then " AETrim" and the
        // current time in milliseconds; song.mp3 becomes "song AETrim" followed by that number.
        input.setText(new File(songPath).getName().replaceFirst("\\.[^.]*$", "") + " AETrim" + System.currentTimeMillis());
        List<String> use_as_list = new ArrayList<>();
        use_as_list.add(getString(R.string.music_text));
        use_as_list.add(getString(R.string.defoult_ringtone_text));
        use_as_list.add(getString(R.string.defoult_alarm_text));
        use_as_list.add(getString(R.string.defoult_notifcation_text));
        Spinner useAs = (Spinner) dialog.findViewById(R.id.select_type);
        useAs.setAdapter(new CusAdapSpinerUseAs(this, R.layout.spinner_rows, use_as_list));
        useAs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stored globally as a short index into StaticVariableClass.use_as_value and read
                // when OK is pressed.
                ListActivity.selected_use_as_list = (short) position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        dialog.findViewById(R.id.merge_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the checks, so a name of only spaces counts as empty.
                final String songname = input.getText().toString().trim();
                // Refuses an empty name, then a name that starts with a dot; only a name that
                // passes both goes on to save.
                if (songname.length() == 0) {
                    Toast.makeText(RingdroidEditActivity.this, R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
                } else if (songname.charAt(0) == '.') {
                    Toast.makeText(RingdroidEditActivity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
                } else {
                    // A contact chosen with the contact button keeps its type; otherwise the spinner's.
                    if (!clickon_contact) song_type = StaticVariableClass.use_as_value[ListActivity.selected_use_as_list];
                    // If the name is already taken in Trimmed, the user is asked first. OK closes
                    // both dialogs and starts the trim, and cancel returns to the name dialog.
                    if (MainActivity.cheakFileExist("Trimmed", songname)) {
                        final Dialog d = new Dialog(RingdroidEditActivity.this, R.style.CustomStyle);
                        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        d.setContentView(R.layout.alert);
                        d.findViewById(R.id.cf_ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                                dialog.dismiss();
                                startTrim(songname);
                            }
                        });
                        d.findViewById(R.id.cf_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                d.dismiss();
                            }
                        });
                        d.show();
                    } else {
                        dialog.dismiss();
                        startTrim(songname);
                    }
                }
            }
        });
        dialog.findViewById(R.id.merge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startTrim(String songname) {
        // Times are sent as strings of milliseconds. The ringtone type and contact stay in the
        // public statics.
        startService(new Intent(this, servicestart.class)
                .putExtra("flag", "trim")
                .putExtra("audioUrl", songPath)
                .putExtra("song_name", songname)
                .putExtra("startTime", "" + rangeBar.getSelectedMinValue())
                .putExtra("endTime", "" + rangeBar.getSelectedMaxValue()));
        // Closes the editor at once while the trim goes on in the service.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 33 matches the contact pick started by the contact button.
        if (requestCode == 33 && resultCode == RESULT_OK) {
            contact_uri = data.getData();
        } else if (requestCode == 33) {
            // A cancelled or failed pick clears all three ringtone statics, so the next save falls
            // back to the spinner's choice.
            clickon_contact = false;
            contact_uri = null;
            song_type = null;
            Toast.makeText(this, R.string.back_without_assing_ringtone_alert, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any pending pause and releases the player, so nothing keeps playing once the
        // screen has gone.
        handler.removeCallbacks(stopPlaying);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }
}
