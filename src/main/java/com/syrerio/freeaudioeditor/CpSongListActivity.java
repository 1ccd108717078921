/*
 * Lists the songs in PlayerConstants.SONGS_LIST and hands a tapped song to the player. A tap
 * writes the position and playback flags into PlayerConstants. It then either starts SongService
 * or asks the running instance to move to the next song, opens AudioPlayerActivity and closes this
 * list. The lifecycle methods pass pause, resume and destroy to the banner handling in
 * AdSettings_local, and report start and stop to Google Analytics.
 */
package com.syrerio.freeaudioeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorsalia.audioplayer.AudioPlayerActivity;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.MediaItem;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.showad.AdSettings_local;
import com.google.android.gms.analytics.GoogleAnalytics;

public class CpSongListActivity extends Activity {

	static boolean cp_songlist_click;
	ListView cp_listsong;
	@Nullable
	ArrayAdapter<MediaItem> cp_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cp_songlist_activity);
		cp_listsong = (ListView) findViewById(R.id.cp_galleryListview);
		((MyTracker) getApplication()).getTracker(MyTracker.TrackerName.APP_TRACKER);
		AdSettings_local.ShowingAd(CpSongListActivity.this, 126, true, "pl_Activity");
		showTrimList();

		cp_listsong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// Clears the paused flag, selects the tapped index and turns shuffle off in the
				// shared PlayerConstants before the service is started or switched.
				PlayerConstants.SONG_PAUSED = false;
				PlayerConstants.SONG_NUMBER = position;
				PlayerConstants.PLAYER_SHUFFLE_Flag = false;
				boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getApplicationContext());
				// Starts SongService when it isn't running; otherwise it plays the tapped song.
				if (!isServiceRunning) {
					Intent i = new Intent(getApplicationContext(), SongService.class);
					startService(i);
				} else {
					// Any exception from the running service is ignored, so the player screen
					// still opens.
					try {
						SongService.player_service.setNextSong();
					} catch (Exception e) {
					}
				}
				Intent i = new Intent(CpSongListActivity.this, AudioPlayerActivity.class);
				startActivity(i);
				// Finishing removes this list from the back stack, so Back from the player does
				// not return here.
				finish();
			}
		});
	}

	void showTrimList() {

		// The adapter and getView both read PlayerConstants.SONGS_LIST, so the list must keep its
		// size between counting rows and binding them or get(position) fails.
		cp_adapter = new ArrayAdapter<MediaItem>(CpSongListActivity.this, R.layout.tab_songlist_adapter, PlayerConstants.SONGS_LIST) {

			@Override
			@NonNull
			public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

				ViewHolder2 holder;
				// A row is inflated only when no recycled view is given. Its child views are
				// looked up once and stored in the tag, and recycled rows fetch them back from
				// there.
				if (convertView == null) {

					holder = new ViewHolder2();
					LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.tab_songlist_adapter, parent, false);
					holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
					holder.textView = (TextView) convertView.findViewById(R.id.videoname);
					holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
					holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
					convertView.setTag(holder);

					System.gc();
				} else {
					holder = (ViewHolder2) convertView.getTag();
				}

				MediaItem searchResult = PlayerConstants.SONGS_LIST.get(position);
				// The icon is hidden on every row, recycled ones included.
				holder.imageview.setVisibility(View.GONE);
				holder.textView.setText(searchResult.getTitle());
				String temp = servicestart.getTimeForTrackFormat(searchResult.getDuration());
				// The extension is the text after the last dot of the trimmed path, e.g.
				// /sdcard/a/song.mp3 gives mp3. With no dot, lastIndexOf returns -1, so the whole
				// path is shown.
				String extension = searchResult.getPath().trim().substring(searchResult.getPath().trim().lastIndexOf(".") + 1, searchResult.getPath().trim().length());
				// The second line reads album | formatted duration | extension.
				holder.texttype.setText(searchResult.getAlbum() + "  |  " + temp + "  |  " + extension);
				holder.id = position;

				return convertView;
			}
		};
		cp_listsong.setAdapter(cp_adapter);

	}

	@Override
	protected void onPause() {
		super.onPause();
		AdSettings_local.setUnsetBannerAd("onpause", CpSongListActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdSettings_local.setUnsetBannerAd("onresume", CpSongListActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdSettings_local.setUnsetBannerAd("ondestroy", CpSongListActivity.this);
	}

	@Override
	public void onBackPressed() {
		// The ad call runs before the default Back handling, which finishes the activity.
		AdSettings_local.ShowingAd(CpSongListActivity.this, 314, false, "back_plActivity");
		super.onBackPressed();
		this.finish();
	}
}
