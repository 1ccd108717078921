/*
 * Lets the user preview two audio tracks together, set a volume and a trim range for each, and
 * then hand those settings to the servicestart service with the "mixing" flag to build the mixed
 * file. onCreate reads the two paths from the "s1" and "s2" intent extras, builds the views and
 * players, and starts a polling loop: seekUpdation reposts the run Runnable every 300 ms to move
 * the shared preview seek bar and to stop both tracks near the end of the preview. The trim
 * listeners built in viewCreation1 and viewCreation2 write the start and end times in
 * milliseconds. The play, seek, duration-mode and save handlers all read those times. The mode
 * string "shortest" or "longest" decides whether the shorter or the longer trimmed span sets the
 * preview length. onDestroy removes the pending Runnable and releases both players.
 */
package com.syrerio.freeaudioeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audioplayer.controls.Controls;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.rangeseekbar.MediaSeek;
import com.dorsalia.rangeseekbar.WindowedSeekBar;
import com.dorsalia.rangeseekbar.WindowedSeekBar.SeekBarChangeListener;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.waveformseekbar.RingdroidEditActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every piece of preview state in fields, so the anonymous listeners below share it without
 * passing values around.
 */
public class MixActivity extends Activity{

	/**
	 * The two volume bars run from 0 to 100. mixplayer_seekbar holds the preview position in
	 * milliseconds, measured from each track's trim start.
	 */
	private SeekBar mix_song1_seek, mix_song2_seek;
	private SeekBar mixplayer_seekbar;
	
	/**
	 * Base of the logarithmic volume curve. A slider value p becomes 1 - ln(100 - p) / ln(100).
	 */
	private int MAX_VOLUME = 100;
	
	private Button mix_set_duration_button; 
	
	private Button 	mix ,cancel_activity;
	
	private TextView  text_volume1,text_volume2 , mix_song1 , mix_song2;
	
	ImageView albume_art1,albume_art2;
	
    /**
     * Static players, one per track. Each is used only after a null check or inside a try block;
     * onCreate creates mix_midia2 from the "s2" extra.
     */
    public static MediaPlayer mix_midia1 = null, mix_midia2 = null;
    
    private TextView mix_player_start_time, mix_player_end_time;
	
	private ImageButton mix_play_pause_btn;
	
	private Spinner s1_useas;
	
	/**
	 * Copies of the "s1" and "s2" extras, kept in static fields.
	 */
	static public String mix1_path,mix2_path;
	
	private String songname;
	/**
	 * Written by checkMemory and read right after each call to decide whether the mixing service
	 * may start.
	 */
	private boolean isMemoryAvailable;
	private EditText input;
	
	private TextView start_time1,end_time1;
	private TextView start_time2,end_time2;
	

	private LinearLayout video_rannge_linerlayout1,video_rannge_linerlayout2;
	
	/**
	 * Full track lengths in milliseconds. A length stays 20000 when its player is null or
	 * getDuration throws. floor1 and floor2 are set to 0 and are the lower end of the trim math.
	 */
	private double ceiling1, floor1; 
	
	private double ceiling2, floor2;
	
	/**
	 * Volume slider values as decimal strings from "0" to "100", sent to the service unchanged.
	 * The default "50" matches the "50%" labels set in onCreate.
	 */
	@NonNull 
	private String firstvalume="50",secondvalume="50";
	
	/**
	 * Trim bounds in milliseconds. They stay null until onCreate sets them to 0 and to the full
	 * length. Every span check unboxes them, so these handlers rely on onCreate having finished.
	 */
	private Double start_time_value1 ,	end_time_value1;
	private Double start_time_value2, end_time_value2;
	
	/**
	 * Screen width in pixels. Both range bars use it, less 20dp, as their width.
	 */
	private int width;
	
	/**
	 * Static reference set in onCreate and cleared in onDestroy and onBackPressed. dpToPx reads
	 * resources through it while the range bars are built.
	 */
	@Nullable
	public static MixActivity mixactivity_context = null;
	
	/**
	 * Preview length mode. "shortest" ends the preview with the shorter trimmed span; anything
	 * else uses the longer one.
	 */
	@NonNull 
	private String mix_according_duration = "shortest";  // default longest or shortest    
	
	/**
	 * Handler that runs the run Runnable on the thread that built the activity, so seekUpdation
	 * can touch views.
	 */
	@NonNull 
	private Handler manage_mix_preview = new Handler();
	
	/**
	 * Keeps the duration dialog's radio icons in step with mix_according_duration.
	 */
	private boolean check_selected_mix_duration = false; // false mean-- shortest , true mean-- longest...
	
	/**
	 * Set when ringing pauses a player, so that idle resumes playback only after such a pause.
	 */
	private boolean ring_flag = false;
	
	/**
	 * Click feedback that fades a view from full to 80% opacity.
	 */
	@NonNull 
	public AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.8F);	
	
	/**
	 * Index 0 is the "s1" path and index 1 the "s2" path. The list is sent to the service as the
	 * "path" extra.
	 */
	@NonNull
	ArrayList<String> path = new ArrayList<String>();
	
	/**
	 * The order here is the index stored in ListActivity.selected_use_as_list and used to read
	 * StaticVariableClass.use_as_value.
	 */
	@NonNull 
	private List<String> use_as_list = new ArrayList<String>();		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Everything below needs the mix layout, so setContentView has to come first.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mix);
		
		 mix_song1_seek = (SeekBar) this.findViewById(R.id.mix_seekbar_song1);
		 mix_song2_seek = (SeekBar) this.findViewById(R.id.mix_seekbar_song2);
		 mixplayer_seekbar = (SeekBar) this.findViewById(R.id.mix_player_seekbar);
		 
		 // Volume bars cover 0 to 100, the range the log formula expects.
		 mix_song1_seek.setMax(100);
		 mix_song2_seek.setMax(100);
		 
		 mixplayer_seekbar.setOnSeekBarChangeListener(mix_player_seekbar_listener);
		 
		 mix_song1_seek.setOnSeekBarChangeListener(mix_first_seekbar);
		 mix_song2_seek.setOnSeekBarChangeListener(mix_second_seekbar);
		 
		 albume_art1 = (ImageView)findViewById(R.id.albume_art1);	
		 albume_art2 =(ImageView)findViewById(R.id.albume_art2);
		
		 text_volume1 = (TextView) this.findViewById(R.id.mix_song1_volume);
		 text_volume2 = (TextView) this.findViewById(R.id.mix_song2_volume);
		 
		 text_volume1.setText(getString(R.string.volume_text)+" : 50%");
		 text_volume2.setText(getString(R.string.volume_text)+" : 50%");
		 
		 // Track labels are cut to 15 characters for the first track and 10 for the second.
		 mix_song1 = (TextView) this.findViewById(R.id.mix_textView1);
		 mix_song2 =(TextView) this.findViewById(R.id.mix_textView2);
		 
		mix_player_start_time = (TextView)findViewById(R.id.mix_player_seek_start_txt);
		mix_player_end_time = (TextView)findViewById(R.id.mix_player_seek_end_txt);
		
		mix_play_pause_btn = (ImageButton)findViewById(R.id.mix_play_pause);
		mix_play_pause_btn.setOnClickListener(mix_paly_pause_listener);
		
		mix_set_duration_button = (Button)findViewById(R.id.mix_select_time_duration_button);		
		mix_set_duration_button.setOnClickListener(mix_set_duration_event);
		 
        mixactivity_context = this; 
        
		mix = (Button)findViewById(R.id.mix_ok);
		cancel_activity = (Button)findViewById(R.id.mix_cancel);
		
		// Both the list and the static copies come from the same extras, so the service gets the
		// paths the preview plays.
		path.add(getIntent().getStringExtra("s1")); 
		path.add(getIntent().getStringExtra("s2")); 
		
		mix1_path=getIntent().getStringExtra("s1");
		mix2_path=getIntent().getStringExtra("s2"); 
		
		String temp_name="Unknow";
		
		// The second track's object becomes s_list, whose title seeds the default output name.
		ListActivity.s_list=ListActivity.mixsecond_obj;
		
		
		/* file save as dialog type ringtone ,notification , alaram*/
		use_as_list.add(getString(R.string.music_text));
		// Index 0 is plain music, then ringtone, alarm and notification. The selection is reset to
		// 0 each time the screen opens.
		use_as_list.add(getString(R.string.defoult_ringtone_text));
		use_as_list.add(getString(R.string.defoult_alarm_text));
		use_as_list.add(getString(R.string.defoult_notifcation_text));
		ListActivity.selected_use_as_list = 0;
		
		
		// "Unknow" is shown when no track object is set. If only the second object is null,
		// temp_name still holds the first title when the second label is filled.
		if(ListActivity.mixfirst_obj!=null){
		 temp_name=ListActivity.mixfirst_obj.getSongTitle().trim();
		}
		
		if(temp_name.length()<15){
		 mix_song1.setText(temp_name);
		}else{
		 mix_song1.setText(temp_name.substring(0, 15));	
		}
		
		if(ListActivity.mixsecond_obj!=null){
		 temp_name=ListActivity.mixsecond_obj.getSongTitle().trim();
		}
		
		if(temp_name.length()<10){
			 mix_song2.setText(temp_name);
			}else{
			 mix_song2.setText(temp_name.substring(0, 10));	
			}
		
		String check_type = null;
		
		// When album art exists it is scaled to 200x200 and shown. A song type of "R", "A" or "N"
		// then replaces it with the ringtone, alarm or notification icon.
		try{
			if(Track.getAlbumart(ListActivity.mixfirst_obj.getAlbumId())!=null){
				albume_art1.setImageResource(0);				
				Bitmap result = Bitmap.createScaledBitmap(Track.getAlbumart(ListActivity.mixfirst_obj.getAlbumId()), 200, 200, false);	        
		        albume_art1.setImageBitmap(result);
				
				check_type = ListActivity.mixfirst_obj.getSongCheak();
				if("R".equals(check_type)){				
					albume_art1.setImageResource(R.drawable.list_ringtone);
				}else if("A".equals(check_type)){
					albume_art1.setImageResource(R.drawable.list_alarm);
				}else if("N".equals(check_type)){
					albume_art1.setImageResource(R.drawable.list_notification);
				}
				albume_art1.setScaleType(ScaleType.FIT_XY); 
			}else{
				check_type = ListActivity.mixfirst_obj.getSongCheak();
				if("R".equals(check_type)){				
					albume_art1.setImageResource(R.drawable.list_ringtone);
				}else if("A".equals(check_type)){
					albume_art1.setImageResource(R.drawable.list_alarm);
				}else if("N".equals(check_type)){
					albume_art1.setImageResource(R.drawable.list_notification);
				}
			}
		}catch (Exception e) {
			// Any exception, for example a null track object, is logged and leaves the image from
			// the layout in place.
			e.printStackTrace();		
		}
		
		/**for album art second song**/
		
		try{
			// Same art and type-icon steps as above, for the second track.
			if(Track.getAlbumart(ListActivity.mixsecond_obj.getAlbumId())!=null){
				albume_art2.setImageResource(0);		
				Bitmap result = Bitmap.createScaledBitmap(Track.getAlbumart(ListActivity.mixsecond_obj.getAlbumId()), 200, 200, false);	        
				albume_art2.setImageBitmap(result);
				
				check_type = ListActivity.mixsecond_obj.getSongCheak();
				if("R".equals(check_type)){				
					albume_art2.setImageResource(R.drawable.list_ringtone);
				}else if("A".equals(check_type)){
					albume_art2.setImageResource(R.drawable.list_alarm);
				}else if("N".equals(check_type)){
					albume_art2.setImageResource(R.drawable.list_notification);
				}
			  albume_art2.setScaleType(ScaleType.FIT_XY);
			}else{
				 check_type = ListActivity.mixsecond_obj.getSongCheak();
				 if("R".equals(check_type)){				
				  albume_art2.setImageResource(R.drawable.list_ringtone);
				 }else if("A".equals(check_type)){
					albume_art2.setImageResource(R.drawable.list_alarm); 
				 }else if("N".equals(check_type)){
					albume_art2.setImageResource(R.drawable.list_notification); 
				 }
			}
		}catch (Exception e) {
			e.printStackTrace();	
		}
		
		
		// Calls getTracker on the application's MyTracker with APP_TRACKER; its return value is
		// not kept.
		final MyTracker mything_tracker = (MyTracker) this.getApplication();
		mything_tracker.getTracker(MyTracker.TrackerName.APP_TRACKER);
		
		// Asks AdSettings_local to show an ad tagged "mix_Activity" with code 108.
		AdSettings_local.ShowingAd(MixActivity.this, 108, true,"mix_Activity");
		
		/**app play , then pause..**/
		
		if(SongService.mp!=null&&SongService.mp.isPlaying()){
			// The app's main player is paused before the preview plays. When MainActivity exists,
			// its rocketAnimation stops and two of its views swap visibility.
			Controls.pauseControl(MixActivity.this);
			
			if(MainActivity.context!=null){
			  if(SongService.mp!=null){
				  MainActivity.gf.setVisibility(View.GONE);
				  MainActivity.rocketAnimation.stop();
				  MainActivity.pl.setVisibility(View.VISIBLE);
				 }
			}
		}
		
		// Save flow: check both spans, ask for a name and a use-as type, check for an existing
		// file and free space, then start the mixing service.
		mix.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(@NonNull final View v) {
					
					  // A span under 1000 ms on either track blocks saving and shows a centred
					  // toast. Example: start 5000 and end 5800 give 800 ms, which is rejected.
					  if((end_time_value1-start_time_value1)<1000){
					    	Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
					    	toast.setGravity(Gravity.CENTER, 0, 0);
				       		toast.show();
					    	}else if((end_time_value2-start_time_value2)<1000){
				       		Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
				       		toast.setGravity(Gravity.CENTER, 0, 0);
				       		toast.show();
					    }else{
					    	// set anim for button click
					    	v.startAnimation(buttonClick);
					    	// Builds the save-as dialog: a file name field, a use-as spinner, and
					    	// OK and cancel buttons.
					    	final Dialog dialog = new Dialog(MixActivity.this,R.style.CustomStyle);  
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.trim_saveas_dialog);
							Button merge_ok = (Button)dialog.findViewById(R.id.merge_ok);	
							Button merge_cancel = (Button)dialog.findViewById(R.id.merge_cancel);
							 input = (EditText)dialog.findViewById(R.id.merge_filename);
							 
							  // Default name is the title of s_list, then " AEMix", then the
							  // current epoch milliseconds, so repeated saves get different names.
							  if(ListActivity.s_list!=null)
						          input.setText(ListActivity.s_list.getSongTitle()+" AEMix"+System.currentTimeMillis());
							 
							 s1_useas = (Spinner) dialog.findViewById(R.id.select_type);
					         CusAdapSpinerUseAs useas_adapter = new CusAdapSpinerUseAs(MixActivity.this, R.layout.spinner_rows,use_as_list);
					         s1_useas.setAdapter(useas_adapter);
					         
					         // Stores the chosen position as a short and hides both icons in the
					         // selected row view.
					         s1_useas.setOnItemSelectedListener(new OnItemSelectedListener() {
								@Override
								public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {
									ListActivity.selected_use_as_list = (short) position;
									view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
						        	view.findViewById(R.id.icon).setVisibility(View.GONE);
								 }
							    @Override
								public void onNothingSelected(AdapterView<?> parent) {
								}
					          });
					            
					         MergeActivity.buttonEffect(merge_ok);
					         
					         /**********************OK button onClick listener ****************/
					         merge_ok.setOnClickListener(new OnClickListener() {
										
					        	 public void onClick(View v) {
					        		 
					        		 // The use-as index picks the type value handed to
					        		 // RingdroidEditActivity before the name is checked.
					        		 RingdroidEditActivity.song_type = (StaticVariableClass.use_as_value[ListActivity.selected_use_as_list]);
					        		 songname=input.getText().toString().trim(); 
					        		 // Rules in order: an empty trimmed name gets an input alert,
					        		 // a name starting with '.' is rejected, a name already in
					        		 // "Mixed" needs confirmation, and any other name goes
					        		 // straight to the service.
					        		 if(songname.length()>0){
					        			 if(songname.charAt(0)=='.'){
									 	       Toast.makeText(MixActivity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
									 	       }else if(MainActivity.cheakFileExist("Mixed", songname)){
									 	    	   
									 	    	   // Confirmation dialog for replacing a file that
									 	    	   // already exists in "Mixed".
									 	    	   final Dialog d = new Dialog(MixActivity.this, R.style.CustomStyle);
									 	                  d.requestWindowFeature(Window.FEATURE_NO_TITLE);
									 	                  d.setContentView(R.layout.alert);
									 	                  Button ok = (Button)d.findViewById(R.id.cf_ok);
									 	                  Button cancel = (Button)d.findViewById(R.id.cf_cancel);
									 	                  ok.setOnClickListener(new OnClickListener() {
									 	                    @Override
									 	                    public void onClick(View v) {
									 	                    	// With 30 MB or less free, checkMemory may show the
									 	                    	// storage alert and nothing else happens; both
									 	                    	// dialogs stay open.
									 	                    	checkMemory();
									 	             		if(isMemoryAvailable){
									 	             		  // The service receives the volumes, paths, output
									 	             		  // name, the "mixing" flag, the duration mode and the
									 	             		  // four trim times.
									 	             		  Intent intent = new Intent(MixActivity.this,servicestart.class);   
									 	              	       intent.putExtra("firstsongvolume",firstvalume );
									 	              	       intent.putExtra("secondsongvolume",secondvalume );
									 	              	       intent.putStringArrayListExtra("path", path );
						 	 	                		       intent.putExtra("outputpath", ""+input.getText());
						 	 	  						       intent.putExtra("flag","mixing");
						 	 	  						       
						 	 	  						       intent.putExtra("mix_according_duration",mix_according_duration);
						 	 	  						       // Trim times are sent as String.valueOf of a Double,
						 	 	  						       // so 45000 ms becomes "45000.0".
						 	 	  						       intent.putExtra("start_time1",String.valueOf(start_time_value1));
						 	 	  						       intent.putExtra("start_time2",String.valueOf(start_time_value2));
						 	 	  						       intent.putExtra("end_time1",String.valueOf(end_time_value1));
						 	 	  						       intent.putExtra("end_time2",String.valueOf(end_time_value2));
									 	              	       startService(intent);
									 	              	       d.dismiss();
							 								   dialog.dismiss();
							 								   // Closes the list screen and this screen after the
							 								   // service has been started.
							 								   ListActivity.list_refrence.finish();
							 								   MixActivity.this.finish();
									 	             		 }
									 	                      }
									 	                  });
									 	                  cancel.setOnClickListener(new OnClickListener() {

									 	                    @Override
									 	                    public void onClick(View v) {
									 	                     d.dismiss();
									 	                    }
									 	                  });
									 	                  d.show();
									 	       }else{
									 		   // Name is free, so the memory check and service
									 		   // start run without a prompt. Here the list screen
									 		   // is finished only when its reference is non-null.
									 		   checkMemory();
									           if(isMemoryAvailable){       
									        		Intent intent = new Intent(MixActivity.this,servicestart.class);     
					 	 	                		     intent.putExtra("firstsongvolume",firstvalume);
					 	 	                		     intent.putExtra("secondsongvolume",secondvalume);
					 	 	                             intent.putStringArrayListExtra("path", path );
					 	 	                		     intent.putExtra("outputpath", ""+input.getText());
					 	 	  						     intent.putExtra("flag","mixing");
					 	 	  						     
					 	 	  						     intent.putExtra("mix_according_duration",mix_according_duration);
					 	 	  						     intent.putExtra("start_time1",String.valueOf(start_time_value1));
					 	 	  						     intent.putExtra("start_time2",String.valueOf(start_time_value2));
					 	 	  						     intent.putExtra("end_time1",String.valueOf(end_time_value1));
					 	 	  						     intent.putExtra("end_time2",String.valueOf(end_time_value2));
									        		 startService(intent);
									        		 dialog.dismiss();
									        		 if(ListActivity.list_refrence != null){
									        		   ListActivity.list_refrence.finish();
									        		 }
									        		 MixActivity.this.finish();
									           }
									 	       }
					        		 }else{
					        			 // Shown when the trimmed name is empty.
					        			 Toast.makeText(MixActivity.this, R.string.filename_input_alert, Toast.LENGTH_SHORT).show();
					        		     }
					        	   }
					         
					          });
					            
					         merge_cancel.setOnClickListener(new OnClickListener() {
					        	 @Override
					        	 public void onClick(View v) {
					        		 dialog.dismiss();
					        	 }
					         });
								
						     dialog.show(); 	
						 }
					}
				});
		// Cancel shows the back ad, code 306, and closes the screen without mixing.
		cancel_activity.setOnClickListener(new OnClickListener() {
				
				public void onClick(@NonNull View v) {
					
					v.setAnimation(buttonClick);
					AdSettings_local.ShowingAd(MixActivity.this,306,false,"back_mixActivity");
		                
				    MixActivity.this.finish();	
				  }
			});  
		
		try{
			// MediaPlayer.create returns null when the source cannot be prepared; the setVolume
			// call that follows then throws and the catch logs it.
			mix_midia2= MediaPlayer.create(MixActivity.this, Uri.parse(getIntent().getStringExtra("s2")));
			// convert volume to logarithmically...
			float log1 =(float)(1-(Math.log(MAX_VOLUME-50) / Math.log(MAX_VOLUME))); 
			
			mix_midia2.setVolume(log1, log1);
			// The second track starts playing as soon as the screen opens.
			mix_midia2.start();
			}catch (Exception e) {
				e.printStackTrace();
			}
		
		// When online, with the mix ad flag set and an interstitial loaded, both players are
		// paused. Exceptions are only logged.
		if(AdSettings_local.isOnline(MixActivity.this)){
			 if(AdSettings_local.mix_add_flag){
		        if (AdSettings_local.interstitialAd.isLoaded()) {
					try{
						mix_midia1.pause();
						mix_midia2.pause();
					}catch (Exception e) {
					   e.printStackTrace();
						}
			      }
	       }
		}
		
		// Pauses the preview while the phone rings and resumes it when the call state goes back to
		// idle.
		PhoneStateListener phoneStateListener = new PhoneStateListener() {
			
			@Override
		    public void onCallStateChanged(int state, String incomingNumber) {
		    // State 1 is TelephonyManager.CALL_STATE_RINGING. Only players that are playing are
		    // paused and marked through ring_flag.
		    if(state == 1){
		    	if(mix_midia1!=null||mix_midia2!=null){
		    	try{
		    		if(mix_midia1!=null&&mix_midia1.isPlaying()){
		    		  ring_flag = true;
		    		  mix_midia1.pause();
		    		}
		    		if(mix_midia2!=null&&mix_midia2.isPlaying()){
			    		  ring_flag = true;
			    		  mix_midia2.pause();
			    		}
		    	  }catch (Exception e) {
		    		 // An exception while pausing for a call closes the screen.
		    		 MixActivity.this.finish();
		    	   }
		    	}
		    }else{
		    	try{
		            // State 0 is CALL_STATE_IDLE. Both players restart only if ring_flag shows a
		            // ringing pause; exceptions here are ignored.
		            if(state == 0){
		            	if(ring_flag){
		              	   ring_flag = false;	
		              	   mix_midia1.start();
		              	   mix_midia2.start();
		                }
		            }
		    	}catch (Exception e) {
				}
		     }
		     super.onCallStateChanged(state, incomingNumber);
		    }
		   };

		// The listener gets call-state changes only when the telephony service is available.
		TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		   if(mgr != null) {
		    mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		   }
		   
		   // Lengths start at 20000 ms and are replaced by real durations when the players exist.
		   floor1 = 0;
		   floor2 = 0;
		   ceiling1 =20000;
		   ceiling2 =20000;
		   
		   if(mix_midia1!=null){
		       try{ceiling1=mix_midia1.getDuration();
			      }catch (Exception e) {
				   }
	       }
		   if(mix_midia2!=null){
			   try{ceiling2=mix_midia2.getDuration();
		           }catch (Exception e) {
			       }
		      }
		   
		   // At start each trim covers the whole track, so the preview length is one of the two
		   // full lengths. Example: 180000 and 120000 give 120000 in "shortest" and 180000
		   // otherwise.
		   if(mix_according_duration.equalsIgnoreCase("shortest")){
			   if(ceiling1 >= ceiling2){
				   mixplayer_seekbar.setMax((int)ceiling2);
				   mix_player_start_time.setText(UtilFunctions.getDuration(0));
				   mix_player_end_time.setText(UtilFunctions.getDuration((int)ceiling2));
			   }else{
				   mixplayer_seekbar.setMax((int)ceiling1);
				   mix_player_start_time.setText(UtilFunctions.getDuration(0));
				   mix_player_end_time.setText(UtilFunctions.getDuration((int)ceiling1));
			   }
		   }else{
			   if(ceiling1 >= ceiling2){
				   mixplayer_seekbar.setMax((int)ceiling1);
				   mix_player_start_time.setText(UtilFunctions.getDuration(0));
				   mix_player_end_time.setText(UtilFunctions.getDuration((int)ceiling1));
			   }else{
				   mixplayer_seekbar.setMax((int)ceiling2);
				   mix_player_start_time.setText(UtilFunctions.getDuration(0));
				   mix_player_end_time.setText(UtilFunctions.getDuration((int)ceiling2));
			   }
		   }
		   
		   DisplayMetrics displayMetrics = new DisplayMetrics();
		   getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		   width = displayMetrics.widthPixels;
		   
		   video_rannge_linerlayout1 = (LinearLayout)findViewById(R.id.videorange_linerlayout1);
		   video_rannge_linerlayout2 = (LinearLayout)findViewById(R.id.videorange_linerlayout2);
		   
		   // MediaSeek models built with 0 to 100 and the track length. Their getLv and getRv
		   // values become the initial thumb positions.
		   MediaSeek Model1 = new MediaSeek("name-",0,100,0,ceiling1);
		   MediaSeek Model2 = new MediaSeek("name-",0,100,0,ceiling2);
		   
		   // Default trims cover each whole track. The mix button and the play checks read these
		   // values.
		   start_time_value1 = 0.0;
		   end_time_value1 = ceiling1;
		   
		   start_time_value2 = 0.0;
		   end_time_value2 = ceiling2;
		   
		
		   // viewCreation1 has to run before these setText calls, because it is what assigns
		   // start_time1 and end_time1. The same holds for viewCreation2.
		   video_rannge_linerlayout1.addView(viewCreation1(MixActivity.this , Model1.getLv() ,  Model1.getRv() , 0));
		   start_time1.setText(UtilFunctions.getDuration(0));
	       end_time1.setText(UtilFunctions.getDuration((int)ceiling1));
		   
		   video_rannge_linerlayout2.addView(viewCreation2(MixActivity.this , Model2.getLv() ,  Model2.getRv() , 0));
		   start_time2.setText(UtilFunctions.getDuration(0));
	       end_time2.setText(UtilFunctions.getDuration((int)ceiling2));
		   
		   // Starts the 300 ms polling loop that updates the preview bar.
		   seekUpdation();
		}
		
	@Override
	protected void onStart() {	
		super.onStart();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Lets AdSettings_local set or remove the banner for this lifecycle stage.
		AdSettings_local.setUnsetBannerAd("onresume",MixActivity.this);
		}
	
	@Override
	protected void onPause() {
		super.onPause();
		AdSettings_local.setUnsetBannerAd("onpause",MixActivity.this);
		}
	
	@Override
	protected void onDestroy() {
		
		// Removes any pending run, which ends the polling loop before the players are released.
		try{manage_mix_preview.removeCallbacks(run);}catch (Exception e) {}
		
		try{
			
			 if(mix_midia1!=null){
               // Releases both players. The static fields still refer to the released objects
               // afterwards.
               mix_midia1.release();
		      }
			 if(mix_midia2!=null){
	           mix_midia2.release();
			   }
			// destroy context...
			mixactivity_context = null;
	     // The banner is handled after the context is cleared; any exception is logged before
	     // super.onDestroy runs.
	     AdSettings_local.setUnsetBannerAd("ondestroy",MixActivity.this);
		}catch (Exception e) {
			e.printStackTrace();
		   }
		super.onDestroy();
		}
		
	@Override
	public void onBackPressed() {
		// Back shows the same ad as the cancel button and clears the static context before the
		// default back handling.
		AdSettings_local.ShowingAd(MixActivity.this,306,false,"back_mixActivity");
		// destroy context...
		mixactivity_context = null;
		super.onBackPressed();
		}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// picked contact
		if(requestCode==33){	
			// A successful result for request 33 stores the returned URI as
			// RingdroidEditActivity.contact_uri. Other request codes, such as 5 from memoryAlert,
			// are ignored.
			if(resultCode==Activity.RESULT_OK){
		      RingdroidEditActivity.contact_uri = null;
		      RingdroidEditActivity.contact_uri = data.getData();
		   }
	   }
	}
		
	/**
	 * Track one volume. Each change updates the saved value, the label and, if the player exists,
	 * its gain.
	 */
	private OnSeekBarChangeListener mix_first_seekbar = new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				         try{
					             // Example gains: 90 gives 1 - ln(10)/ln(100) = 0.5, and 0 gives
					             // 0, silence. The raw progress string is what the service
					             // receives.
					             firstvalume = ""+progress;
					             float log1 =(float)(1-(Math.log(MAX_VOLUME-progress) / Math.log(MAX_VOLUME))); 
					             text_volume1.setText(getString(R.string.volume_text)+" : "+progress+"%");
					             if(mix_midia1!=null){
					            	 mix_midia1.setVolume(log1, log1);
					              }
				            }catch (Exception e) {
				             }
				        }
			};
	
	/**
	 * Sets isMemoryAvailable from free storage. The threshold is 30,000,000 bytes for the
	 * secondary card and 30 MB for the primary external storage.
	 */
	private void checkMemory(){
		
		isMemoryAvailable = false;
		
		// Before KitKat, when SECONDARY_STORAGE is set, that card is checked first. Otherwise only
		// primary external storage is checked.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE")!=null) {
		
			if(System.getenv("SECONDARY_STORAGE")!=null){    /* there is extranal SDCard*/	
				


				 // More than 30,000,000 free bytes on the secondary card is enough; if not,
				 // primary storage is checked.
				 if(new File(System.getenv("SECONDARY_STORAGE")).getFreeSpace()>30000000){
					  
					  isMemoryAvailable = true;
					  
				 }else{
				    
					  try{   
						  StatFs stat= new StatFs(Environment.getExternalStorageDirectory().getPath());
					      // Free megabytes are available blocks times block size divided by
					      // 1048576. Example: 8000 blocks of 4096 bytes is 32,768,000 bytes, which
					      // gives 31 MB, so saving is allowed.
					      long sdFreeMB =  ((long)stat.getAvailableBlocks() *(long) stat.getBlockSize())/1048576;
					      if(sdFreeMB>30){ 
						       isMemoryAvailable = true;
						   
					      }else{
						
						       isMemoryAvailable = false;
						       memoryAlert();
					       }
				        }catch (Exception e) {
				        	// A failed StatFs leaves the flag false without showing the alert.
				        	isMemoryAvailable = false;
				        }
				   }
			  }
		}else{
			  
				  try{  
					
					  // Same primary-storage check as in the branch above.
					  StatFs stat= new StatFs(Environment.getExternalStorageDirectory().getPath());
					  long sdFreeMB =  ((long)stat.getAvailableBlocks() *(long) stat.getBlockSize())/1048576;
					  if(sdFreeMB>30){ 
						  
						  isMemoryAvailable = true;
						 }else{ 
						   
							 isMemoryAvailable = false;
						    
							 memoryAlert(); 
						   }
			        
					  }catch (Exception e) {
						  isMemoryAvailable = false;
					  }
			  }
	    }
	
    /**
     * Non-cancelable dialog telling the user storage is low. OK opens the system storage settings
     * and cancel just closes it.
     */
    public void memoryAlert(){
    	
    	final Dialog settingsDialog = new Dialog(MixActivity.this);
    	
    	settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	
    	settingsDialog.setCancelable(false);	
    	
    	settingsDialog.setContentView(R.layout.memory_alert_dialog);    
    	
    	LinearLayout ok_btn = (LinearLayout) settingsDialog.findViewById(R.id.create_space);
    	
    	LinearLayout cancel_btn = (LinearLayout) settingsDialog.findViewById(R.id.cancel_memory_aleart);    

    	
    	ok_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Opens storage settings with request code 5; onActivityResult does nothing for
				// that code.
				Intent callclearstorageIntent=new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);    				
				     startActivityForResult(callclearstorageIntent,5);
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
	
	/**
	 * Track two volume, using the same log curve and label format as track one.
	 */
	private OnSeekBarChangeListener mix_second_seekbar = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			  try{
                 secondvalume = ""+progress;
                 float log1 =(float)(1-(Math.log(MAX_VOLUME-progress) / Math.log(MAX_VOLUME)));
		         text_volume2.setText(getString(R.string.volume_text)+" : "+progress+"%");
		         
                 if(mix_midia2!=null) mix_midia2.setVolume(log1, log1);
               }catch (Exception e) {
               }
			}
		};        
	   
	 /**
	  * Dialog for choosing the preview length mode. Either choice pauses both tracks, rewinds them
	  * to their trim starts and resizes the preview bar from the trimmed spans.
	  */
	 View.OnClickListener mix_set_duration_event = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final Dialog dialog = new Dialog(MixActivity.this, R.style.CustomStyle);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.mix_set_audio_duration_dialog);
				
				LinearLayout mix_longest=(LinearLayout)dialog.findViewById(R.id.mix_logest_layout);
				LinearLayout mix_shortest=(LinearLayout)dialog.findViewById(R.id.mix_shortest_layout);
				
		    	final ImageView mix_short = (ImageView) dialog.findViewById(R.id.shortest_mix);
		    	final ImageView mix_long = (ImageView) dialog.findViewById(R.id.logest_mix);
		    
		    	// Marks the current mode's radio icon when the dialog opens.
		    	if(check_selected_mix_duration){
					
		    		mix_long.setBackgroundResource(R.drawable.select_redio);
				   }else{
					mix_short.setBackgroundResource(R.drawable.select_redio);
				 }
	  	        
	  	       mix_longest.setOnClickListener(new View.OnClickListener() {
	
					@Override
					public void onClick(View v) {
						
						// Switches to "longest" and updates the flag that the radio icons read.
						mix_according_duration = "longest";
						
						mix_long.setBackgroundResource(R.drawable.select_redio);
						mix_short.setBackgroundResource(R.drawable.unselect_redio);
						check_selected_mix_duration = true;
						
						 // if any song play then pause...
			        if(mix_midia1!=null){
			        	if(mix_midia1.isPlaying()){
			        		mix_midia1.pause();	
			        	    }
			        	// Rewinds to the trim start, so playback restarts from the selected range.
			        	mix_midia1.seekTo((int) (start_time_value1 - 0));
			          }
					
			        if(mix_midia2!=null){
			        	if(mix_midia2.isPlaying()){
			        		mix_midia2.pause();	
			        	     }
			        	mix_midia2.seekTo((int) (start_time_value2 - 0));
			           }
			        
					 mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
			 
				     // Preview max is the longer trimmed span here. Example: spans of 30000 and
				     // 20000 give a max of 30000 and an end label for 30 seconds.
				     if(mix_according_duration.equalsIgnoreCase("shortest")){ 
					  if((end_time_value1-start_time_value1)>= (end_time_value2-start_time_value2)){
						mixplayer_seekbar.setMax((int)(end_time_value2-start_time_value2));
						mixplayer_seekbar.setProgress(0);
						mix_player_start_time.setText("00:00");
						mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value2-start_time_value2)));
					  }else{
						mixplayer_seekbar.setMax((int)(end_time_value1-start_time_value1));
				        mixplayer_seekbar.setProgress(0);
				        mix_player_start_time.setText("00:00");
				        mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value1-start_time_value1)));
					  }
				     }else{
					    if((end_time_value1-start_time_value1)>= (end_time_value2-start_time_value2)){
						  mixplayer_seekbar.setMax((int)(end_time_value1-start_time_value1));
						  mixplayer_seekbar.setProgress(0);
						  mix_player_start_time.setText("00:00");
						  mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value1-start_time_value1)));
					   }else{
						 mixplayer_seekbar.setMax((int)(end_time_value2-start_time_value2));
						 mixplayer_seekbar.setProgress(0);
						 mix_player_start_time.setText("00:00");
						 mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value2-start_time_value2)));
					 }
				}
				  dialog.dismiss();
				}
			  });
	  	        
	  	       mix_shortest.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Switches to "shortest"; the same spans of 30000 and 20000 would give
							// a max of 20000.
							mix_according_duration = "shortest"; 
							
							mix_short.setBackgroundResource(R.drawable.select_redio);
					    	mix_long.setBackgroundResource(R.drawable.unselect_redio);
							
							check_selected_mix_duration = false;
							
							// if any song play then pause...
							if(mix_midia1!=null){
								if(mix_midia1.isPlaying()){ 
									 mix_midia1.pause();
									 }
								mix_midia1.seekTo((int) (start_time_value1 - 0));
							  }
							if(mix_midia2!=null){
								if(mix_midia2.isPlaying()){
									 mix_midia2.pause();
									 }
								mix_midia2.seekTo((int) (start_time_value2 - 0));
							  }
				        
							mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
							
					       if(mix_according_duration.equalsIgnoreCase("shortest")){
							   if((end_time_value1-start_time_value1)>= (end_time_value2-start_time_value2)){
								   mixplayer_seekbar.setMax((int)(end_time_value2-start_time_value2)); 
								   mixplayer_seekbar.setProgress(0);
								   mix_player_start_time.setText("00:00");
								   mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value2-start_time_value2)));
							   }else{
								   mixplayer_seekbar.setMax((int)(end_time_value1-start_time_value1));
								   mixplayer_seekbar.setProgress(0);
								   mix_player_start_time.setText("00:00");
								   mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value1-start_time_value1)));
							 }
						}else{
							if((end_time_value1-start_time_value1)>= (end_time_value2-start_time_value2)){
								 mixplayer_seekbar.setMax((int)(end_time_value1-start_time_value1));
								 mixplayer_seekbar.setProgress(0);
								 mix_player_start_time.setText("00:00");
								 mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value1-start_time_value1)));
							  }else{
								 mixplayer_seekbar.setMax((int)(end_time_value2-start_time_value2));
								 mixplayer_seekbar.setProgress(0);
								 mix_player_start_time.setText("00:00");
								 mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value2-start_time_value2)));
						   }
					   }
					  dialog.dismiss();
					}
				});
				dialog.show();  
			}
		};
		
	/**
	 * Play and pause button. Both spans must be at least 1000 ms, then each player is toggled
	 * according to its own state.
	 */
	View.OnClickListener mix_paly_pause_listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if((end_time_value1-start_time_value1)<1000){
					Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
			    	}else if((end_time_value2-start_time_value2)<1000){
			    	Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
		       		toast.setGravity(Gravity.CENTER, 0, 0);
		       		toast.show();
			    }else{
				 
				 // Each player is toggled on its own, so if only one was playing the two swap
				 // states.
				 if(mix_midia1!=null){
					if(mix_midia1.isPlaying()){
						mix_midia1.pause();
					}else{ 
						mix_midia1.start();
					    }
				  }
				
				 if(mix_midia2!=null){
					if(mix_midia2.isPlaying()){
						mix_midia2.pause();
					}else{ 
						mix_midia2.start();
					    }
				  }
				
               // Each call posts one more run on the handler, in addition to any already pending.
               seekUpdation();
			
			// The play drawable shows while either track plays and the pause drawable when both
			// are stopped; this is checked only when both players exist.
			if(mix_midia1!=null&&mix_midia2!=null){
			   if(mix_midia1.isPlaying() || mix_midia2.isPlaying()) {
				mix_play_pause_btn.setBackgroundResource(R.drawable.play);
			}else{
				mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
			 }
		   }
			}
		}
	};
	
	/**
	 * Lets the user scrub the preview. The bar position plus each trim start gives the position in
	 * each track.
	 */
	private OnSeekBarChangeListener mix_player_seekbar_listener = new OnSeekBarChangeListener() {

	  	  @Override
		  public void onStopTrackingTouch(SeekBar seekBar) {
			  
		  }
		  
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// Only user drags act here, so the setProgress calls in seekUpdation do not seek the
			// players.
			if(fromUser){
				
				if(mix_midia1!=null&&mix_midia2!=null){
					 
					 // while previewing, resume a track that stopped if the new position is inside its range
					 if(mix_midia1.isPlaying() || mix_midia2.isPlaying()){
						
						 // While previewing, a track that has stopped restarts if the new position
						 // is inside its span. Example: span 20000 and progress 15000 restart it,
						 // but 25000 does not.
						 if(!mix_midia1.isPlaying() && mixplayer_seekbar.getProgress()<end_time_value1.doubleValue()-start_time_value1.doubleValue()){
								 	mix_midia1.start();	
							 }
						
						 if(!mix_midia2.isPlaying() && mixplayer_seekbar.getProgress()<end_time_value2.doubleValue()-start_time_value2.doubleValue()){
							 	mix_midia2.start();		
							 	}
					   }
				}
				 // Example: trim start 5000 and progress 2000 seek that track to 7000 ms.
				 if(mix_midia1!=null) mix_midia1.seekTo((int) (progress + start_time_value1.doubleValue()));
				 if(mix_midia2!=null) mix_midia2.seekTo((int) (progress + start_time_value2.doubleValue()));
			   }
			}
   };
	
   /**
    * Runs one polling step. seekUpdation posts it again every 300 ms.
    */
   Runnable run = new Runnable() {
	   
		public void run() {
			seekUpdation();
			}
	 };
		
   /**
    * One polling step: stop near the end of the preview, mirror the playing position on the bar,
    * then post the next step in 300 ms.
    */
   public void seekUpdation(){
		
	   // In "shortest" mode the bar max is the shorter span, so both tracks stop together at its
	   // end.
	   if(mix_according_duration.equalsIgnoreCase("shortest")){
		
		   try{
				// Within 500 ms of the max counts as the end. Example: max 20000 and progress
				// 19600 pause both and rewind them to their trim starts.
				if(mixplayer_seekbar.getProgress()>=(mixplayer_seekbar.getMax()-500)){
					   
				   if(mix_midia1!=null&&mix_midia1.isPlaying()){
					        mix_midia1.pause();
							mix_midia1.seekTo((int) (start_time_value1 - 0));
					    }
				    if(mix_midia2!=null&&mix_midia2.isPlaying()){
				    	    mix_midia2.pause();	
				    	    mix_midia2.seekTo((int) (start_time_value2 - 0));
				        }
					
					mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
				 
				    }
				
				 if(mix_midia1!=null){
					// The bar shows track one's position less its trim start. Example: position
					// 47000 and start 45000 show 2000.
					mixplayer_seekbar.setProgress((int) (mix_midia1.getCurrentPosition()-start_time_value1.doubleValue()));
					mix_player_start_time.setText(UtilFunctions.getDuration((long)(mix_midia1.getCurrentPosition()-start_time_value1.doubleValue())));
				  }
			}catch (Exception e) {
				e.printStackTrace();
			    }
		   }else{
		
		      try{
				// In longest mode the track with the longer span, or track one on a tie, drives
				// the bar, and the shorter one is paused once its span is used up.
				if((end_time_value1-start_time_value1)>=(end_time_value2-start_time_value2)){
					  
					// Track two is shorter, so it pauses when the bar passes its span while track
					// one keeps playing.
					if(mix_midia2!=null&&mix_midia2.isPlaying()&&(mixplayer_seekbar.getProgress()>=(end_time_value2-start_time_value2))){
						mix_midia2.pause();
					   }
					   // At the end of the longer span both tracks pause and rewind to their trim
					   // starts, ready to replay.
					   if(mixplayer_seekbar.getProgress()>=(mixplayer_seekbar.getMax()-500)){
						  if(mix_midia1!=null&&mix_midia1.isPlaying()){
						      mix_midia1.pause();
						  	  mix_midia1.seekTo((int) (start_time_value1 - 0));
						  	  mix_midia2.seekTo((int) (start_time_value2 - 0));
						    }
						   if(mix_midia2!=null&&mix_midia2.isPlaying()){
							   mix_midia2.pause();	
							   mix_midia2.seekTo((int) (start_time_value2 - 0));
							   mix_midia1.seekTo((int) (start_time_value1 - 0));
						     }
						   mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
					     }
					// Bar progress follows track one, the longer or equal span.
					if(mix_midia1!=null){
						mixplayer_seekbar.setProgress((int) (mix_midia1.getCurrentPosition()- start_time_value1));
						mix_player_start_time.setText(UtilFunctions.getDuration((long)(mix_midia1.getCurrentPosition()- start_time_value1.doubleValue())));
						}
				}else{
					 
					  // Mirror case: track one has the shorter span and pauses once the bar passes
					  // it.
					  if(mix_midia1!=null&&mix_midia1.isPlaying()&&(mixplayer_seekbar.getProgress()>=(end_time_value1-start_time_value1))){
						   mix_midia1.pause();
					    }
						if(mixplayer_seekbar.getProgress()>=(mixplayer_seekbar.getMax()-500)){
							if(mix_midia1!=null&&mix_midia1.isPlaying()){
								mix_midia1.pause();
								mix_midia1.seekTo((int) (start_time_value1 - 0));
								mix_midia2.seekTo((int) (start_time_value2 - 0));
							  }
							if(mix_midia2!=null&&mix_midia2.isPlaying()){
								mix_midia2.pause();	
								mix_midia2.seekTo((int) (start_time_value2 - 0));
								mix_midia1.seekTo((int) (start_time_value1 - 0));
							  }
							mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
						 }
						// Bar progress follows track two, which has the longer span here.
						if(mix_midia2!=null){
							mixplayer_seekbar.setProgress((int) (mix_midia2.getCurrentPosition()- start_time_value2));
							mix_player_start_time.setText(UtilFunctions.getDuration((long)(mix_midia2.getCurrentPosition()- start_time_value2)));
						  }
				}
			   
			}catch (Exception e) {
				e.printStackTrace();
			   }
		}
	  // Reposts itself, so the loop runs until removeCallbacks in onDestroy or in a trim handler.
	  manage_mix_preview.postDelayed(run, 300);
	}
   
   /**
    * Builds the range bar for track one. Thumb positions are percentages of ceiling1, and the
    * listener turns them back into milliseconds in start_time_value1 and end_time_value1.
    */
   public View viewCreation1(final Context context, final double st, final double et, final int pos) {
	   
			View adView = LayoutInflater.from(context).inflate(R.layout.videorange_seekbar_view, null);
			final WindowedSeekBar wsb = (WindowedSeekBar)adView.findViewById(R.id.windowedseekbar);
			// The bar width is the screen width less 20dp, converted to pixels by dpToPx.
			wsb.setViewWidth(width - (int) dpToPx(mixactivity_context,20));
			wsb.getLayoutParams().width = wsb.getWidth1();
			wsb.invalidate();
			wsb.initThumbs();
			// Turns milliseconds into percent of the full length. Example: st 45000 with ceiling1
			// 180000 gives 25.
			double val = 100*st/ceiling1;
			wsb.setLeftThumb(val);
			
			double valr = 100*et/ceiling1;
			wsb.setRightThumb(valr);
			// These labels are assigned only here, and onCreate writes to them after this method
			// returns.
			start_time1 = (TextView) adView.findViewById(R.id.videorage_leftthumb_time);
			end_time1 = (TextView) adView.findViewById(R.id.videorage_rightthumb_time);
		
			final Button btnDelete1 = (Button)adView.findViewById(R.id.btnDeleteView);
			// Both the delete button and the bar carry the pos index as their tag.
			btnDelete1.setTag(Integer.valueOf(pos));
			wsb.setTag(Integer.valueOf(pos));
			wsb.setSeekBarChangeListener(new SeekBarChangeListener() {
				// Scratch values reused on every callback.
				double span,lowval,highval;
				@Override
			public void SeekBarValueChanged(int leftThumb,
				int thumblX, int rightThumb, int thumbrX,int width,int activity) {
					// Percent back to milliseconds: span/100 times the thumb value plus floor1.
					// Example: ceiling1 180000 with thumbs 25 and 75 gives 45000 and 135000.
					span = ceiling1 - floor1;
					lowval = floor1 + ((span / 100) * leftThumb);
					highval = floor1 + ((span / 100) * rightThumb);
					start_time_value1 = lowval;
					end_time_value1 = highval;
					start_time1.setText(UtilFunctions.getDuration((int)lowval));
					end_time1.setText(UtilFunctions.getDuration((int)highval));
					
					 // Any thumb movement pauses both tracks, so the preview never plays an
					 // outdated range.
					 if(mix_midia1!=null){
						 
							if(mix_midia1.isPlaying()){ 
								 mix_midia1.pause();
								 }
						  }
						if(mix_midia2!=null){
							if(mix_midia2.isPlaying()){
								 mix_midia2.pause();
								 }
						  }
		        
				// Activity values 0 and 1 only update the times and labels. Value 2 also resizes
				// the preview, rewinds and restarts it.
				switch (activity) {
	            case 0:
	                break;
	            case 1:
	                break;
	            case 2:
	            	
	            	 // Recomputes the preview length from the new spans under the current mode,
	            	 // the same rule as the duration dialog.
	            	 if(mix_according_duration.equalsIgnoreCase("shortest")){
		            
					   if((end_time_value1-start_time_value1)>= (end_time_value2-start_time_value2)){
						   mixplayer_seekbar.setMax((int)(end_time_value2-start_time_value2)); 
						   mixplayer_seekbar.setProgress(0);
						   mix_player_start_time.setText("00:00");
						   mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value2-start_time_value2)));
					   }else{
						   mixplayer_seekbar.setMax((int)(end_time_value1-start_time_value1));
						   mixplayer_seekbar.setProgress(0);
						   mix_player_start_time.setText("00:00");
						   mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value1-start_time_value1)));
					 }
				}else{
					if((end_time_value1-start_time_value1)>= (end_time_value2-start_time_value2)){
						 mixplayer_seekbar.setMax((int)(end_time_value1-start_time_value1));
						 mixplayer_seekbar.setProgress(0);
						 mix_player_start_time.setText("00:00");
						 mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value1-start_time_value1)));
					  }else{
						 mixplayer_seekbar.setMax((int)(end_time_value2-start_time_value2));
						 mixplayer_seekbar.setProgress(0);
						 mix_player_start_time.setText("00:00");
						 mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value2-start_time_value2)));
				   }
			   }
					
					// Removes any pending poll before seeking. The seekUpdation call below then
					// starts a fresh loop.
					manage_mix_preview.removeCallbacks(run);
					
		        
                    // Both tracks are rewound to their new trim starts.
                    if(mix_midia1!=null){
            		    mix_midia1.seekTo((int) (start_time_value1 - 0));
            		    mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
            		    }
            		
            		if(mix_midia2!=null){
            			mix_midia2.seekTo((int) (start_time_value2 - 0));
            		    }	
            		
	            	
	            	
		// A span under 1000 ms on either track only shows a toast, and the tracks stay paused.
		if((end_time_value1-start_time_value1)<1000){
					Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
		    	}else if((end_time_value2-start_time_value2)<1000){
		    	Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
	       		toast.setGravity(Gravity.CENTER, 0, 0);
	       		toast.show();
		    	}else{
	            	
	            	// Both players were paused above, so this toggle starts whichever ones exist.
	            	if(mix_midia1!=null){
	   					if(mix_midia1.isPlaying()){
	   						mix_midia1.pause();
	   					}else{ 
	   						mix_midia1.start();
	   					    }
	   				  }
	   				
	   				 if(mix_midia2!=null){
	   					if(mix_midia2.isPlaying()){
	   						mix_midia2.pause();
	   					}else{ 
	   						  mix_midia2.start();
	   					    }
	   				  }
                   // Restarts polling for the new range.
                   seekUpdation();
	   		    if(mix_midia1!=null&&mix_midia2!=null){
	   			  if(mix_midia1.isPlaying() || mix_midia2.isPlaying()) {
	   				mix_play_pause_btn.setBackgroundResource(R.drawable.play);
	   			  }else{
	   				  mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
	   			    }
	   		       }
	   	     }
	            
	                break;
	          }
	      }
	  
		@Override
		public void SeekBarStop(int Activity) {
        }
	
	});
	
    return adView;
    
}
   
   /**
    * Track two's range bar, with the same percent mapping against ceiling2 and the same restart
    * rules as viewCreation1.
    */
   public View viewCreation2(final Context context, final double st, final double et, final int pos) {

		View adView = LayoutInflater.from(context).inflate(R.layout.videorange_seekbar_view, null);
		final WindowedSeekBar wsb2 = (WindowedSeekBar)adView.findViewById(R.id.windowedseekbar);
		
		wsb2.setViewWidth(width - (int) dpToPx(mixactivity_context,20));
		wsb2.getLayoutParams().width = wsb2.getWidth1();
		wsb2.invalidate();
		wsb2.initThumbs();
		double val = 100*st/ceiling2;
		wsb2.setLeftThumb(val);
		
		double valr = 100*et/ceiling2;
		wsb2.setRightThumb(valr);
		
		// Assigns the labels onCreate sets right after this method returns.
		start_time2 = (TextView) adView.findViewById(R.id.videorage_leftthumb_time);
		end_time2 = (TextView) adView.findViewById(R.id.videorage_rightthumb_time);

		final Button btnDelete1 = (Button)adView.findViewById(R.id.btnDeleteView);
		
		btnDelete1.setTag(Integer.valueOf(pos));
		wsb2.setTag(Integer.valueOf(pos));
		
		wsb2.setSeekBarChangeListener(new SeekBarChangeListener() {
			double span,lowval,highval;
			@Override
		public void SeekBarValueChanged(int leftThumb,
			int thumblX, int rightThumb, int thumbrX,int width,int activity) {
				
				// Example: ceiling2 120000 with thumbs 10 and 60 gives 12000 and 72000 ms.
				span = ceiling2 - floor2;
				lowval = floor2 + ((span / 100) * leftThumb);
				highval = floor2 + ((span / 100) * rightThumb);
				start_time_value2 = lowval;
				end_time_value2 = highval;
				start_time2.setText(UtilFunctions.getDuration((int)lowval));
				end_time2.setText(UtilFunctions.getDuration((int)highval));
				
				 if(mix_midia1!=null){
					 
						if(mix_midia1.isPlaying()){ 
							 mix_midia1.pause();
							 }
					  }
					if(mix_midia2!=null){
						if(mix_midia2.isPlaying()){
							 mix_midia2.pause();
							 }
					  }
		        
		       // Only value 2 resizes the preview and restarts playback; values 0 and 1 just pause
		       // and relabel.
		       switch (activity) {
		            case 0:
		                break;
		            case 1:
		                break;
		            case 2:
		            	
		            	 if(mix_according_duration.equalsIgnoreCase("shortest")){
		            
						   if((end_time_value1-start_time_value1)>= (end_time_value2-start_time_value2)){
							   mixplayer_seekbar.setMax((int)(end_time_value2-start_time_value2)); 
							   mixplayer_seekbar.setProgress(0);
							   mix_player_start_time.setText("00:00");
							   mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value2-start_time_value2)));
						   }else{
							   mixplayer_seekbar.setMax((int)(end_time_value1-start_time_value1));
							   mixplayer_seekbar.setProgress(0);
							   mix_player_start_time.setText("00:00");
							   mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value1-start_time_value1)));
						 }
					}else{
						if((end_time_value1-start_time_value1)>= (end_time_value2-start_time_value2)){
							 mixplayer_seekbar.setMax((int)(end_time_value1-start_time_value1));
							 mixplayer_seekbar.setProgress(0);
							 mix_player_start_time.setText("00:00");
							 mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value1-start_time_value1)));
						  }else{
							 mixplayer_seekbar.setMax((int)(end_time_value2-start_time_value2));
							 mixplayer_seekbar.setProgress(0);
							 mix_player_start_time.setText("00:00");
							 mix_player_end_time.setText(UtilFunctions.getDuration((int)(end_time_value2-start_time_value2)));
					   }
				   }
						
						// Removes the pending poll so that seekUpdation below is the only step
						// posted.
						manage_mix_preview.removeCallbacks(run);
						
			        
	                    // Rewinds track two first and then track one, each to its trim start.
	                    if(mix_midia2!=null){
	            		    mix_midia2.seekTo((int) (start_time_value2 - 0));
	            		    mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
	            		    }
	            		
	            		if(mix_midia1!=null){
	            			mix_midia1.seekTo((int) (start_time_value1 - 0));
	            		    }	
	            		
		            	
		            	
			// Playback restarts only when both spans are at least 1000 ms.
			if((end_time_value1-start_time_value1)<1000){
						Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
			    	}else if((end_time_value2-start_time_value2)<1000){
			    	Toast toast = Toast.makeText(MixActivity.this, R.string.selected_duration_very_less, Toast.LENGTH_LONG);
		       		toast.setGravity(Gravity.CENTER, 0, 0);
		       		toast.show();
			    	}else{
		            	
		            	if(mix_midia1!=null){
		   					if(mix_midia1.isPlaying()){
		   						mix_midia1.pause();
		   					}else{ 
		   						mix_midia1.start();
		   					    }
		   				  }
		   				
		   				 if(mix_midia2!=null){
		   					if(mix_midia2.isPlaying()){
		   						mix_midia2.pause();
		   					}else{ 
		   						  mix_midia2.start();
		   					    }
		   				  }
	                   // Starts a new polling step for the restarted preview.
	                   seekUpdation();
		   		    if(mix_midia1!=null&&mix_midia2!=null){
		   			  if(mix_midia1.isPlaying() || mix_midia2.isPlaying()) {
		   				mix_play_pause_btn.setBackgroundResource(R.drawable.play);
		   			  }else{
		   				  mix_play_pause_btn.setBackgroundResource(R.drawable.pause);
		   			    }
		   		       }
		   	     }
		            
		                break;
		          }
		      }
		  
			@Override
			public void SeekBarStop(int Activity) {
	        }
		
		});
	
	    return adView;
    }
   
    /**
     * Converts dp to pixels using densityDpi/160. Example: 20dp at 480 dpi gives 60 pixels.
     */
    public float dpToPx(@NonNull Context context,int dp) {
	      Resources r = context.getResources();
	      DisplayMetrics metrics = r.getDisplayMetrics();
	      return dp * (metrics.densityDpi / 160f);
     }
	}
