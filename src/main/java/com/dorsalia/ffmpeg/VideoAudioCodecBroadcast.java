/*
 * Receives a status broadcast and keeps the reported audio codec in a static field only when the
 * status is "sucess", matched case-insensitively. In every branch it dismisses the shared progress
 * dialog if one exists.
 */
package com.dorsalia.ffmpeg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrerio.freeaudioeditor.StaticVariableClass;

public class VideoAudioCodecBroadcast extends BroadcastReceiver {

    /**
     * Null unless the latest broadcast succeeded.
     */
    public static String audio_codec_inside_video = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        String  status = intent.getStringExtra("status");
        // Cleared first, so a failed broadcast does not leave the previous codec in place.
        audio_codec_inside_video = null;
        // A broadcast without a "status" extra gives null here, and equalsIgnoreCase on it throws.
        if (status.equalsIgnoreCase("sucess")) {

            audio_codec_inside_video = intent.getStringExtra("audio_codec");
            //dismiss the progressdialog
            if (StaticVariableClass.progressDialog != null) {
                StaticVariableClass.progressDialog.dismiss();
            }

        }else {
            //dismiss the progressdialog
            if (StaticVariableClass.progressDialog != null) {
                StaticVariableClass.progressDialog.dismiss();
            }

        }

    }
}
