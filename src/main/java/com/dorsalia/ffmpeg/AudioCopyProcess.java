/*
 * Copies a time range of an audio file into a new file without re-encoding, as a started service.
 * onStartCommand reads the input path and the start and end times from the intent, picks an output
 * path with the same extension, finds the pid of a running service whose process name contains
 * "audio_copy_process", formats the times and calls copyAudioSegmente. That method runs
 * ffmpeg-style arguments through Videokit on a new thread. For either result it reports a flag to
 * SucessFlagGetService and broadcasts the outcome with the output path, after which that pid is
 * killed.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.syrerio.freeaudioeditor.StaticVariableClass;

import java.util.List;

public class AudioCopyProcess extends Service {
    private int process_id;
    private long start_time = 0;
    private long end_time = 0;
    private String startTime = "";
    private String endtime = "";
    @Nullable
    private String extension = "";
    private String outputpath = "";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {

        final String input_path = intent.getStringExtra("audiopath");
        startTime = intent.getStringExtra("start_time");
        endtime = intent.getStringExtra("end_time");

        // The extension is everything after the last dot of the trimmed path, so "song.3gpp" gives
        // "3gpp", which is mapped to "3gp" below; a path with no dot yields the whole trimmed
        // path.
        extension = input_path.trim().substring(input_path.trim().lastIndexOf(".") + 1, input_path.trim().length());
        if (extension.equals("3gpp")) {
            extension = "3gp";
        }


        // The current time in the name keeps successive copies from overwriting each other.
        outputpath = StaticVariableClass.getAudioPath("copy" + System.currentTimeMillis(), extension);

        // If several running services match, the last one in the list wins; with none, process_id
        // keeps its previous value.
        List<ActivityManager.RunningServiceInfo> services = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(1000);
        for (int i = 0; i < services.size(); i++) {
            if (services.get(i).process.contains("audio_copy_process")) {
                process_id = services.get(i).pid;
            }
        }

        if (startTime != null) {
            // Times may arrive as decimals: "12.7" fails Long.parseLong, and the Double fallback
            // truncates it to 12.
            try {
                start_time = Long.parseLong(startTime);
            }catch (NumberFormatException e){
                start_time = (long)Double.parseDouble(startTime);
            }
            try {
                end_time = Long.parseLong(endtime);
            }catch (NumberFormatException e){
                end_time = (long)Double.parseDouble(endtime);
            }
            startTime =""+ StaticVariableClass.getTimeFormate(start_time);
            // The second value is a length, not an end: start 1500 and end 4500 give a length of
            // 3000, which is passed with -t.
            endtime =""+ StaticVariableClass.getTimeFormate(end_time - start_time);
        }
        copyAudioSegmente(input_path, this, outputpath);
        return Service.START_NOT_STICKY;
    }

    public void copyAudioSegmente(final String input_path, @NonNull final Context c, final String output_path) {

        Thread copy_audio_thread = new Thread(new Runnable() {
            @Override
            public void run() {

                // A start formatted as zero needs no -ss seek, so only the length is passed; -vn
                // drops any video, -c:a copy keeps the audio stream as is, and -y overwrites the
                // output.
                if (startTime.equals("00:00:00.000")) {
                    if (Videokit.getInstance().process(new String[]{"-i", input_path, "-t", endtime, "-vn", "-c:a", "copy", "-y", output_path})) {

                        stopservice_self();
                        GiveFlagValueForCal(c, 2);

                        Log.e("Audio Cut Process", "success");
                        sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "success", c);
                    } else {

                        Log.e("Audio Cut Process", "fail");
                        GiveFlagValueForCal(c, 3);
                        sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "fail", c);
                    }

                } else {
                    if (Videokit.getInstance().process(new String[]{"-i", input_path, "-ss", startTime, "-t", endtime, "-vn", "-c:a", "copy", "-y", output_path})) {
                        Log.e("Audio Cut Process", "success");
                        GiveFlagValueForCal(c, 2);
                        sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "success", c);
                        stopservice_self();
                    } else {
                        Log.e("Audio Cut Process", "fail");
                        GiveFlagValueForCal(c, 3);
                        sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "fail", c);
                    }
                }
            }
        });
        copy_audio_thread.start();
    }

    public void stopservice_self() {
        AudioCopyProcess k = new AudioCopyProcess();
        k.stop();
    }

    public void stop() {
        stopSelf();
    }

    /**
     * Starts SucessFlagGetService with the numeric flag (2 on success, 3 on failure) and "video"
     * under the "intent" extra.
     */
    public void GiveFlagValueForCal(@NonNull Context c, int flag) {
        Intent in = new Intent(c, SucessFlagGetService.class);
        in.putExtra("flag", flag);
        in.putExtra("intent", "video");
        c.startService(in);
    }

    /**
     * The result goes only to this app's package and carries the status, the output path and
     * "copy" as flag; the process is killed and the service stopped only after the broadcast is
     * sent.
     */
    public void sendBroadCast(int process_id, String broad_cast_action_flag, String status, @NonNull Context context) {
        Intent new_intent = new Intent();
        new_intent.setAction(broad_cast_action_flag);
        new_intent.setPackage(context.getPackageName());
        new_intent.putExtra("status", status);
        new_intent.putExtra("input_path", outputpath);
        new_intent.putExtra("flag", "copy");
        Log.e("temp input", "" + outputpath);
        context.sendBroadcast(new_intent);
        android.os.Process.killProcess(process_id);
        context.stopService(new Intent(context, AudioCopyProcess.class));

    }
}
