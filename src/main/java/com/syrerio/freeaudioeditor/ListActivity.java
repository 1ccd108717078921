/*
 * Lists the device's audio files and sends a tapped or picked file to one of several tasks:
 * trimming, mixing two songs, editing tags, merging or format conversion. onCreate reads the "key"
 * extra to choose the heading and the row source, either TrackSong items in metadata mode or the
 * shared StaticVariableClass.origanal_data_main otherwise. Row taps are dispatched on the static
 * list_onclik string. Files chosen in FilePicker return through onActivityResult with request code
 * 11 and are matched to library rows by swapping storage mount prefixes. Search runs on an
 * AsyncTask that rebuilds the adapter, and statics such as s_list, metadata_obj and the two mix
 * slots pass the selection to other screens.
 */
package com.syrerio.freeaudioeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.waveformseekbar.RingdroidEditActivity;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Activity that hosts the list, the per-row dialogs and the result handling; it also serves as the
 * seek bar listener for the merge dialog's player.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ListActivity extends Activity implements OnClickListener, OnSeekBarChangeListener {

	public ListView audioList;
	Uri audioUri;
	public static boolean loadImageFlag=true;
	/**
	 * Index of the last tapped row in the adapter's song_data. It is also used directly as an
	 * index into metadata and origanal_data, so it holds only while those lists match what the
	 * adapter shows.
	 */
	static int pos = -1;
	static int count_ckeak=0;
	@Nullable
	public static Track s_list;
	@NonNull
	public static String list_onclik = "";
	ImageView imageview;
	Button play;
	/**
	 * Set in onCreate; the static helpers and the conversion dialog use it as their Context.
	 */
	public static ListActivity list_refrence;
	TextView dialog_songname_time,dialog_current_time;
	static @Nullable
	String selecte_song_path;
	/**
	 * Mixing panel: hidden in onCreate and shown as soon as a song is put into a mix slot.
	 */
	public LinearLayout apply_mixing;
	@Nullable
	MediaPlayer mediaPlayer;
	boolean cheakplay=true;
	/**
	 * True only while playback was paused by an incoming call, so the idle state resumes only a
	 * player that this listener paused.
	 */
	private boolean ring_flag = false;
	/**
	 * Result flag shared by the prefix lookups in onActivityResult and seachFromList; each lookup
	 * that uses it sets it before reading it.
	 */
	private boolean song_found_flag = false;
	@Nullable
	public static Track metadata_obj;
	private LinearLayout merge_play_view;
	private Button file_browse;
	/**
	 * The two mixing slots. Picks fill the first empty slot, and start_mixing goes on only when
	 * both are set; onCreate clears them because statics outlive the activity.
	 */
	public static Track mixfirst_obj=null,mixsecond_obj=null;
	private ImageView delete_first,delete_second;
	private Button scan_all_file;
	private ViewGroup hiddenPanel;
	private boolean isPanelShown = false;
	/**
	 * Rows in metadata mode: either search_metadata or the result list of the latest search.
	 */
	ArrayList<Track> metadata;
	@NonNull
	String textview="";
	public AudioListAdapter audioAdapter;
	@Nullable
	private static ArrayList<Track> search_metadata;
	SeekBar trimseekbar;
	@NonNull
	ArrayList<Track> search_data=new ArrayList<Track>();
	/**
	 * Read from the spinners when a conversion starts; only the format goes into the service
	 * intent, as "formate".
	 */
	String audioformate="",samplerate="";
	@Nullable
	Intent intent = null;
	/**
	 * Drives the seek bar refresh; run posts itself back here every 500 ms.
	 */
	@NonNull
	Handler seekHandler = new Handler();
	@NonNull
	Handler searchhandler= new Handler();
	@NonNull
	private String search_text="";
	/**
	 * search_ready_flag is cleared when a search task starts and set again in onPostExecute, so
	 * only one search runs at a time. isMemoryAvailable holds the last checkMemory result.
	 */
	private boolean search_ready_flag = true,isMemoryAvailable;
	boolean cheak_activity=false;
	EditText inputsearch;
	/**
	 * Position chosen in the use-as spinner. It indexes both use_as_list and
	 * StaticVariableClass.use_as_value, so the two must stay in the same order.
	 */
	public static short selected_use_as_list;
	Spinner s1_useas;
	TextView action_text,mix_first_name,mix_second_name;
	/**
	 * Rows in the non-metadata modes. It starts as the shared library list and a search replaces
	 * it with a filtered copy.
	 */
	ArrayList<Track> origanal_data;
	/**
	 * Positions last chosen in the format and sample rate spinners.
	 */
	short selected_formate_list,selected_sample_rate_list;
	@NonNull
	List<String> formate_list = new ArrayList<String>();
	@NonNull
	List<String> sample_rate_list = new ArrayList<String>();
	@NonNull
	List<String> use_as_list = new ArrayList<String>();
	Button start_mixing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listsong);
		// Counter and mix slots are statics, so they are reset here and a new instance does not
		// inherit the previous picks.
		count_ckeak=0;
		mixfirst_obj = null;mixsecond_obj = null;
		// formate list
		formate_list.add("mp3");
		formate_list.add("wav");
		formate_list.add("aac");
		formate_list.add("m4a");
		// sample rate list
		sample_rate_list.add("32k");
		sample_rate_list.add("64k");
		sample_rate_list.add("128k");
		sample_rate_list.add("192k");
		//use as value
		use_as_list.add(getString(R.string.music_text));
		use_as_list.add(getString(R.string.defoult_ringtone_text));
		use_as_list.add(getString(R.string.defoult_alarm_text));
		use_as_list.add(getString(R.string.defoult_notifcation_text));
		selected_use_as_list = 0;
		audioList = (ListView) findViewById(R.id.galleryListview);
		inputsearch=(EditText) findViewById(R.id.search_song);
		// Every text change may start a search through searchTextWatcher.
		inputsearch.addTextChangedListener(searchTextWatcher);
		action_text=(TextView) findViewById(R.id.action_text);
		file_browse = (Button) findViewById(R.id.browse_file);
		mix_first_name=(TextView) findViewById(R.id.first_song_name);
		mix_second_name=(TextView) findViewById(R.id.second_song_name);
		delete_first=(ImageView)findViewById(R.id.delete_first_song);
		delete_second=(ImageView)findViewById(R.id.delete_second_song);
		delete_first.setOnClickListener(delete_mix_song_first);
		delete_second.setOnClickListener(delete_mix_song_second);
		apply_mixing=(LinearLayout)findViewById(R.id.mixing_layout);
		start_mixing=(Button) findViewById(R.id.start_mixing);
		scan_all_file = (Button) findViewById(R.id.scan_all_song);
		scan_all_file.setOnClickListener(scan_file_event);
		file_browse.setOnClickListener(browse_file_event);
		// The press effect is optional, so a failure there must not stop onCreate.
		try {
			if (file_browse != null) {
				MergeActivity.buttonEffect(file_browse);
			}} catch (Exception e) {
		}
		// The keyboard stays hidden on entry and only a tap on the search field brings it up.
		this.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		inputsearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(inputsearch, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		origanal_data=StaticVariableClass.origanal_data_main;
		// Static back-reference used by convertDpToPx, getDimension, the search task and the
		// conversion dialog; those need an instance to have been created.
		list_refrence=this;
		// When the stored gallery flag reads true it is saved back as "false".
		if (AdSettings_local.toBoolean(File_Share.getFile_ShareObject(getApplicationContext()).getGalleryFacebookFlag())) {
			File_Share.getFile_ShareObject(getApplicationContext()).saveGalleryFacebookFlag("false");
		}
		// Updates the counters under these keys; the ad checks below and in onBackPressed compare
		// them with their fire thresholds.
		AdSettings_local.setInitAppCounter(list_refrence, "FaceboookInputGallery");
		AdSettings_local.setAppCounter(list_refrence, "FaceboookInputGallery");
		AdSettings_local.setAppCounter(list_refrence, "facebook_reload_req_count");
		// Metadata mode: rows come from TrackSong.getItems. If that throws, search_metadata keeps
		// whatever it held before, which may come from an earlier instance because it is static.
		if("metadata".equals(getIntent().getStringExtra("key"))){
			apply_mixing.setVisibility(View.GONE);
			action_text.setText(R.string.main_activity_tag_button);
			try {
				search_metadata=TrackSong.getItems(this);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			metadata = search_metadata;
			audioAdapter = new AudioListAdapter(this, metadata);
			audioList.setAdapter(audioAdapter);
			// ad code
			try {
				// A native ad row is inserted only when nothing was purchased, the device is
				// online, both counters are above their fire counts, the gallery flag is set, an
				// ad object exists and there are more than 4 rows. Its counter is then reset.
				if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))
						&& AdSettings_local.isOnline(this)) {
					try {
						if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInitAppCount, "FaceboookInputGallery")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInitFireCount, "FaceboookInputGallery"))) {
							if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAppCounter, "FaceboookInputGallery")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookFireCounter, "FaceboookInputGallery"))) {
								if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInputGallery, "FaceboookInputGallery"))) {								
									if(StaticVariableClass.facebook_ad_Obj!=null && metadata!=null && metadata.size() > 4){
										audioAdapter.addNativeAd(StaticVariableClass.facebook_ad_Obj);
										AdSettings_local.resetAppCounter(list_refrence, "FaceboookInputGallery");
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}else{
			// The non-metadata modes differ only in their heading; every mode starts with the
			// mixing panel hidden until a song is picked.
			if("mixing".equals(getIntent().getStringExtra("key"))){
				apply_mixing.setVisibility(View.GONE);
				action_text.setText(R.string.main_activity_mix_button);
			}else{
				apply_mixing.setVisibility(View.GONE);
				if("add".equals(getIntent().getStringExtra("key"))){
					action_text.setText(R.string.main_activity_merge_button);
				}else if("convertformate".equals(getIntent().getStringExtra("key"))){
					AdSettings_local.ShowingAd(this, 104, false,"list_Activity");
					action_text.setText(R.string.main_activity_convert_button);
				}else if("trim".equals(getIntent().getStringExtra("key"))){
					action_text.setText(R.string.main_activity_trim_button);
				}
			}
			// The adapter wraps origanal_data, which at this point is the same list object as
			// StaticVariableClass.origanal_data_main, so rows added or removed here change the
			// shared list.
			audioAdapter = new AudioListAdapter(this, origanal_data);
			audioList.setAdapter(audioAdapter);
			// ad code
			try {
				if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))
						&& AdSettings_local.isOnline(this)) {
					try {
						if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInitAppCount, "FaceboookInputGallery")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInitFireCount, "FaceboookInputGallery"))) {
							if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAppCounter, "FaceboookInputGallery")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookFireCounter, "FaceboookInputGallery"))) {
								if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInputGallery, "FaceboookInputGallery"))) {								
									// Same gate as in metadata mode, except that the row threshold
									// is more than 3.
									if(StaticVariableClass.facebook_ad_Obj!=null && origanal_data!=null && origanal_data.size() > 3){
										audioAdapter.addNativeAd(StaticVariableClass.facebook_ad_Obj);
										AdSettings_local.resetAppCounter(list_refrence, "FaceboookInputGallery");
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}
		// tracker
		MyTracker application = (MyTracker) getApplication();
        // Fetching the app tracker creates it if needed; the returned object is not kept.
        application.getTracker(MyTracker.TrackerName.APP_TRACKER);
		try {
			// nextInt(2) gives 0 or 1 with equal chance, so each of the two banner views gets
			// about half of the launches.
			Random rand = new Random();
			int value = rand.nextInt(2);
			if (value == 0) {
				AdSettings_local.show_bannerAdd(ListActivity.this, "list_Activity",	(AdView) findViewById(R.id.MainadView));
			} else if (value == 1) {
				AdSettings_local.show_bannerAdd(ListActivity.this, "list_Activity",	(AdView) findViewById(R.id.MainadView1));
			} else {
				AdSettings_local.show_bannerAdd(ListActivity.this, "list_Activity",	(AdView) findViewById(R.id.MainadView));
			}
		} catch (Exception e) {
		}
		// pause playback while the phone rings, resume when the call ends
		PhoneStateListener phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if(mediaPlayer != null){
						try {
							if(mediaPlayer.isPlaying()){
								ring_flag = true;
								mediaPlayer.pause();
							}
						} catch (Exception e) {
						}
					}
				} else {
					// If the player was released after the pause, start() throws inside the try
					// and the error is ignored.
					try {
						if (state == TelephonyManager.CALL_STATE_IDLE && ring_flag) {
							ring_flag = false;
							mediaPlayer.start();
						}
					} catch (Exception e) {
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};
		TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (mgr != null) {
			// The listener stays registered with the telephony service; it is not removed anywhere
			// in this class.
			mgr.listen(phoneStateListener,PhoneStateListener.LISTEN_CALL_STATE);
		}
		// Both slots must be filled. The paths go to MixActivity as "s1" and "s2", and the first
		// song starts playing at once in MixActivity's static player.
		start_mixing.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(mixfirst_obj!=null && mixsecond_obj!=null){
						Intent intent = new Intent(ListActivity.this,MixActivity.class);
						String song1 = mixfirst_obj.getSongPath();
						String song2 = mixsecond_obj.getSongPath();
						intent.putExtra("s1", song1);
						intent.putExtra("s2", song2);
						try {
							MixActivity.mix_midia1 = MediaPlayer.create(ListActivity.this, Uri.parse(song1));
							MixActivity.mix_midia1.start();
							// Log-scaled volume for a 50 percent setting: 1 - ln(50)/ln(100) = 1 -
							// 3.912/4.605, which is about 0.15.
							final float volume = (float) (1 - (Math.log(100-50) / Math.log(100)));
							MixActivity.mix_midia1.setVolume(volume, volume);	
						} catch (Exception e) {
							e.printStackTrace();
						}
						startActivity(intent);
					}else{
						Toast toast=Toast.makeText(ListActivity.this, R.string.mix_button_toast_alert_when_one_song_selected, Toast.LENGTH_LONG);
					    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
					    toast.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}});
		// Rows whose getFlag() is true are ignored, so only real tracks get any action.
		audioList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull AdapterView<?> parent, @Nullable View view,final int listview_position, long id) {
				Track list_obj = audioAdapter.song_data.get(listview_position);
				if(list_obj != null && !list_obj.getFlag()){
					try {
						// listEffect calls View.setBackground, which needs API 16, so older
						// devices skip the effect.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
							if(view!=null){
								listEffect(view);	
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The selection is stored in statics so that dialogs and other screens can
					// read it after this callback returns.
					pos = listview_position;
					s_list = list_obj;
					selecte_song_path = s_list.getSongPath();
					audioUri  = Uri.parse(selecte_song_path);
					try {
						if("trim".equals(list_onclik)){
							// The extension is the text after the last dot and the comparison is
							// case-sensitive. "/music/a.b/song.m4a" gives "m4a", but "SONG.MP3"
							// gives "MP3" and is rejected.
							String extension=selecte_song_path.trim().substring(selecte_song_path.trim().lastIndexOf(".")+1, selecte_song_path.trim().length());
							if(extension.equals("3gpp") || extension.equals("3gp") || extension.equals("mp3") || extension.equals("aac") ||  extension.equals("amr") || extension.equals("m4a") || extension.equals("wav")){
								startRingdroidEditor(audioUri.toString());
							}else{
								Toast.makeText(ListActivity.this, R.string.msg_when_audioformat_not_support, Toast.LENGTH_SHORT).show();
							}
						}else if("mixing".equals(list_onclik)){
							// Fills the first empty slot. With both slots full, the tap only shows
							// the alert, and the button turns orange once both are set.
							apply_mixing.setVisibility(View.VISIBLE);
							if(mixfirst_obj!=null && mixsecond_obj!=null){
								Toast toast=Toast.makeText(ListActivity.this, R.string.mix_alert_select_after_two_song, Toast.LENGTH_LONG);
							    toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 20, 200);
							    toast.show();
							}else{
								if(mixfirst_obj==null){
									mixfirst_obj = list_obj;	
									mix_first_name.setText(mixfirst_obj.getSongTitle());
								}else if(mixsecond_obj==null){
									mixsecond_obj = list_obj;
									mix_second_name.setText(mixsecond_obj.getSongTitle());
								}
							}
							if(mixfirst_obj!=null && mixsecond_obj!=null){
								start_mixing.setBackgroundColor(Color.parseColor("#ff7b43"));
							}
						}else if("metadata".equals(list_onclik)){
							// Only mp3 opens the tag editor; other extensions do nothing. pos
							// indexes metadata, the list this mode's adapter was built from.
							String extension=selecte_song_path.trim().substring(selecte_song_path.trim().lastIndexOf(".")+1, selecte_song_path.trim().length());
							if(extension.equals("mp3")){
								Intent myIntent = new Intent(ListActivity.this, MetaInputActivity.class);
								// static variable set
								metadata_obj=null;
								metadata_obj = metadata.get(pos);
								myIntent.putExtra("key", audioUri.toString());
								startActivity(myIntent);
							}
						}
						else if("add".equals(list_onclik)){
							// Merge mode opens a dialog offering play, merge, details, share and
							// delete for the tapped song.
							final Dialog dialog = new Dialog(ListActivity.this, R.style.CustomStyle);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.merge_dialog);
							LinearLayout merge_play = (LinearLayout) dialog.findViewById(R.id.merge_play);
							LinearLayout merge = (LinearLayout) dialog.findViewById(R.id.dialog_merge);
							LinearLayout detail_info = (LinearLayout) dialog.findViewById(R.id.list_dialog_detail_info);
							LinearLayout share = (LinearLayout) dialog.findViewById(R.id.list_dialog_share);
							LinearLayout delete = (LinearLayout) dialog.findViewById(R.id.list_dialog_delete);
							merge_play_view = (LinearLayout) dialog.findViewById(R.id.merge_play_view);
							TextView list_ldialog_title =(TextView) dialog.findViewById(R.id.list_dialog_title); 
							try {
								list_ldialog_title.setText(s_list.getSongTitle());
							} catch (Exception e) {
								list_ldialog_title.setText("Unknown Titte");
							}
							detail_info.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Each dialog action dismisses the dialog and stops and
									// releases any preview, and it removes pending seek updates so
									// run does not touch a released player.
									dialog.dismiss();
									try {
										if (mediaPlayer != null) {
											mediaPlayer.stop();
											mediaPlayer.release();
											seekHandler.removeCallbacks(run);
											mediaPlayer = null;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									detailDialog(selecte_song_path, pos);
								}
							});
							share.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									try {
										if (mediaPlayer != null) {
											mediaPlayer.stop();
											mediaPlayer.release();
											seekHandler.removeCallbacks(run);
											mediaPlayer = null;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									File audio = new File(selecte_song_path);
									Intent intent = new Intent(
											android.content.Intent.ACTION_SEND)
									.setType("audio/*");
									// Shares the file through the system chooser as an ACTION_SEND
									// stream with a file Uri.
									intent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.fromFile(audio));
									startActivity(Intent.createChooser(intent, "Share to"));
								}
							});
							delete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									try {
										if (mediaPlayer != null) {
											mediaPlayer.stop();
											mediaPlayer.release();
											seekHandler.removeCallbacks(run);
											mediaPlayer = null;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									if(list_onclik.equals("mixing")){
										if(MixActivity.mix1_path!=selecte_song_path && MixActivity.mix2_path!=selecte_song_path){
											audioAdapter.deleteSelectedSong(selecte_song_path, pos);
										}
									}else if(list_onclik.equals("add")){
										// A song already queued in merge_song_data cannot be
										// deleted; the scan stops at the first matching path and
										// shows the alert.
										boolean check_exit = true;
										for(int i=0;i<StaticVariableClass.merge_song_data.size();i++){
											if(StaticVariableClass.merge_song_data.get(i).getSongPath().equals(selecte_song_path)){
												check_exit = false;
												Toast.makeText(ListActivity.this, R.string.slect_merge_after_delete_alert, Toast.LENGTH_LONG).show();
												break;
											}
										}
										if(check_exit){
											audioAdapter.deleteSelectedSong(selecte_song_path, pos);
										}
									}else{
										audioAdapter.deleteSelectedSong(selecte_song_path, pos);
									}
								}
							});
							merge_play.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// Reveals the inline player, prepares and starts the song
									// through PlaySong, and then starts the 500 ms seek polling
									// with the bar's maximum set to the duration in ms.
									merge_play_view.setVisibility(View.VISIBLE);
									trimseekbar = (SeekBar) dialog.findViewById(R.id.trimfile_play_dialog_seekBar1);
									trimseekbar.setOnSeekBarChangeListener(ListActivity.this);
									dialog_songname_time = (TextView) dialog.findViewById(R.id.trimfile_play_dialog_time);
									dialog_current_time = (TextView) dialog.findViewById(R.id.trimfile_play_current_time);
									play=(Button) dialog.findViewById(R.id.trimfile_play_dialog_playpause);
									// The duration label reads origanal_data.get(pos), so it
									// relies on origanal_data matching the adapter's rows.
									dialog_songname_time.setText(UtilFunctions.getDuration(origanal_data.get(pos).getSongDuration()));
									PlaySong(audioUri.toString());
									play.setBackgroundResource(R.drawable.play);
									trimseekbar.setMax(mediaPlayer.getDuration());
									seekUpdation();
									play.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View v) {
											// Toggles between pause and start on the same player.
											list_onclik="add";
											try {
												if(mediaPlayer.isPlaying()){
													play.setBackgroundResource(R.drawable.pause);
													mediaPlayer.pause();		
												}else{
													play.setBackgroundResource(R.drawable.play);
													mediaPlayer.start();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
									// Replaces the cancel listener set when the dialog was built
									// with one that does the same cleanup.
									dialog.setOnCancelListener(new OnCancelListener() {
										@Override
										public void onCancel(DialogInterface dialog) {
											list_onclik="add";
											try {
												if(mediaPlayer != null){
													mediaPlayer.stop();
													mediaPlayer.release();
													seekHandler.removeCallbacks(run);
													mediaPlayer = null;
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								}
							});
							merge.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.dismiss();
									try {
										if(mediaPlayer != null){
											mediaPlayer.stop();
											mediaPlayer.release();
											seekHandler.removeCallbacks(run);
											mediaPlayer = null;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Queues the tapped song for merging. It then removes flagged
									// rows from origanal_data, returns result code 2 and finishes.
									StaticVariableClass.merge_song_data.add(origanal_data.get(pos));
									for (int k = 0; k < origanal_data.size(); k++) {
										boolean b = origanal_data.get(k).getFlag();
										if (b) {
											origanal_data.remove(k);
										}
									}
									Intent intent = new Intent();
									setResult(2,intent);
									finish();
								}
							});
							dialog.setOnCancelListener(new OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									list_onclik="add";
									try {
										if(mediaPlayer != null){
											mediaPlayer.stop();
											mediaPlayer.release();
											seekHandler.removeCallbacks(run);
											mediaPlayer = null;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
							dialog.show();
						}else if("convertformate".equals(list_onclik)){
							convertAudioFormate(selecte_song_path);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(ListActivity.this, R.string.crrupted_file_msg,	Toast.LENGTH_LONG).show();
					}
				}}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Banner ad state follows the activity lifecycle through these calls.
		AdSettings_local.setUnsetBannerAd("onpause", this);
	}

	@Override
	protected void onResume() {
		AdSettings_local.setUnsetBannerAd("onresume",this);
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// The interstitial is shown only when online and the in-app rate flag is unset.
		if(AdSettings_local.isOnline(this))
		if(!AdSettings_local.checkInappRateFlag(this))
		AdSettings_local.ShowingAd(this, 302, false,"back_listActivity");
		// ad code
		try {
			if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))
					&& AdSettings_local.isOnline(this)) {
				if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInputGallery, "FaceboookInputGallery"))) {	
					// When the gallery flag is set, flagged rows are removed from the list this
					// mode shows before leaving. Any exception here is caught, so the back action
					// still goes on.
					if("metadata".equals(list_onclik)){			
					int len = metadata.size();
					for (int k = 0; k < len; k++) {
						boolean b = metadata.get(k).getFlag();
						if (b) {
							metadata.remove(k);
						}
					}
					}else{
						int len = StaticVariableClass.origanal_data_main.size();
						for (int k = 0; k < len; k++) {
							boolean b = StaticVariableClass.origanal_data_main.get(k).getFlag();
							if (b) {
								StaticVariableClass.origanal_data_main.remove(k);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// ad code
		if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))
				&& AdSettings_local.isOnline(this)) {
			if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.facebook_reload_req_count, "facebook_reload_req_count"))) {
				// Once the reload counter reaches its threshold and an ad manager exists, new
				// native ads are requested and the counter is reset.
				if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAppCounter, "facebook_reload_req_count")) >= AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookFireCounter, "facebook_reload_req_count"))) {
					if(StaticVariableClass.facebook_ad_Obj!=null && MainActivity.listNativeAdsManager!=null && MainActivity.facebookAdsFlag){
						MainActivity.listNativeAdsManager.loadAds();
						AdSettings_local.resetAppCounter(list_refrence, "facebook_reload_req_count");
					}
				}
			}
		}	
		// In merge mode, back opens MergeActivity. Otherwise the activity finishes, and
		// super.onBackPressed then runs in both cases.
		if("add".equals(list_onclik)){
			Intent myIntent = new Intent(this, MergeActivity.class);
			startActivity(myIntent);
		}else{
			cheak_activity=true;
			finish();
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AdSettings_local.setUnsetBannerAd("ondestroy",this);
		cheak_activity=true;
	}

	/**
	 * Creates the player on first use, loads the path synchronously with prepare() and starts it.
	 * Load errors are only logged, so a start on an unprepared player also ends in the catch.
	 */
	public void PlaySong(@NonNull String auduri) {
		if (mediaPlayer==null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Sets the button's icon when playback reaches the end.
					play.setBackgroundResource(R.drawable.pause);}
			});
		}
		try{
			mediaPlayer.setDataSource(auduri.toString());
			mediaPlayer.prepare();
		}catch(Exception e){
			e.printStackTrace();
		}

		// Both branches start playback; cheakplay only records whether the player was already
		// playing.
		try{
			if(mediaPlayer.isPlaying()){
				mediaPlayer.start();
				cheakplay=false;
			}else{
				mediaPlayer.start();
				cheakplay = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies a file in one FileChannel.transferFrom call covering the source's full size. If the
	 * source is missing it returns before the destination is created, and copy errors are
	 * swallowed.
	 */
	private void copyFile(@NonNull File sourceFile, @NonNull File destFile) {
		FileChannel source = null;
		FileChannel destination = null;
		try {
			if (!sourceFile.exists()) {
				return;
			}
			@SuppressWarnings("resource")
			FileInputStream inputStream = new FileInputStream(sourceFile);
			source = inputStream.getChannel();
			@SuppressWarnings("resource")
			FileOutputStream sourceStream = new FileOutputStream(destFile);
			destination = sourceStream.getChannel();
			if (destination != null && source != null) {
				destination.transferFrom(source, 0, source.size());
			}

		} catch (Exception e) { }
		finally {
				if(source != null) {
					try {
						source.close();
						if (destination != null) {
							destination.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		}
	}

	/**
	 * Refreshes the bar and the time label and then posts run again after 500 ms, so it keeps
	 * repeating until the dialog handlers remove run from seekHandler.
	 */
	public void seekUpdation() {
		if(mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration()){
			trimseekbar.setProgress(mediaPlayer.getCurrentPosition());
			seekHandler.postDelayed(run, 500);
			dialog_current_time.setText(UtilFunctions.getDuration(mediaPlayer.getCurrentPosition()));
		}
	}

	@NonNull
	Runnable run = new Runnable() {
		@Override
		public void run() {
			seekUpdation();
		}
	};

	@Override
	public void onClick(View v) {
	}

	/**
	 * wav files and all other formats go to the one trim editor. Both branches
	 * use request code 1, which onActivityResult does not handle. copy_path is cleared first.
	 */
	public void startRingdroidEditor(@NonNull String songPath) {
		try {
			StaticVariableClass.copy_path=null;
			String extension=songPath.trim().substring(songPath.trim().lastIndexOf(".")+1, songPath.trim().length());
			if(extension.equals("wav")){
			Intent intent = new Intent(this, RingdroidEditActivity.class);
			intent.putExtra("song_path", songPath);
			startActivityForResult(intent, 1);
			}else{
				Intent intent = new Intent(this, com.dorsalia.waveformseekbar.RingdroidEditActivity.class);
				intent.putExtra("song_path", songPath);
				startActivityForResult(intent, 1);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only user drags seek the player. The setProgress calls from seekUpdation arrive with
	 * fromUser false, so they do not seek back into the player.
	 */
	@Override
	public void onProgressChanged(@NonNull SeekBar seekBar, int progress,
			boolean fromUser) {
		try {
			if (!mediaPlayer.isPlaying() && mediaPlayer == null) {
				if (mediaPlayer == null) {
					seekBar.setProgress(0);
				}
			} else {
				if (fromUser) {
					mediaPlayer.seekTo(progress);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Reports the activity's start and stop to analytics for screen tracking.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 11 is FilePicker's result, with the chosen path in the "file_path" extra.
		// It is handled only when the shared library list is not empty.
		if ((requestCode == 11) && (data != null)) {
			try {	
				if(StaticVariableClass.origanal_data_main.size() > 0 && StaticVariableClass.origanal_data_main!=null){
					int lenght = StaticVariableClass.origanal_data_main.size();
					String audioUri = data.getStringExtra("file_path");
					String temp_selected_path = audioUri;
					// Trim and convert act on the picked path directly, then resolve s_list
					// through seachFromList so later code has a Track.
					if("trim".equals(list_onclik)){
						startRingdroidEditor(audioUri.toString());
						s_list = null;
						seachFromList(audioUri);
					}else if("convertformate".equals(list_onclik)){
						convertAudioFormate(audioUri);
						s_list = null;
						seachFromList(audioUri);
					}
					else if("metadata".equals(list_onclik)){
						// Finds the library row for the picked path even when the two use
						// different mount prefixes. Example: picked "/sdcard/Music/a.mp3" gives
						// replace_string1 "/sdcard/"; a row "/storage/emulated/0/Music/a.mp3"
						// gives "/storage/emulated/0/", the picked path is rewritten to that
						// prefix and then matches. The untouched path is compared too.
						String pre_temp[] = {"/storage/emulated/legacy/", "/storage/emulated/0/", "/storage/sdcard0/", "/sdcard/"};
						String replace_string1="",replace_string2="";
						// No break here, so when several prefixes occur in the path, the one later
						// in pre_temp wins.
						for(int j=0; j<pre_temp.length; j++){
							if(audioUri.contains(pre_temp[j])){
								replace_string1 = pre_temp[j];
							}
						}
						try {
							for(int i=0;i<lenght;i++){
								if(!StaticVariableClass.origanal_data_main.get(i).getFlag()){
									String temp=StaticVariableClass.origanal_data_main.get(i).getSongPath();
									for(int j=0; j<pre_temp.length; j++){
										if(temp.contains(pre_temp[j])){
											replace_string2 = pre_temp[j];
											break;
										}
									}
									// After a rewrite, replace_string1 tracks the prefix now in
									// audioUri, so the next differing row can rewrite it again.
									if(!replace_string1.equals(replace_string2) && replace_string1!="" && replace_string2!=""){
										audioUri = audioUri.replace(replace_string1,replace_string2);
										replace_string1 = replace_string2; 
									}
									if(audioUri.equals(temp)){
										Intent myIntent = new Intent(this, MetaInputActivity.class);
										metadata_obj = StaticVariableClass.origanal_data_main.get(i);
										song_found_flag = true;
										myIntent.putExtra("key", audioUri.toString());
										startActivity(myIntent);
										break;	
									}else if(temp_selected_path.equals(temp)){
										Intent myIntent = new Intent(this, MetaInputActivity.class);
										metadata_obj = StaticVariableClass.origanal_data_main.get(i);
										song_found_flag = true;
										myIntent.putExtra("key", temp_selected_path.toString());
										startActivity(myIntent);
										break;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							song_found_flag = false;
						}
						// end
						if(!song_found_flag){
							song_found_flag = false;
							metadata_obj = StaticVariableClass.getTrackObjFromPath(temp_selected_path);
							Intent myIntent = new Intent(this, MetaInputActivity.class);
							myIntent.putExtra("key", temp_selected_path.toString());
							startActivity(myIntent);
						}
					}
					else if(list_onclik.equals("add")){
						// ad code
						try {
							if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.purchaseFlag, "InApp"))
									&& AdSettings_local.isOnline(this)) {
								if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookInputGallery, "FaceboookInputGallery"))) {		
									int len = origanal_data.size();
									for (int k = 0; k < len; k++) {
										boolean b = origanal_data.get(k).getFlag();
										if (b) {
											origanal_data.remove(k);
										}
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// ad code
						String pre_temp[] = {"/storage/emulated/legacy/", "/storage/emulated/0/", "/storage/sdcard0/", "/sdcard/"};
						String replace_string1="",replace_string2="";
						for(int j=0; j<pre_temp.length; j++){
							if(audioUri.contains(pre_temp[j])){
								replace_string1 = pre_temp[j];
							}
						}
						try {
							for(int i=0;i<lenght;i++){
								if(!StaticVariableClass.origanal_data_main.get(i).getFlag()){
									String temp=StaticVariableClass.origanal_data_main.get(i).getSongPath();
									for(int j=0; j<pre_temp.length; j++){
										if(temp.contains(pre_temp[j])){
											replace_string2 = pre_temp[j];
											break;
										}
									}
									if(!replace_string1.equals(replace_string2) && replace_string1!="" && replace_string2!=""){
										audioUri = audioUri.replace(replace_string1,replace_string2);
										replace_string1 = replace_string2; 
									}
									if(audioUri.equals(temp)){
										StaticVariableClass.merge_song_data.add(StaticVariableClass.origanal_data_main.get(i));
										song_found_flag = true;
										Intent intent = new Intent();
										setResult(2,intent);
										finish();
										break;	
									}else if(temp_selected_path.equals(temp)){
										song_found_flag = true;
										StaticVariableClass.merge_song_data.add(StaticVariableClass.origanal_data_main.get(i));
										Intent intent = new Intent();
										setResult(2,intent);
										finish();
										break;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							song_found_flag = false;
						}
						// end
						if(!song_found_flag){
							song_found_flag = false;
							StaticVariableClass.merge_song_data.add(StaticVariableClass.getTrackObjFromPath(temp_selected_path));
							Intent intent = new Intent();
							setResult(2,intent);
							finish();
						}
					}
					else if(list_onclik.equals("mixing")){
						// Each pick is looked up afresh, so an earlier find does not count for it.
						song_found_flag = false;
						String pre_temp[] = {"/storage/emulated/legacy/", "/storage/emulated/0/", "/storage/sdcard0/", "/sdcard/"};
						String replace_string1="",replace_string2="";
						for(int j=0; j<pre_temp.length; j++){
							if(audioUri.contains(pre_temp[j])){
								replace_string1 = pre_temp[j];
							}
						}
						try {
							for(int i=0;i<lenght;i++){
								if(!StaticVariableClass.origanal_data_main.get(i).getFlag()){
									String temp=StaticVariableClass.origanal_data_main.get(i).getSongPath();
									for(int j=0; j<pre_temp.length; j++){
										if(temp.contains(pre_temp[j])){
											replace_string2 = pre_temp[j];
											break;
										}
									}
									if(!replace_string1.equals(replace_string2) && replace_string1!="" && replace_string2!=""){
										audioUri = audioUri.replace(replace_string1,replace_string2);
										replace_string1 = replace_string2; 
									}
									if(audioUri.equals(temp)){
										apply_mixing.setVisibility(View.VISIBLE);
										song_found_flag = true;
										if(mixfirst_obj==null){
											mixfirst_obj = StaticVariableClass.origanal_data_main.get(i);
											mix_first_name.setText(mixfirst_obj.getSongTitle());
										}else if(mixsecond_obj==null){
											mixsecond_obj = StaticVariableClass.origanal_data_main.get(i);
											mix_second_name.setText(mixsecond_obj.getSongTitle());
										}
										break;	
									}else if(temp_selected_path.equals(temp)){
										song_found_flag = true;
										apply_mixing.setVisibility(View.VISIBLE);
										if(mixfirst_obj==null){
											mixfirst_obj = StaticVariableClass.origanal_data_main.get(i);
											mix_first_name.setText(mixfirst_obj.getSongTitle());
										}else if(mixsecond_obj==null){
											mixsecond_obj = StaticVariableClass.origanal_data_main.get(i);
											mix_second_name.setText(mixsecond_obj.getSongTitle());
										}
										break;
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							song_found_flag = false;
						}
						// end
						if(!song_found_flag){
							song_found_flag = false;
							apply_mixing.setVisibility(View.VISIBLE);
							if(mixfirst_obj==null){
								mixfirst_obj = StaticVariableClass.getTrackObjFromPath(temp_selected_path);
								mix_first_name.setText(mixfirst_obj.getSongTitle());
							}else if(mixsecond_obj==null){
								mixsecond_obj = StaticVariableClass.getTrackObjFromPath(temp_selected_path);
								mix_second_name.setText(mixsecond_obj.getSongTitle());
							}
						}
						// The mix button turns orange only when both slots are filled.
						if(mixfirst_obj!=null && mixsecond_obj!=null){
							start_mixing.setBackgroundColor(Color.parseColor("#ff7b43"));
						}
					}
				}
			} catch (Exception e) {
			}
		}

		// Request code 33 carries a chosen contact's Uri for the ringtone editor. For every other
		// result, including code 11, a pending contact pick is cancelled: the use-as spinner goes
		// back to its first entry and a toast is shown.
		if (requestCode == 33 && resultCode == RESULT_OK)
		{
			com.dorsalia.waveformseekbar.RingdroidEditActivity.contact_uri = data.getData();
		}else{
			if(com.dorsalia.waveformseekbar.RingdroidEditActivity.clickon_contact){
				com.dorsalia.waveformseekbar.RingdroidEditActivity.clickon_contact=false;
				com.dorsalia.waveformseekbar.RingdroidEditActivity.contact_uri = null;
				s1_useas.setSelection(0);
				Toast.makeText(this,R.string.back_without_assing_ringtone_alert, Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Formats milliseconds as m:ss or h:m:ss. The seconds field is the leftover whole seconds,
	 * padded to two digits: 3,683,000 ms gives 1 h, 1 min and 23 s left, so "1:1:23", and 65,000
	 * gives "1:05". A zero minute prints "00", other minutes are not padded.
	 */
	@Nullable
	public static String convertDuration(long duration) {
		String out = null;
		long hours = 0;
		try {
			hours = (duration / 3600000);
		} catch (Exception e) {
			e.printStackTrace();
			return out;
		}
		long remaining_minutes = (duration - (hours * 3600000)) / 60000;
		String minutes = String.valueOf(remaining_minutes);
		if (minutes.equals("0")) {
			minutes = "00";
		}
		long remaining_seconds = (duration - (hours * 3600000) - (remaining_minutes * 60000)) / 1000;
		String seconds = String.valueOf(remaining_seconds);
		if (seconds.length() < 2) {
			seconds = "0" + seconds;
		} else {
			// Leftover seconds are always below 60, so this keeps at most two digits.
			seconds = seconds.substring(0, 2);
		}
		if (hours > 0) {
			out = hours + ":" + minutes + ":" + seconds;
		} else {
			out = minutes + ":" + seconds;
		}

		return out;

	}

	/**
	 * Toggles hiddenPanel with the slide animations; isPanelShown records which state was set
	 * last.
	 */
	public void slideUpDown() {
		if(!isPanelShown){
			Animation bottomUp = AnimationUtils.loadAnimation(this,R.anim.bottom_up);
			hiddenPanel.startAnimation(bottomUp);
			hiddenPanel.setVisibility(View.VISIBLE);
			isPanelShown = true;
		}
		else{
			Animation bottomDown = AnimationUtils.loadAnimation(this,R.anim.bottom_down);
			hiddenPanel.startAnimation(bottomDown);
			hiddenPanel.setVisibility(View.INVISIBLE);
			isPanelShown = false;
		}
	}

	@SuppressLint("NewApi")
	public static void listEffect(@NonNull  View view) {
		// The second transition replaces the first as the background, so the visible effect is a
		// 50 ms fade from the lighter grey back to the base one.
		ColorDrawable[] color={ new ColorDrawable(Color.parseColor("#1c1c1c")) ,new ColorDrawable(Color.parseColor("#3d3d3d"))};
		TransitionDrawable trans = new TransitionDrawable(color);
		view.setBackground(trans);
		trans.startTransition(100);
		ColorDrawable[] color2={ new ColorDrawable(Color.parseColor("#3d3d3d")) ,new ColorDrawable(Color.parseColor("#1c1c1c"))};
		TransitionDrawable trans2=new TransitionDrawable(color2);
		view.setBackground(trans2);
		trans2.startTransition(50);
	}

	/**
	 * Sets isMemoryAvailable when more than about 30 MB is free, and shows memoryAlert when
	 * primary storage is below that. Below API 19 a set SECONDARY_STORAGE is checked first;
	 * without it the primary storage is checked, as from API 19 on.
	 */
	private void checkMemory() {
		isMemoryAvailable = false;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE") != null) {
			if (System.getenv("SECONDARY_STORAGE") != null) {
				// The secondary storage must have more than 30,000,000 free bytes. If not, primary
				// storage is checked in MB: 7,000 blocks of 4,096 bytes is 28,672,000 bytes, 27
				// MB, which fails and shows the alert.
				if (new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace() > 30000000) {
					isMemoryAvailable = true;
				} else {
					try {
						@SuppressWarnings("deprecation")
						StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
						@SuppressWarnings("deprecation")
						long bytesAvailable = (long) stat.getAvailableBlocks()	* (long) stat.getBlockSize();
						long megAvailable = bytesAvailable / 1048576;
						if (megAvailable > 30) {
							isMemoryAvailable = true;
						} else {
							isMemoryAvailable = false;
							memoryAlert();
						}
					} catch (Exception e) {
						isMemoryAvailable = false;
					}
				}
			}
		} else {
			try {
				@SuppressWarnings("deprecation")
				StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
				@SuppressWarnings("deprecation")
				long bytesAvailable = (long) stat.getAvailableBlocks()	* (long) stat.getBlockSize();
				long megAvailable = bytesAvailable / 1048576;
				if (megAvailable > 30) {
					isMemoryAvailable = true;
				} else {
					isMemoryAvailable = false;
					memoryAlert();
				}
			} catch (Exception e) {
				isMemoryAvailable = false;
			}
		}
	}

	/**
	 * Non-cancelable dialog whose OK button opens the storage settings with request code 5; either
	 * button closes it.
	 */
	public void memoryAlert() {
		final Dialog settingsDialog = new Dialog(this);
		settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		settingsDialog.setCancelable(false);
		settingsDialog.setContentView(R.layout.memory_alert_dialog);
		LinearLayout ok_btn = (LinearLayout) settingsDialog.findViewById(R.id.create_space);
		LinearLayout cancel_btn = (LinearLayout) settingsDialog.findViewById(R.id.cancel_memory_aleart);
		ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callclearstorageIntent = new Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
				startActivityForResult(callclearstorageIntent, 5);
				settingsDialog.dismiss();
			}
		});
		cancel_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				settingsDialog.dismiss();
			}
		});
		settingsDialog.show();
	}

	private OnClickListener browse_file_event = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// In mixing mode with both slots full, an alert is shown instead of the picker;
			// otherwise FilePicker opens with request code 11, which onActivityResult handles.
			if(list_onclik.equals("mixing")){
				if(mixfirst_obj!=null && mixsecond_obj!=null){
					Toast toast=Toast.makeText(ListActivity.this, R.string.mix_alert_select_after_two_song, Toast.LENGTH_LONG);
				    toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
				    toast.show();
				}else{
					startActivityForResult(new Intent(ListActivity.this, FilePicker.class), 11);	
				}
			}else{
				startActivityForResult(new Intent(ListActivity.this, FilePicker.class), 11);
			}
		}
	};

	/**
	 * Builds and shows the conversion dialog. The spinners hold format, bit rate and use-as
	 * choices, and OK validates the name, checks free space and starts servicestart with the
	 * source path, title and format.
	 */
	public void convertAudioFormate(@NonNull final String path){
		final Dialog dialog = new Dialog(list_refrence,R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.convert_formate_dialog);
		final EditText filename = (EditText) dialog.findViewById(R.id.cf_filename);
		final Button ok = (Button) dialog.findViewById(R.id.cf_ok);
		final Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);
		TextView ext = (TextView) dialog.findViewById(R.id.current_ext);
		try {
			// Extensions shorter than 5 characters are shown with the label, as "flac" from
			// "song.flac". For longer text, such as a whole path with no dot, only its first 3
			// characters are shown.
			String temp = path.trim().substring(path.trim().lastIndexOf(".")+1, path.trim().length());  
			if(temp.length() < 5){
				ext.setText(getString(R.string.current_audio_formate_text) + " "+ temp);
			}else{
				ext.setText(temp.substring(0,3));
			}	
		} catch (Exception e1) {
		e1.printStackTrace();	
		}
		final Spinner s1 = (Spinner) dialog.findViewById(R.id.spinner1);
		final Spinner s2 = (Spinner) dialog.findViewById(R.id.spinner2);
		CusAdapSpinerFormateList adapter1 = new CusAdapSpinerFormateList(this,R.layout.spinner_formate_list, formate_list);
		s1.setAdapter(adapter1);
		CusAdapSpinerSampleList adapter2 = new CusAdapSpinerSampleList(this,R.layout.spinner_sample_list, sample_rate_list);
		s2.setAdapter(adapter2);
		// use as lay
		s1_useas= (Spinner) dialog.findViewById(R.id.select_type);
		CusAdapSpinerUseAs useas_adapter = new CusAdapSpinerUseAs(this,R.layout.spinner_rows, use_as_list);
		s1_useas.setAdapter(useas_adapter);
		// use as lay
		s1.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(@NonNull AdapterView<?> parent, @NonNull View view,
					int position, long id) {
				// The position is stored as a short; the same cast is used by the two listeners
				// below.
				selected_formate_list = (short) position;
				view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
			}
			@Override
			public void onNothingSelected(@NonNull AdapterView<?> parent) {
			}
		});
		s2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(@NonNull AdapterView<?> parent, @NonNull View view,
					int position, long id) {
				selected_sample_rate_list = (short) position;
				view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
			}
			@Override
			public void onNothingSelected(@NonNull AdapterView<?> parent) {
			}
		});
		s1_useas.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {
				selected_use_as_list = (short) position;
				view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
				view.findViewById(R.id.icon).setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(@NonNull AdapterView<?> parent) {}
		});

		// fill name of selected song
		filename.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(filename, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		if (s_list != null) {
			// The default name is the title plus a millisecond timestamp, so repeated conversions
			// get different names.
			filename.setText(s_list.getSongTitle() +" AEFmtConversion" +System.currentTimeMillis());
		}
		// fill name of selected song
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The use-as type is stored before validation, so it is set even when the name is
				// rejected.
				textview = filename.getText().toString();
				textview = textview.trim();
				com.dorsalia.waveformseekbar.RingdroidEditActivity.song_type=null;
				com.dorsalia.waveformseekbar.RingdroidEditActivity.song_type= StaticVariableClass.use_as_value[selected_use_as_list];
				if(textview.length() >0){
					// Names starting with '.' are refused. A name that already exists in "Format
					// Conversion" asks for confirmation before the same start path runs.
					if(textview.charAt(0)=='.'){
						Toast.makeText(ListActivity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();	
					} else if(MainActivity.cheakFileExist("Format Conversion", textview)){
						final Dialog dialog1 = new Dialog(ListActivity.this,R.style.CustomStyle);
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(R.layout.alert);
						final Button ok = (Button) dialog1.findViewById(R.id.cf_ok);
						final Button cancel = (Button) dialog1.findViewById(R.id.cf_cancel);
						ok.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// The service starts only when checkMemory found enough space;
								// otherwise memoryAlert has already been shown.
								checkMemory();
								if(isMemoryAvailable){
									audioformate = s1.getSelectedItem().toString();
									samplerate = s2.getSelectedItem().toString();
									Intent intent = new Intent(list_refrence, servicestart.class);
									intent.putExtra("flag", "convertformate");
									intent.putExtra("audiopath",path);
									intent.putExtra("title",textview);
									intent.putExtra("formate",audioformate);
									startService(intent);
									finish();
									dialog1.dismiss();
									dialog.dismiss();	
								}
							}
						});
						cancel.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog1.dismiss();
							}
						});
						dialog1.show();	
					} else{
						checkMemory();
						if(isMemoryAvailable){
							audioformate = s1.getSelectedItem().toString();
							samplerate = s2.getSelectedItem().toString();
							Intent intent = new Intent(ListActivity.this, servicestart.class);
							intent.putExtra("flag", "convertformate");
							intent.putExtra("audiopath",path);
							intent.putExtra("title",textview);
							intent.putExtra("formate",audioformate);
							startService(intent);
							dialog.dismiss();
							finish();	
						}
					}
				}else{
					Toast.makeText(ListActivity.list_refrence,R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private OnClickListener delete_mix_song_first = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears this slot, greys the mix button and hides the panel once both slots are
			// empty; the next pick fills the freed slot.
			mix_first_name.setText("");
			mixfirst_obj=null;
			start_mixing.setBackgroundColor(Color.parseColor("#373737"));
			if(mixfirst_obj==null && mixsecond_obj==null){
				apply_mixing.setVisibility(View.GONE);
			}
		}
	};

	private OnClickListener delete_mix_song_second = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mix_second_name.setText("");
			mixsecond_obj=null;
			start_mixing.setBackgroundColor(Color.parseColor("#373737"));
			if(mixfirst_obj==null && mixsecond_obj==null){
				apply_mixing.setVisibility(View.GONE);
			}
		}
	};

	private OnClickListener scan_file_event = new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {	
				// Opens TransparentActivity, which this button uses to rescan the files.
				Intent i = new Intent(ListActivity.this,TransparentActivity.class);
				startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Rounds to the nearest pixel: 48 dp at density 2.0 gives 96.5 and then 96, and at 1.5 gives
	 * 72.5 and then 72.
	 */
	public static int convertDpToPx(int input) {
		// Get the screen's density scale
		final float scale = list_refrence.getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (input * scale + 0.5f);
	}

	@SuppressLint("NewApi")
	private static int getDimension() {
		// Returns the shorter screen side in pixels, for example 1080 for a 1080 by 1920 display.
		Display display = list_refrence.getWindowManager().getDefaultDisplay();
		Point point = new Point();
		display.getSize(point);
		int width = point.x;
		int height = point.y;
		if (width > height) {
			width = height;
		}
		return width;
	}

	// detail dialog
	@SuppressLint("InflateParams")
	void detailDialog(@NonNull String audiopath, int pos) {
		// Shows the title of row pos from the adapter, the file size from audioFileSizeInMb, the
		// extension after the last dot and the full path.
		File file = new File(audiopath);
		Dialog dialog_detail = new Dialog(this, R.style.CustomStyle);
		dialog_detail.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_detail.setContentView(R.layout.dialog_detail);
		dialog_detail.show();
		TextView title = (TextView) dialog_detail.findViewById(R.id.dialog_file_title);
		TextView type = (TextView) dialog_detail.findViewById(R.id.dialog_file_type);
		TextView size = (TextView) dialog_detail.findViewById(R.id.dialog_file_size);
		TextView path = (TextView) dialog_detail.findViewById(R.id.dialog_file_path);
		String extension = audiopath.trim().substring(audiopath.trim().lastIndexOf(".")+1, audiopath.trim().length());
		title.setText("Title: " + audioAdapter.song_data.get(pos).getSongTitle());
		size.setText("Size: " + StaticVariableClass.audioFileSizeInMb(file));
		type.setText("Type: " + extension);
		path.setText("Path: " + audiopath);
	}

	@NonNull
	private TextWatcher searchTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) {}
		@Override
		public void afterTextChanged(@NonNull Editable s) {
			// The latest text is always stored, but a search is posted only when none is running.
			// Edits made during a search start nothing, and the next edit after it finishes
			// searches the text current then.
			search_text = s.toString();
			if (search_ready_flag) {
				searchhandler.post(new Runnable() {
					@Override
					public void run() {
						search_ready_flag = false;
						new AsyncTaskSearch(search_text);	
					}
				});
			}
		}
	};

	// search
	private class AsyncTaskSearch extends AsyncTask<String, String, String> {
		private String s="";
		/**
		 * The constructor starts the task itself, so creating one is enough to begin a search.
		 */
		public AsyncTaskSearch(String s) {
			super();	
			this.s=s;
			execute();
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected String doInBackground(String... params) {
			try{
				// Metadata mode filters search_metadata; the other modes filter the shared library
				// list. Flagged rows are never matched.
				if("metadata".equals(list_onclik)){
					if(s.toString().length() > 0){
						String title = s.toString();
						// A fresh list, so the rows shown from the last search stay as they are.
						search_data = new ArrayList<Track>();
						for (int i = 0; i < search_metadata.size(); i++) {
							Track track = search_metadata.get(i);
							boolean empty_data_flag = track.getFlag();
							if(!empty_data_flag){
								try {	
									// Case-insensitive prefix match on title, then album, then
									// artist, so "be" matches "Beat It". A field shorter than the
									// query does not match.
									if (track.getSongTitle().regionMatches(true, 0, title, 0, title.length())
											||track.getSongAlbum().regionMatches(true, 0, title, 0, title.length())
											||track.getSongArtist().regionMatches(true, 0, title, 0, title.length())
											) {
										search_data.add(track);
									}
								} catch (Exception e) { e.printStackTrace();
								}
							}
						}
						// metadata now refers to search_data, which the next search replaces with a
						// new list.
						metadata = search_data;	
					}else{
						metadata = search_metadata;	
					}
				}else{
					if(s.toString().length() > 0){
						String title = s.toString();
						// A fresh list, so the rows shown from the last search stay as they are.
						search_data = new ArrayList<Track>();
						for (int i = 0; i < StaticVariableClass.origanal_data_main.size(); i++) {
							Track track = StaticVariableClass.origanal_data_main.get(i);
							boolean empty_data_flag = track.getFlag();
							if(!empty_data_flag){
								try {	
									if (track.getSongTitle().regionMatches(true, 0, title, 0, title.length())
											||track.getSongAlbum().regionMatches(true, 0, title, 0, title.length())
											||track.getSongArtist().regionMatches(true, 0, title, 0, title.length())
											) {
										search_data.add(track);
									}
								} catch (Exception e) { e.printStackTrace();
								}
							}
						}
						// Non-metadata results replace origanal_data, so pos and the merge actions
						// then index the filtered list.
						origanal_data = search_data;
					}else{
						try {
							// An empty query restores the shared list; onPostExecute builds the
							// adapter shown on screen.
							origanal_data = StaticVariableClass.origanal_data_main;
							audioAdapter = new AudioListAdapter(list_refrence, origanal_data);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}catch(Exception e){}
			return "";
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread, so the adapter is swapped here, and only then is the next
			// search allowed.
			try{
				if("metadata".equals(list_onclik)){
					audioAdapter = new AudioListAdapter(list_refrence, metadata);	
				}else{
					audioAdapter = new AudioListAdapter(list_refrence, origanal_data);
				}
				audioList.setAdapter(audioAdapter);
				search_ready_flag = true;
			}catch(Exception e){}
		}

		@Override
		protected void onProgressUpdate(String... text) {
		}
	}

	// looks the path up in the library, allowing for different storage mount prefixes
	void seachFromList(String songPath){
		// Sets s_list to the matching library row, using the same prefix rewrite as
		// onActivityResult, or to a Track built from the path when no row matches.
		song_found_flag = false;
		String audioUri = songPath;
		String temp_selected_path = songPath;
		String pre_temp[] = {"/storage/emulated/legacy/", "/storage/emulated/0/", "/storage/sdcard0/", "/sdcard/"};
		String replace_string1="",replace_string2="";
		for(int j=0; j<pre_temp.length; j++){
			if(audioUri.contains(pre_temp[j])){
				replace_string1 = pre_temp[j];
			}
		}
		try {
			int l = StaticVariableClass.origanal_data_main.size()	;
			for(int i=0;i<l;i++){
				if(!StaticVariableClass.origanal_data_main.get(i).getFlag()){
					String temp=StaticVariableClass.origanal_data_main.get(i).getSongPath();
					for(int j=0; j<pre_temp.length; j++){
						if(temp.contains(pre_temp[j])){
							replace_string2 = pre_temp[j];
							break;
						}
					}
					if(!replace_string1.equals(replace_string2) && replace_string1!="" && replace_string2!=""){
						audioUri = audioUri.replace(replace_string1,replace_string2);
						replace_string1 = replace_string2;
					}
					if(audioUri.equals(temp)){
						s_list = StaticVariableClass.origanal_data_main.get(i);
						song_found_flag = true;
						break;
					}else if(temp_selected_path.equals(temp)){
						s_list = StaticVariableClass.origanal_data_main.get(i);
						song_found_flag = true;
						break;
					}
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// end
		if(!song_found_flag){
			s_list = StaticVariableClass.getTrackObjFromPath(temp_selected_path);
			song_found_flag = false;
		}
	}

	//======================================
	public static void inflateAdForNaught(@NonNull NativeAd nativeAd, @NonNull View adView,Context c) {
		// Fills the native ad views found by id in adView with the ad's text, icon and media, then
		// registers those six views as the ad's click targets.
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView)adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView)adView.findViewById(R.id.nativeAdBody);
		MediaView nativeAdMedia = (MediaView)adView.findViewById(R.id.nativeAdMedia);
		TextView nativeAdSocialContext = (TextView)adView.findViewById(R.id.nativeAdSocialContext);
		Button nativeAdCallToAction = (Button)adView.findViewById(R.id.nativeAdCallToAction);
		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
		nativeAdMedia.setNativeAd(nativeAd);	
		List<View> clickableViews = new ArrayList<View>();
		clickableViews.add(nativeAdIcon);
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdBody);
		clickableViews.add(nativeAdMedia);
		clickableViews.add(nativeAdCallToAction);
		clickableViews.add(nativeAdSocialContext);
		nativeAd.registerViewForInteraction(adView,clickableViews);	   		    	
	}
	//=======================================
	public static void inflateAd_new(@NonNull NativeAd nativeAd, @NonNull View adView, Context c) {
		// Same binding as inflateAdForNaught, except that the icon is loaded through setBitmap.
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView)adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView)adView.findViewById(R.id.nativeAdBody);
		MediaView nativeAdMedia = (MediaView)adView.findViewById(R.id.nativeAdMedia);
		TextView nativeAdSocialContext = (TextView)adView.findViewById(R.id.nativeAdSocialContext);
		Button nativeAdCallToAction = (Button)adView.findViewById(R.id.nativeAdCallToAction);

		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());
		setBitmap(nativeAd,nativeAdIcon);
		nativeAdMedia.setNativeAd(nativeAd);
		List<View> clickableViews = new ArrayList<View>();
		clickableViews.add(nativeAdIcon);
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdBody);
		clickableViews.add(nativeAdMedia);
		clickableViews.add(nativeAdCallToAction);
		clickableViews.add(nativeAdSocialContext);
		nativeAd.registerViewForInteraction(adView,clickableViews);
	}
	public static void inflateAd_new_for_gallery(@NonNull NativeAd nativeAd, @NonNull View adView, Context c) {
		// Same binding as inflateAd_new, for the gallery list's ad layout.
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
		TextView nativeAdTitle = (TextView)adView.findViewById(R.id.nativeAdTitle);
		TextView nativeAdBody = (TextView)adView.findViewById(R.id.nativeAdBody);
		MediaView nativeAdMedia = (MediaView)adView.findViewById(R.id.nativeAdMedia);
		TextView nativeAdSocialContext = (TextView)adView.findViewById(R.id.nativeAdSocialContext);
		Button nativeAdCallToAction = (Button)adView.findViewById(R.id.nativeAdCallToAction);

		nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());
		nativeAdBody.setText(nativeAd.getAdBody());
		setBitmap(nativeAd,nativeAdIcon);
		nativeAdMedia.setNativeAd(nativeAd);
		List<View> clickableViews = new ArrayList<View>();
		clickableViews.add(nativeAdIcon);
		clickableViews.add(nativeAdTitle);
		clickableViews.add(nativeAdBody);
		clickableViews.add(nativeAdMedia);
		clickableViews.add(nativeAdCallToAction);
		clickableViews.add(nativeAdSocialContext);
		nativeAd.registerViewForInteraction(adView,clickableViews);
	}
	//=================================


	public static void  setBitmap(@NonNull final NativeAd ad, final ImageView iv){
		// Shows the icon at once, then fetches the icon object again on a background thread and
		// displays it a second time in onPostExecute on the UI thread.
		NativeAd.Image adIcon = ad.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, iv);
		new AsyncTask<Void, Void, NativeAd.Image>() {
			@Nullable
			@Override
			protected NativeAd.Image doInBackground(Void... params) {
				NativeAd.Image image = null;
				try{
					image = ad.getAdIcon();	
				}catch(Exception e){}
				return image;
			}
			@Override
			protected void onPostExecute(@Nullable NativeAd.Image result) {
				super.onPostExecute(result);
				NativeAd.downloadAndDisplayImage(result, iv);
			}
		}.execute();
	}
}
