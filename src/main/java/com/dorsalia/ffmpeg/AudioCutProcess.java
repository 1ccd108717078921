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

/**
 * Started service that removes the section between start_time and end_time (milliseconds, compared
 * with the file's duration) from an audio file. Stream-copy ffmpeg runs do the work on a worker
 * thread, and the outcome is reported by broadcast and to SucessFlagGetService.
 */
public class AudioCutProcess extends Service
{
	/**
	 * Represents duration of the audio as text
	 */
	@Nullable
	private String time=null;

	/**
	 * Represents the id of the process running this service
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
	 * onBind method override of service class
	 */
	@Nullable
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
	public int onStartCommand(@NonNull Intent intent, int flags, int startId)
	{
		String input_path = intent.getStringExtra("audiopath");
		startTime=intent.getStringExtra("start_time");
		endtime=intent.getStringExtra("end_time");
		// The extension is the text after the last dot, so "/music/song.mp3" gives "mp3", and a
		// path with no dot yields the whole trimmed path. The output reuses it because the audio
		// is copied, not re-encoded.
		extension= input_path.trim().substring( input_path.trim().lastIndexOf(".")+1, input_path.trim().length());

		if(extension.equals("3gpp"))
		{
			extension="3gp";
		}

		// The timestamp in the name keeps outputs of successive runs apart.
		outputpath= StaticVariableClass.getAudioPath("cuttest" + System.currentTimeMillis(),extension);

		ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Records the pid of the running service whose process name contains "audio_cut_process".
		// The last match wins, and it stays 0 if none is listed. sendBroadCast kills this pid.
		List<ActivityManager.RunningServiceInfo> procInfos = activityManager.getRunningServices(1000);
		for (int i = 0; i < procInfos.size(); i++)
		{
			if (procInfos.get(i).process.contains("audio_cut_process"))
			{
				process_id= procInfos.get(i).pid;
			}
		}

		if(startTime!=null)
		{
			try {
				start_time = Long.parseLong(startTime);
			} catch (NumberFormatException nfe) {
				// Falls back to a decimal value, truncated toward zero: "1500.7" gives 1500.
				start_time = (long) Double.parseDouble(startTime);
			}
			try {
				end_time = Long.parseLong(endtime);
			} catch (NumberFormatException nfe) {
				end_time = (long) Double.parseDouble(endtime);
			}
			startTime = "" + StaticVariableClass.getTimeFormate(start_time);

			endtime = "" + StaticVariableClass.getTimeFormate(end_time);
		}

		try
		{
			MediaMetadataRetriever rtr = new MediaMetadataRetriever();
			rtr.setDataSource(input_path);
			time = rtr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

			// Fallback when the file carries no duration tag. The file is prepared and played
			// muted just long enough to read its length.
			if(time==null)
			{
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
			// If the duration cannot be read, the cut still runs with duration 0. Any start other
			// than "00:00:00.000" then takes the end_time>=duration branch.
			cutAudioSegmente(input_path, this,outputpath);
			return START_NOT_STICKY;
		}


		try {
			try {
				duration = Long.parseLong(time);
				time = "" + StaticVariableClass.getTimeFormate(duration);
				// Duration is shortened by 500 ms, so 180000 becomes 179500, and an end mark
				// within the last half second counts as reaching the end.
				duration=duration-500;
			} catch (NumberFormatException nfe) {
				duration = (long) Double.parseDouble(time);
				time = "" + StaticVariableClass.getTimeFormate(duration);
				duration=duration-500;
			}
		}
		catch (Exception e)
		{
			// duration stays as it was
		}

		cutAudioSegmente(input_path, this,outputpath);
		return START_NOT_STICKY;
	}

	/**
	 * Method to cut audio from segment
	 * @param input_path Represents audio input_path
	 * @param c Represents Context
	 * @param output_path Represents output path
	 */
	public void cutAudioSegmente(final String input_path, @NonNull final Context c,final String output_path)
	{

		Thread cut_audio_thread=new Thread(new Runnable() {
			@Override
			public void run() {

				// Start at zero keeps only what follows end_time. With end 30000, -ss is 30 s and
				// the output runs to the song's end.
				if(startTime.equals("00:00:00.000"))
				{
					startTime=StaticVariableClass.getTimeFormate(end_time);
					if(Videokit.getInstance().process(new String[] {"-i",input_path,"-ss",startTime,"-vn", "-c:a" ,"copy","-y",output_path}))
					{
						stopservice_self();
						GiveFlagValueForCal(c,2);
						Log.e("Audio Cut Process","success");
						sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "success",c);
					}
					else
					{
						Log.e("Audio Cut Process","fail");
						GiveFlagValueForCal(c,3);
						sendBroadCast(process_id, "com.dorsalia.audio_cut_broadcast", "fail",c);
					}
				}
				else if(end_time>=duration)
				{
					if(Videokit.getInstance().process(new String[] {"-i",input_path,"-t",startTime,"-vn", "-c:a","copy","-y",output_path}))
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
					}
				}
				else
				{
					// Cut in the middle: part1 covers 0 to start_time, and part2 runs from
					// end_time to the song's end. With start 10000 and end 30000, part1 is 10 s.
					String duration_of_first_part = StaticVariableClass.getTimeFormate(start_time);

					String temp_first_part_path=StaticVariableClass.getAudioPath("part1",extension);
					String temp_second_part_path=StaticVariableClass.getAudioPath("part2",extension);

					// The concat list must exist before the final run reads it from pathmerge, and
					// its line order is the output order. The part files have fixed names, so each
					// run overwrites the last.
					MergeActivity.write_file_audio("file '" + temp_first_part_path + "'\n"
									+"file '"+ temp_second_part_path+"'\n");

					String pathmerge = MergeActivity.set_dir_audio();

					if (Videokit.getInstance().process(new String[]{"-i",input_path, "-t", duration_of_first_part, "-vn", "-c:a", "copy","-y", temp_first_part_path}))
					{
						Log.e("Audio Cut Process","  Trim first part");
						if (Videokit.getInstance().process(new String[]{"-i",input_path, "-ss", endtime, "-vn", "-c:a", "copy","-y", temp_second_part_path}))
						{
							Log.e("Audio Cut Process","  Trim second part");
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
			}
		});
		cut_audio_thread.start();
	}

	/**
	 * Method to stop the service
	 */
	public void stopservice_self()
	{
		AudioCutProcess k = new AudioCutProcess();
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
		// Flag 2 is sent on success and 3 on failure throughout this class.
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
		new_intent.putExtra("flag", "cut");
		new_intent.putExtra("input_path",outputpath);
		Log.e("temp input",""+outputpath);
		context.sendBroadcast(new_intent);

		// The broadcast is sent before the kill so it leaves this process first.
		android.os.Process.killProcess(process_id);
		context.stopService(new Intent(context, AudioCutProcess.class));
	}
}
