/*
 * Finds out which audio codec a video file holds by copying the first five seconds of its audio,
 * without re-encoding, into temporary files with candidate extensions, and reporting the first
 * extension that works. onStartCommand reads the video path from the intent and picks a probe
 * method by the file's extension. Each probe runs its attempts in order on a new thread through
 * Videokit. Every probe ends in sendBroadCast, which broadcasts a status and codec, kills the
 * process recorded in process_id and stops the service. getAudioPath supplies each output path
 * under an AudioEditorCutter/.Temp folder on external storage.
 */
package com.dorsalia.ffmpeg;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.List;

public class CheckAudioCodecInsideVideo extends Service {

    /**
     * Both fields are set in onStartCommand. videoExtension holds the text after the last dot of
     * the trimmed path, and the extension checks read it to pick the probe.
     */
    private String videoInputPath = null, videoExtension = null;
    /**
     * Holds the pid of a running service whose process name contains "video_audio_codec". It stays
     * 0 when no such service is found, and it is passed to killProcess on every result.
     */
    private int process_id = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is driven only by start
        // requests through onStartCommand.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The running-service list is read before the intent so that process_id is known before
        // any probe thread can report a result.
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // At most 1000 entries are returned. When several services match, the loop keeps the pid
        // of the last one.
        List<ActivityManager.RunningServiceInfo> runningService = manager.getRunningServices(1000);
        for (int x = 0; x < runningService.size(); x++) {
            if (runningService.get(x).process.contains("video_audio_codec")) {
                process_id = runningService.get(x).pid;
            }
        }
        if (intent != null) {
            // The path comes from the "videopath" extra, and the probe threads pass it to Videokit
            // as the input file.
            videoInputPath = intent.getStringExtra("videopath");
            // The extension is the substring after the last dot of the trimmed path. For example,
            // " /sdcard/clip.Mp4 " becomes "Mp4". With no dot, lastIndexOf returns -1, the start
            // index becomes 0, and the whole path becomes the extension, which then matches no
            // branch.
            videoExtension = videoInputPath.trim().substring(videoInputPath.trim().lastIndexOf(".") + 1, videoInputPath.trim().length());
        }
        // The comparisons ignore case. For an extension outside this chain, no probe runs and
        // nothing is broadcast, so the service is not stopped by this method.
        if (videoExtension.equalsIgnoreCase("3gp")) {
            findAudioCodecFrom3GP(videoInputPath);
        } else if (videoExtension.equalsIgnoreCase("mp4")) {
            findAudioCodecFromMP4(videoInputPath);
        } else if (videoExtension.equalsIgnoreCase("avi")) {
            findAudioCodecFromAVI(videoInputPath);
        } else if (videoExtension.equalsIgnoreCase("m4v")) {
            // An m4v file takes the MP4 probe, so it tries aac first and then amr.
            findAudioCodecFromMP4(videoInputPath);
        } else if (videoExtension.equalsIgnoreCase("mkv")) {
            findAudioCodecFromMKV(videoInputPath);
        } else if (videoExtension.equalsIgnoreCase("mov")) {
            findAudioCodecFromMOV(videoInputPath);
        } else if (videoExtension.equalsIgnoreCase("mpeg")) {
            findAudioCodecFromMPEG(videoInputPath);
        } else if (videoExtension.equalsIgnoreCase("wmv")) {
            findAudioCodecFromWMV(videoInputPath);
        } else if (videoExtension.equalsIgnoreCase("asf")) {
            findAudioCodecFromASF(videoInputPath);
        }
        // With START_NOT_STICKY, the system does not recreate the service after its process dies
        // unless a new explicit start arrives.
        return Service.START_NOT_STICKY;
    }

    /*******************************************
     * 3GP
     *****************************************/
    private void findAudioCodecFrom3GP(final String videoInputPath) {
        // The output file is named after the current millisecond count, for example "12345.amr".
        // It is computed on the calling thread before the worker starts.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "amr");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The arguments follow the ffmpeg command-line form: input file, start at zero,
                // take five seconds, drop video (-vn), copy the audio stream as is, and overwrite
                // the output (-y). A successful copy into an .amr file is taken to mean the audio
                // is AMR.
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "amr", getApplicationContext());
                } else {
                    // If the AMR copy failed, a second attempt writes to a file named from a new
                    // timestamp with the aac extension.
                    final String audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "aac");
                    if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                            "-ss", "00:00:00",
                            "-t", "00:00:05",
                            "-vn",
                            "-acodec", "copy",
                            "-y",
                            audioOutputPath})) {
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "aac", getApplicationContext());
                    } else {
                        // When both copies fail, status "fall" and codec "copy_not_allow" are
                        // reported.
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                    }
                }
            }
        });
        thread.start();
    }

    /*******************************************
     * MP4
     *****************************************/
    private void findAudioCodecFromMP4(final String videoInputPath) {
        // MP4 checks in the reverse order of 3GP: aac first, then amr.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "aac");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    // On success the codec reported is the extension that worked, so receivers get
                    // "aac" or "amr".
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "aac", getApplicationContext());
                } else {
                    final String audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "amr");
                    if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                            "-ss", "00:00:00",
                            "-t", "00:00:05",
                            "-vn",
                            "-acodec", "copy",
                            "-y",
                            audioOutputPath})) {
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "amr", getApplicationContext());
                    } else {
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                    }
                }
            }
        });
        thread.start();
    }

    /*******************************************
     * MOV
     *****************************************/
    private void findAudioCodecFromMOV(final String videoInputPath) {
        // MOV uses the same two-step order as MP4, aac then amr.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "aac");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "aac", getApplicationContext());
                } else {
                    final String audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "amr");
                    if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                            "-ss", "00:00:00",
                            "-t", "00:00:05",
                            "-vn",
                            "-acodec", "copy",
                            "-y",
                            audioOutputPath})) {
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "amr", getApplicationContext());
                    } else {
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                    }
                }
            }
        });
        thread.start();
    }

    /*******************************************
     * M4V
     *****************************************/
    private void findAudioCodecFromM4V(final String videoInputPath) {
        // This probe makes up to three attempts in order: aac, mp3, then wav. Each step runs only
        // if the previous copy failed.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "aac");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "aac", getApplicationContext());
                } else {
                    // audioOutputPath is not final here because the wav attempt below assigns it
                    // again. It is a local of run, so the inner class rule for captured variables
                    // does not apply.
                    String audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "mp3");
                    if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                            "-ss", "00:00:00",
                            "-t", "00:00:05",
                            "-vn",
                            "-acodec", "copy",
                            "-y",
                            audioOutputPath})) {
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "mp3", getApplicationContext());
                    } else {
                        // The last candidate, wav, also gets a fresh timestamp name before the
                        // final attempt.
                        audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "wav");
                        if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                                "-ss", "00:00:00",
                                "-t", "00:00:05",
                                "-vn",
                                "-acodec", "copy",
                                "-y",
                                audioOutputPath})) {
                            sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "wav", getApplicationContext());
                        } else {
                            sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                        }
                    }
                }
            }
        });
        thread.start();
    }


    /*******************************************
     * MKV
     *****************************************/
    private void findAudioCodecFromMKV(final String videoInputPath) {
        // MKV tries the same aac, mp3, wav chain, and reports "copy_not_allow" only after all
        // three copies fail.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "aac");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "aac", getApplicationContext());
                } else {
                    String audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "mp3");
                    if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                            "-ss", "00:00:00",
                            "-t", "00:00:05",
                            "-vn",
                            "-acodec", "copy",
                            "-y",
                            audioOutputPath})) {
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "mp3", getApplicationContext());
                    } else {
                        audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "wav");
                        if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                                "-ss", "00:00:00",
                                "-t", "00:00:05",
                                "-vn",
                                "-acodec", "copy",
                                "-y",
                                audioOutputPath})) {
                            sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "wav", getApplicationContext());
                        } else {
                            sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /*******************************************
     * MPEG
     *****************************************/
    private void findAudioCodecFromMPEG(final String videoInputPath) {
        // MPEG uses the same three-step chain as MKV.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "aac");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "aac", getApplicationContext());
                } else {
                    String audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "mp3");
                    if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                            "-ss", "00:00:00",
                            "-t", "00:00:05",
                            "-vn",
                            "-acodec", "copy",
                            "-y",
                            audioOutputPath})) {
                        sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "mp3", getApplicationContext());
                    } else {
                        audioOutputPath = getAudioPath(System.currentTimeMillis() + "", "wav");
                        if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                                "-ss", "00:00:00",
                                "-t", "00:00:05",
                                "-vn",
                                "-acodec", "copy",
                                "-y",
                                audioOutputPath})) {
                            sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "wav", getApplicationContext());
                        } else {
                            sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /*******************************************
     * ASF
     *****************************************/
    private void findAudioCodecFromASF(final String videoInputPath) {
        // ASF makes a single attempt with the wma extension. There is no fallback, so any failure
        // is reported at once.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "wma");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "wma", getApplicationContext());
                } else {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                }
            }
        });
        thread.start();
    }

    /*******************************************
     * AVI
     *****************************************/
    private void findAudioCodecFromAVI(final String videoInputPath) {
        // AVI makes a single attempt with the mp3 extension.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "mp3");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "mp3", getApplicationContext());
                } else {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                }
            }
        });
        thread.start();
    }

    /*******************************************
     * WMV
     *****************************************/
    private void findAudioCodecFromWMV(final String videoInputPath) {
        // WMV, like ASF, makes a single wma attempt.
        final String finalAudioOutputPath = getAudioPath(System.currentTimeMillis() + "", "wma");
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Videokit.getInstance().process(new String[]{"-i", videoInputPath,
                        "-ss", "00:00:00",
                        "-t", "00:00:05",
                        "-vn",
                        "-acodec", "copy",
                        "-y",
                        finalAudioOutputPath})) {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "sucess", "wma", getApplicationContext());
                } else {
                    sendBroadCast(process_id, "com.dorsalia.videoToAudioCodecBroadcast", "fall", "copy_not_allow", getApplicationContext());
                }
            }
        });
        thread.start();
    }

    /*******************************************
     * Utility Methods
     ******************************************/

    @NonNull
    public String getAudioPath(String filename, String extension) {
        // The result is built from whichever directory the branches below settle on.
        File file = null;
        // Below KitKat, the SECONDARY_STORAGE environment variable, when set, is preferred as the
        // base directory.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                String file_path = System.getenv("SECONDARY_STORAGE") + "/AudioEditorCutter/.Temp";
                file = new File(file_path);
                // If the secondary volume has less than 150,000,000 free bytes (about 143 MiB),
                // the primary external storage directory is used instead.
                if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() < 150000000) {
                    file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/.Temp";
                    file = new File(file_path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } else if (!file.exists()) {
                    // If the folder on secondary storage cannot be created, the path falls back to
                    // primary external storage.
                    if (!file.mkdirs()) {
                        file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/.Temp";
                        file = new File(file_path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    }
                }
            } else {
                // Without SECONDARY_STORAGE, the primary external storage directory is the only
                // choice.
                String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/.Temp";
                file = new File(file_path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            }
        } else {
            // On KitKat and later, the primary external storage directory is used without checking
            // secondary storage.
            String file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AudioEditorCutter/.Temp";
            file = new File(file_path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        // The result joins the directory, the name and the extension, for example
        // "/storage/emulated/0/AudioEditorCutter/.Temp/12345.aac". The file itself is not created
        // here; the Videokit call writes it.
        return file.getAbsolutePath() + "/" + filename + "." + extension;
    }

    /**
     * Broadcasts the result, then kills process_id, then stops this service. The broadcast is
     * sent first so it is handed to the system before that process is killed.
     */
    public void sendBroadCast(int process_id, String broad_cast_action_flag, String status, String audio_codec, @NonNull Context context) {
        Intent new_intent = new Intent();
        // Receivers must register for the same action string the probes pass in,
        // "com.dorsalia.videoToAudioCodecBroadcast".
        new_intent.setAction(broad_cast_action_flag);
        // status is "sucess" or "fall". audio_codec holds the extension that copied successfully,
        // or "copy_not_allow" on failure.
        new_intent.putExtra("status", status);
        new_intent.putExtra("audio_codec", audio_codec);
        context.sendBroadcast(new_intent);
        // The pid is the one captured in onStartCommand. This call runs on a probe's worker
        // thread.
        android.os.Process.killProcess(process_id);
        // The service is stopped by explicit class, so this works with the application context
        // that the probes pass in.
        context.stopService(new Intent(context, CheckAudioCodecInsideVideo.class));
    }
}
