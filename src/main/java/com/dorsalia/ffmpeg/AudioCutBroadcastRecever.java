/*
 * Handles the result broadcast of the audio cutting services. Only a broadcast arriving while
 * count is 0 is processed. A success with flag "copy" dismisses the shared progress dialog,
 * records the output as the copy path and passes it to scanMediaCard. Other successes pass the
 * file to scanMediaCard and reopen the waveform edit activity on it. A failure dismisses the
 * dialog and shows an error toast.
 */
package com.dorsalia.ffmpeg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.dorsalia.waveformseekbar.RingdroidEditActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;

public class AudioCutBroadcastRecever extends BroadcastReceiver {

    /**
     * A gate shared by all instances; handling a broadcast sets it to 1, and nothing in this
     * receiver sets it back to 0.
     */
    public static int count = 0;

    @Override
    public void onReceive(@NonNull final Context context, @NonNull Intent intent) {
        if (count == 0) {
            count++;

            final String flag = intent.getStringExtra("flag");
            final String status = intent.getStringExtra("status");
            final String input_path = intent.getStringExtra("input_path");
            // The extension is the text after the last dot of the trimmed path; a path with no dot
            // yields the whole trimmed path.
            String extension = input_path.trim().substring(input_path.trim().lastIndexOf(".") + 1, input_path.trim().length());

            if (status.equalsIgnoreCase("success")) {
                if (flag.equalsIgnoreCase("copy")) {
                    try {
                        // The dialog may already be gone or never shown, so the copy path checks
                        // it for null before dismissing.
                        if (StaticVariableClass.progressDialog != null) {
                            StaticVariableClass.progressDialog.dismiss();
                        }
                        // The output path is stored before the scan, so it is kept even if
                        // scanMediaCard throws.
                        StaticVariableClass.copy_path = input_path;
                        StaticVariableClass.scanMediaCard(input_path);
                    } catch (Exception ignored) {
                    }
                } else {
                    try {
                        StaticVariableClass.scanMediaCard(input_path);
                    } catch (Exception ignored) {
                    }

                    try {
                        // wav files and all others go to the one trim editor. The open editor
                        // is finished first, so only the instance on the new file remains.
                        if (extension.equals("wav")) {
                            RingdroidEditActivity.ring_context.finish();
                            Intent activity_intent = new Intent(context, com.dorsalia.waveformseekbar.RingdroidEditActivity.class);
                            activity_intent.putExtra("song_path", input_path);
                            activity_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(activity_intent);
                        } else {
                            com.dorsalia.waveformseekbar.RingdroidEditActivity.ring_context.finish();
                            Intent activity_intent = new Intent(context, com.dorsalia.waveformseekbar.RingdroidEditActivity.class);
                            activity_intent.putExtra("song_path", input_path);
                            activity_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(activity_intent);
                        }

                        StaticVariableClass.progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                StaticVariableClass.progressDialog.dismiss();
                // The message comes from the ffmpeg_error_msg string resource and shows for the
                // long toast duration.
                Toast.makeText(context, context.getString(R.string.ffmpeg_error_msg), Toast.LENGTH_LONG).show();
            }
        }
    }
}
