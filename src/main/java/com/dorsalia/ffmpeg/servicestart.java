/*
 * Runs audio-editing jobs as a foreground service. Each start request names its job in the "flag"
 * extra; the service works out an output file in that job's folder, starts a separate worker
 * service with the job's extras, and opens the progress screen. Each job method then starts a
 * polling thread that reads the shared progress text file into the static out_time_ms, finds the
 * worker's process id by name, and watches the stored success flag: 3 cancels the job and 2 ends
 * the loop. When the loop ends, the thread kills the worker, rescans the output so the track list
 * reloads, empties the progress file, sets the flag back to 1 and stops the service. The static
 * extension must be set before calling any path helper that appends it.
 */
package com.dorsalia.ffmpeg;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.MergeActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;
import com.syrerio.freeaudioeditor.Track;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

public class servicestart extends Service {
    /**
     * Latest progress value from the progress file, kept as text. It is reset to "00" at each job
     * start and is what Progressing and progresscal read. Because it is static, every instance and
     * caller shares one value.
     */
    static String out_time_ms = "00";
    /**
     * Set to true by readFile when the last line of the progress file contains progress=end. It
     * goes back to false when a new start request arrives.
     */
    public static boolean flag_complete = false;
    /**
     * Length of the trim window as text from getTimeFormate, computed as endTime minus startTime.
     * startTriming sends this field, not its maxtime parameter.
     */
    @Nullable
    String endt;
    String songname;
    String artistname;
    String albumname;
    String genere;
    String year;
    String tracknumber;
    String disknumber;
    /**
     * Start of the trim window as text from getTimeFormate; for example, 1500 ms becomes
     * "00:00:01.500". startTriming sends this field, not its mintime parameter.
     */
    @Nullable
    String startt;
    /**
     * Extension appended by getAudioPath, getMixedPath, getMetadataChangedPath and
     * getMergeAudioPath. Each branch of onStartCommand that calls one of them sets it first. A
     * cancel resets it to "mp3", and being static it carries over from one job to the next.
     */
    @Nullable
    static String extension = "mp3";
    long starttime;
    long endtime;
    String song_url;
    String imageurl;
    String secondsongvolume;
    String firstsongvolume;
    int mStartMode;
    /**
     * Counts passes of the running polling loop. The process lookup runs only from the second pass
     * on, and the count returns to 0 when a job ends or is cancelled.
     */
    int counter = 0;
    /**
     * Process id of the worker, found by name in the running-services list. If no name matches it
     * keeps its previous value. Every killProcess call in the polling threads uses it.
     */
    int id;
    String audiopath;
    String title;
    /**
     * Job name from the "flag" extra; it selects the branch in onStartCommand.
     */
    String flag = "";
    /**
     * Folder extra passed on to the same-codec merge worker.
     */
    String filepath = "";
    /**
     * Output path of the current job. onStartCommand sets it before calling the job method,
     * because the job methods forward and scan this field rather than a parameter. The polling
     * thread sets it to null when done.
     */
    @Nullable
    String outputpath;
    /**
     * Notification that keeps the service in the foreground; it is built once in onCreate.
     */
    Notification myNotification;
    /**
     * Stored settings whose success-flag value coordinates a job. In this class it is set to 23
     * while a request is dispatched and to 1 after dispatch and after cleanup. A value of 3
     * triggers a cancel, and 2 ends a polling loop.
     */
    Settings settings;
    @NonNull
    List<Track> tempp = new ArrayList<Track>();
    List<String> list;

    public servicestart() {
    }

    /**
     * Binding is not offered. Returning null gives binding clients no interface, so jobs arrive
     * only through start requests that carry extras.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Puts the service in the foreground under notification id 200 before any job runs. Tapping
     * the notification opens the progress screen, and FLAG_CANCEL_CURRENT replaces any earlier
     * pending intent for it.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        Intent myIntent = new Intent(this, progressShowActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, myIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        myNotification = new NotificationCompat.Builder(this).setContentTitle("Merge Videos Editor Notification")
                .setContentText("Video generation in Progress...").setTicker("Notification!")
                .setWhen(System.currentTimeMillis()).setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher).build();
        startForeground(200, myNotification);
    }

    /**
     * Dispatches one job per start request. It clears the completion flag and progress value, sets
     * the success flag to 23, makes sure the progress file and base folder exist, then fills the
     * fields that the chosen job method reads. With START_NOT_STICKY, the system does not recreate
     * the service after killing it unless new start requests are pending.
     */
    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {
        servicestart.flag_complete = false;
        settings = Settings.getSettings(servicestart.this);
        settings.SetSuccessFlagVideo(23);
        out_time_ms = "00";
        // If creating the progress file fails, the error is only logged and the job still starts.
        // CreateAudioDirectory makes the base folder, choosing storage the same way as the path
        // helpers.
        try {
            createfile();
            CreateAudioDirectory();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        flag = intent.getStringExtra("flag");
        if (flag.equals("trim")) {
            song_url = intent.getStringExtra("audioUrl");
            songname = intent.getStringExtra("song_name");
            try {
                // Times may arrive as whole or decimal strings. "1500.7" fails Long.parseLong, and
                // the double fallback truncates it to 1500.
                starttime = Long.parseLong(intent.getStringExtra("startTime"));
            } catch (NumberFormatException e) {
                starttime = (long) Double.parseDouble(intent.getStringExtra("startTime"));
            }
            try {
                endtime = Long.parseLong(intent.getStringExtra("endTime"));
            } catch (NumberFormatException e) {
                endtime = (long) Double.parseDouble(intent.getStringExtra("endTime"));
            }
            // From here on endtime holds the window length, so the maxtime extra carries a
            // duration. Start 1500 and end 9000 give 7500, formatted as "00:00:07.500".
            endtime = endtime - starttime;
            startt = getTimeFormate(starttime);
            endt = getTimeFormate(endtime);
            // Extension is the text after the last dot of the trimmed URL; "/music/a.song.3gpp"
            // gives "3gpp", which becomes "3gp" below. A URL with no dot yields the whole string,
            // because lastIndexOf returns -1 and the substring starts at 0.
            extension = song_url.trim().substring(song_url.trim().lastIndexOf(".") + 1, song_url.trim().length());
            if (extension.equals("3gpp")) {
                extension = "3gp";
            }
            // The path must be computed after extension is set, because getAudioPath appends the
            // static extension.
            outputpath = servicestart.getAudioPath(songname);
            startTriming(startt, endt, song_url, songname);
        } else if (flag.equals("merge")) {
            // The merge output extension comes from the "mext" extra, with "3gpp" mapped to "3gp"
            // as in the trim branch.
            songname = intent.getStringExtra("song_name");
            filepath = intent.getStringExtra("filepath");
            extension = intent.getStringExtra("mext");
            if (extension.equals("3gpp")) {
                extension = "3gp";
            }

            outputpath = servicestart.getMergeAudioPath(songname);
            mergeAudioFile(filepath, songname, intent.getStringArrayListExtra("audiolist"));

        } else if (flag.equals("changemetadata")) {
            // Any exception while reading these extras is only logged. Extension is set to "mp3"
            // first, so it keeps that value if reading audiopath throws before the split.
            try {
                albumname = intent.getStringExtra("albumname");
                title = intent.getStringExtra("title");
                artistname = intent.getStringExtra("artistname");
                audiopath = intent.getStringExtra("audiopath");
                extension = "mp3";
                extension = audiopath.trim()
                        .substring(audiopath.trim().lastIndexOf(".") + 1, audiopath.trim().length());
                // The output file takes the source's extension, because extension was just set
                // from audiopath.
                outputpath = servicestart.getMetadataChangedPath(title);
                imageurl = intent.getStringExtra("imageurl");
                genere = intent.getStringExtra("genere");
                year = intent.getStringExtra("year");
                tracknumber = intent.getStringExtra("track");
                disknumber = intent.getStringExtra("disk");
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // The job runs only when extension and imageurl are both non-null. Otherwise this
            // request starts no worker, no progress screen and no polling thread.
            if (extension != null && imageurl != null) {
                changeMetadata(audiopath, imageurl, title, artistname, albumname, outputpath, genere,
                        intent.getStringExtra("composer"), year, tracknumber, disknumber);
            }

        } else if (flag.equals("convertformate")) {
            audiopath = intent.getStringExtra("audiopath");
            // The target format from "formate" goes straight to getConvertedPath, so the static
            // extension is left unchanged in this branch.
            String ext = intent.getStringExtra("formate");
            title = intent.getStringExtra("title");

            outputpath = servicestart.getConvertedPath(title, ext);
            convertFormate(audiopath, outputpath, title);

        } else if (flag.equals("mixing")) {
            // Mixed output always gets the mp3 extension, set before getMixedPath appends it.
            extension = "mp3";

            list = intent.getStringArrayListExtra("path");
            firstsongvolume = intent.getStringExtra("firstsongvolume");
            secondsongvolume = intent.getStringExtra("secondsongvolume");
            // The "outputpath" extra holds a name, not a path. The same value is used as the
            // worker's title and, through getMixedPath, to build the full path.
            String song_name = intent.getStringExtra("outputpath");
            String mix_according_duration = intent.getStringExtra("mix_according_duration");

            String start_time1 = intent.getStringExtra("start_time1");
            String start_time2 = intent.getStringExtra("start_time2");
            String end_time1 = intent.getStringExtra("end_time1");
            String end_time2 = intent.getStringExtra("end_time2");

            outputpath = servicestart.getMixedPath(intent.getStringExtra("outputpath"));
            MixAudio(list, firstsongvolume, secondsongvolume, outputpath, song_name, mix_according_duration,
                    start_time1, start_time2, end_time1, end_time2);

        } else if (flag.equals("dmerge")) {
            // Merging different codecs always writes mp3. As in the mixing branch, the
            // "outputpath" extra is a name that serves both as the title and for the path.
            List<String> audiolist = intent.getStringArrayListExtra("audiolist");
            extension = "mp3";
            String fadeatransitionflag = intent.getStringExtra("transition");

            String outputpaths = intent.getStringExtra("outputpath");
            outputpath = servicestart.getMergeAudioPath(outputpaths);
            startDefMerge(audiolist, fadeatransitionflag, intent.getStringExtra("outputpath"));
        } else if (flag.equals("videotomp3")) {
            if (intent != null) {
                // copy_flag reads the same "flag" extra that selected this branch, so it always
                // holds "videotomp3".
                String copy_flag = intent.getStringExtra("flag");
                String inputpath = intent.getStringExtra("inputpath");
                String title = intent.getStringExtra("title");
                String audiocodec = intent.getStringExtra("audiocodec");
                String quality = intent.getStringExtra("quality");
                String sTime = intent.getStringExtra("sTime");
                String eTime = intent.getStringExtra("eTime");

                String output_extention = "mp3";
                // The default is mp3 unless a codec name has been stored in
                // VideoAudioCodecBroadcast.audio_codec_inside_video.
                if (VideoAudioCodecBroadcast.audio_codec_inside_video != null) {
                    output_extention = VideoAudioCodecBroadcast.audio_codec_inside_video;
                }

                // when the audio stream is copied, the output container follows the source codec
                if (audiocodec.contains("Copy")) {
                    // Checks run in order and later matches win; aac is put in an m4a container and
                    // wma keeps its own. A codec outside the seven listed, or any non-copy mode,
                    // gives mp3.
                    if (output_extention.contains("mp3") || output_extention.contains("m4a") ||
                             output_extention.contains("aac") || output_extention.contains("wma") ||
                            output_extention.contains("wav") || output_extention.contains("3gp") ||output_extention.contains("amr") ) {
                        if (output_extention.contains("mp3")) {
                            output_extention = "mp3";
                        }
                        if (output_extention.contains("m4a")) {
                            output_extention = "m4a";
                        }
                        if (output_extention.contains("aac")) {
                            output_extention = "m4a";
                        }
                        if (output_extention.contains("wav")) {
                            output_extention = "wav";
                        }
                        if (output_extention.contains("3gp")) {
                            output_extention = "3gp";
                        }
                        if (output_extention.contains("amr")) {
                            output_extention = "amr";
                        }
                    } else {
                        output_extention = "mp3";
                    }
                } else {
                    output_extention = "mp3";
                }

                // Uses the extension chosen above; for example, a copied aac stream with title
                // "clip" gives clip.m4a in the VideoToAudio folder.
                String outputpath = getVideoToMp3Path(title, output_extention);

                // The local outputpath hides the field, so it is copied into the field here,
                // because startVideoToMp3 forwards the field.
                this.outputpath = outputpath;

                startVideoToMp3(inputpath, sTime, eTime, copy_flag, audiocodec, quality, title);
            }
        }
        // Set to 1 once the job method has started its worker and polling thread; that thread
        // keeps polling until the flag reads 2.
        settings.SetSuccessFlagVideo(1);
        return Service.START_NOT_STICKY;
    }

    /**
     * Starts the format-conversion worker and the progress screen, publishes the input and output
     * paths in MyResources, then polls on a new thread. Each pass reads the progress file and
     * leaves the loop once the success flag reads 2. From the second pass on, it records the pid
     * of the running service whose process name contains "service4". A flag of 3 kills that pid,
     * sets the flag to 2, closes the progress screen and stops the service; the next pass then
     * exits the loop.
     */
    public void convertFormate(String audiopath1, String outputpath2, String song_title) {
        Intent convertAudio = new Intent(servicestart.this, convertAudioFormat.class);
        convertAudio.putExtra("audiopath", audiopath1);
        convertAudio.putExtra("song_title", song_title);
        convertAudio.putExtra("outputpath", outputpath2);
        startService(convertAudio);
        Intent progressIntent = new Intent(this, progressShowActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the progress screen is started from a service,
        // not from an activity.
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(progressIntent);
        MyResources.strVidPath = audiopath1;
        // MyResources.strname receives the outputpath field, which onStartCommand set to the same
        // value passed here as outputpath2.
        MyResources.strname = outputpath;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        // Errors from readFile are ignored, so a missing or partly written
                        // progress file does not stop the loop.
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception ignore) {
                    }

                    // Only a stored value of 2 ends the loop; within this class, only the cancel
                    // branch below writes 2.
                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    int i;
                    try {
                        counter++;
                        // getRunningServices(1000) returns at most 1000 entries. When several
                        // process names match, the last one in the list sets id.
                        if (counter > 1) {
                            ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> procInfos = actManager.getRunningServices(1000);
                            for (i = 0; i < procInfos.size(); i++) {
                                if (procInfos.get(i).process.contains("service4")) {
                                    id = procInfos.get(i).pid;
                                }
                            }
                        }

                        // Waits 700 ms between passes, so a cancel or a finish is noticed within
                        // about one interval.
                        Thread.sleep(700);
                        // stopSelf does not stop this thread. It sees the 2 on its next pass,
                        // leaves the loop and still runs the cleanup below.
                        if (settings.getSuccessFlagVideo() == 3) {
                            android.os.Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            servicestart.this.stopSelf();
                        }
                    } catch (Exception ignore) {
                    }
                }
                // Cleanup runs after both a normal end and a cancel; after a cancel, the worker
                // pid is killed a second time.
                android.os.Process.killProcess(id);
                counter = 0;
                try {
                    // Scans the output four times, and each completed scan reloads the track list.
                    // Each call captures the path string, so setting outputpath to null below does
                    // not affect scans still pending.
                    for (int i = 0; i < 4; i++) {
                        scanMediaCard(outputpath);
                    }
                    // Any exception from scanning or reloading the track list is ignored, so
                    // cleanup always goes on.
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);
                } catch (Exception e) {
                }
                // Empties the progress file so the next job starts from empty content. It also
                // zeroes the progress screen's status and sets the flag back to 1.
                servicestart.freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath = null;
                servicestart.this.stopSelf();
            }
        });
        th.start();

    }

    /**
     * Same polling scheme as convertFormate, for the volume-mixing worker. It passes both volumes,
     * the list of paths, the duration mode and both start and end times. It matches the process
     * name "service5", waits 700 ms per pass and scans the output twice.
     */
    public void MixAudio(List<String> temp, String firstsongvolume, String secondsongvolume, String outputpath2,
                         String song_name, String mix_acoding, String start_time1, String start_time2, String end_time1,
                         String end_time2) {

        Intent mixaudio = new Intent(servicestart.this, MixAudioWithVolume.class);
        mixaudio.putExtra("firstsongvolume", firstsongvolume);
        mixaudio.putExtra("secondsongvolume", secondsongvolume);
        mixaudio.putExtra("song_title", song_name);
        // temp must be an ArrayList or this cast throws; onStartCommand passes the list from
        // getStringArrayListExtra.
        mixaudio.putStringArrayListExtra("path", (ArrayList<String>) temp);
        mixaudio.putExtra("outputpath", outputpath2);
        mixaudio.putExtra("mix_according_duration", mix_acoding);
        // Prefixing "" turns a null time into the string "null" instead of leaving the extra
        // unset.
        mixaudio.putExtra("start_time1", "" + start_time1);
        mixaudio.putExtra("start_time2", "" + start_time2);
        mixaudio.putExtra("end_time1", "" + end_time1);
        mixaudio.putExtra("end_time2", "" + end_time2);
        startService(mixaudio);
        Intent progressIntent = new Intent(this, progressShowActivity.class);
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(progressIntent);
        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {

                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception ignore) {
                    }

                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    int i;
                    try {

                        counter++;
                        if (counter > 1) {
                            ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> procInfos = actManager.getRunningServices(1000);
                            for (i = 0; i < procInfos.size(); i++) {

                                // Worker pid lookup, effective from the second pass, as in
                                // convertFormate.
                                if (procInfos.get(i).process.contains("service5")) {
                                    id = procInfos.get(i).pid;

                                }
                            }

                        }

                        Thread.sleep(700);
                        // Cancel path, identical to convertFormate's: kill the worker, write 2,
                        // close the progress screen, stop the service.
                        if (settings.getSuccessFlagVideo() == 3) {
                            android.os.Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            servicestart.this.stopSelf();
                        }
                    } catch (Exception ignore) {
                    }
                }

                // Cleanup after the loop, as in convertFormate but with two scans.
                android.os.Process.killProcess(id);
                counter = 0;
                try {
                    for (int i = 0; i < 2; i++) {
                        scanMediaCard(outputpath);
                    }
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception e) {
                }
                servicestart.freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath = null;

                servicestart.this.stopSelf();
            }
        });
        th.start();
    }

    /**
     * Same polling scheme, for the same-codec merge worker. It matches "service2" and waits only
     * 100 ms per pass. After four scans it also empties the file named by
     * MergeActivity.set_dir_audio, and only then reloads the track list.
     */
    public void mergeAudioFile(String filepath, String songname, ArrayList<String> temp) {
        Intent mergeAudio = new Intent(servicestart.this, mergeAudiosamecodec.class);
        mergeAudio.putExtra("filepath", filepath);
        // The worker receives the computed output path under "audiopath", and the folder extra
        // under "filepath".
        mergeAudio.putExtra("audiopath", outputpath);
        mergeAudio.putExtra("song_title", songname);
        mergeAudio.putStringArrayListExtra("audiolist", temp);
        startService(mergeAudio);
        Intent progressIntent = new Intent(this, progressShowActivity.class);
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(progressIntent);
        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception ignore) {
                    }

                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    int i;
                    try {

                        counter++;
                        if (counter > 1) {
                            ActivityManager actManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> procInfos = actManager.getRunningServices(1000);
                            for (i = 0; i < procInfos.size(); i++) {

                                // The pid lookup matches "service2", the name used to find the
                                // same-codec merge worker.
                                if (procInfos.get(i).process.contains("service2")) {
                                    id = procInfos.get(i).pid;

                                }
                            }

                        }

                        Thread.sleep(100);
                        // Cancel path, as in convertFormate.
                        if (settings.getSuccessFlagVideo() == 3) {
                            android.os.Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            servicestart.this.stopSelf();
                        }
                    } catch (Exception ignore) {
                    }
                }
                android.os.Process.killProcess(id);
                counter = 0;
                try {
                    for (int i = 0; i < 4; i++) {
                        scanMediaCard(outputpath);
                    }
                } catch (Exception e) {
                }
                servicestart.freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath = null;
                // Runs after the success flag is back at 1, so the merge list file is emptied even
                // after a cancel.
                freeAudioFile();
                try {
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception e) {
                }

                servicestart.this.stopSelf();
            }
        });
        th.start();
    }

    /**
     * Same polling scheme, for the metadata worker. It matches "service3" and waits 100 ms per
     * pass. Each of the four scans is followed by a track-list reload, and one more reload follows
     * the loop. The parameters hide the fields of the same names.
     */
    public void changeMetadata(String audiopath, String imageurl, String title, String artistname,
                               String albumname, String outputpath1, String genere, String composer, String year, String tracknumber,
                               String disknumber) {

        Intent cgAudio = new Intent(servicestart.this, ChangeAudioMetaData.class);
        cgAudio.putExtra("albumname", albumname);
        cgAudio.putExtra("title", title);
        cgAudio.putExtra("artistname", artistname);
        cgAudio.putExtra("genere", genere);
        cgAudio.putExtra("composer", composer);
        cgAudio.putExtra("year", year);
        cgAudio.putExtra("track", tracknumber);
        cgAudio.putExtra("disk", disknumber);
        cgAudio.putExtra("audiopath", audiopath);
        cgAudio.putExtra("imageurl", imageurl);
        cgAudio.putExtra("outputpath", outputpath1);
        startService(cgAudio);
        Intent progressIntent = new Intent(this, progressShowActivity.class);
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(progressIntent);
        // this.audiopath is the field; onStartCommand passes that same value as the audiopath
        // parameter.
        MyResources.strVidPath = this.audiopath;
        // The outputpath field, which onStartCommand set equal to outputpath1.
        MyResources.strname = outputpath;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception ignore) {
                    }

                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    int i;
                    try {

                        counter++;
                        if (counter > 1) {
                            ActivityManager actManager = (ActivityManager) getSystemService(
                                    Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> procInfos = actManager.getRunningServices(1000);
                            for (i = 0; i < procInfos.size(); i++) {

                                if (procInfos.get(i).process.contains("service3")) {
                                    id = procInfos.get(i).pid;

                                }
                            }

                        }

                        Thread.sleep(100);
                        // Cancel path, as in convertFormate.
                        if (settings.getSuccessFlagVideo() == 3) {
                            android.os.Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            servicestart.this.stopSelf();
                        }
                    } catch (Exception ignore) {
                    }
                }
                android.os.Process.killProcess(id);
                counter = 0;
                try {
                    // Reloads right after each scan request without waiting for it; the scan's own
                    // completion callback reloads again.
                    for (int i = 0; i < 4; i++) {
                        scanMediaCard(outputpath);
                        StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);
                    }
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception e) {
                }
                servicestart.freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath = null;

                servicestart.this.stopSelf();
            }
        });
        th.start();
    }

    /**
     * Same polling scheme, for the trim worker. It matches "service1", waits 100 ms per pass and
     * scans once. It sends the fields startt, endt, song_url and outputpath rather than mintime,
     * maxtime and path, so those fields must be set first, as onStartCommand does. Only songname
     * comes from the arguments.
     */
    public void startTriming(String mintime, String maxtime, String path, String songname) {

        Intent cgAudio = new Intent(servicestart.this, TrimSegments.class);
        cgAudio.putExtra("mintime", startt);
        cgAudio.putExtra("maxtime", endt);
        // A null song_url becomes the string "null" through the "" prefix.
        cgAudio.putExtra("audiopath", "" + song_url);
        // The "audioname" extra carries the full output path, not just a name.
        cgAudio.putExtra("audioname", outputpath);
        cgAudio.putExtra("song_name", songname);
        startService(cgAudio);
        Intent progressIntent = new Intent(this, progressShowActivity.class);
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(progressIntent);
        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception ignore) {
                    }

                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    int i;
                    try {

                        counter++;
                        if (counter > 1) {
                            ActivityManager actManager = (ActivityManager) getSystemService(
                                    Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> procInfos = actManager.getRunningServices(1000);
                            for (i = 0; i < procInfos.size(); i++) {

                                if (procInfos.get(i).process.contains("service1")) {
                                    id = procInfos.get(i).pid;

                                }
                            }

                        }

                        Thread.sleep(100);
                        // Cancel path, as in convertFormate.
                        if (settings.getSuccessFlagVideo() == 3) {
                            android.os.Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            servicestart.this.stopSelf();
                        }
                    } catch (Exception ignore) {
                    }
                }
                android.os.Process.killProcess(id);
                counter = 0;
                try {
                    scanMediaCard(outputpath);
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception e) {
                }
                servicestart.freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath = null;

                servicestart.this.stopSelf();
            }
        });
        th.start();
    }

    /**
     * Same polling scheme, for the worker that merges files with different codecs and an optional
     * fade transition. It matches "service6", waits 700 ms per pass and scans once. The worker
     * receives the computed path as "outputpath" and the raw name as "title".
     */
    public void startDefMerge(List<String> audiolist, String fadeatransitionflag, String song_name) {
        final Intent mergeaudio = new Intent(servicestart.this, MergeAudioWithDiffrentCodec.class);

        // audiolist must be an ArrayList or this cast throws.
        mergeaudio.putStringArrayListExtra("audiolist", (ArrayList<String>) audiolist);
        mergeaudio.putExtra("transition", fadeatransitionflag);
        mergeaudio.putExtra("outputpath", outputpath);
        mergeaudio.putExtra("title", song_name);
        startService(mergeaudio);
        Intent progressIntent = new Intent(this, progressShowActivity.class);
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(progressIntent);
        MyResources.strVidPath = audiopath;
        MyResources.strname = outputpath;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception ignore) {
                    }

                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    int i;
                    try {

                        counter++;
                        if (counter > 1) {
                            ActivityManager actManager = (ActivityManager) getSystemService(
                                    Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> procInfos = actManager.getRunningServices(1000);
                            for (i = 0; i < procInfos.size(); i++) {

                                if (procInfos.get(i).process.contains("service6")) {
                                    id = procInfos.get(i).pid;

                                }
                            }

                        }

                        Thread.sleep(700);
                        // Cancel path, as in convertFormate.
                        if (settings.getSuccessFlagVideo() == 3) {
                            android.os.Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            servicestart.this.stopSelf();
                        }
                    } catch (Exception ignore) {
                    }
                }
                android.os.Process.killProcess(id);
                counter = 0;

                try {
                    scanMediaCard(outputpath);
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                } catch (Exception e) {
                }
                servicestart.freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath = null;

                servicestart.this.stopSelf();

            }
        });
        th.start();
    }

    /**
     * Same polling scheme, for the worker that extracts audio from a video. It matches
     * "video_to_mp3_process", waits 700 ms per pass and scans the output twice. Times and
     * copy_flag get a "" prefix, so nulls arrive as "null".
     */
    public void startVideoToMp3(String inputpath, String sTime, String eTime, String copy_flag, String audiocodec,
                                String quality, String title) {
        final Intent i_videoToMp3 = new Intent(servicestart.this, VideoToMp3Service.class);

        i_videoToMp3.putExtra("inputpath", inputpath);
        i_videoToMp3.putExtra("title", title);
        i_videoToMp3.putExtra("audiocodec", audiocodec);
        i_videoToMp3.putExtra("quality", quality);
        i_videoToMp3.putExtra("sTime", "" + sTime);
        i_videoToMp3.putExtra("eTime", "" + eTime);
        i_videoToMp3.putExtra("copy_flag", "" + copy_flag);

        i_videoToMp3.putExtra("outputpath", outputpath);
        startService(i_videoToMp3);
        Intent progressIntent = new Intent(this, progressShowActivity.class);
        progressIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(progressIntent);
        // Here strVidPath receives the video's input path, while the other job methods use the
        // audiopath field.
        MyResources.strVidPath = inputpath;
        MyResources.strname = outputpath;

        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {

                while (true) {
                    try {
                        readFile(getAudioProgressfromTextFile());
                    } catch (Exception ignore) {
                    }

                    if (settings.getSuccessFlagVideo() == 2) {
                        break;
                    }
                    int i;
                    try {

                        counter++;
                        if (counter > 1) {
                            ActivityManager actManager = (ActivityManager) getSystemService(
                                    Context.ACTIVITY_SERVICE);
                            List<ActivityManager.RunningServiceInfo> procInfos = actManager.getRunningServices(1000);
                            for (i = 0; i < procInfos.size(); i++) {

                                if (procInfos.get(i).process.contains("video_to_mp3_process")) {
                                    id = procInfos.get(i).pid;

                                }
                            }

                        }

                        Thread.sleep(700);
                        // Cancel path, as in convertFormate.
                        if (settings.getSuccessFlagVideo() == 3) {
                            android.os.Process.killProcess(id);
                            counter = 0;
                            extension = "mp3";
                            settings.SetSuccessFlagVideo(2);
                            ((Activity) progressShowActivity.context).finish();
                            servicestart.this.stopSelf();
                        }
                    } catch (Exception ignore) {
                    }
                }
                android.os.Process.killProcess(id);
                counter = 0;

                try {
                    for (int i = 0; i < 2; i++) {

                        scanMediaCard(outputpath);
                    }
                    // If the track list is still null, this size call throws and the catch skips
                    // the reload. Otherwise the size is logged before and after the reload.
                    Log.e("size=", "list size" + StaticVariableClass.origanal_data_main.size());
                    StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);

                    Log.e("size=", "list size" + StaticVariableClass.origanal_data_main.size());

                } catch (Exception e) {
                }
                servicestart.freeFile();
                progressShowActivity.mProgressStatus = 0;
                settings.SetSuccessFlagVideo(1);
                outputpath = null;

                servicestart.this.stopSelf();

            }
        });
        th.start();
    }

    /**
     * Formats milliseconds as HH:MM:SS.mmm by taking off hours, minutes and seconds in turn.
     * 3723456 gives hh 1 with 123456 left, mm 2 with 3456 left, ss 3 with 456 left, so
     * "01:02:03.456". Hours, minutes and seconds are padded to two digits and milliseconds to
     * three, so 5007 gives "00:00:05.007". Hours of 100 or more print all their digits.
     */
    @Nullable
    private String getTimeFormate(long msec) {
        int hh = (int) (msec / 3600000);
        // The long literal keeps the product in long, since hh * 3600000 in int arithmetic
        // overflows once hh reaches 597.
        msec -= hh * 3600000L;

        int mm = (int) (msec / 60000);
        msec -= mm * 60000;

        int ss = (int) (msec / 1000);
        msec -= ss * 1000;

        String time = "";

        if (hh < 10)
            time += "0" + hh;
        else
            time += hh;

        if (mm < 10)
            time += ":0" + mm;
        else
            time += ":" + mm;

        if (ss < 10)
            time += ":0" + ss;
        else
            time += ":" + ss;

        if (msec < 10)
            time += ".00" + msec;
        else if (msec < 100)
            time += ".0" + msec;
        else
            time += "." + msec;

        return time;
    }

    /**
     * Formats as HH:MM:SS, taking minutes and seconds as remainders. 3723456 ms gives 1 hour, 62 -
     * 60 = 2 minutes and 3723 - 3720 = 3 seconds, so "01:02:03". Milliseconds are dropped, and
     * since %02d is only a minimum width, 100 hours print as "100".
     */
    public static String getTimeForTrackFormat(long millis) {
        String finalTimerString = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));

        return finalTimerString;
    }

    /**
     * Asks the media scanner to index the trimmed path. The scan runs asynchronously, and its
     * callback reloads the main track list using MainActivity.context. A null path throws on trim,
     * and that exception is caught and ignored like any scan error.
     */
    private void scanMediaCard(@NonNull final String outputVideoFile) {
        try {
            MediaScannerConnection.scanFile(MainActivity.context, new String[]{outputVideoFile.trim()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            Log.e("trim", "scanc" + outputVideoFile);
                            StaticVariableClass.origanal_data_main = Track.getItems(MainActivity.context);
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Same scan for a given File using the caller's context; nothing is refreshed when it
     * completes.
     */
    public static void scanMediaCardClient(Context context, @NonNull File f) {
        try {
            MediaScannerConnection.scanFile(context, new String[]{f.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Returns the Trimmed folder plus "/" + title + "." + the static extension, creating the
     * folder if missing. Below KitKat with SECONDARY_STORAGE set, it uses that volume unless it
     * has under 150000000 bytes free or the folder cannot be created. In all other cases,
     * including KitKat and later, it uses primary external storage. For example, title "clip" with
     * extension "mp3" ends in Trimmed/clip.mp3.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Nullable
    public static String getAudioPath(String title) {
        File photo = null;
        String file_path = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {

                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Trimmed";
                photo = new File(file_path);
                // File.getFreeSpace returns 0 for a path that names no partition, so that case
                // also falls back to primary storage.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Trimmed";
                    photo = new File(file_path);
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }
                } else {
                    if (!photo.exists()) {
                        // mkdirs returns false when the folder cannot be created, which triggers
                        // the fallback to primary storage.
                        if (!photo.mkdirs()) {
                            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Trimmed";
                            photo = new File(file_path);
                            if (!photo.exists()) {
                                photo.mkdirs();
                            }
                        }
                    }
                }
            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Trimmed";
                photo = new File(file_path);
                if (!photo.exists()) {
                    photo.mkdirs();
                }
            }
        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Trimmed";
            photo = new File(file_path);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        }
        return photo.getAbsolutePath() + "/" + title + "." + extension;
    }

    /**
     * Same storage choice as getAudioPath, for the Mixed folder, appending the static extension.
     */
    @Nullable
    public static String getMixedPath(String title) {
        File photo = null;
        String file_path = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {

                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Mixed";
                photo = new File(file_path);
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Mixed";
                    photo = new File(file_path);
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }
                } else {
                    if (!photo.exists()) {
                        if (!photo.mkdirs()) {
                            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Mixed";
                            photo = new File(file_path);
                            if (!photo.exists()) {
                                photo.mkdirs();
                            }
                        }
                    }
                }
            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Mixed";
                photo = new File(file_path);
                if (!photo.exists()) {
                    photo.mkdirs();
                }
            }
        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Mixed";
            photo = new File(file_path);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        }
        return photo.getAbsolutePath() + "/" + title + "." + extension;
    }

    /**
     * Same storage choice as getAudioPath, for the Format Conversion folder. It appends the ext
     * argument, so the static extension has no effect here.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @NonNull
    public static String getConvertedPath(String title, String ext) {
        File photo = null;
        String file_path = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {

                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Format Conversion";
                photo = new File(file_path);
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Format Conversion";
                    photo = new File(file_path);
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }
                } else {
                    if (!photo.exists()) {
                        if (!photo.mkdirs()) {
                            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Format Conversion";
                            photo = new File(file_path);
                            if (!photo.exists()) {
                                photo.mkdirs();
                            }
                        }
                    }
                }
            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Format Conversion";
                photo = new File(file_path);
                if (!photo.exists()) {
                    photo.mkdirs();
                }
            }
        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Format Conversion";
            photo = new File(file_path);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        }
        return photo.getAbsolutePath() + "/" + title + "." + ext;
    }

    /**
     * Same storage choice as getAudioPath, for the MetadataChanged folder, appending the static
     * extension.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Nullable
    public static String getMetadataChangedPath(String title) {
        File photo = null;
        String file_path = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {

                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/MetadataChanged";
                photo = new File(file_path);
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/MetadataChanged";
                    photo = new File(file_path);
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }
                } else {
                    if (!photo.exists()) {
                        if (!photo.mkdirs()) {
                            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/MetadataChanged";
                            photo = new File(file_path);
                            if (!photo.exists()) {
                                photo.mkdirs();
                            }
                        }
                    }
                }
            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/MetadataChanged";
                photo = new File(file_path);
                if (!photo.exists()) {
                    photo.mkdirs();
                }
            }
        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/MetadataChanged";
            photo = new File(file_path);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        }
        return photo.getAbsolutePath() + "/" + title + "." + extension;
    }

    /**
     * Same storage choice as getAudioPath, for the VideoToAudio folder. It appends the extn
     * argument rather than the static extension.
     */
    @Nullable
    public static String getVideoToMp3Path(String title, String extn) {
        File photo = null;
        String file_path = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/VideoToAudio";
                photo = new File(file_path);
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/VideoToAudio";
                    photo = new File(file_path);
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }
                } else {
                    if (!photo.exists()) {
                        if (!photo.mkdirs()) {
                            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/VideoToAudio";
                            photo = new File(file_path);
                            if (!photo.exists()) {
                                photo.mkdirs();
                            }
                        }
                    }
                }

            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/VideoToAudio";
                photo = new File(file_path);
                if (!photo.exists()) {
                    photo.mkdirs();
                }
            }

        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/VideoToAudio";
            photo = new File(file_path);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        }
        return photo.getAbsolutePath() + "/" + title + "." + extn;
    }

    /**
     * Same storage choice as getAudioPath, for the Merged folder, appending the static extension.
     * Both the same-codec and the different-codec merge branches use it.
     */
    @Nullable
    public static String getMergeAudioPath(String title) {
        File photo = null;
        String file_path = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/Merged";
                photo = new File(file_path);
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Merged";
                    photo = new File(file_path);
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }
                } else {
                    if (!photo.exists()) {
                        if (!photo.mkdirs()) {
                            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Merged";
                            photo = new File(file_path);
                            if (!photo.exists()) {
                                photo.mkdirs();
                            }
                        }
                    }
                }

            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Merged";
                photo = new File(file_path);
                if (!photo.exists()) {
                    photo.mkdirs();
                }
            }

        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/Merged";
            photo = new File(file_path);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        }
        return photo.getAbsolutePath() + "/" + title + "." + extension;
    }

    /**
     * Creates only the base folder that the job folders and the progress file sit in, choosing
     * storage the same way as getAudioPath; it returns nothing.
     */
    public static void CreateAudioDirectory() {
        String file_path = null;
        File adir;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter";
                adir = new File(file_path);
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                    adir = new File(file_path);
                    if (!adir.exists()) {
                        adir.mkdirs();
                    }
                } else {
                    if (!adir.exists()) {
                        if (!adir.mkdirs()) {
                            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                            adir = new File(file_path);
                            if (!adir.exists()) {
                                adir.mkdirs();
                            }
                        }
                    }
                }
            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                adir = new File(file_path);
                if (!adir.exists()) {
                    adir.mkdirs();
                }
            }
        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
            adir = new File(file_path);
            if (!adir.exists()) {
                adir.mkdirs();
            }
        }
    }

    /**
     * Returns percent complete, or 0 if any value fails to parse. The progress value is divided by
     * TotalTime, multiplied by 100 and then divided by 1000. With out_time_ms "5000000" and
     * TotalTime "10000", that is 500 * 100 = 50000, then 50.0. A TotalTime of "0" yields Infinity
     * or NaN rather than 0, because the division is done in double.
     */
    public static double progresscal() {
        double completed_p = 0;
        try {
            String ms = Progressing("return");

            long TotalTimeInMiliseconds = Long.parseLong(progressService.TotalTime);

            double completed_progress = (Double.parseDouble(ms) / TotalTimeInMiliseconds) * 100;
            completed_p = completed_progress / 1000;
        } catch (Exception e) {

        }
        return completed_p;
    }

    /**
     * Reads the progress file written during a job and keeps the value of its last out_time_ms
     * line. A line "out_time_ms=1234567" sets out_time_ms to "1234567". The file is then emptied,
     * so the next poll sees only newly written lines. A missing file throws inside the try and
     * changes nothing.
     */
    public static void readFile(@NonNull String fileName) {
        try {

            String line = "";
            String[] arr = new String[]{""};
            // Asks for garbage collection on every call, which means on every polling pass.
            System.gc();

            File file = new File(fileName);
            Scanner scanner = new Scanner(file);

            // Keeps the split of the last matching line, while line ends up holding the file's
            // final line.
            while (scanner.hasNextLine()) {
                line = scanner.nextLine();

                if (line.contains("out_time_ms")) {
                    arr = line.split("=");

                }

            }
            scanner.close();
            // With no out_time_ms line, arr is still the one-element default and arr[1] throws.
            // The catch then leaves out_time_ms at its previous value and the file is not emptied.
            out_time_ms = arr[1];
            Progressing(out_time_ms);
            // The progress=end check below still uses the final line held in line, even though the
            // file has just been emptied.
            servicestart.freeFile();
            if (line.contains("progress=end")) {
                servicestart.flag_complete = true;
            }

        } catch (Exception e) {

        }
    }

    /**
     * Ignores its argument and always returns the last value stored in out_time_ms, so callers may
     * pass any string.
     */
    public static String Progressing(String val) {
        return out_time_ms;
    }

    /**
     * createNewFile leaves an existing file and its contents untouched. It throws IOException if
     * the folder is missing, which onStartCommand only logs.
     */
    public void createfile() throws IOException {
        File myFile = new File(servicestart.getAudioProgressfromTextFile());
        myFile.createNewFile();
    }

    /**
     * Returns the path of the hidden ".AudEditor.txt" file in the base folder, choosing storage
     * the same way as getAudioPath. Every poll and every freeFile call this, so the free-space
     * check and the folder check run again each time.
     */
    @NonNull
    public static String getAudioProgressfromTextFile() {
        File photo;
        String file_path;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {

                file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter";
                photo = new File(file_path);
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                    photo = new File(file_path);
                    if (!photo.exists()) {
                        photo.mkdirs();
                    }
                } else {
                    if (!photo.exists()) {
                        if (!photo.mkdirs()) {
                            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                            photo = new File(file_path);
                            if (!photo.exists()) {
                                photo.mkdirs();
                            }
                        }
                    }
                }
            } else {
                file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
                photo = new File(file_path);
                if (!photo.exists()) {
                    photo.mkdirs();
                }
            }
        } else {
            file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter";
            photo = new File(file_path);
            if (!photo.exists()) {
                photo.mkdirs();
            }
        }
        return photo.getAbsolutePath() + "/" + ".AudEditor.txt";
    }

    /**
     * Opening a PrintWriter on the file truncates it to zero length. Failures, such as a missing
     * folder, are only logged.
     */
    public static void freeFile() {
        try {
            PrintWriter pw = new PrintWriter(new File(servicestart.getAudioProgressfromTextFile()));
            pw.print("");
            pw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Empties the merge list file named by MergeActivity.set_dir_audio in the same way; failures
     * are logged.
     */
    public static void freeAudioFile() {
        try {
            PrintWriter cw = new PrintWriter(new File(MergeActivity.set_dir_audio()));
            cw.print("");
            cw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
