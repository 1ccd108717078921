/*
 * Cuts a time range out of a video's audio track and writes it as an audio file, running an ffmpeg
 * argument list through Videokit on a background thread. onStartCommand reads the paths, title,
 * codec, quality and the start and end times in milliseconds from the intent. It turns the end
 * time into a duration, formats both values as HH:MM:SS.mmm, and starts progressService with the
 * duration before choosing one of three runners. Each runner reports 2 on success or 3 on failure
 * to SucessFlagGetService, and only a success stops this service.
 */
package com.dorsalia.ffmpeg;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class VideoToMp3Service extends Service {


    /**
     * Formatted start offset and clip length, filled by onStartCommand and passed as the -ss and
     * -t values.
     */
    private String start_time_formate = null, end_time_formate = null;
    private Notification myNotification;


    /**
     * Milliseconds; after onStartCommand, end_time holds the clip length, not the end position.
     */
    private long start_time = 0, end_time = 0;
    private String quality = null, input_path = null, output_path = null;
    private String song_title = null, audiocodec = null, copy_flag = null;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    public int onStartCommand(Intent intent, int flags, int startId) {

        quality = intent.getStringExtra("quality");
        input_path = intent.getStringExtra("inputpath");
        song_title = intent.getStringExtra("title");
        audiocodec = intent.getStringExtra("audiocodec");
        output_path = intent.getStringExtra("outputpath");
        copy_flag = intent.getStringExtra("copy_flag");
        try
        {
            // Times may arrive with a fraction; on NumberFormatException the value is parsed as a
            // double and truncated, so "1500.7" becomes 1500.
            start_time = Long.parseLong(intent.getStringExtra("sTime"));
        }
        catch(NumberFormatException nfe)
        {
           start_time= (long) Double.parseDouble(intent.getStringExtra("sTime"));
        }

        try
        {
            end_time = Long.parseLong(intent.getStringExtra("eTime"));
        }
        catch (NumberFormatException nfe)
        {
            end_time = (long) Double.parseDouble(intent.getStringExtra("eTime"));
        }

        // ffmpeg's -t takes a duration, not an end position
        end_time = end_time - start_time;

        // Example: sTime "5000" and eTime "65000" give a length of 60000, sent to progressService
        // as "60000" and formatted as "00:01:00.000".
        String time = "" + end_time;
        start_time_formate = getTimeFormate(start_time);
        end_time_formate = getTimeFormate(end_time);

        Intent in = new Intent(VideoToMp3Service.this, progressService.class);
        in.putExtra("totaltime", time);
        startService(in);
        // File that ffmpeg's -progress option writes its key=value updates to; the same path goes
        // to whichever runner is chosen below.
        String progress = servicestart.getAudioProgressfromTextFile();


        // A codec name containing "Copy" (case-sensitive) keeps the source audio stream without
        // re-encoding, so quality is not read on this path.
        if (audiocodec.contains("Copy")) {

            copyVideoToMp3(VideoToMp3Service.this, input_path, start_time_formate, end_time_formate, output_path, progress, song_title);
        } else {

            // quality has the form "<value>_<CBR|VBR>"
            String[] qulity_arr = quality.split("_");

            // Example: "128k_CBR" sets a constant bitrate with -b:a 128k, while any other suffix,
            // such as "4_VBR", passes 4 to -q:a.
            if (qulity_arr[1].equals("CBR")) {
                convertVideoToMp3WithCBR(VideoToMp3Service.this, input_path, start_time_formate, end_time_formate, output_path, progress, qulity_arr[0], song_title);

            } else
                convertVideoToMp3WithVBR(VideoToMp3Service.this, input_path, start_time_formate, end_time_formate, output_path, progress, qulity_arr[0], song_title);
        }

        // START_NOT_STICKY: if the process is killed, the system does not recreate the service to
        // redeliver a null intent.
        return START_NOT_STICKY;
    }


    /**
     * Runs ffmpeg with -vn to drop video and -acodec copy, so the output container must accept the
     * source audio codec; start_time and end_time are the formatted offset and duration, and the
     * method returns as soon as the thread starts.
     */
    public void copyVideoToMp3(final Context c, final String input_path, final String start_time, final String end_time, final String outputPath, final String pro_path,final String song_title) {


        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {


                // With -ss placed after -i, ffmpeg seeks in the output, so the cut is precise but
                // the input is read from its beginning; -y overwrites an existing output file.
                if(Videokit.getInstance().process(new String[]{"-progress",pro_path,"-i",input_path,"-metadata","title=" + song_title,"-metadata","album=VideoToMp3","-ss",start_time,"-t",end_time,"-vn","-acodec","copy","-y",outputPath})){

                    GiveFlagValueForCal(c, 2);
                    stop();

                }else{

                    GiveFlagValueForCal(c, 3);
                }

            }
        });
        t.start();
    }


    /**
     * Same pipeline as copyVideoToMp3, but it re-encodes to MP3 at the constant bitrate given in
     * quality via -b:a.
     */
    public void convertVideoToMp3WithCBR(final Context c, final String input_path, final String start_time, final String end_time, final String outputPath, final String pro_path, final String quality,final String song_title) {


        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                if(Videokit.getInstance().process(new String[]{"-progress",pro_path,"-i",input_path,"-metadata","title=" + song_title,"-metadata","album=VideoToMp3","-ss",start_time,"-t",end_time,"-vn","-acodec","mp3","-b:a",quality,"-y",outputPath})){

                    GiveFlagValueForCal(c, 2);
                    stop();

                }else{

                    GiveFlagValueForCal(c, 3);
                }

            }
        });
        t.start();

    }

    /**
     * Same pipeline, but quality goes to -q:a, so the MP3 encoder picks a variable bitrate for
     * that quality level.
     */
    public void convertVideoToMp3WithVBR(final Context c, final String input_path, final String start_time, final String end_time, final String outputPath, final String pro_path, final String quality,final String song_title) {


        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                if(Videokit.getInstance().process(new String[]{"-progress",pro_path,"-i",input_path,"-metadata","title=" + song_title,"-metadata","album=VideoToMp3","-ss",start_time,"-t",end_time,"-vn","-acodec","mp3","-q:a",quality,"-y",outputPath})){

                    GiveFlagValueForCal(c, 2);
                    stop();

                }else{

                    GiveFlagValueForCal(c, 3);
                }

            }
        });
        t.start();
    }

    // Formats milliseconds as HH:MM:SS.mmm
    @Nullable
    private String getTimeFormate(long milliseconds) {
        // Example: 3723045 ms gives 3723 s, 62 min and 1 h; the remainders are 45 ms, 3 s and 2
        // min, producing "01:02:03.045". Hours of 100 or more are appended with no cap.
        int seconds = (int) (milliseconds / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;
        milliseconds = milliseconds % 1000;
        seconds = seconds % 60;
        minutes = minutes % 60;
        String sec = "";
        if (hours < 10) {
            sec = sec + "0" + hours;
        } else {
            sec = sec + hours;

        }
        if (minutes < 10) {
            sec = sec + ":0" + minutes;
        } else {
            sec = sec + ":" + minutes;

        }
        if (seconds < 10) {
            sec = sec + ":0" + seconds;
        } else {
            sec = sec + ":" + seconds;

        }

        // Milliseconds are padded to three digits, so 5 becomes ".005" and 45 becomes ".045".
        if (milliseconds < 10) {
            sec = sec + ".00" + milliseconds;
        } else if (milliseconds < 100) {
            sec = sec + ".0" + milliseconds;
        } else {
            sec = sec + "." + milliseconds;
        }

        return sec;
    }

    /**
     * Sends the outcome to SucessFlagGetService: flag 2 for success and 3 for failure, with the
     * "intent" extra set to "video" where the audio services send "audio".
     */
    public static void GiveFlagValueForCal(@NonNull Context c, int flag) {
        Intent in = new Intent(c, SucessFlagGetService.class);
        in.putExtra("flag", flag);
        in.putExtra("intent", "video");
        c.startService(in);

    }

    /**
     * Called from the worker thread after a successful run; stopSelf ends the service, which
     * returns no binder.
     */
    public void stop() {
        stopSelf();
    }


}
