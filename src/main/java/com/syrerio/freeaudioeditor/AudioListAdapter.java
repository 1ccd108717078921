/*
 * Feeds a ListView with audio tracks from a shared list, and places native ad rows in that same
 * list as Track entries whose flag is true and whose object is a prebuilt View. getView either
 * returns such an ad view or fills a recycled row with the title, details and file extension, then
 * loads artwork from embedded tags or through Picasso by album id. addNativeAd drops the previous
 * batch of ad rows and inserts the new ones at AD_INDEX, once or at a fixed interval. The overflow
 * button on each row opens an options dialog whose actions depend on ListActivity.list_onclik,
 * plus details, share and delete.
 */
package com.syrerio.freeaudioeditor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.showad.CustomNativeAdsList;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

@SuppressLint("NewApi")
public class AudioListAdapter extends BaseAdapter {

	/**
	 * Static, so every instance shares it. It starts at 2, the constructor may re-roll it, and
	 * addNativeAd uses it as the offset where ad rows are inserted.
	 */
	public static int AD_INDEX = 2;

	private int album_art_dra;
	private Bitmap songImage;
	private AdChoicesView adChoicesView;
	/**
	 * Ad-and-view pairs from the latest addNativeAd call, kept so their views can be unregistered
	 * before the next batch replaces them.
	 */
	@NonNull
	List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>();

	/**
	 * Scratch field that each getView call overwrites; the dialog methods compute their own local
	 * extension instead.
	 */
	@NonNull
	String extension = "";
	private String song_type = "";

	private ListActivity list_activity;

	private LayoutInflater mInflater;

	/**
	 * One retriever is reused for every row whose path contains song_path.
	 */
	@NonNull
	private MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();//  Metadata for files
	private byte[] art;
	/**
	 * Matched as a substring of the track path: matching files get artwork from their embedded
	 * tag, all others by album id.
	 */
	@NonNull
	private String song_path = "AudioEditorCutter/MetadataChange";

	/**
	 * The caller's list itself, not a copy, so ad insertions and deletions made here are seen by
	 * the caller too.
	 */
	ArrayList<Track> song_data;

	/**
	 * Leaves every field null; getCount then reports 0.
	 */
	public AudioListAdapter() {

	}

	public AudioListAdapter(@NonNull ListActivity list_audio_activity, ArrayList<Track> temp) {
		list_activity = list_audio_activity;
		song_data = temp;
		this.mInflater = (LayoutInflater) list_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only lists of four or more tracks re-roll the index, to 1 or 2; shorter lists keep
		// whatever value the static field already holds.
		if (song_data != null && song_data.size() > 3) {
			AD_INDEX = setIndex();
		}
	}

	@Override
	public int getCount() {
		return song_data != null ? song_data.size(): 0 ;
	}

	@Override
	public Object getItem(int position) {
		return song_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@SuppressLint("Recycle")
	@Nullable
	@Override
	public View getView(final int position, @Nullable View convertView, ViewGroup parent) {

		final ViewHolder2 holder;
		View vv = null;

		// A true flag marks a row inserted by addNativeAd; its getObj() is the inflated ad View.
		if (song_data.get(position).getFlag() == true) {

			// Above API 23 each ad row inflates a fresh layout for the first shared ad object, so
			// every ad row shows that same ad; otherwise, or if that fails, the View stored in the
			// Track is returned.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

				try {
					if (StaticVariableClass.facebook_ad_Obj.size() > 0 && StaticVariableClass.facebook_ad_Obj.get(0) != null) {
						convertView = mInflater.inflate(R.layout.facebook_native_sample, null);

						LinearLayout adChoicesContainer = (LinearLayout) convertView.findViewById(R.id.ad_choices_container);
						adChoicesView = new AdChoicesView(list_activity, StaticVariableClass.facebook_ad_Obj.get(0), true);
						adChoicesContainer.addView(adChoicesView);
						ListActivity.inflateAdForNaught(StaticVariableClass.facebook_ad_Obj.get(0), convertView, list_activity);
						vv = convertView;
					} else {
						vv = (View) song_data.get(position).getObj();
					}

				} catch (Exception e) {

					System.gc();
					vv = (View) song_data.get(position).getObj();
				}
			} else {

				vv = (View) song_data.get(position).getObj();
			}

		} else {

			// A recycled view is reused only when it is a LinearLayout carrying a holder tag;
			// anything else is replaced by a fresh inflation.
			if (convertView != null && convertView instanceof LinearLayout) {
				if (((LinearLayout) convertView).getTag() != null) {
					holder = (ViewHolder2) convertView.getTag();

				} else {
					holder = new ViewHolder2();
					convertView = mInflater.inflate(R.layout.audio_list_adaptor, null);
					holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
					holder.list_up = (ImageView) convertView.findViewById(R.id.up);
					holder.textView = (TextView) convertView.findViewById(R.id.videoname);
					holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
					holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
					convertView.setTag(holder);
					System.gc();
				}
			} else {
				holder = new ViewHolder2();
				convertView = mInflater.inflate(R.layout.audio_list_adaptor, null);
				holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
				holder.list_up = (ImageView) convertView.findViewById(R.id.up);
				holder.textView = (TextView) convertView.findViewById(R.id.videoname);
				holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
				holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
				convertView.setTag(holder);

				holder.list_up.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(@NonNull View v) {
						listDalogOpration(v);

					}
				});

			}
			// The current position is stored on the button because listDalogOpration reads it
			// back, so a recycled row acts on the track it now shows.
			holder.list_up.setTag(position);
			// In add mode the overflow button is made non-clickable.
			if (ListActivity.list_onclik.equals("add")) {
				holder.list_up.setClickable(false);

			}
			holder.textView.setText(song_data.get(position).getSongTitle());

			// Setting the list item according to the particular kind of track

			if (Track.ringtonr_stating_position > position) {
				try {
					String temp = servicestart.getTimeForTrackFormat(song_data.get(position).getSongDuration());
					extension = song_data.get(position).getSongPath().trim().substring(song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1, song_data.get(position).getSongPath().trim().length());
					holder.texttype.setText(song_data.get(position).getSongAlbum() + " | " + song_data.get(position).getSongArtist());
					holder.textsize.setText(temp + "  |  " + extension);
				} catch (Exception e) {
				}
			}

			else {

				// The three non-song sections render alike: empty size and "unknown | ext". An
				// exception here leaves whatever text the recycled holder already had.
				try {
					if (position >= Track.ringtonr_stating_position && position < Track.notification_stating_position) {

						holder.textsize.setText("");
						extension = song_data.get(position).getSongPath().trim()
								.substring(song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1, song_data.get(position).getSongPath().trim().length());
						holder.texttype.setText("unknown" + "  |  " + extension);
					}

					else if (position >= Track.notification_stating_position && position < Track.alarm_stating_position) {
						holder.textsize.setText("");
						extension = song_data.get(position).getSongPath().trim()
								.substring(song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1, song_data.get(position).getSongPath().trim().length());
						holder.texttype.setText("unknown" + "  |  " + extension);
					}

					else if (position >= Track.alarm_stating_position) {
						holder.textsize.setText("");
						extension = song_data.get(position).getSongPath().trim()
								.substring(song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1, song_data.get(position).getSongPath().trim().length());
						holder.texttype.setText("unknown" + "  |  " + extension);

					}

				} catch (Exception ex) {
				}

			}

			try {
				song_type = "";
				// Codes "R", "A" and "N" pick a fallback icon; any other value, null included,
				// falls to the song icon, since the constant is on the left of equals.
				song_type = song_data.get(position).getSongCheak();
				if ("R".equals(song_type)) {
					album_art_dra = R.drawable.list_ringtone;
				} else if ("A".equals(song_type)) {
					album_art_dra = R.drawable.list_alarm;
				} else if ("N".equals(song_type)) {
					album_art_dra = R.drawable.list_notification;
				} else {
					album_art_dra = R.drawable.list_song;
				}


            /*  Check For the Album art of the song ....#*/

				if (song_data.get(position).getSongPath().contains(song_path)) {
					// Reads the tag synchronously during binding, and the embedded picture is
					// decoded at full size.
					metaRetriver.setDataSource(song_data.get(position).getSongPath().toString());
					art = metaRetriver.getEmbeddedPicture();
					if (art != null) {
						songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
						holder.imageview.setImageBitmap(songImage);
					} else {
						holder.imageview.setBackgroundResource(album_art_dra);
					}
				} else {
					// The album id is parsed with Long.valueOf, so a non-numeric id throws, is
					// caught below, and leaves the image as it was. Picasso resizes to 100×100 and
					// shows the type icon meanwhile.
					Picasso.with(MainActivity.context).load(UtilFunctions.getAlbumartUri(MainActivity.context, Long.valueOf(song_data.get(position).getAlbumId()))).resize(100, 100).placeholder(album_art_dra).into(holder.imageview);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			holder.id = position;
			vv = convertView;

		}

		return vv;
	}

	/**
	 * Rounds half up, for example 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
	 */
	private int convertDpToPx(int dpValue) {
		float scale = list_activity.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Loads album art off the UI thread, and only while ListActivity.loadImageFlag is set. The
	 * flag is checked again after loading because it may change in the meantime. The result can be
	 * null.
	 */
	public void setBitmap1(final int pos, @NonNull final ImageView iv) {

		new AsyncTask<Void, Void, Bitmap>() {

			@Nullable
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bm = null;
				try {
					if (ListActivity.loadImageFlag) {
						bm = Track.getAlbumart(song_data.get(pos).getAlbumId());
					}
				} catch (Exception e) {

				}

				return bm;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				if (ListActivity.loadImageFlag) {
					if (iv.getDrawable() != null) {
						try {
							recycleImge(iv, result);
						} catch (Exception e) {
						}
					} else {
						iv.setImageBitmap(result);
					}

				}

			}
		}.execute();

	}

	/**
	 * Sets the new bitmap before recycling the old one, so the view never draws a recycled bitmap.
	 * Only a BitmapDrawable's bitmap is recycled.
	 */
	private static void recycleImge(@NonNull ImageView imageView,
			Bitmap bm) {
		Drawable old = imageView.getDrawable();
		imageView.setImageBitmap(bm);
		if (old instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) old;
			Bitmap bitmap = bitmapDrawable.getBitmap();
			bitmap.recycle();
		}
	}

	//** Facebook Audio list add on ...........facebook multi add dialog  ...@//

	public synchronized void addNativeAd(@Nullable List<NativeAd> listAd) {
		// A null or empty list leaves the current ad rows untouched. The method is synchronized,
		// so calls on one adapter run one at a time.
		if (listAd != null) {
			if (listAd.size() >= 1) {
				// When a previous batch exists, each of its views is unregistered, then the
				// flagged rows are removed from song_data.
				if (viewAdObect.size() > 0) {
					for (int x = 0; x < viewAdObect.size(); x++) {
						viewAdObect.get(x).getNativeAds().unregisterView();
					}
						// ** Check For The Facebook Multi ads Flag on
						// Gallery..$//

					if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(list_activity, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

						// In multi-ad mode the loop removes the flagged rows it meets while
						// walking the list.
						for (int k = 0; k < song_data.size(); k++) {
							boolean b = song_data.get(k).getFlag();
							if (b) {
								song_data.remove(k);
							}
						}

					} else {
						// The earlier single ad row is removed wherever it now stands; a list
						// loaded since holds none.
						for (int dex = 0; dex < song_data.size(); dex++) {
							if (song_data.get(dex).getFlag()) {
								song_data.remove(dex);
								break;
							}
						}

					}
					// Cleared here and again just below, so a new batch always starts from an
					// empty list, including on the first call.
					viewAdObect.clear();
					notifyDataSetChanged();
				}
				viewAdObect.clear();
				for (int i = 0; i < listAd.size(); i++) {
					// Each ad gets its own inflated layout with an AdChoices view, and
					// ListActivity.inflateAd_new binds its content.
					View adView = mInflater.inflate(R.layout.facebook_native_sample, null);
					LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
					adChoicesView = new AdChoicesView(list_activity, listAd.get(i), true);
					adChoicesContainer.addView(adChoicesView);

					ListActivity.inflateAd_new(listAd.get(i), adView, list_activity);

					viewAdObect.add(new CustomNativeAdsList(listAd.get(i), adView));
				}
				try {
					// Shuffled so the ads appear in varying order.
					Collections.shuffle(viewAdObect);
				} catch (Exception e) {

				}

				int ad_view_count = 0;

				// ** Check For The Facebook Multi ads Flag on
				// Gallery..$//
				if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(list_activity, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

					// Defaults to 20; the integer resource overrides it when it can be read.
					int interval_of_add = 20;
					try {
						interval_of_add = list_activity.getResources().getInteger(R.integer.facebook_ads_interval);

					} catch (Exception e) {
						interval_of_add = 20;
						e.printStackTrace();
					}
					// Example with 50 tracks, AD_INDEX 2 and interval 20: ads go in at 2 (size
					// 51), 22 (size 52) and 42 (size 53), and k = 60 ends the loop. Positions
					// count the ads already inserted. ad_view_count cycles through the batch,
					// wrapping to 0.
					for (int k = 0; k < song_data.size(); k = k + interval_of_add) {
						try {

							if ((AD_INDEX + k) < song_data.size()) {
								song_data.add(k + AD_INDEX, new Track(viewAdObect.get(ad_view_count).getViewObj(), true));
								ad_view_count++;

								if (ad_view_count >= viewAdObect.size()) {
									ad_view_count = 0;
								}
							}
						} catch (Exception e) {
						}
					}

				} else {
					// Single mode inserts one ad, with the index clamped to the list size: a
					// 1-track list with AD_INDEX 2 gets the ad at index 1, the end.
					song_data.add(Math.min(AD_INDEX, song_data.size()), new Track(viewAdObect.get(ad_view_count).getViewObj(), true));
					ad_view_count++;

					if (ad_view_count >= viewAdObect.size()) {
						ad_view_count = 0;

					}
				}
				notifyDataSetChanged();

			}
		}
	}

	/**
	 * nextInt(3) yields 0 to 2 and 0 becomes 1, so the result is 1 with probability 2/3 and 2 with
	 * probability 1/3.
	 */
	public int setIndex() {

		Random rand = new Random();
		int answer = rand.nextInt(3);
		if (answer == 0) {
			answer = 1;
		}

		return answer;

	}

	void listDalogOpration(@NonNull View v) {

		// The position comes from the tag set in getView.
		final int pos = (Integer) v.getTag();
		ListActivity.s_list = song_data.get(pos);

		final String path = song_data.get(pos).getSongPath();

		final String extension = path.trim().substring(path.trim().lastIndexOf(".") + 1, path.trim().length());

		// Only track rows get the dialog; taps on ad rows do nothing.
		if (song_data.get(pos).getFlag() == false) {
			final Dialog input_dialog_option = new Dialog(list_activity, R.style.CustomStyle);

			input_dialog_option.requestWindowFeature(Window.FEATURE_NO_TITLE);
			input_dialog_option.setContentView(R.layout.input_dialog_option);
			LinearLayout edit = (LinearLayout) input_dialog_option.findViewById(R.id.list_dialog_edit);
			LinearLayout detail_info = (LinearLayout) input_dialog_option.findViewById(R.id.list_dialog_detail_info);
			LinearLayout share = (LinearLayout) input_dialog_option.findViewById(R.id.list_dialog_share);
			LinearLayout delete = (LinearLayout) input_dialog_option.findViewById(R.id.list_dialog_delete);

			ImageView list_option_icon = (ImageView) input_dialog_option.findViewById(R.id.list_option_icon);
			TextView list_option_name = (TextView) input_dialog_option.findViewById(R.id.list_option_name);
			TextView list_ldialog_title = (TextView) input_dialog_option.findViewById(R.id.list_dialog_title);

			try {
				list_ldialog_title.setText(song_data.get(pos).getSongTitle());
			} catch (Exception e) {
				list_ldialog_title.setText("Unknown Titte");
			}

			// The first action's icon and label follow the current mode; an unrecognised mode
			// keeps the layout's defaults.
			if (ListActivity.list_onclik.equals("trim")) {
				list_option_icon.setImageResource(R.drawable.d_trim);
				list_option_name.setText(R.string.main_activity_trim_button);
			} else if (ListActivity.list_onclik.equals("add")) {
				list_option_icon.setImageResource(R.drawable.d_merge);
				list_option_name.setText(R.string.add_audio_button_text);
			} else if (ListActivity.list_onclik.equals("convertformate")) {
				list_option_icon.setImageResource(R.drawable.d_convert);
				list_option_name.setText(R.string.main_activity_convert_button);
			} else if (ListActivity.list_onclik.equals("metadata")) {
				list_option_icon.setImageResource(R.drawable.d_tag);
				list_option_name.setText(R.string.main_activity_tag_button);
			} else if (ListActivity.list_onclik.equals("mixing")) {
				list_option_icon.setImageResource(R.drawable.d_mix);
				list_option_name.setText(R.string.main_activity_mix_button);
			}

			try {
				edit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						input_dialog_option.dismiss();
						if ("trim".equals(ListActivity.list_onclik)) {

							// The comparison is case-sensitive, so "MP3" gets the
							// unsupported-format toast.
							if (extension.equals("3gpp") || extension.equals("3gp") || extension.equals("mp3") || extension.equals("aac") || extension.equals("amr") || extension.equals("m4a") || extension.equals("wav")) {

								list_activity.startRingdroidEditor(path.toString());
							} else {
								Toast.makeText(list_activity, R.string.msg_when_audioformat_not_support, Toast.LENGTH_SHORT).show();

							}
						} else if ("mixing".equals(ListActivity.list_onclik)) {

							// Mixing fills two static slots in order, first then second. Once both
							// are set, further picks only show a toast, and the start button is
							// coloured to show it is ready.
							list_activity.apply_mixing.setVisibility(View.VISIBLE);

							if (ListActivity.mixfirst_obj != null && ListActivity.mixsecond_obj != null) {

								Toast toast = Toast.makeText(list_activity, R.string.mix_alert_select_after_two_song, Toast.LENGTH_LONG);
								toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, 20, 200);
								toast.show();

							} else if (ListActivity.mixfirst_obj == null) {

								ListActivity.mixfirst_obj = song_data.get(pos);

								list_activity.mix_first_name.setText(ListActivity.mixfirst_obj.getSongTitle());

							} else if (ListActivity.mixsecond_obj == null) {

								ListActivity.mixsecond_obj = song_data.get(pos);
								list_activity.mix_second_name.setText(ListActivity.mixsecond_obj.getSongTitle());
							}

							if (ListActivity.mixfirst_obj != null && ListActivity.mixsecond_obj != null) {

								list_activity.start_mixing.setBackgroundColor(Color.parseColor("#ff7b43"));
							}

						} else if ("metadata".equals(ListActivity.list_onclik)) {
							// Only mp3 files open the tag editor; other extensions do nothing, and
							// the dialog is already dismissed.
							if (extension.equals("mp3")) {

								Intent myIntent = new Intent(list_activity, MetaInputActivity.class);
								ListActivity.metadata_obj = song_data.get(pos);
								myIntent.putExtra("key", path.toString());
								list_activity.startActivity(myIntent);
							}
						} else if ("convertformate".equals(ListActivity.list_onclik)) {
							list_activity.convertAudioFormate(path);

						} else if (ListActivity.list_onclik.equals("add")) {
							// Appends the track to the shared merge list, then returns result code
							// 2 to the calling activity and closes this one.
							StaticVariableClass.merge_song_data.add(song_data.get(pos));
							Intent intent = new Intent();
							list_activity.setResult(2, intent);
							list_activity.finish();
						}
					}
				});

				detail_info.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						input_dialog_option.dismiss();
						detailDialog(path, pos);
					}
				});

				share.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						input_dialog_option.dismiss();
						File audio = new File(path.toString());
						// Shares the file as a file Uri through a chooser.
						Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*");
						intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
						list_activity.startActivity(Intent.createChooser(intent, "Share to"));

					}

				});

				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						input_dialog_option.dismiss();

						// Deletion is blocked, by path match, for a track held in either mixing
						// slot or already in the merge list; all other cases go to the
						// confirmation dialog.
						boolean check_exit = true;

						if (ListActivity.list_onclik.equals("mixing")) {

							if (ListActivity.mixfirst_obj != null && ListActivity.mixfirst_obj.getSongPath().equals(path)) {
								Toast.makeText(list_activity, R.string.slect_mix_after_delete_alert, Toast.LENGTH_LONG).show();

							} else if (ListActivity.mixsecond_obj != null && ListActivity.mixsecond_obj.getSongPath().equals(path)) {
								Toast.makeText(list_activity, R.string.slect_mix_after_delete_alert, Toast.LENGTH_LONG).show();
							} else {
								deleteSelectedSong(path, pos);
							}

						} else if (ListActivity.list_onclik.equals("add")) {

							for (int i = 0; i < StaticVariableClass.merge_song_data.size(); i++) {
								if (StaticVariableClass.merge_song_data.get(i).getSongPath().equals(path)) {

									check_exit = false;
									Toast.makeText(list_activity, R.string.slect_merge_after_delete_alert, Toast.LENGTH_LONG).show();
									break;
								}
							}
							if (check_exit) {
								deleteSelectedSong(path, pos);
							}
						} else {

							deleteSelectedSong(path, pos);
						}
					}
				});

				input_dialog_option.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@SuppressLint("ShowToast")
	void detailDialog(@NonNull String audiopath, int pos) {

		File file = new File(audiopath);

		// The dialog is shown before its fields are filled; setting the text afterwards still
		// updates the visible views.
		final Dialog dialog_detail = new Dialog(list_activity, R.style.CustomStyle);
		dialog_detail.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_detail.setContentView(R.layout.dialog_detail);
		dialog_detail.show();

		TextView title = (TextView) dialog_detail.findViewById(R.id.dialog_file_title);
		TextView type = (TextView) dialog_detail.findViewById(R.id.dialog_file_type);
		TextView size = (TextView) dialog_detail.findViewById(R.id.dialog_file_size);
		TextView path = (TextView) dialog_detail.findViewById(R.id.dialog_file_path);

		String extension = audiopath.trim().substring(audiopath.trim().lastIndexOf(".") + 1, audiopath.trim().length());

		title.setText("Title: " + song_data.get(pos).getSongTitle());
		size.setText("Size: " + StaticVariableClass.audioFileSizeInMb(file));
		type.setText("Type: " + extension);
		path.setText("Path: " + audiopath);
	}

	/**
	 * Deletes the file, then its MediaStore row matched on the DATA column. The result of
	 * File.delete is ignored.
	 */
	public void testDeleteFile(@NonNull String existingFilePath) {

		File existingFile = new File(existingFilePath);
		existingFile.delete();

		ContentResolver resolver = list_activity.getContentResolver();

		resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media.DATA + "=?", new String[] { existingFilePath });

	}

	/**
	 * Nothing is removed until OK is pressed. The position is captured when the dialog opens, so
	 * the list must not change before then. The refresh goes through list_activity.audioAdapter
	 * rather than through this instance directly.
	 */
	void deleteSelectedSong(final String audiopath, final int position) {

		final Dialog dialog1 = new Dialog(list_activity, R.style.CustomStyle);

		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.fragment_delete_alert);
		Button ok = (Button) dialog1.findViewById(R.id.cf_ok);
		ok.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				StaticVariableClass.testDeleteFile(list_activity, audiopath);

				song_data.remove(position);
				list_activity.audioAdapter.notifyDataSetChanged();
				dialog1.dismiss();

			}
		});
		Button cancel = (Button) dialog1.findViewById(R.id.cf_cancel);
		cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog1.dismiss();
			}

		});
		dialog1.show();

	}

}
