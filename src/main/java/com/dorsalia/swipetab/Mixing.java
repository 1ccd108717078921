/*
 * Lists the saved mix tracks and lets the user act on each one, with sponsored ad rows spliced
 * into the same list. onCreateView loads the tracks into mix_data and builds the adapter over that
 * list. When the ad conditions hold, it passes one native ad to addNativeAd, which inserts ad rows
 * at AD_INDEX. Tapping a row stores its index and path in fields and opens a dialog. The dialog's
 * handlers share, set the tone, assign it to a contact, play, or delete files; contact assignment
 * returns through onActivityResult with request code 22. Deleting removes both the file and its
 * MediaStore row, and if the device then has no songs it stops SongService and closes the player
 * screens.
 */
package com.dorsalia.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorsalia.audioplayer.AudioPlayerActivity;
import com.dorsalia.audioplayer.AudioplayerList;
import com.dorsalia.audioplayer.service.SongService;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.showad.CustomNativeAdsList;
import com.syrerio.freeaudioeditor.ListActivity;
import com.syrerio.freeaudioeditor.MainActivity;
import com.syrerio.freeaudioeditor.R;
import com.syrerio.freeaudioeditor.StaticVariableClass;
import com.syrerio.freeaudioeditor.TrackFile;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class Mixing extends Fragment {
    /**
     * Backing list for the adapter. Rows whose getFlag() is true are ad rows that carry a ready
     * View in getObj(); the other rows are real tracks. Indexes into it therefore count ad rows
     * too.
     */
    public List<TrackFile> mix_data = new ArrayList<TrackFile>();
    private LayoutInflater mInflater;
    public ListView trimlist;
    ArrayList<TrackFile> trackfile;
    /**
     * Scratch holder for the track currently being bound in getView; it is overwritten on every
     * row bind.
     */
    private TrackFile searchResult;
    Uri audioUri;
    /**
     * Native ad taken in onCreateView. While it is non-null, getView builds a new view for ad rows
     * from it instead of reusing the stored one.
     */
    private NativeAd ad;
    /**
     * Path of the last tapped row, read later by the share, use-as and play-all handlers after the
     * dialog is already open.
     */
    private String selecte_song_path;
    private AdChoicesView adChoicesView;
    /**
     * Index in mix_data of the last tapped row; the single-delete handler uses it after two
     * dialogs, so it includes any ad rows placed before that track.
     */
    private int pos;
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    @NonNull
    private String extension;
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>();
    /**
     * Offset of the ad row within each block of rows. It stays 2 unless onCreateView replaces it
     * through setIndex with a value from 3 to 5.
     */
    private int AD_INDEX = 2;


    /**
     * Inflates the list, loads the data and wires the banner, the native-ad insertion and the row
     * tap handler. Order matters: mInflater and the adapter must exist before addNativeAd runs,
     * because it inflates views and calls notifyDataSetChanged.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trimed, container, false);

        trimlist = (ListView) rootView.findViewById(R.id.trimfile_list);

        //get the database files
        try {
            // Any exception here is swallowed, and mix_data then stays as the empty list it was
            // initialised with, so the screen shows nothing rather than crashing.
            trackfile = TrackFile.getItems(getActivity(), "Mix");
            // Clears the old list object before the reference is swapped to the loaded one, so the
            // adapter built later sees the new list.
            mix_data.clear();
            mix_data = trackfile;
            // With exactly 5 tracks setIndex may return 3, 4 or 5, and each fits because the size
            // is at least the drawn value; with 4 tracks AD_INDEX keeps its default of 2.
            if (mix_data != null && mix_data.size() >= 5) {
                AD_INDEX = setIndex();
            }
        } catch (Exception e) {
        }

        // Kept in a field because getView and addNativeAd both inflate rows through it.
        mInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


        //add native ad for list view
        AdView bannerAdView = (AdView) rootView.findViewById(R.id.MainadView);

        // Banner placement is keyed by the name "trim_Fragment"; the lifecycle methods below
        // pause, resume and destroy it through the same helper.
        AdSettings_local.show_bannerAdd(getActivity(), "trim_Fragment", bannerAdView);


        showTrimList();

        // Both counters under the "facebookMixed" key are advanced on each view creation. The
        // checks below compare them with their fire thresholds, and they are reset after an ad is
        // placed.
        AdSettings_local.setInitAppCounter(getActivity(), "facebookMixed");
        AdSettings_local.setAppCounter(getActivity(), "facebookMixed");

        // The native ad is tried only when no purchase flag is stored and the device is online.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp"))) {
            if (AdSettings_local.isOnline(getActivity())) {
                // All three must hold: the init counter is above its fire count, the app counter
                // is above its fire count, and the "facebookMixed" switch is true.
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookMixed")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookMixed")) && //init app check
                        AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookMixed")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookMixed")) &&   //fire app check
                        AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookMixed, "facebookMixed"))) {
                    //switch on check
                    if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()) {
                        //null check and Ad downloaded check

                        try {


                            // Ads are placed only with more than 3 items. AD_INDEX is 2 for 4
                            // items, and at most 5 when there are 5 or more.
                            if (mix_data != null && mix_data.size() > 3) {


                                // Takes the next ad from the shared manager in MainActivity. It is
                                // also kept in the ad field so getView can rebuild ad rows from
                                // it.
                                ad = MainActivity.listNativeAdsManager.nextNativeAd();

                                List<NativeAd> facebook_ad_Obj = new ArrayList<>();
                                facebook_ad_Obj.add(ad);

                                if (facebook_ad_Obj != null) {
                                    addNativeAd(facebook_ad_Obj);
                                    // Resets the app counter so the next ad waits until the
                                    // counter climbs past the fire count again.
                                    AdSettings_local.resetAppCounter(getActivity(), "facebookMixed");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                }
            }
        }

        //Implement on click listener on song
        trimlist.setOnItemClickListener(new OnItemClickListener() {
            // Handles a tap by storing the row index and path, then opening the action dialog.
            // Every action dismisses the dialog and works from those stored fields.
            @Override
            public void onItemClick(AdapterView<?> parent, @Nullable View view, int listview_position, long id) {

                pos = listview_position;

                try {

                    // The row animation runs only on Jelly Bean or later and only when a row view
                    // was passed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && view != null) {

                        ListActivity.listEffect(view);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The path is read from mix_data at the tapped index, so the index must match the
                // adapter's current list, ad rows included.
                selecte_song_path = (mix_data.get(pos).getSongPath().toString());

                // The Uri is parsed from a plain file path. The share handler and onActivityResult
                // turn it back into that path with toString().
                audioUri = Uri.parse(selecte_song_path);

                final Dialog dialog;
                try {

                    // A new dialog is built on every tap. Its handlers capture this instance and
                    // dismiss it before they start their own work.
                    dialog = new Dialog(getActivity(), R.style.CustomStyle);

                    //setting custom layout to dialog


                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.trimfile_custome_dialog);

                    LinearLayout trimshare = (LinearLayout) dialog.findViewById(R.id.trim_dialog_share);
                    LinearLayout trimuseas = (LinearLayout) dialog.findViewById(R.id.trim_dialog_useas);
                    LinearLayout trimdelete = (LinearLayout) dialog.findViewById(R.id.trim_dialog_delete);

                    LinearLayout playall = (LinearLayout) dialog.findViewById(R.id.trim_dialog_playall);
                    LinearLayout deleteall = (LinearLayout) dialog.findViewById(R.id.trim_dialog_deleteall);
                    LinearLayout assing_contact = (LinearLayout) dialog.findViewById(R.id.trim_dialog_contact);

                    TextView list_ldialog_title = (TextView) dialog.findViewById(R.id.list_dialog_title);

                    // When no title can be read, the dialog shows a fixed fallback title.
                    try {
                        list_ldialog_title.setText(mix_data.get(pos).getSongTitle());
                    } catch (Exception e) {
                        list_ldialog_title.setText("Unknown Titte");
                    }

                    // Starts a contact picker with request code 22; onActivityResult matches that
                    // code to set the tapped track as the contact's ringtone.
                    assing_contact.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 22);
                            dialog.dismiss();
                        }
                    });

                    // Play-all reloads the device song list and points SONG_NUMBER at the tapped
                    // track, then starts or advances SongService and opens the player screen.
                    playall.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            try {
                                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());

                                // Linear search by path. If no entry matches, SONG_NUMBER keeps
                                // whatever value it had before.
                                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                                    String temp = PlayerConstants.SONGS_LIST.get(i).getPath().toString();

                                    if (selecte_song_path.equals(temp)) {
                                        PlayerConstants.SONG_NUMBER = i;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Playback starts unpaused and in order, because shuffle is switched
                            // off.
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;

                            // If the service is not running, starting it is enough. Otherwise the
                            // running service is told to move to the song selected above through
                            // setNextSong, and failures there are ignored.
                            boolean isServiceRunning = UtilFunctions.isServiceRunning(
                                    SongService.class.getName(), getActivity());
                            if (!isServiceRunning) {
                                Intent i = new Intent(getActivity(), SongService.class);
                                getActivity().startService(i);

                            } else {

                                try {
                                    SongService.player_service.setNextSong();
                                } catch (Exception e) {
                                }

                            }

                            // The player screen opens in both cases, after the service has been
                            // started or advanced.
                            Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
                            startActivity(intent);
                        }
                    });

                    trimshare.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            File audio = new File(audioUri.toString());
                            Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));

                            startActivity(Intent.createChooser(intent, getString(R.string.share_to_text)));

                        }

                    });


                    // Opens a second dialog with three choices. Each choice passes the stored path
                    // and a type code to StaticVariableClass.setAudioType and shows a matching
                    // toast.
                    trimuseas.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);

                            //setting custom layout to dialog


                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            useasdialog.setContentView(R.layout.useas_dialog);

                            LinearLayout alarm = (LinearLayout) useasdialog.findViewById(R.id.useas_alarmtone);
                            LinearLayout ringtone = (LinearLayout) useasdialog.findViewById(R.id.useas_ringtone);
                            LinearLayout notification = (LinearLayout) useasdialog.findViewById(R.id.useas_notification);
                            // The alarm row passes type code 1.
                            alarm.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
                                    StaticVariableClass.setAudioType(selecte_song_path, 1, getActivity());
                                    Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();

                                }
                            });

                            // The ringtone row passes type code 3, and any exception from it is
                            // swallowed.
                            ringtone.setOnClickListener(new OnClickListener() {


                                @Override
                                public void onClick(View v) {
                                    try {
                                        useasdialog.dismiss();
                                        StaticVariableClass.setAudioType(selecte_song_path, 3, getActivity());
                                        Toast.makeText(getActivity(), R.string.ringtone_set_text, Toast.LENGTH_LONG).show();
                                    } catch (Exception e) {
                                    }
                                }
                            });
                            // The notification row passes type code 2.
                            notification.setOnClickListener(new OnClickListener() {


                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
                                    StaticVariableClass.setAudioType(selecte_song_path, 2, getActivity());
                                    Toast.makeText(getActivity(), R.string.notification_tone_set_text, Toast.LENGTH_LONG).show();
                                }
                            });
                            useasdialog.show();
                        }
                    });

                    // Delete-all asks for confirmation in a new dialog; the local dialog declared
                    // inside hides the outer one, which is dismissed first.
                    deleteall.setOnClickListener(new OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();


                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);

                            //setting custom layout to dialog


                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);

                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);

                            TextView dmsg = (TextView) dialog.findViewById(R.id.delete_msg);
                            dmsg.setText(R.string.delete_all_file_text);

                            ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The size is read once before the loop. Nothing is
                                        // removed inside the loop, so every index stays valid.
                                        int temp = mix_data.size();

                                        for (int i = 0; i < temp; i++) {

                                            // Ad rows are skipped because they have no file; only
                                            // track rows get file and MediaStore deletion.
                                            if (!mix_data.get(i).getFlag()) {
                                                testDeleteFile(mix_data.get(i).getSongPath().toString());
                                            }
                                        }

                                        // Clears every row, ad rows included, so the list is empty
                                        // afterwards.
                                        mix_data.clear();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();

                                        try {
                                            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());

                                            // When the device has no songs left, MainActivity's
                                            // animated view is hidden and its other view shown,
                                            // SongService is stopped, and any open player
                                            // activities are finished.
                                            if (PlayerConstants.SONGS_LIST.size() == 0) {

                                                MainActivity.gf.setVisibility(View.GONE);
                                                MainActivity.rocketAnimation.stop();
                                                MainActivity.pl.setVisibility(View.VISIBLE);
                                                Intent i = new Intent(getActivity(), SongService.class);
                                                getActivity().stopService(i);
                                                if (AudioPlayerActivity.context != null) {
                                                    AudioPlayerActivity.context.finish();
                                                }
                                                if (AudioplayerList.context != null) {
                                                    AudioplayerList.context.finish();
                                                }

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Runs even when the block above threw, so the list view still
                                    // reflects whatever was removed.
                                    adapter.notifyDataSetChanged();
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
                    });

                    // Single delete asks for confirmation, then deletes the file at pos, refreshes
                    // the device song list, and removes the row.
                    trimdelete.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // open custom dialog
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);

                            //setting custom layout to dialog


                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);

                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);

                            ok.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Uses pos from the tap. If the list changed in between, this
                                    // index may point at a different row.
                                    testDeleteFile(mix_data.get(pos).getSongPath().toString());
                                    dialog.dismiss();

                                    try {
                                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());

                                        if (PlayerConstants.SONGS_LIST.size() == 0) {

                                            MainActivity.gf.setVisibility(View.GONE);
                                            MainActivity.rocketAnimation.stop();
                                            MainActivity.pl.setVisibility(View.VISIBLE);
                                            Intent i = new Intent(getActivity(), SongService.class);
                                            getActivity().stopService(i);
                                            if (AudioPlayerActivity.context != null) {
                                                AudioPlayerActivity.context.finish();
                                            }
                                            if (AudioplayerList.context != null) {
                                                AudioplayerList.context.finish();
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                    // The row is removed only after the file deletion and the
                                    // empty-library check, and the adapter is notified right
                                    // after.
                                    mix_data.remove(pos);

                                    adapter.notifyDataSetChanged();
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
                    });


                    // Shows the action dialog once all its handlers are attached. Any failure
                    // while building it is only logged.
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        return rootView;
    }

    /*
     *
     *Activilty Life cycle implementation
     *started
     */

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Pauses the banner through the shared ad helper when the fragment leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdSettings_local.setUnsetBannerAd("onpause", getActivity());
    }

    /**
     * Resumes the banner through the same helper.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdSettings_local.setUnsetBannerAd("onresume", getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Destroys the banner through the same helper on teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AdSettings_local.setUnsetBannerAd("ondestroy", getActivity());
    }

    //show the Trimed List
    void showTrimList() {

        // The adapter is built over mix_data itself, so the handlers that add or remove rows only
        // need to call notifyDataSetChanged afterwards.
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, mix_data) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, ViewGroup parent) {
                View vi;
                // Ad rows and track rows take separate paths. Ad rows never use convertView.
                if (mix_data.get(position).getFlag()) {

                    // Above API level M, a new ad view is built from the ad field on each bind.
                    // Otherwise, when the ad is null, or when building fails, the view stored in
                    // the row is returned.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        try {
                            if (ad != null) {
                                vi = mInflater.inflate(R.layout.facebook_native_sample, null);
                                LinearLayout adChoicesContainer = (LinearLayout) vi.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);

                                ListActivity.inflateAdForNaught(ad, vi, getContext());

                            } else {
                                vi = (View) mix_data.get(position).getObj();
                            }

                        } catch (Exception e) {
                            // On failure it requests garbage collection and falls back to the view
                            // stored in the row.
                            System.gc();
                            vi = (View) mix_data.get(position).getObj();
                        }

                    } else {
                        vi = (View) mix_data.get(position).getObj();
                    }


                } else {
                    final ViewHolder2 holder;
                    // Only a recycled LinearLayout is reused, and only if it carries a holder tag.
                    // An untagged one is replaced by a new inflation, so a recycled ad view never
                    // gets track data.
                    if (convertView != null && convertView instanceof LinearLayout) {
                        vi = convertView;
                        if (vi.getTag() != null) {
                            holder = (ViewHolder2) vi.getTag();
                        } else {
                            holder = new ViewHolder2();
                            mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            vi = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                            holder.imageview = (ImageView) vi.findViewById(R.id.icon);
                            holder.textView = (TextView) vi.findViewById(R.id.videoname);
                            holder.texttype = (TextView) vi.findViewById(R.id.videostype);
                            holder.textsize = (TextView) vi.findViewById(R.id.videosize);
                            vi.setTag(holder);

                            System.gc();
                        }

                    } else {
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        vi = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                        holder.imageview = (ImageView) vi.findViewById(R.id.icon);
                        holder.textView = (TextView) vi.findViewById(R.id.videoname);
                        holder.texttype = (TextView) vi.findViewById(R.id.videostype);
                        holder.textsize = (TextView) vi.findViewById(R.id.videosize);
                    }

                    // Kept in the field, so the following lines all read the same track.
                    searchResult = mix_data.get(position);

                    // Loads album art by album id at 100 by 100 pixels with a placeholder. If
                    // building the request throws, for example on an album id that cannot be
                    // parsed, the placeholder is set directly.
                    try {
                        Picasso
                                .with(getContext())
                                .load(UtilFunctions.getAlbumartUri(getContext(),
                                        Long.valueOf(searchResult.getAlbumId())))
                                .resize(100, 100).placeholder(R.drawable.list_song)
                                .into(holder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview
                                .setImageResource(R.drawable.list_song);
                    }

                    holder.textView.setText(searchResult.getSongTitle());


                    // Takes the text after the last dot of the trimmed path. For "/music/a.mp3"
                    // that gives "mp3". With no dot, lastIndexOf returns -1, the start becomes 0,
                    // and the whole path is shown.
                    extension = searchResult.getSongPath()
                            .trim()
                            .substring(
                                    searchResult.getSongPath()
                                            .trim().lastIndexOf(".")
                                            + 1,
                                    searchResult.getSongPath()
                                            .trim().length());
                    // The second line reads "AudioMix", then the formatted duration, then the
                    // extension, separated by bars.
                    holder.texttype.setText("AudioMix" + "  |  " +
                            servicestart.getTimeForTrackFormat(searchResult
                                    .getSongDuration()) + "  |  " + extension);
                    holder.id = position;

                }

                return vi;
            }


        };
        trimlist.setAdapter(adapter);
    }

    /**
     * Asks the media scanner to index one file. The completion callback does nothing, and any
     * exception is ignored.
     */
    private void scanMediaCard(String outputVideoFile) {

        try {
            MediaScannerConnection.scanFile(getActivity(), new String[]{outputVideoFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {

                }
            });
        } catch (Exception e) {
        }


    }


    /**
     * Copies a file through FileChannel.transferFrom, from offset 0 for the source's full size. It
     * returns silently when the source does not exist, and copy errors are swallowed.
     */
    private void copyFile(@NonNull final File sourceFile, @NonNull final File destFile) {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            if (!sourceFile.exists()) {
                return;
            }
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                destination.transferFrom(source, 0, source.size());
            }
        } catch (Exception e) {

        } finally {
            if (source != null) {
                try {
                    source.close();
                    if (destination != null)
                        destination.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes the file, then deletes MediaStore audio rows whose DATA column equals the same path.
     * The second step runs whatever the first returns.
     */
    public void testDeleteFile(@NonNull String existingFilePath) {
        File existingFile = new File(existingFilePath);
        existingFile.delete();

        ContentResolver resolver = getActivity().getContentResolver();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.DATA + "=?",
                new String[]{existingFilePath});
    }


    /**
     * Handles the contact pick. Only request code 22 with RESULT_OK is acted on, and any failure
     * is swallowed without a toast.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @NonNull final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            try {
                Uri u = data.getData();

                // Uses audioUri from the last tapped row as the tone path for the picked contact's
                // Uri.
                StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), u);

                Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
            }
        }


    }


    /**
     * Synchronized because it rewrites both viewAdObect and mix_data. It first removes ad rows
     * left by an earlier call, then builds one view per given ad, shuffles them, and inserts ad
     * rows.
     */
    public synchronized void addNativeAd(@Nullable final List<NativeAd> adList) {

        // A null or empty list leaves the existing rows and ads untouched.
        if (adList == null || adList.size() < 1) {
            return;
        }


        // Earlier ads exist only after a previous call. Their views are unregistered before their
        // rows are dropped from the list.
        if (viewAdObect.size() > 0) {
            for (int i = 0; i < viewAdObect.size(); i++) {
                viewAdObect.get(i).getNativeAds().unregisterView();
            }

            // The multi-ad flag decides both how old ad rows are removed here and how new ones are
            // placed below, so both branches must stay in step.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                for (int k = 0; k < mix_data.size(); k++) {
                    boolean b = mix_data.get(k).getFlag();
                    if (b) {
                        mix_data.remove(k);
                    }
                }
            } else {
                // Single-ad mode removes its one ad row wherever it now stands; a
                // freshly loaded list holds none.
                for (int k = 0; k < mix_data.size(); k++) {
                    if (mix_data.get(k).getFlag()) {
                        mix_data.remove(k);
                        break;
                    }
                }
            }


            // The adapter is notified once the old ad rows are gone and before any new ones are
            // added.
            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }

        viewAdObect.clear();

        // Each ad gets its own inflated view with an AdChoices badge, paired with its ad in
        // viewAdObect.
        for (int i = 0; i < adList.size(); i++) {
            View vi = mInflater.inflate(R.layout.facebook_native_sample, null);
            LinearLayout adChoicesContainer = (LinearLayout) vi.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(getActivity(), adList.get(i), true);
            adChoicesContainer.addView(adChoicesView);
            ListActivity.inflateAd_new_for_gallery(adList.get(i), vi, getActivity());
            viewAdObect.add(new CustomNativeAdsList(adList.get(i), vi));
        }


        // Shuffling the pairs varies which ad appears first in the list.
        try {
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {

        }


        // Cursor into viewAdObect; it wraps to 0 so ads repeat when there are more slots than ads.
        int ad_view_count = 0;

        // In multi-ad mode one ad row goes into every interval-sized block of rows; otherwise the
        // single-ad placement below is used.
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

            //Add The multiplr ad request
            int interval_of_add = 20;
            try {
                // The interval comes from an integer resource and stays 20 if it cannot be read.
                interval_of_add = getContext().getResources().getInteger(R.integer.facebook_ads_interval);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The loop bound is re-read each pass, so rows inserted earlier count. With 45 tracks,
            // AD_INDEX 3 and interval 20, ads go in at 3, 23 and 43, after which the size is 48
            // and l reaches 60 and stops.
            for (int l = 0; l < mix_data.size(); l += interval_of_add) {

                //check and add the ad

                try {
                    // A block whose ad offset falls past the end of the list gets no ad row.
                    if (AD_INDEX + l < mix_data.size()) {
                        mix_data.add(l + AD_INDEX, new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
                        ad_view_count++;
                        // Wraps the cursor so the next slot reuses the first ad view.
                        if (ad_view_count >= viewAdObect.size()) {
                            ad_view_count = 0;
                        }
                    }
                } catch (Exception e) {

                }
            }
        } else {
            // Single-ad mode places exactly one ad row at AD_INDEX, or last when an AD_INDEX kept
            // from an earlier load is past the end of the list, using the first view after the
            // shuffle.
            mix_data.add(Math.min(AD_INDEX, mix_data.size()), new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));

            ad_view_count++;
            if (ad_view_count >= viewAdObect.size()) {
                ad_view_count = 0;
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Draws a random index from 3 to 5 until it is no larger than mix_data's size. The caller in
     * onCreateView uses it only with at least 5 items, so the first draw is always returned.
     */
    public int setIndex() {
        int answer = 0;
        while (true) {
            // nextInt(3) yields 0, 1 or 2, so adding 3 gives 3, 4 or 5.
            answer = new Random().nextInt(3) + 3;
            if (mix_data.size() >= answer) {
                return answer;
            }
        }

    }

    /**
     * Converts density-independent pixels to pixels, rounding to the nearest pixel. For example,
     * 10 dp at density 2.625 gives 26.25 plus 0.5, which truncates to 26.
     */
    private int convertDpToPx(final int dpValue) {
        final float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


}
