package com.dorsalia.ffmpeg;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.annotation.NonNull;

/**
 * Started service that rewrites ID3 tags and cover art of an audio file in one stream-copy ffmpeg
 * run, reporting progress and outcome to other services.
 */
public class ChangeAudioMetaData extends Service {


    /**
     * onBind method override of service class
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;


    }

    /**
     * onStartCommond Method override from Service Class
     * @param intent
     * @param flags
     * @param startId
     */
    @Override
    public int onStartCommand(@NonNull Intent intent, int flags, int startId) {


        String albumname = intent.getStringExtra("albumname");
        String title = intent.getStringExtra("title");
        String artistname = intent.getStringExtra("artistname");
        String audiopath = intent.getStringExtra("audiopath");
        String outputpath = intent.getStringExtra("outputpath");
        String imageurl = intent.getStringExtra("imageurl");
        String genere=intent.getStringExtra("genere");
        String year=intent.getStringExtra("year");
        String tracknumber=intent.getStringExtra("track");
        String disknumber=intent.getStringExtra("disk");
        String composer=intent.getStringExtra("composer");

        ChangeMetadata(audiopath, imageurl, title, artistname, albumname,composer, outputpath,genere,year,this,tracknumber,disknumber);


        return START_NOT_STICKY;
    }

    /**
     * Method to change metadata of audio
     * @param audiourl Represents audio url
     * @param imageurl Represents image url of album art
     * @param title Represents title of audio
     * @param artist Represents Artist name of audio
     * @param album Represents album
     * @param composer Represents composer
     * @param outputpath Represents output path of audio
     * @param genre Represents genere
     * @param year Represents year
     * @param c Context
     * @param tracknumber Represents track umber
     * @param discnumber Represents discnumber
     */
    public static void ChangeMetadata(final String audiourl, final String imageurl, final String title, final String artist, final String album, final String composer, final String outputpath, final String genre, final String year, @NonNull final Context c, final String tracknumber, final String discnumber)
    {
        // Stays null if neither the tag nor MediaPlayer yields a duration, and progressService
        // then gets a null "totaltime".
        String time=null;
        try
        {
            MediaMetadataRetriever rtr = new MediaMetadataRetriever();
            rtr.setDataSource(audiourl);
            time = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            rtr.release();

            if(time==null)
            {
                // Muted playback only serves to read the length when the duration tag is missing.
                MediaPlayer player=new MediaPlayer();
                player.setDataSource(audiourl);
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
            // duration stays unknown
        }


        // progressService receives the total length before the ffmpeg run starts on its own
        // thread.
        Intent in = new Intent(c, progressService.class);
        in.putExtra("totaltime", time);
        c.startService(in);

        // ffmpeg's -progress writes its running status to this target.
        final String progress = servicestart.getAudioProgressfromTextFile();

        new Thread(new Runnable()
        {
            @Override
            public void run() {

                // Stream 0:0 of the audio and stream 1:0 of the image are mapped and copied
                // unchanged. ID3v2.3 tags are written, and the video-stream comment marks the
                // image as front cover. A null extra ends up as the literal text "null" in its
                // tag.
                if(Videokit.getInstance().process(new String[]{"-progress",progress,"-i",audiourl, "-i", imageurl, "-c", "copy", "-map", "0:0", "-map", "1:0", "-id3v2_version", "3", "-metadata", "title=" + title, "-metadata", "artist=" + artist, "-metadata", "album=" + album, "-metadata","genre=" + genre,"-metadata","composer="+composer, "-metadata", "date=" + year, "-metadata", "track=" + tracknumber, "-metadata", "disc=" + discnumber, "-metadata:s:v", "comment=Cover (Front)", "-y", outputpath}))
                {


                    GiveFlagValueForCal(c,2);
                    stopservice_self(c);
                }
                else
                {
                    GiveFlagValueForCal(c,3);
                    stopservice_self(c);

                }
            }
        }).start();

    }

    /**
     * Method to stop this service
     */
    public static void stopservice_self(@NonNull Context c)
    {
        c.stopService(new Intent(c, ChangeAudioMetaData.class));

    }

    /**
     * method to stop service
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
    public static void GiveFlagValueForCal(@NonNull Context c, int flag)
    {
        // Flag 2 means success and 3 failure. The "intent" extra is "audio" here, unlike the
        // "video" sent by the cut and paste services.
        Intent in = new Intent(c, SucessFlagGetService.class);
        in.putExtra("flag", flag);
        in.putExtra("intent", "audio");
        c.startService(in);
    }
}
