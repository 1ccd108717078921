/*
 * Maps incoming player commands onto Controls and the shared player state. Hardware media buttons
 * arrive as ACTION_MEDIA_BUTTON with a KeyEvent. The app's own play, pause, next, previous, delete
 * and openapp actions are matched by their action strings. Play and pause also swap the main
 * screen's playing and idle views, delete stops SongService and resets the shared state, and
 * openapp brings up the player screen; any other action is ignored.
 */
package com.dorsalia.audioplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.dorsalia.audioplayer.AudioPlayerActivity;
import com.dorsalia.audioplayer.AudioplayerList;
import com.dorsalia.audioplayer.controls.Controls;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.syrerio.freeaudioeditor.MainActivity;

public class NotificationBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {

        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
            KeyEvent event = (KeyEvent) intent.getExtras().get(
                    Intent.EXTRA_KEY_EVENT);
            // Each button press delivers a down and an up event; acting only on ACTION_DOWN makes
            // one press skip or toggle once.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT: {
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                        Controls.nextControl(context);
                        break;
                    }

                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    // The headset hook button shares the play/pause path, which toggles by
                    // SONG_PAUSED: a paused player gets play, anything else gets pause.
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                        if (PlayerConstants.SONG_PAUSED) {
                            Controls.playControl(context);
                        } else {
                            Controls.pauseControl(context);
                        }
                        break;
                    }

                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS: {
                        Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                        Controls.previousControl(context);
                        break;
                    }
                }

        } else if (intent.getAction().equals("com.syrerio.freeaudioeditor.play")) {
            Controls.playControl(context);
            // The main screen's views are touched only while that screen is alive and the player
            // exists; then pl is hidden, gf shown and rocketAnimation started, the reverse of the
            // pause action below.
            if (MainActivity.context != null && SongService.mp != null) {
                MainActivity.pl.setVisibility(View.GONE);
                MainActivity.gf.setVisibility(View.VISIBLE);
                MainActivity.rocketAnimation.start();
            }

        } else if (intent.getAction().equals("com.syrerio.freeaudioeditor.pause")) {
            Controls.pauseControl(context);
            if (MainActivity.context != null && SongService.mp != null) {
                MainActivity.gf.setVisibility(View.GONE);
                MainActivity.rocketAnimation.stop();
                MainActivity.pl.setVisibility(View.VISIBLE);
            }

        } else if (intent.getAction().equals("com.syrerio.freeaudioeditor.next")) {
            try {
                Controls.nextControl(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else if (intent.getAction().equals("com.syrerio.freeaudioeditor.delete")) {
            Intent i = new Intent(context, SongService.class);
            context.stopService(i);
            // Shared state returns to its start values, so a later session begins at the first
            // song with shuffle off, no repeat count and an empty shuffled list.
            PlayerConstants.SONG_NUMBER = 0;
            PlayerConstants.PLAYER_SHUFFLE_Flag = false;
            PlayerConstants.SHUFFLED_SONGS_LIST.clear();
            PlayerConstants.repeatcount = 0;

            // Each screen is finished and its static reference cleared, so the null checks here
            // and in Controls skip it afterwards.
            if (AudioplayerList.context != null) {
                AudioplayerList.context.finish();
                AudioplayerList.context = null;
            }

            if (AudioPlayerActivity.context != null) {
                AudioPlayerActivity.context.finish();
                AudioPlayerActivity.context = null;
            }

            if (MainActivity.context != null) {
                MainActivity.gf.setVisibility(View.GONE);
                MainActivity.rocketAnimation.stop();
                MainActivity.pl.setVisibility(View.VISIBLE);
            }


        } else if (intent.getAction().equals("com.syrerio.freeaudioeditor.previous")) {
            try {
                Controls.previousControl(context);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (intent.getAction().equals("com.syrerio.freeaudioeditor.openapp")) {
            try {
                // ACTION_CLOSE_SYSTEM_DIALOGS closes system dialogs such as the notification shade
                // before the player screen opens; a failure there is ignored so the screen still
                // opens.
                Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
                context.sendBroadcast(it);
            } catch (Exception ex) {
            }
            Intent in = new Intent(context, AudioPlayerActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);

        }

    }

    /**
     * Returns the runtime class name, which is a subclass's name if this receiver is extended.
     */
    public String ComponentName() {
        return NotificationBroadcast.this.getClass().getName();
    }
}
