/*
 * Runs as a started Android service that inserts one audio clip into another with ffmpeg commands
 * passed to Videokit, then reports the result. onStartCommand reads the input path, clip path and
 * end time from the intent, derives the output extension and path, looks up the pid of the
 * "audio_paste_process" service, and measures the input's length into the shared duration field.
 * pasteAudioSegmente then reads those fields on a worker thread, so they must be set before it is
 * called. Each outcome sends flag 2 or 3 to SucessFlagGetService and a broadcast carrying the
 * status and output path, after which the process with the found pid is killed.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.syrerio.freeaudioeditor.MergeActivity;
import com.syrerio.freeaudioeditor.StaticVariableClass;

import java.util.List;

public class AudioPasteProcess extends Service {


    /**
     * Represents duration of the audio as text
     */
    @Nullable
    private String time=null;

    /**
     * Pid of the running service whose process name contains "audio_paste_process"; it stays 0
     * when no such service is found.
     */
    private int process_id;
    /**
     * Represents start tim
     */
    private long start_time=0;

    /**
     * Represents end time
     */
    private long end_time = 0;

    /**
     * Represents duration of the audio
     */
    private long duration=0;

    /**
     * Represents start time after string conversion
     */
    private String startTime="";
    /**
     * Represents end time after string conversion
     */
    private String endtime="";

    /**
     * Represents audio extension
     */
    @Nullable
    private String extension="";

    /**
     * Represents output path of process
     */
    private String outputpath="";

    /**
     * Path of the clip to insert, taken from the "copy_audiopath" extra; it is null when the extra
     * is missing.
     */
    private String copy_audio_path="";


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service only works through startService.
        return null;
    }



    @Override
    public void onCreate() {

    }

    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {

        String input_path = intent.getStringExtra("audiopath");
        startTime=intent.getStringExtra("start_time");
        endtime=intent.getStringExtra("end_time");
        copy_audio_path=intent.getStringExtra("copy_audiopath");
        // The extension is the text after the last dot of the trimmed path, so "/music/a.mp3"
        // gives "mp3"; with no dot, lastIndexOf gives -1 and the whole path is used.
        extension= input_path.trim().substring( input_path.trim().lastIndexOf(".")+1, input_path.trim().length());

        if(extension.equals("3gpp"))
        {
            // "3gpp" is shortened to "3gp" so the output and the temporary parts share that
            // extension.
            extension="3gp";
        }

        outputpath= StaticVariableClass.getAudioPath("paste" + System.currentTimeMillis(),extension);

        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Scans up to 1000 running services; if several match, the last one's pid wins.
        List<ActivityManager.RunningServiceInfo> procInfos = activityManager.getRunningServices(1000);
        for (int i = 0; i < procInfos.size(); i++)
        {
            if (procInfos.get(i).process.contains("audio_paste_process"))
            {
                process_id= procInfos.get(i).pid;
            }
        }

        if(startTime!=null)
        {
            try {
                // Times arrive as millisecond text; a decimal value fails Long.parseLong and is
                // truncated instead, so "40000.7" becomes 40000.
                start_time = Long.parseLong(startTime);
            } catch (NumberFormatException nfe) {
                start_time = (long) Double.parseDouble(startTime);
            }
            try {
                end_time = Long.parseLong(endtime);
            } catch (NumberFormatException nfe) {
                end_time = (long) Double.parseDouble(endtime);
            }
            // The formatted strings feed ffmpeg's -t and -ss options, while the numeric fields
            // decide which branch the paste takes.
            startTime = "" + StaticVariableClass.getTimeFormate(start_time);

            endtime = "" + StaticVariableClass.getTimeFormate(end_time);
        }



        try
        {
            MediaMetadataRetriever rtr = new MediaMetadataRetriever();
            rtr.setDataSource(input_path);
            // The duration comes back as millisecond text, or null when the file does not report
            // it.
            time = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

            if(time==null)
            {
                // Fallback: prepares the file and plays it muted just long enough to read
                // getDuration, then stops and releases the player.
                MediaPlayer player=new MediaPlayer();
                player.setDataSource(input_path);
                player.prepare();
                player.setVolume(0f, 0f);
                player.start();
                time = "" + player.getDuration();
                player.stop();
                player.release();
            }
        }
        catch(Exception e)
        {
            // If the file cannot be read, duration stays 0 and the paste still runs, so the
            // end-time tests below compare against 0.
            pasteAudioSegmente(input_path, this,outputpath);
            return START_NOT_STICKY;
        }


        try
        {
            try
            {
                duration = Long.parseLong(time);
                time = "" + StaticVariableClass.getTimeFormate(duration);
                // Half a second is taken off so an end time in the last 500 ms counts as the end
                // of the track; a 180000 ms file gives 179500.
                duration=duration-500;
            }
            catch (NumberFormatException nfe)
            {
                duration = (long) Double.parseDouble(time);
                time = "" + StaticVariableClass.getTimeFormate(duration);
                duration=duration-500;
            }
        }
        catch (Exception e) { }

        pasteAudioSegmente(input_path, this,outputpath);
        return START_NOT_STICKY;

    }

    /**
     * Method to paste the audio on specific position
     * @param input_path Represents audio input path
     * @param c Represents context
     * @param output_path  Represents output path
     */
    public void pasteAudioSegmente(final String input_path, @NonNull final Context c,final String output_path)
    {

        // The ffmpeg calls run on a new thread so onStartCommand returns at once instead of
        // waiting for them.
        Thread cut_audio_thread=new Thread(new Runnable() {
            @Override
            public void run()
            {

                // A non-zero end time before the trimmed duration means the clip goes in the
                // middle; otherwise it goes at the start or end.
                if(!endtime.equals("00:00:00.000") && end_time < duration)
                {
                    String copy_path=copy_audio_path;

                    // With end 40000, part1 is the first 40 s and part2 runs from 40 s to the
                    // song's end. The clip sits between them.
                    String duration_of_first_part = StaticVariableClass.getTimeFormate(end_time);

                    String temp_first_part_path=StaticVariableClass.getAudioPath("part1",extension);
                    String temp_second_part_path = StaticVariableClass.getAudioPath("part2", extension);

                    // Without a clip path the list names part1 twice, so the first part is
                    // repeated where the clip would be.
                    if(copy_path==null)
                    {
                        copy_path=temp_first_part_path;
                    }
                    // The concat list holds part1, the clip and part2 in playback order; the two
                    // parts are written to those same paths by the cuts that follow.
                    MergeActivity.write_file_audio("file '" + temp_first_part_path + "'\n"
                                    +"file '"+copy_path+"'\n"
                                    +"file '"+ temp_second_part_path+"'\n");

                    // Path of the list file that ffmpeg's concat demuxer reads as its input.
                    String pathmerge = MergeActivity.set_dir_audio();

                    // Stream copy with -t keeps 0 to end_time; only if that succeeds is part2 cut
                    // from endtime with -ss, and only then are the three files joined. Any failed
                    // step reports flag 3 and "fail".
                    if (Videokit.getInstance().process(new String[]{"-i",input_path, "-t", duration_of_first_part, "-vn", "-c:a", "copy","-y", temp_first_part_path}))
                    {
                        Log.e("Audio Cut Process","  Trim first part");
                        if (Videokit.getInstance().process(new String[]{"-i",input_path, "-ss", endtime, "-vn", "-c:a", "copy","-y", temp_second_part_path}))
                        {
                            Log.e("Audio Cut Process","  Trim second part");
                            // The concat step copies streams without re-encoding, so the parts and
                            // the clip are joined as they are.
                            if (Videokit.getInstance().process(new String[]{"-f","concat","-i", pathmerge,"-codec","copy","-y",output_path}))
                            {
                                Log.e("Audio Cut Process","success");
                                GiveFlagValueForCal(c,2);
                                sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "success",c);
                                stopservice_self();
                            }
                            else
                            {
                                Log.e("Audio Cut Process","fail");
                                GiveFlagValueForCal(c,3);
                                sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "fail",c);
                                stopservice_self();
                            }
                        }
                        else
                        {
                            Log.e("Audio Cut Process","fail");
                            GiveFlagValueForCal(c,3);
                            sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "fail",c);
                            stopservice_self();
                        }
                    }
                    else
                    {
                        Log.e("Audio Cut Process","fail");
                        GiveFlagValueForCal(c,3);
                        sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "fail",c);
                        stopservice_self();
                    }
                }
                else
                {
                    String first_path;
                    String second_path;

                    // An end at or past the trimmed duration appends the clip; a zero end prepends
                    // it. With duration 0 after a failed read, a zero end also passes this test
                    // and the clip is appended.
                    if(end_time>=duration)
                    {
                        first_path=input_path;
                        second_path=copy_audio_path;
                    }
                    else
                    {
                        first_path=copy_audio_path;
                        second_path=input_path;
                    }

                    MergeActivity.write_file_audio("file '" + first_path + "'\n"
                                    +"file '"+second_path+"'\n");

                    String pathmerge = MergeActivity.set_dir_audio();

                    // Joins the two files in list order with no cutting step.
                    if (Videokit.getInstance().process(new String[]{"-f","concat","-i", pathmerge,"-codec","copy","-y",output_path}))
                    {
                        Log.e("Audio Cut Process","success");
                        GiveFlagValueForCal(c,2);
                        sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "success",c);
                        stopservice_self();
                    }
                    else
                    {
                        Log.e("Audio Cut Process","fail");
                        GiveFlagValueForCal(c,3);
                        sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "fail",c);
                        stopservice_self();
                    }

                }


            }
        });

        cut_audio_thread.start();


    }

    /**
     * Method to stop the service
     */
    public void stopservice_self()
    {
        AudioPasteProcess k = new AudioPasteProcess();
        k.stop();
    }

    /**
     * Actually it is used to stop service
     */
    public void stop()
    {
        stopSelf();
    }

    /**
     * Method to pass the result flag to SucessFlagGetService
     * @param c Represents context
     * @param flag Represents action flag
     */
    public void GiveFlagValueForCal(@NonNull Context c,int flag)
    {
        // Flag 2 means success and 3 means failure here; the "intent" extra is always "video" in
        // this class.
        Intent in = new Intent(c, SucessFlagGetService.class);
        in.putExtra("flag", flag);
        in.putExtra("intent", "video");
        c.startService(in);
    }

    /**
     * Method to send broadcust alert to its receiver
     * @param process_id  Represents id of process of this service
     * @param broad_cast_action_flag Represents action of broadcust
     * @param status Represents status
     * @param context Represents context
     */
    public void sendBroadCast(int process_id, String broad_cast_action_flag, String status,@NonNull Context context)
    {
        Intent new_intent=new Intent();
        new_intent.setAction(broad_cast_action_flag);
        new_intent.putExtra("status", status);
        // Receivers get the output path under the "input_path" key, and "past" as the flag that
        // tells a paste from a cut on the shared action.
        new_intent.putExtra("input_path",outputpath);
        new_intent.putExtra("flag","past");
        Log.e("temp input",""+outputpath);
        context.sendBroadcast(new_intent);

        // Kills the process whose pid was found in onStartCommand, then asks the system to stop
        // this service.
        android.os.Process.killProcess(process_id);
        context.stopService(new Intent(context, AudioPasteProcess.class));
    }
}
