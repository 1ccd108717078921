/*
 * Shows the song list from PlayerConstants.SONGS_LIST with a prefix search, play, pause, next and
 * previous controls, a seek bar and repeat and shuffle toggles. onCreate runs init, which finds
 * the views, then attaches listeners, then fills the list, so the listeners and adapter can use
 * the views. Static fields (context, customAdapter, the buttons) let other code call updateUI,
 * changeButton and changeUI without an instance. PlayerConstants.SONG_NUMBER indexes
 * SHUFFLED_SONGS_LIST while PLAYER_SHUFFLE_Flag is true and SONGS_LIST otherwise, so each toggle
 * re-maps it by path. onResume starts a once-a-second seek bar loop and onPause stops it.
 */
package com.dorsalia.audioplayer;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audioplayer.adapter.CustomAdapter;
import com.dorsalia.audioplayer.adapter.EnchantedPagerAdapter;
import com.dorsalia.audioplayer.controls.Controls;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.MediaItem;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * A class that shows the media library. And let the user select the media.
 */
public class AudioplayerList extends Activity
{
	public  ListView mediaListView;
		LinearLayout mediaLayout;
	@NonNull String LOG_CLASS = "MainActivity";
	SeekBar progressBar;
	TextView textBufferDuration, textDuration;
	static Button btnPlay, btnPause;
	static TextView playingSong;
	/**
	 * Built in setListItems and set to null in onDestroy; row clicks and search results read and
	 * write its listOfSongs.
	 */
	public static @Nullable CustomAdapter customAdapter = null;
	/**
	 * Set in onCreate and cleared in onDestroy; updateUI checks it before touching the repeat and
	 * shuffle buttons.
	 */
	public static @Nullable AudioplayerList context;
	static Button btnNext, btnPrevious;
	static ImageView imageViewAlbumArt;

	Handler mHandler;

	int position,progress;

	/**
	 * The item whose title updateUI shows, taken from whichever list matches the shuffle flag.
	 */
	static @Nullable MediaItem data = null;

	public static Button repeat,shuffle;

	private @Nullable Button back_from_playerlist_btn;
	private @Nullable EditText player_list_edittxt;
	private @Nullable Button player_list_search_btn;
	/**
	 * Full copy of SONGS_LIST taken once in setListItems; every search scans this list, never the
	 * filtered one.
	 */
	public @NonNull ArrayList<MediaItem> player_song_list = new ArrayList<MediaItem>();

	private @NonNull Handler searchhandler = new Handler();
	private @NonNull String search_text = "";
	/**
	 * True while no AsyncTaskSearch is running; afterTextChanged starts a search only when it is
	 * true.
	 */
	private boolean search_ready_flag = true;
	private @NonNull ArrayList<MediaItem> player_song_list_search = new ArrayList<MediaItem>();
	/**
	 * List the adapter is built from; a non-empty search makes this field refer to
	 * player_song_list_search, and onPostExecute copies it into the adapter.
	 */
	public @NonNull ArrayList<MediaItem> player_song_list_temp = new ArrayList<MediaItem>();
	/**
	 * Index of the last tapped row in the list as shown, which may be filtered, not an index into
	 * SONGS_LIST.
	 */
	public  int player_list_selected_position = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		position = PlayerConstants.SONG_NUMBER;
		setContentView(R.layout.activity_song_list);
		// Assigned before init because setListItems passes context to the CustomAdapter
		// constructor.
		context = this;

		// Ad failures are swallowed here so init below still runs.
		try {
			AdSettings_local.ShowingAd(AudioplayerList.this, 126, false, "pl_Activity");

			int Min = 0;
			int Max = 2;

			Random r = new Random();
			// nextInt(2) returns 0 or 1, so one of the two banner views is picked with equal odds.
			int i1 = r.nextInt(Max - Min) + Min;


			if(i1==0) {
				AdView mAddView = (AdView) findViewById(R.id.MainadView);
				AdSettings_local.show_bannerAdd(AudioplayerList.this, "pl_Activity", mAddView);
			}
			else if(i1==1)
			{
				AdView mAddView = (AdView) findViewById(R.id.MainadView1);
				AdSettings_local.show_bannerAdd(AudioplayerList.this, "pl_Activity", mAddView);
			}else {
				AdView mAddView = (AdView) findViewById(R.id.MainadView);
				AdSettings_local.show_bannerAdd(AudioplayerList.this, "pl_Activity", mAddView);
			}

		} catch (Exception e) {
		}

		init();
	}

	private void init() {
		getViews();
		setListeners();
		// Marks the title view selected, which a TextView needs for marquee scrolling when its
		// layout uses that ellipsize mode.
		playingSong.setSelected(true);
		setListItems();
	}
	private void setListItems()
	{
		try {
			// Two separate copies: player_song_list stays whole for searching,
			// player_song_list_temp is what the adapter shows.
			player_song_list.addAll(PlayerConstants.SONGS_LIST);
			player_song_list_temp.addAll(PlayerConstants.SONGS_LIST);
			customAdapter = new CustomAdapter(context, R.layout.player_list_adapter_view,player_song_list_temp);
			mediaListView.setAdapter(customAdapter);
			try {


				AdSettings_local.setInitAppCounter(AudioplayerList.this, "facebook_PlayerListActivity");
				AdSettings_local.setAppCounter(AudioplayerList.this, "facebook_PlayerListActivity");
				AdSettings_local.setAppCounter(AudioplayerList.this, "facebook_reload_req_count");

				// The native ad row is added only when the purchase flag is false, the device is
				// online, each counter exceeds its fire count, the preference flag is true, the
				// shared ad object exists and there are more than 4 songs, for example 5.
				if(!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(AudioplayerList.this,AdFlags.purchaseFlag,"InApp"))) {
					if (AdSettings_local.isOnline(AudioplayerList.this)) {
						// Compares the counters just updated by setInitAppCounter and
						// setAppCounter above with their stored thresholds.
						if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookInitAppCount, "facebook_PlayerListActivity"))
								> AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookInitFireCount, "facebook_PlayerListActivity"))) {
							if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookAppCounter, "facebook_PlayerListActivity"))
									> AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookFireCounter, "facebook_PlayerListActivity"))) {
								if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.facebook_PlayerListActivity, "facebook_PlayerListActivity")) && StaticVariableClass.facebook_ad_Obj != null) {
									if (PlayerConstants.SONGS_LIST.size() > 4) {

										customAdapter.addNativeAd(StaticVariableClass.facebook_ad_Obj);

									}
								}

							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getViews()
	{
			playingSong = (TextView) findViewById(R.id.textNowPlaying);
			mediaListView = (ListView) findViewById(R.id.listViewMusic);
			mediaLayout = (LinearLayout) findViewById(R.id.linearLayoutMusicList);
		
			// For player part....



			btnPause = (Button) findViewById(R.id.btnPause);
			btnPlay = (Button) findViewById(R.id.btnPlay);
			progressBar = (SeekBar) findViewById(R.id.progressBar);
			textBufferDuration = (TextView) findViewById(R.id.textBufferDuration);
			textDuration = (TextView) findViewById(R.id.textDuration);
			btnNext = (Button) findViewById(R.id.btnNext);
			btnPrevious = (Button) findViewById(R.id.btnPrevious);
			
			repeat = (Button)findViewById(R.id.repeatBtn);
			shuffle = (Button)findViewById(R.id.shuffleBtn);
			
			player_list_edittxt = (EditText) findViewById(R.id.player_list_edittext);
			back_from_playerlist_btn = (Button) findViewById(R.id.back_from_playerlist);
			player_list_search_btn = (Button) findViewById(R.id.player_searching_button);

		mHandler = new Handler();
		// seekBarOperation sets the progress as a percentage of the duration, so the value handed
		// to setprog on release is that percentage.
		progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
				// seek the playing song to the chosen position
				SongService.setprog(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			
			}
		});
		///// added for search functionality
		player_list_search_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Search mode swaps the back button for the search field; nothing here swaps them
				// back.
				back_from_playerlist_btn.setVisibility(View.GONE);
				player_list_edittxt.setVisibility(View.VISIBLE);
				
			}
		});

				///// back button on click listener for audio playerlist activity
		  back_from_playerlist_btn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								finish();
							}
						});
		   
		player_list_edittxt.addTextChangedListener(searchTextWatcher);
	}

	/**
	 * Posts a runnable that refreshes the times and seek bar, then re-posts itself on mHandler
	 * every 1000 ms; onPause removes it, and each onResume starts a new chain.
	 */
	public void seekBarOperation() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (SongService.mp != null) {
					try {
						// Integer percent, e.g. 45000 ms played of 180000 ms gives 4500000 /
						// 180000 = 25; a zero duration throws, is caught, and that tick leaves the
						// views unchanged.
						progress = (SongService.mp.getCurrentPosition() * 100) / SongService.mp.getDuration();

						Integer i[] = {SongService.mp.getCurrentPosition(),
								SongService.mp.getDuration() ,progress};
						textBufferDuration.setText(UtilFunctions
								.getDuration(i[0]));
						textDuration.setText(UtilFunctions.getDuration(i[1]));
						progressBar.setProgress(progress);
					} catch (Exception e) {
					}
				}
				// Re-posted even while SongService.mp is null, so the loop keeps polling until a
				// player exists.
				mHandler.postDelayed(this, 1000);
			}
		});
	}


	private void setListeners()
	{
		// Maps the tapped row, which may come from a filtered list, to its SONGS_LIST index by
		// path. Rows whose getFlag() is true leave SONG_NUMBER unchanged.
		mediaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				// Tapping a row while shuffled turns shuffle off and rebuilds the pager on
				// SONGS_LIST, so the SONG_NUMBER found below indexes that list.
				if(PlayerConstants.PLAYER_SHUFFLE_Flag)
				{
					PlayerConstants.PLAYER_SHUFFLE_Flag = false;
					AudioPlayerActivity.adapter = new EnchantedPagerAdapter(AudioPlayerActivity.context, PlayerConstants.SONGS_LIST);
					AudioPlayerActivity.mViewPager.setAdapter(AudioPlayerActivity.adapter);

					try
					{
						// Rows are matched to SONGS_LIST by path because the shown list may be
						// filtered; if no path matches, SONG_NUMBER keeps its old value.
						if(!customAdapter.listOfSongs.get(position).getFlag())
						{
							String temp1 = customAdapter.listOfSongs.get(position).getPath().toString();
							for(int i=0;i<PlayerConstants.SONGS_LIST.size();i++)
							{
								String temp = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
								if(temp1.equals(temp)) {
									PlayerConstants.SONG_NUMBER = i;
									CustomAdapter.current_song_path = temp1;
									break;
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				else
				{
					try
					{
						if(!customAdapter.listOfSongs.get(position).getFlag())
						{
							String temp1 = customAdapter.listOfSongs.get(position).getPath().toString();
							for(int i=0;i<PlayerConstants.SONGS_LIST.size();i++)
							{
								String temp = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
								if(temp1.equals(temp))
								{
									CustomAdapter.current_song_path = temp1;
									PlayerConstants.SONG_NUMBER = i;
									break;
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}


				// After SONG_NUMBER is set: mark playing, move the pager, signal
				// SONG_CHANGE_HANDLER with an empty message, then show the pause button.
				player_list_selected_position = position;
				PlayerConstants.SONG_PAUSED = false;
				try {
					// The pager is only moved when AudioPlayerActivity has set both static fields.
					if(AudioPlayerActivity.mViewPager!=null && AudioPlayerActivity.context!=null)
					{
						AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);
					}
					if (PlayerConstants.SONG_CHANGE_HANDLER != null)
						PlayerConstants.SONG_CHANGE_HANDLER.sendMessage(PlayerConstants.SONG_CHANGE_HANDLER.obtainMessage());
				} catch (Exception e) {
					e.printStackTrace();
				}
				changeButton();

			}
		});
		
		btnPlay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Controls.playControl(getApplicationContext());

					// Controls.playControl runs first; the toast only adds a notice when the list
					// holds one song or none.
					if(PlayerConstants.SONGS_LIST.size() <= 1)
					{
						Toast.makeText(AudioplayerList.this, R.string.one_song_in_list, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		});
		
		btnPause.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Controls.pauseControl(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Controls.nextControl(getApplicationContext());

					if(PlayerConstants.SONGS_LIST.size() <= 1)
					{
						Toast.makeText(AudioplayerList.this, R.string.one_song_in_list, Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		btnPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					Controls.previousControl(getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		repeat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each press advances repeatcount: 1 means repeat one with looping on, 2 means
				// repeat list with looping off, and a third press gives 3, which falls to the else
				// branch and resets to 0.
				PlayerConstants.repeatcount++;
				// for repeat one
				if (PlayerConstants.repeatcount == 1) {
			
					// With no player yet, the count still advances but the repeat-one icon is not
					// set.
					if (SongService.mp != null) {
						SongService.mp.setLooping(true);
					
						repeat.setBackgroundResource(R.drawable.repeat_one);
					}
				} // for repeat one end
				// for loop in list
				else if (PlayerConstants.repeatcount == 2) {
					repeat.setBackgroundResource(R.drawable.reapeat_list);
				
					if (SongService.mp != null) {
						
						if (SongService.mp.isLooping() == true) {
							SongService.mp.setLooping(false);
							
						}

					}
				} // for loop in list end
				else {
					PlayerConstants.repeatcount = 0;
					repeat.setBackgroundResource(R.drawable.repeat_off);
			
				}
			}
		});
		
		shuffle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cleared on every press before the shuffle state flips.
				PlayerConstants.CLICK_SHUFFLE_BUTTON = false;

				// Turning shuffle on shuffles SHUFFLED_SONGS_LIST in place, points the pager at
				// it, and moves SONG_NUMBER to the current song's new slot; e.g. a song at index 3
				// of SONGS_LIST that lands at index 7 gives SONG_NUMBER 7.
				if (PlayerConstants.PLAYER_SHUFFLE_Flag == false) {

					PlayerConstants.PLAYER_SHUFFLE_Flag = true;
					Collections.shuffle(PlayerConstants.SHUFFLED_SONGS_LIST);
			
					
					shuffle.setBackgroundResource(R.drawable.player_shuffle_on);
					
					AudioPlayerActivity.adapter = new EnchantedPagerAdapter(AudioPlayerActivity.context, PlayerConstants.SHUFFLED_SONGS_LIST);
					AudioPlayerActivity.mViewPager.setAdapter(AudioPlayerActivity.adapter);
				
                    try
                    {
                     String search_path = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath().toString();
                   
                     for(int i=0;i<PlayerConstants.SHUFFLED_SONGS_LIST.size();i++)
                     {
                    	  String path = PlayerConstants.SHUFFLED_SONGS_LIST.get(i).getPath().toString();
                    	 if(search_path.equals(path))
                    	 {
                    		 PlayerConstants.SONG_NUMBER = i;
                    		 break;
                    	 }
                     }
                    }
                    catch(Exception e)
                    {
                    	e.printStackTrace();
                    }
					 
			
					AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants.SONG_NUMBER);

				} else {

					// Turning shuffle off does the reverse: the shuffled index is mapped back to
					// the song's SONGS_LIST index by path.
					PlayerConstants.PLAYER_SHUFFLE_Flag = false;
					AudioPlayerActivity.adapter = new EnchantedPagerAdapter(AudioPlayerActivity.context, PlayerConstants.SONGS_LIST);
					AudioPlayerActivity.mViewPager.setAdapter(AudioPlayerActivity.adapter);
					
					shuffle.setBackgroundResource(R.drawable.player_shuffle_off);

                    try
                    {
					String search_path = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath().toString();
				
					for(int i=0;i<PlayerConstants.SONGS_LIST.size();i++)
					{
						String path = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
						if(search_path.equals(path))
						{
							PlayerConstants.SONG_NUMBER = i;
							break;
						}
					}
                    }catch(Exception e)
                    {
                    	e.printStackTrace();
                    }
					
					AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants
							.SONG_NUMBER);
					AudioPlayerActivity.mViewPager.setCurrentItem(PlayerConstants
							.SONG_NUMBER);

				}
				
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The title and icons are refreshed only while SongService runs; the buttons and seek
			// loop are set up either way.
			boolean isServiceRunning = UtilFunctions.isServiceRunning(
					SongService.class.getName(), getApplicationContext());
			if (isServiceRunning) {
				updateUI();
			
			}
			changeButton();
			seekBarOperation();
			AdSettings_local.setUnsetBannerAd("onresume", AudioplayerList.this);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads SONG_NUMBER from the list matching the shuffle flag, sets the repeat and shuffle icons
	 * from the shared state, then the title; any exception, such as an index out of range, is
	 * swallowed and the title stays as it was.
	 */
	public static void updateUI() {
		try {
			if(PlayerConstants.PLAYER_SHUFFLE_Flag)
				data = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
			else
				data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);

		if (PlayerConstants.repeatcount == 1) {
			if(context!=null)
			repeat.setBackgroundResource(R.drawable.repeat_one);
		} else if (PlayerConstants.repeatcount == 2) {
			if(context!=null)
			repeat.setBackgroundResource(R.drawable.reapeat_list);
		} else {
			if(context!=null)
			repeat.setBackgroundResource(R.drawable.repeat_off);
			
		}


		if (PlayerConstants.PLAYER_SHUFFLE_Flag == true ) {
			if(context!=null)
			shuffle.setBackgroundResource(R.drawable.player_shuffle_on);
			
		} else {
			if(context!=null)
			shuffle.setBackgroundResource(R.drawable.player_shuffle_off);
		}
			
			playingSong.setText(data.getTitle());

		} catch (Exception e) {
		}

	}
	
	/**
	 * Exactly one of the two buttons is visible: paused shows Play, playing shows Pause.
	 */
	public static void changeButton() {
		try {
			if (PlayerConstants.SONG_PAUSED) {
				btnPause.setVisibility(View.GONE);
				btnPlay.setVisibility(View.VISIBLE);
			} else {
				btnPause.setVisibility(View.VISIBLE);
				btnPlay.setVisibility(View.GONE);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Entry point for callers that changed the song or play state and need both the title and
	 * buttons refreshed.
	 */
	public static void changeUI() {
		updateUI();
		changeButton();
	}
	
	@Override
	protected void onPause() {
		AdSettings_local.setUnsetBannerAd("onpause", AudioplayerList.this);
		// The seek-bar loop stops here; onResume starts it again.
		mHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}
	/**
	 * Drives the search as the user types in player_list_edittxt.
	 */
	private @NonNull TextWatcher searchTextWatcher= new TextWatcher() {

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count,
	            int after) {
	    }

	    // search_text updates on every edit. Edits made while a search runs start no search of
	    // their own; the running one searches the latest text when it ends.
	    public void afterTextChanged(@NonNull Editable s) {

			search_text = s.toString();
			Log.e("searching", "=" + search_text);

	        if(search_ready_flag)
			{
				// The search starts from a posted runnable, and the flag is cleared inside it when
				// it runs.
				searchhandler.post(new Runnable() {
					public void run() {
						search_ready_flag = false;
						Log.e("searching", "=" + search_text);
						new AsyncTaskSearch(search_text);
					}
				});
			}
	    }
	};

	/**
	 * The constructor stores the text and calls execute at once, so creating one starts the
	 * search; both creation sites run on the UI thread, as AsyncTask requires.
	 */
	private class AsyncTaskSearch extends AsyncTask<String, String, String> {

		private String s = "";

		public AsyncTaskSearch(String s)
		{
			this.s = s;
			this.execute();
		}

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected @NonNull String doInBackground(String... params) {
			try
			{
				// Empty text skips filtering and restores the full list.
				if (s.toString().length() > 0) {
					String title = s.toString();
					player_song_list_search.clear();

					// keep songs whose title, album or artist starts with the search text
					for (int i = 0; i < player_song_list.size(); i++) {

						MediaItem md = player_song_list.get(i);
						if(!md.getFlag()) {
							try {
								// Case-insensitive prefix match, for example "ab" matches a title
								// "Abba". Items whose getFlag() is true are never matched.
								if (md.getTitle().regionMatches(true, 0, title, 0, title.length())) {
									player_song_list_search.add(md);
									continue;
								}
								if (md.getAlbum().regionMatches(true, 0, title, 0, title.length())) {
									player_song_list_search.add(md);
									continue;
								}
								if (md.getArtist().regionMatches(true, 0, title, 0, title.length())) {
									player_song_list_search.add(md);
									continue;
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// From here player_song_list_temp and player_song_list_search are one list, so
					// the else branch below refills that shared list.
					player_song_list_temp = player_song_list_search;

				} else {
					try {
						player_song_list_temp.clear();
						player_song_list_temp.addAll(player_song_list);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				System.gc();
			}
			catch (Exception e)
			{
			}
			// The result is unused; the adapter is updated in onPostExecute, which runs on the UI
			// thread.
			return "";

		}

		@Override
		protected void onProgressUpdate(String... text) {

		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The adapter's list is replaced in place and then notified, so the ListView
				// redraws with the new rows.
				customAdapter.listOfSongs.clear();
				customAdapter.listOfSongs.addAll(player_song_list_temp);
				customAdapter.notifyDataSetChanged();

				search_ready_flag = true;
				// Text typed while this search ran is searched now.
				if (!s.equals(search_text)) {
					search_ready_flag = false;
					new AsyncTaskSearch(search_text);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Static references are cleared so null checks elsewhere, such as updateUI's context
		// checks, skip this activity's views.
		customAdapter=null;
		context=null;

		AdSettings_local.setUnsetBannerAd("ondestroy", AudioplayerList.this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Runs the ad steps, then lets super.onBackPressed finish the activity even if they fail.
		try {AdSettings_local.ShowingAd(AudioplayerList.this, 314, false, "back_plActivity");}catch (Exception e){}

		try {
		if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(AudioplayerList.this,AdFlags.purchaseFlag,"InApp"))) {
			if (AdSettings_local.isOnline(AudioplayerList.this)) {
				if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.facebook_reload_req_count, "facebook_reload_req_count"))) {
					// Uses >= where setListItems uses >, so a reload happens once the counter
					// reaches its fire count; the counter is then reset.
					if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookAppCounter, "facebook_reload_req_count"))
							>= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(AudioplayerList.this, AdFlags.FaceboookFireCounter, "facebook_reload_req_count"))) {

						if (StaticVariableClass.facebook_ad_Obj != null)
							if (MainActivity.listNativeAdsManager != null && MainActivity.facebookAdsFlag) {
							MainActivity.listNativeAdsManager.loadAds();
							AdSettings_local.resetAppCounter(this, "facebook_reload_req_count");
						}

					}
				}
			}
		}
		} catch (Exception e) {
		}
		super.onBackPressed();
	}
}
