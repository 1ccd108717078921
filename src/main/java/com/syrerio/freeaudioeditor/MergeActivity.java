/*
 * Builds an ordered list of audio files to join, lets the user edit it, and hands the join to the
 * servicestart service. The list is the shared StaticVariableClass.merge_song_data, shown through
 * a MergeAdapter and reordered, trimmed or cleared here. Pressing merge with at least two songs
 * opens a dialog for the output name, an optional fade transition and a use-as type. Confirming
 * checks free space, then reads each file's extension and, on API 16+, the sample rate of its
 * first track. If every extension and rate matches the first song's and no fade is chosen, the
 * paths are written to a list file and sent with flag "merge"; otherwise they go out as raw paths
 * with flag "dmerge", after which the shared list is emptied and the screen closes.
 */
package com.syrerio.freeaudioeditor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.waveformseekbar.RingdroidEditActivity;
import com.google.android.gms.analytics.GoogleAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MergeActivity extends Activity {
	private ListView merge_audiolist;
	private RelativeLayout addsong;
	private RelativeLayout merge;
	private RelativeLayout clear;
	private RelativeLayout cancel;
	private Spinner s1_useas;
	/**
	 * Adapter over the shared song list. mergeShow rebuilds it in onCreate and onPause, and every
	 * edit calls notifyDataSetChanged on it.
	 */
	MergeAdapter mergeadapter;
	private EditText file_name_input;

	@NonNull
	private List<String> path_list = new ArrayList<String>();
	@NonNull
	private List<String> extension_list = new ArrayList<String>();
	@NonNull
	private List<Integer> sample_rate = new ArrayList<Integer>();
	public int ids[];
	@NonNull
	private List<String> use_as_list = new ArrayList<String>();
	/**
	 * Both flags start true, and the compare loops set them false when a song differs from the
	 * first one. Both true plus no fade selects the "merge" path.
	 */
	private boolean ext_cheak = true;
	private boolean sample_check = true;
	@Nullable
	private String finalaudiopath = "";
	@NonNull
	private String songname = "";
	@NonNull
	private String fedin_fedout = "0";
    /**
     * Set when returning from a contact pick without a result. While true, onActivityResult does
     * not close the screen on an empty list.
     */
    private boolean fnish_flag = false;
    /**
     * Result of checkMemory. It is read immediately after each call.
     */
    private boolean isMemoryAvailable = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merge_activity);
        merge_audiolist = (ListView) findViewById(R.id.merge_list_view);
		addsong = (RelativeLayout) findViewById(R.id.add_button);
		merge = (RelativeLayout) findViewById(R.id.merge_button);
		clear = (RelativeLayout) findViewById(R.id.clear_button);
		cancel = (RelativeLayout) findViewById(R.id.cancel_button);

		use_as_list.add(getString(R.string.music_text));
		use_as_list.add(getString(R.string.defoult_ringtone_text));
		use_as_list.add(getString(R.string.defoult_alarm_text));
		use_as_list.add(getString(R.string.defoult_notifcation_text));
		// Resets the use-as choice to the first entry, music, whenever the screen is created.
		ListActivity.selected_use_as_list = 0;
		// Runs before any listener is attached, so mergeadapter already exists when clear, delete
		// or move call notifyDataSetChanged.
		mergeShow();
		MyTracker application = (MyTracker) getApplication();
		application.getTracker(MyTracker.TrackerName.APP_TRACKER);
        AdSettings_local.ShowingAd(this, 106, true, "merge_Activity");
        AdSettings_local.setCounter(322, this, "merge_two_Activity");



        try {
            buttonEffect(addsong);
        } catch (Exception e){}
		addsong.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ListActivity.list_onclik = "add";
				Intent intent = new Intent(MergeActivity.this, ListActivity.class);
				intent.putExtra("key", "add");
				// Uses request code 2. onActivityResult refreshes the list only when both the
				// request code and the result code are 2.
				startActivityForResult(intent, 2);
			}
		});

        try{
		buttonEffect(cancel);}
        catch (Exception e) {}
		cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Empties the shared list as well, so the next time this screen opens it starts
				// with no songs.
				finish();
				StaticVariableClass.merge_song_data.clear();
			}
		});
        try {
            buttonEffect(clear);}
        catch (Exception e) {e.printStackTrace();}
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				StaticVariableClass.merge_song_data.clear();
				mergeadapter.notifyDataSetChanged();
			}
		});
        try {
            buttonEffect(merge);}
        catch (Exception e) {e.printStackTrace();}
		merge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Fewer than two songs shows a centred toast instead of the dialog.
				if (StaticVariableClass.merge_song_data.size() >= 2) {

					extension_list.clear();
					// Clears the extensions left from an earlier attempt and drops any previous
					// fade choice.
					fedin_fedout = "0";
					final Dialog dialog = new Dialog(MergeActivity.this, R.style.CustomStyle);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.merge_dialog_layout);
					Button ok = (Button) dialog.findViewById(R.id.merge_ok);
					Button cancel = (Button) dialog.findViewById(R.id.merge_cancel);
					final ImageView cheak_fedin_fedout = (ImageView) dialog.findViewById(R.id.merge_transition_cheak);
					LinearLayout fedin_fedouts = (LinearLayout) dialog.findViewById(R.id.merge_transition_layout);
					file_name_input = (EditText) dialog.findViewById(R.id.merge_filename);
					// The default name is "AEMerge" followed by the current time in milliseconds,
					// so each opening suggests a new name.
					file_name_input.setText("AEMerge" + System.currentTimeMillis());
					fedin_fedouts.setOnClickListener(new View.OnClickListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@SuppressLint("NewApi")
						@Override
						public void onClick(View view) {

							final Dialog dialog = new Dialog(MergeActivity.this, R.style.CustomStyle);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.fedinalertdialog);
							Button ok = (Button) dialog.findViewById(R.id.fed_ok);
							ok.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									fedin_fedout = "1";
									cheak_fedin_fedout.setImageResource(R.drawable.cheak);
									dialog.dismiss();

								}
							});
							// Works as a toggle. When unchecked, the confirmation dialog is shown
							// and its OK sets "1" with the checked icon; when checked, a tap
							// unchecks it at once without a dialog.
							if (fedin_fedout.equals("0")) {

                                    dialog.show();

							} else {

								cheak_fedin_fedout.setImageResource(R.drawable.uncheak);
								fedin_fedout = "0";
							}
						}
					});

					file_name_input.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {


							InputMethodManager imm = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(file_name_input,
									InputMethodManager.SHOW_IMPLICIT);

						}
					});
					// When ListActivity.s_list is set, its song title plus a space is put in front
					// of the generated name.
					if (ListActivity.s_list != null) {
						file_name_input.setText(ListActivity.s_list.getSongTitle() + " " + "AEMerge"
								+ System.currentTimeMillis());
					}
					try {
						s1_useas = (Spinner) dialog.findViewById(R.id.select_type);
						CusAdapSpinerUseAs useas_adapter = new CusAdapSpinerUseAs(MergeActivity.this, R.layout.spinner_rows, use_as_list);
						s1_useas.setAdapter(useas_adapter);
						s1_useas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent, @NonNull View view, int position, long id) {
								// The position follows the order of use_as_list: 0 music, 1
								// ringtone, 2 alarm, 3 notification.
								ListActivity.selected_use_as_list = (short) position;
								view.findViewById(R.id.spiner_icon).setVisibility(View.GONE);
								view.findViewById(R.id.icon).setVisibility(View.GONE);
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {

							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}

                    ok.setOnClickListener(new View.OnClickListener() {
						@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
						@SuppressLint("NewApi")
                        @Override
                        public void onClick(View v) {
                        // The name is trimmed, so "  mix " becomes "mix" and a name of only spaces
                        // counts as empty.
                        songname = file_name_input.getText().toString().trim();
                        RingdroidEditActivity.song_type = null;
                        // Indexes use_as_value by spinner position, so that array needs at least
                        // four entries in the same order as use_as_list.
                        RingdroidEditActivity.song_type = StaticVariableClass.use_as_value[ListActivity.selected_use_as_list];
                        int temp_sample_rate = 0;
                        String temp = "";
						// An empty name goes to the toast in the else branch below. A name
						// starting with '.' is rejected with its own toast.
						if (songname.length() > 0) {
                            if (songname.charAt(0) == '.') {
                                Toast.makeText(MergeActivity.this, R.string.filename_special_char_alert, Toast.LENGTH_SHORT).show();
                            } else {
							// If a file of this name already exists under "Merged", an overwrite
							// confirmation opens. Its OK runs the same checks and service start as
							// the branch below.
							if(MainActivity.cheakFileExist("Merged", songname)){
                                final Dialog dialog1 = new Dialog(MergeActivity.this, R.style.CustomStyle);
                                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog1.setContentView(R.layout.alert);
                                Button ok = (Button) dialog1.findViewById(R.id.cf_ok);
                                Button cancel = (Button) dialog1.findViewById(R.id.cf_cancel);
                                ok.setOnClickListener(new View.OnClickListener() {
                                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                    @SuppressLint("NewApi")
                                    public void onClick(View v) {
										// When space is low, checkMemory shows its own alert and
										// leaves the flag false, so nothing else happens here.
										checkMemory();
										if(isMemoryAvailable)
										{

											String temp = "";
											int temp_sample_rate = 0;
											String song_url;
											for (int i = 0; i < StaticVariableClass.merge_song_data.size(); i++) {
												song_url = StaticVariableClass.merge_song_data.get(i).getSongPath();
												// Takes the text after the last dot, so
												// "/Music/a.b.mp3" gives "mp3". A path with no dot
												// gives lastIndexOf -1, start index 0, and the whole
												// path.
												String ext = song_url.trim().substring(song_url.trim().lastIndexOf(".") + 1, song_url.trim().length());
												extension_list.add(ext);
												path_list.add(song_url);
												if (i == 0) {
													temp = ext;
												}

												// Below API 16 no sample rates are read, and the
												// compare loop skips the rate test.
												if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
													MediaExtractor mex = new MediaExtractor();
													try {
														mex.setDataSource(song_url);// the adresss location of the sound on sdcard.
													} catch (IOException e) {
														e.printStackTrace();
													}
													try {
														// If setDataSource failed above, getTrackFormat
														// throws here. The exception is caught, and no rate
														// is recorded for that song.
														MediaFormat mf = mex.getTrackFormat(0);
														int sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);
														sample_rate.add(sampleRate);
														if (i == 0) {
															temp_sample_rate = sampleRate;
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
											// Stops at the first mismatch. For mp3, mp3, wav,
											// ext_cheak becomes false at i = 2.
											for (int i = 0; i < extension_list.size(); i++) {
												String ext = extension_list.get(i);
												if (!ext.equals(temp)) {
													ext_cheak = false;
													break;
												} else {
													if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
														// Compares the unboxed rate with the first song's
														// rate. A song at 48000 after a first song at 44100
														// sets sample_check false.
														if (temp_sample_rate != sample_rate.get(i)) {
															sample_check = false;
															break;
														}
													}
												}

											}

											// Same format, same rate and no fade allow the
											// list-file merge. Anything else takes the "dmerge"
											// path.
											if (ext_cheak && fedin_fedout.equals("0")
													&& sample_check) {
												for (int i = 0; i < StaticVariableClass.merge_song_data.size(); i++) {
													String str=  StaticVariableClass.merge_song_data.get(i).getSongPath();
													if(str.contains("'")){
														// As in the first save, the list names a copy with each quote
														// replaced by "1".
														File from = new File(str);
														str = str.replace("'", "1");
														MainActivity.context.copyFile(from, new File(str));
													}
													// Each call rewrites the whole file with the text
													// gathered so far. For /a.mp3 and /b.mp3 the file
													// ends as two lines: file '/a.mp3' and file
													// '/b.mp3'.
													finalaudiopath = finalaudiopath + "file '" + str + "'\n";
													write_file_audio(finalaudiopath);
												}
												Intent intent = new Intent(MergeActivity.this, servicestart.class);
												// "filepath" is the list file, "mext" is the first
												// song's extension, and "song_name" is the trimmed
												// output name.
												intent.putExtra("filepath", set_dir_audio() + "");
												intent.putExtra("song_name", songname);
												intent.putExtra("flag", "merge");
												intent.putExtra("mext", temp);
												intent.putStringArrayListExtra("audiolist", (ArrayList<String>) path_list);
												startService(intent);
												// The shared list is emptied before finish, so the
												// screen's own lists start fresh next time.
												path_list.clear();
												StaticVariableClass.merge_song_data.clear();
												finalaudiopath = null;
												finish();
											} else {
												Log.d("songname=", "file path111111111111");
												// Sends the raw paths together with the fade flag.
												// The bare name goes as "outputpath".
												Intent in = new Intent(MergeActivity.this, servicestart.class);
												in.putStringArrayListExtra("audiolist", (ArrayList<String>) path_list);
												in.putExtra("transition", fedin_fedout);
												in.putExtra("outputpath", songname);
												in.putExtra("flag", "dmerge");
												startService(in);
												path_list.clear();
												StaticVariableClass.merge_song_data.clear();
												finalaudiopath = null;
												finish();
											}

											dialog.dismiss();
										}
                                    }
                                });
                                // Cancelling the overwrite keeps the merge dialog open so another
                                // name can be typed.
                                cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog1.dismiss();
                                    }
                                });
                                dialog1.show();
                            }
                            else{
									// Same pipeline as the overwrite branch, except the sample
									// rate is read before the extension. The temp and
									// temp_sample_rate used here are the locals declared at the
									// top of onClick.
									checkMemory();
									if(isMemoryAvailable)
									{
										String song_url;
										for (int i = 0; i < StaticVariableClass.merge_song_data.size(); i++) {
											int sampleRate = 0;
											song_url = StaticVariableClass.merge_song_data.get(i).getSongPath();
											if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
												MediaExtractor mex = new MediaExtractor();
												try {
													mex.setDataSource(song_url);// the addresss location of the sound on sdcard.
												} catch (IOException e) {
													e.printStackTrace();
												}
												try {
													MediaFormat mf = mex.getTrackFormat(0);
													sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);
													sample_rate.add(sampleRate);
													if (i == 0) {
														temp_sample_rate = sampleRate;
													}
												} catch (Exception e) {
													e.printStackTrace();
												}


											}
											String ext = song_url.trim().substring(song_url.trim().lastIndexOf(".") + 1, song_url.trim().length());
											extension_list.add(ext);
											path_list.add(song_url);
											if (i == 0) {
												temp = ext;
											}
										}
										// A song whose rate could not be read leaves sample_rate
										// shorter than extension_list, so get(i) can throw. The
										// catch then keeps whatever the flags held at that point.
										try {
											for (int i = 0; i < extension_list.size(); i++) {
												String ext = extension_list.get(i);
												if (!ext.equals(temp)) {
													ext_cheak = false;
													break;
												} else if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                                if (temp_sample_rate != sample_rate.get(i)) {
                                                    sample_check = false;
                                                    break;
                                                }
												}

											}

										} catch (Exception e) {
											e.printStackTrace();
										}
										if (ext_cheak && fedin_fedout.equals("0")
												&& sample_check) {
											for (int i = 0; i < StaticVariableClass.merge_song_data.size(); i++) {
												try {
													String str = StaticVariableClass.merge_song_data.get(i).getSongPath();
													// A quote inside a path would close the quoted name
													// in the list line. The file is therefore copied to
													// the same path with each quote replaced by "1", and
													// that copy is listed.
													if (str.contains("'")) {
														File from = new File(str);
														str = str.replace("'", "1");
														File to = new File(str);
														MainActivity.context.copyFile(from, to);

													}
													finalaudiopath = finalaudiopath + "file '" + str + "'\n";
													write_file_audio(finalaudiopath);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
											Intent intent = new Intent(MergeActivity.this, servicestart.class);
											intent.putExtra("filepath", set_dir_audio() + "");
											intent.putExtra("song_name", songname);
											intent.putExtra("flag", "merge");
											intent.putExtra("mext", temp);
											intent.putStringArrayListExtra("audiolist", (ArrayList<String>) path_list);
											startService(intent);
											path_list.clear();
											StaticVariableClass.merge_song_data.clear();
											finalaudiopath = null;
											finish();
										} else {
											Intent in = new Intent(MergeActivity.this, servicestart.class);
											in.putStringArrayListExtra("audiolist", (ArrayList<String>) path_list);
											in.putExtra("transition", fedin_fedout);
											in.putExtra("outputpath", songname);
											in.putExtra("flag", "dmerge");
											startService(in);
											path_list.clear();
											StaticVariableClass.merge_song_data.clear();
											finalaudiopath = null;
                                            // On this path the collected sample rates are cleared
                                            // together with the other lists.
                                            sample_rate.clear();
											finish();
										}

										dialog.dismiss();
									}
                            }}
						} else {
							Toast.makeText(MergeActivity.this, R.string.filename_input_alert, Toast.LENGTH_LONG).show();
						}
                    }
                    });
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					Toast t = Toast.makeText(MergeActivity.this, R.string.merge_button_alert_when_click_without_selected,
							Toast.LENGTH_LONG);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
				}
			}
		});
		merge_audiolist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				mergeSongSelectionDialog(position);
			}

		});
	}

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are reported to Google Analytics in matching lifecycle calls.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Rebuilds the adapter over the shared list, so the view matches it when the screen comes
		// back.
		mergeShow();
        AdSettings_local.setUnsetBannerAd("onpause", this);
	}

	@Override
	protected void onResume() {
		super.onResume();
        AdSettings_local.setUnsetBannerAd("onresume", this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        AdSettings_local.setUnsetBannerAd("ondestroy", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 33 with RESULT_OK stores the picked contact's URI for RingdroidEditActivity.
		if ((requestCode == 33) && (resultCode == Activity.RESULT_OK)) {
			RingdroidEditActivity.contact_uri = data.getData();
		}else if(RingdroidEditActivity.clickon_contact){
			RingdroidEditActivity.clickon_contact=false;
			RingdroidEditActivity.contact_uri=null;
            fnish_flag = true;
			s1_useas.setSelection(0);
		}

        // Result code 2 on request 2 means the song picker returned songs. The shared list is
        // already updated, so only the adapter is refreshed. Any other result closes the screen
        // only when no song is left to merge.
        if (requestCode == 2 && resultCode == 2) {
					mergeadapter.notifyDataSetChanged();
		            AdSettings_local.ShowingAd(this, 322, false, "merge_two_Activity");
				// add song
        }else if(fnish_flag ==false && StaticVariableClass.merge_song_data.isEmpty()){
            finish();
            fnish_flag =false;
        }
	}

	@Override
	public void onBackPressed() {
		// Going back empties the shared list, just like cancel does.
		AdSettings_local.ShowingAd(this, 302, false, "back_mergeActivity");
		super.onBackPressed();
		StaticVariableClass.merge_song_data.clear();
		finish();
	}

	void mergeShow() {
		// Any failure while creating or setting the adapter is only logged.
		try {
			mergeadapter = new MergeAdapter(this, StaticVariableClass.merge_song_data);
			merge_audiolist.setAdapter(mergeadapter);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * FileOutputStream without append creates or truncates the file at set_dir_audio, so each call
	 * replaces the content. The string is encoded with the platform default charset, and errors
	 * are logged without being reported to the caller.
	 */
	public static void write_file_audio(String str) {
		Log.e("hiiiii", "hiiiiii");
		Log.d("str=", "file=" + str);
		FileOutputStream out = null;
		try {
			Log.e("write", "try block111");
			File sdFile = new File(set_dir_audio());
			out = new FileOutputStream(sdFile);
			sdFile.createNewFile();
			byte byteArray[] = str.getBytes();
			out.write(byteArray);
			out.flush();
		} catch (Exception e) {
			Log.e("write", "catch block111");
			e.printStackTrace();
		} finally {
			Log.e("write", "finally block111");
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@NonNull
	public static String set_dir_audio() {
		// Points at mAudio.txt in the external storage root. Both write_file_audio and the
		// "filepath" extra use this path.
		return Environment.getExternalStorageDirectory() + "/mAudio.txt";

	}

	/*
	 * button effect
	 */
	public static void buttonEffect(@NonNull View button) {
		// Darkens the view's background while it is pressed and restores it when the finger is
		// lifted.
		button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_DOWN: {

					// Alpha 0x50, which is 80 of 255 or about 31%, black drawn over the
					// background.
					v.getBackground().setColorFilter(0x50000000, PorterDuff.Mode.SRC_ATOP);
					v.invalidate();
					break;
				}

				case MotionEvent.ACTION_UP: {
					v.getBackground().clearColorFilter();
					v.invalidate();
					break;

				}
				}
				// Returning false leaves the touch unconsumed, so the view's click listener still
				// fires.
				return false;
			}
		});
	}
    /**
     * Sets isMemoryAvailable to true only when more than 50 MB is free. Before KitKat, when
     * SECONDARY_STORAGE is set, that card is tried first and primary external storage is the
     * fallback. Otherwise only primary external storage is checked.
     */
    private void checkMemory() {
        isMemoryAvailable = false;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && System.getenv("SECONDARY_STORAGE") != null) {
            if (System.getenv("SECONDARY_STORAGE") != null) {
                File sec_card = new File(System.getenv("SECONDARY_STORAGE"));

                long external_memory = sec_card.getFreeSpace();
                // 50,000,000 bytes, a decimal limit, unlike the 1048576-byte units used below.
                if (external_memory > 50000000) {
                    isMemoryAvailable = true;
                } else {
                    try {
                        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                        // Both operands are cast to long before multiplying. A block size of 4096
                        // times 1,000,000 blocks is 4,096,000,000, which would overflow an int.
                        long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                        long megAvailable = bytesAvailable / 1048576;
                        // Integer division truncates, so this requires at least 51 MiB, i.e.
                        // 53,477,376 bytes. For example, 4096 × 10,000 blocks gives 39 and
                        // triggers the alert.
                        if (megAvailable > 50) {
                            isMemoryAvailable = true;
                        } else {
                            isMemoryAvailable = false;
                            memoryAlert();
                        }

                    } catch (Exception ex) {
                        // A StatFs failure counts as no space, and no alert is shown.
                        isMemoryAvailable = false;
                    }
                }
            }
        } else {
            // we are on KITKAT (4.4) or newer
            try {
                StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
                long bytesAvailable = (long) stat.getBlockSize() * (long) stat.getAvailableBlocks();
                long megAvailable = bytesAvailable / 1048576;
                if (megAvailable > 50) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                    memoryAlert();
                }

            } catch (Exception ex) {
                isMemoryAvailable = false;
            }
        }
    }
    /**
     * Shows a dialog that cannot be dismissed with back. One button opens the internal storage
     * settings and the other just closes the dialog.
     */
    public void memoryAlert() {
        final Dialog settingsDialog = new Dialog(this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setCancelable(false);
        settingsDialog.setContentView(R.layout.memory_alert_dialog);
        LinearLayout ok_btn = (LinearLayout) settingsDialog.findViewById(R.id.create_space);
        LinearLayout cancel_btn = (LinearLayout) settingsDialog.findViewById(R.id.cancel_memory_aleart);
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent callclearstorageIntent = new Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS);
                // Uses request code 5. onActivityResult has no case for it beyond its general
                // empty-list check.
                startActivityForResult(callclearstorageIntent, 5);
                settingsDialog.dismiss();

            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
            }
        });

        // Showing Alert Message
        settingsDialog.show();
    }

	/**
	 * Offers delete, move up and move down for the song at posi. The index is captured when the
	 * dialog opens, and each action refreshes the adapter and closes the dialog.
	 */
	void mergeSongSelectionDialog(final int posi) {
		final Dialog dialog1 = new Dialog(this, R.style.CustomStyle);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.song_selection_dialog);
		final TextView merge_title = (TextView) dialog1.findViewById(R.id.merge_title);
		final TextView merge_delete = (TextView) dialog1.findViewById(R.id.merge_delete);
		final TextView merge_moveup = (TextView) dialog1.findViewById(R.id.merge_moveup);
		final TextView merge_movedown = (TextView) dialog1.findViewById(R.id.merge_movedown);
		LinearLayout merge_moveup_layout = (LinearLayout) dialog1.findViewById(R.id.merge_moveup_layout);
		LinearLayout merge_movedown_layout = (LinearLayout) dialog1.findViewById(R.id.merge_movedown_layout);
		// With one song both move actions are hidden. Otherwise the first song loses move up and
		// the last loses move down, so a swap never reaches outside the list.
		if (StaticVariableClass.merge_song_data.size() <= 1) {
			merge_moveup_layout.setVisibility(View.GONE);
			merge_movedown_layout.setVisibility(View.GONE);

		} else {
			if (posi == 0) {
				merge_moveup_layout.setVisibility(View.GONE);

			} else if (posi == StaticVariableClass.merge_song_data.size() - 1) {
				merge_movedown_layout.setVisibility(View.GONE);

			}
		}
		dialog1.show();
		try {
			merge_title.setText(StaticVariableClass.merge_song_data.get(posi).getSongTitle());
		} catch (Exception e) {
			e.printStackTrace();
		}
		merge_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Removes by the captured index. Any exception is logged and the dialog stays
					// open.
					StaticVariableClass.merge_song_data.remove(posi);
					mergeadapter.notifyDataSetChanged();
					dialog1.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		merge_moveup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Swapping with posi - 1 moves the song one place toward the start of the
					// merge order.
					Collections.swap(StaticVariableClass.merge_song_data, posi, posi - 1);
					mergeadapter.notifyDataSetChanged();
					dialog1.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		merge_movedown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Swapping with posi + 1 moves the song one place toward the end.
					Collections.swap(StaticVariableClass.merge_song_data, posi, posi + 1);
					mergeadapter.notifyDataSetChanged();
					dialog1.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
