/*
 * Shows the trimmed audio files as a list, mixes native ad rows into it, and opens an action
 * dialog when a real track row is tapped. Each row is a TrackFile: a flag of false marks an audio
 * track and true marks an ad row that carries a prebuilt view. The list trimed_data backs the
 * adapter, so every add, remove or clear on it must be followed by notifyDataSetChanged. A tap
 * records pos, selecte_song_path and audioUri, and the dialog handlers and onActivityResult read
 * them later. onCreateView loads the data, builds the adapter and only then may insert an ad,
 * because addNativeAd refreshes that adapter.
 */
package com.dorsalia.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

/**
 * Each tap on a track row leads to exactly one action dialog, and that dialog can open one nested
 * dialog (use-as, delete or delete-all confirmation) or start a contact pick.
 */
public class Trim extends Fragment {
    /**
     * Set in onCreateView before showTrimList attaches the adapter, so showTrimList must not run
     * earlier.
     */
    public ListView trimlist;
    ArrayList<TrackFile> trackfile;
    /**
     * The same list object is handed to the ArrayAdapter, so changes to it show up in the list
     * once notifyDataSetChanged is called; ad rows are inserted into it, so its indexes include
     * ads.
     */
    public List<TrackFile> trimed_data = new ArrayList<TrackFile>();
    /**
     * Parsed from the tapped row's path; the share handler and the contact-ringtone result both
     * turn it back into that path with toString.
     */
    Uri audioUri;
    /**
     * Index of the last tapped track row; the single-delete confirmation removes the row at this
     * index, so it assumes the list has not shifted in between.
     */
    private int pos;
    private String extension;
    /**
     * Created by showTrimList; stays null until then, so notifyDataSetChanged calls made earlier
     * would fail.
     */
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    /**
     * Last native ad taken from MainActivity's manager; when non-null, getView builds a fresh view
     * for ad rows from it on newer platforms instead of reusing the stored one.
     */
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    boolean log;
    private TrackFile searchResult;
    private String selecte_song_path;
    private LayoutInflater mInflater;
    /**
     * Pairs each loaded native ad with the view inflated for it; addNativeAd unregisters and
     * clears these before loading a new batch, and the ad rows take their views from here.
     */
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>();
    /**
     * List position of the first ad row; it stays 2 unless the list has at least 5 entries, in
     * which case setIndex picks 1 or 2.
     */
    private int AD_INDEX = 2;

    /**
     * Builds the view, loads the trimmed tracks, attaches the adapter, bumps the ad counters,
     * maybe inserts a native ad, and installs the row-click handler.
     */
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trimed, container, false);

        trimlist = (ListView) rootView.findViewById(R.id.trimfile_list);
        try {
            // Any exception while loading is swallowed, so trimed_data keeps its earlier (empty)
            // list and the screen shows no tracks.
            trackfile = TrackFile.getItems(getActivity(), "Trimmed");
            trimed_data.clear();
            trimed_data = trackfile;

            if (trimed_data != null) {
                // Example: 6 tracks give AD_INDEX 1 or 2 at random; 4 tracks keep the default of
                // 2.
                if (trimed_data.size() >= 5) {
                    AD_INDEX = setIndex();
                }
            }

        } catch (Exception e1) {
        }

        // Kept in a field because getView and addNativeAd inflate ad and row layouts with it.
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        /* Banner ad */
        AdSettings_local.show_bannerAdd(getActivity(), "trim_Fragment", (AdView) rootView.findViewById(R.id.MainadView));

        // Must run before addNativeAd below, which calls adapter.notifyDataSetChanged.
        showTrimList();

        /*Initial App Open counter + 1*/
        AdSettings_local.setInitAppCounter(getActivity(), "facebookTrimmed");
        /*Updating ads Count*/
        AdSettings_local.setAppCounter(getActivity(), "facebookTrimmed");

        /* Set ad in listview */
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp")) && AdSettings_local.isOnline(getActivity())) {
            // Each gate reads a stored string and converts it: the ad is shown only if the initial
            // open count has passed its threshold and the running counter has passed its fire
            // count. The counters are updated just above, so this visit already counts.
            if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookTrimmed")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookTrimmed"))) {
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookTrimmed")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookTrimmed"))) {
                    // The shared manager on MainActivity supplies the ads; nothing is shown if it
                    // is missing or has not finished loading.
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookTrimmed, "facebookTrimmed")) && MainActivity.listNativeAdsManager != null) {

                        if (MainActivity.listNativeAdsManager.isLoaded()) {
                            try {
                                if (trimed_data != null) {
                                    // More than 3 tracks guarantees AD_INDEX (at most 2) is a
                                    // valid insert position for List.add.
                                    if (trimed_data.size() > 3) {
                                        // Takes one ad from the shared manager, so each visit that
                                        // passes the gates uses up one ad.
                                        ad = MainActivity.listNativeAdsManager.nextNativeAd();
                                        List<NativeAd> facebook_ad_Obj = new ArrayList<NativeAd>();
                                        facebook_ad_Obj.add(ad);
                                        if (facebook_ad_Obj != null) {
                                            addNativeAd(facebook_ad_Obj);
                                            // Resetting the running counter makes the next ad wait
                                            // until the counter climbs past the fire count again.
                                            AdSettings_local.resetAppCounter(getActivity(), "facebookTrimmed");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }


        // Taps on ad rows (flag true) do nothing here; only audio rows open the action dialog.
        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, @Nullable View arg1,
                                    final int listview_position, long arg3) {
                // The position indexes trimed_data directly, so it counts ad rows as well as
                // tracks.
                TrackFile list_obj = trimed_data.get(listview_position);
                if (list_obj != null) {
                    if (list_obj.getFlag() == false) {
                        // Stored before the dialog opens because the delete handler reads pos
                        // later, after this method has returned.
                        pos = listview_position;
                        try {
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                                if (arg1 != null) {
                                    ListActivity.listEffect(arg1);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The path is also kept as a Uri for the share and contact-ringtone
                        // actions; both read the same selection.
                        selecte_song_path = (list_obj.getSongPath());
                        audioUri = Uri.parse(selecte_song_path);
                        try {
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.trimfile_custome_dialog);
                            LinearLayout trimshare = (LinearLayout) dialog.findViewById(R.id.trim_dialog_share);
                            LinearLayout trimuseas = (LinearLayout) dialog.findViewById(R.id.trim_dialog_useas);
                            LinearLayout trimdelete = (LinearLayout) dialog.findViewById(R.id.trim_dialog_delete);
                            LinearLayout playall = (LinearLayout) dialog.findViewById(R.id.trim_dialog_playall);
                            LinearLayout deleteall = (LinearLayout) dialog.findViewById(R.id.trim_dialog_deleteall);
                            LinearLayout assing_contact = (LinearLayout) dialog.findViewById(R.id.trim_dialog_contact);

                            TextView list_ldialog_title = (TextView) dialog.findViewById(R.id.list_dialog_title);

                            // If the title lookup throws, a fixed placeholder title is shown and
                            // the dialog still opens.
                            try {
                                list_ldialog_title.setText(list_obj.getSongTitle());
                            } catch (Exception e) {
                                list_ldialog_title.setText("Unknown Titte");
                            }

                            // Starts a contact pick with request code 22; onActivityResult handles
                            // that code by giving the contact audioUri as its ringtone.
                            assing_contact.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    try {
                                        Intent intent = new Intent(
                                                Intent.ACTION_PICK,
                                                ContactsContract.Contacts.CONTENT_URI);
                                        startActivityForResult(intent, 22);
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        dialog.dismiss();
                                    }
                                }
                            });

                            // Rebuilds the player's song list, points SONG_NUMBER at the tapped
                            // track, turns off pause and shuffle, and then starts or advances the
                            // song service before opening the player screen.
                            playall.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }

                                    try {
                                        PlayerConstants.SONGS_LIST = UtilFunctions
                                                .listOfSongs(getActivity());
                                        // Linear search by path string; if no song matches,
                                        // SONG_NUMBER keeps whatever value it had before.
                                        for (int i = 0; i < PlayerConstants.SONGS_LIST
                                                .size(); i++) {
                                            String temp = PlayerConstants.SONGS_LIST
                                                    .get(i).getPath().toString();
                                            if (selecte_song_path.equals(temp)) {
                                                PlayerConstants.SONG_NUMBER = i;
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Cleared before the service is touched so playback starts
                                    // unpaused and in order.
                                    PlayerConstants.SONG_PAUSED = false;
                                    PlayerConstants.PLAYER_SHUFFLE_Flag = false;

                                    // A newly started service reads the player state set above
                                    // itself; an already running one has to be told to switch
                                    // songs.
                                    boolean isServiceRunning = UtilFunctions
                                            .isServiceRunning(
                                                    SongService.class.getName(),
                                                    getActivity());
                                    if (!isServiceRunning) {
                                        Intent i = new Intent(getActivity(),
                                                SongService.class);
                                        getActivity().startService(i);
                                    } else {
                                        try {
                                            // Calls the running service's static instance;
                                            // failures here are ignored, but the player screen
                                            // still opens.
                                            SongService.player_service
                                                    .setNextSong();
                                        } catch (Exception e) {

                                        }
                                    }
                                    // Open the player screen
                                    Intent intent = new Intent(getActivity(),
                                            AudioPlayerActivity.class);
                                    startActivity(intent);

                                }
                            });

                            trimshare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    // audioUri came from the plain path, so toString gives the
                                    // path back and Uri.fromFile turns it into a file URI.
                                    File audio = new File(audioUri.toString());
                                    Intent intent = new Intent(Intent.ACTION_SEND)
                                            .setType("audio/*");
                                    intent.putExtra(Intent.EXTRA_STREAM,
                                            Uri.fromFile(audio));
                                    startActivity(Intent.createChooser(intent,
                                            getString(R.string.share_to_text)));
                                }
                            });


                            // Replaces the action dialog with a second dialog offering alarm,
                            // ringtone and notification; each option passes its own type code to
                            // StaticVariableClass.setAudioType with the selected path.
                            trimuseas.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    dialog.dismiss();
                                    final Dialog useasdialog = new Dialog(getActivity(),
                                            R.style.CustomStyle);
                                    useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    useasdialog
                                            .setContentView(R.layout.useas_dialog);

                                    LinearLayout alarm = (LinearLayout) useasdialog
                                            .findViewById(R.id.useas_alarmtone);
                                    LinearLayout ringtone = (LinearLayout) useasdialog
                                            .findViewById(R.id.useas_ringtone);
                                    LinearLayout notification = (LinearLayout) useasdialog
                                            .findViewById(R.id.useas_notification);

                                    // Code 1 is used with the alarm-tone confirmation message.
                                    alarm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            useasdialog.dismiss();
                                            StaticVariableClass.setAudioType(
                                                    selecte_song_path,
                                                    1,
                                                    getActivity());
                                            Toast.makeText(getActivity(),
                                                    R.string.alarmtone_set_text,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });

                                    // Code 3 is used with the ringtone message; any failure is
                                    // ignored and no message is shown.
                                    ringtone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            try {
                                                useasdialog.dismiss();
                                                StaticVariableClass.setAudioType(
                                                        selecte_song_path,
                                                        3,
                                                        getActivity());
                                                Toast.makeText(getActivity(),
                                                        R.string.ringtone_set_text,
                                                        Toast.LENGTH_LONG).show();
                                            } catch (Exception e) {

                                            }
                                        }
                                    });
                                    // Code 2 is used with the notification-tone message.
                                    notification.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            try {
                                                useasdialog.dismiss();
                                                StaticVariableClass.setAudioType(
                                                        selecte_song_path,
                                                        2,
                                                        getActivity());
                                                Toast.makeText(getActivity(),
                                                        R.string.notification_tone_set_text,
                                                        Toast.LENGTH_LONG).show();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });

                                    useasdialog.show();

                                }
                            });


                            // Asks for confirmation and then deletes every track file in the list,
                            // empties the list, and shuts down playback if no songs remain on the
                            // device.
                            deleteall.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // At this point the name still refers to the action dialog,
                                    // because the confirmation dialog declared next shadows it
                                    // only from its declaration onward.
                                    dialog.dismiss();
                                    final Dialog dialog = new Dialog(getActivity(),
                                            R.style.CustomStyle);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.fragment_delete_alert);
                                    Button ok = (Button) dialog
                                            .findViewById(R.id.cf_ok);
                                    Button cancel = (Button) dialog
                                            .findViewById(R.id.cf_cancel);

                                    TextView delete_msg = (TextView) dialog
                                            .findViewById(R.id.delete_msg);
                                    delete_msg
                                            .setText(R.string.delete_all_file_text);
                                    ok.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            try {
                                                // The size is read once before the loop; rows are
                                                // not removed inside the loop, so the indexes stay
                                                // valid.
                                                int temp = trimed_data.size();

                                                for (int i = 0; i < temp; i++) {
                                                    // Ad rows have no song path, so only rows flagged
                                                    // false are passed to testDeleteFile.
                                                    if (trimed_data.get(i).getFlag() == false) {
                                                        testDeleteFile(trimed_data.get(i)
                                                                .getSongPath().toString());
                                                    }
                                                }

                                                // Ad rows are cleared along with the tracks, so the
                                                // list is empty after this, ads included.
                                                trimed_data.clear();
                                                adapter.notifyDataSetChanged();
                                                dialog.dismiss();

                                                /* Update SONG_LIST PlayerConstants */
                                                PlayerConstants.SONGS_LIST = UtilFunctions
                                                        .listOfSongs(getContext());
                                                // When the rescan finds no songs, it stops the song
                                                // service, closes the player screens through their
                                                // static context fields if they are open, and
                                                // updates MainActivity's shared views and animation.
                                                if (PlayerConstants.SONGS_LIST.size() == 0) {
                                                    MainActivity.gf
                                                            .setVisibility(View.GONE);
                                                    MainActivity.rocketAnimation.stop();
                                                    MainActivity.pl.setVisibility(View.VISIBLE);
                                                    // Stoping player_service_class
                                                    Intent i = new Intent(getActivity(),
                                                            SongService.class);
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
                                            // Called again outside the try block so the list
                                            // refreshes even if the song rescan or service
                                            // shutdown threw.
                                            adapter.notifyDataSetChanged();
                                        }
                                    });

                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            });

                            // Asks for confirmation and then deletes the single track at pos, both
                            // the file and its media entry, before removing its row.
                            trimdelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    // Dismisses the action dialog; the confirmation dialog
                                    // declared on the next line shadows the name only from there
                                    // on.
                                    dialog.dismiss();
                                    final Dialog dialog = new Dialog(getActivity(),
                                            R.style.CustomStyle);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.fragment_delete_alert);
                                    Button ok = (Button) dialog
                                            .findViewById(R.id.cf_ok);
                                    Button cancel = (Button) dialog
                                            .findViewById(R.id.cf_cancel);

                                    ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View arg0) {
                                            try {
                                                // An exception during deletion skips the dismiss,
                                                // but the rescan and the row removal below still
                                                // run.
                                                testDeleteFile(trimed_data.get(pos)
                                                        .getSongPath().toString());
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Same shutdown rule as delete-all: with no songs left
                                            // on the device, playback is stopped and the player
                                            // screens are closed.
                                            try {
                                                PlayerConstants.SONGS_LIST = UtilFunctions
                                                        .listOfSongs(getContext());
                                                if (PlayerConstants.SONGS_LIST.size() == 0) {
                                                    // Stoping player_service_class
                                                    Intent i = new Intent(getActivity(),
                                                            SongService.class);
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
                                            // Removes the row only after the file is gone, so pos
                                            // must still point at the tapped row; an ad inserted
                                            // in between would shift it.
                                            trimed_data.remove(pos);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                    cancel.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View arg0) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                }
                            });

                            dialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });


        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Tells the banner helper about each lifecycle change so it can pause, resume or tear down the
     * banner set up in onCreateView.
     */
    @Override
    public void onPause() {
        super.onPause();
        AdSettings_local.setUnsetBannerAd("onpause", getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AdSettings_local.setUnsetBannerAd("onresume", getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdSettings_local.setUnsetBannerAd("ondestroy", getActivity());
    }

    /**
     * Builds an ArrayAdapter over trimed_data whose getView draws ad rows from their stored or
     * freshly inflated views, and draws track rows from the song row layout using a holder.
     */
    void showTrimList() {
        /*
         * Adapter for the trimmed files list
         */
        adapter = new ArrayAdapter<TrackFile>(getActivity(),
                R.layout.tab_songlist_adapter, trimed_data) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, ViewGroup parent) {
                View view;

                // Ad rows never reuse convertView; what they return is either a stored view or a
                // newly inflated one.
                if (trimed_data.get(position).getFlag()) {
                    // Only above API level M (so from 24 on), and only when a native ad has been
                    // loaded, is a fresh ad view inflated on each call; otherwise the view built
                    // by addNativeAd is used.
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
                        try {
                            if (ad != null) {
                                view = mInflater.inflate(R.layout.facebook_native_sample, null);
                                LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);
                                ListActivity.inflateAdForNaught(ad, view, getContext());
                            } else {
                                // getObj holds the view that addNativeAd stored when it created
                                // this ad row.
                                view = ((View) (trimed_data.get(position).getObj()));
                            }
                        } catch (Exception e) {
                            // If building the fresh ad view fails, it falls back to the stored
                            // view after requesting a garbage collection.
                            System.gc();
                            view = ((View) (trimed_data.get(position).getObj()));
                        }
                    } else {
                        view = ((View) (trimed_data.get(position).getObj()));
                    }
                } else {
                    ViewHolder2 holder;

                    // A recycled view is reused only if it is a LinearLayout carrying a holder
                    // tag; anything else, such as an ad view, gets a freshly inflated row.
                    if (convertView == null || !(convertView instanceof LinearLayout)) {
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                        convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                        holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                        holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                        holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                        holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
                    } else {

                        if (convertView.getTag() != null) {
                            holder = (ViewHolder2) convertView.getTag();
                        } else {
                            holder = new ViewHolder2();
                            mInflater = (LayoutInflater) getActivity().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
                            convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                            holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                            holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                            holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                            holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
                            convertView.setTag(holder);
                            System.gc();
                        }
                    }

                    // Kept in a field, but its value is only used during this call.
                    searchResult = trimed_data.get(position);

                    /*
                     * Finding Album art bitmap image by pass music album id
                     */
                    try {
                        // Loads album art for the row's album id at 100x100 with a placeholder; a
                        // bad id makes Long.valueOf throw, and the default icon is set instead.
                        Picasso.with(getContext())
                                .load(UtilFunctions.getAlbumartUri(getContext(), Long.valueOf(searchResult.getAlbumId()))).resize(100, 100)
                                .placeholder(R.drawable.list_song).into(holder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Setting default image if not found
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }

                    holder.textView.setText(searchResult.getSongTitle());

                    // Takes the text after the last dot of the trimmed path, for example
                    // "/music/cut.mp3" gives "mp3"; a path with no dot gives lastIndexOf -1, so
                    // the whole path is shown.
                    extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());

                    // The second line reads "AudioTrim | duration | extension", with the duration
                    // formatted by servicestart.getTimeForTrackFormat.
                    holder.texttype.setText("AudioTrim  |  " + servicestart.getTimeForTrackFormat(searchResult.getSongDuration()) + "  |  " + extension);
                    holder.id = position;
                    view = convertView;
                }

                return view;
            }

        };
        // From here on the ListView shows trimed_data through this adapter.
        trimlist.setAdapter(adapter);
    }

    /**
     * Asks the media scanner to index the given path; the completion callback does nothing, and
     * any exception is swallowed.
     */
    private void scanMediaCard(final String outputVideoFile) {
        try {
            MediaScannerConnection.scanFile(getActivity(),
                    new String[]{outputVideoFile}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Copies the whole source into the destination through file channels, overwriting the
     * destination; a missing source returns without creating anything.
     */
    private void copyFile(@NonNull File sourceFile, @NonNull File destFile) {
        FileChannel source = null;
        FileChannel destination = null;
        try {
            if (!sourceFile.exists()) {
                return;
            }
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                // Transfers source.size() bytes starting at position 0 of the destination; copy
                // errors are swallowed, so the caller gets no sign of a failed copy.
                destination.transferFrom(source, 0, source.size());
            }
        } catch (Exception e) {

        } finally {
            // Both channels are closed in finally whether the copy succeeded or not; the null
            // checks cover a failure before either channel was opened.
            try {
                if (source != null) {
                    source.close();
                }
                if (destination != null) {
                    destination.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Removes the file from storage and its row from the external audio MediaStore, so player song
     * lists built from the media store no longer include it.
     */
    public void testDeleteFile(@NonNull String existingFilePath) {

        File existingFile = new File(existingFilePath);
        // The boolean result is not checked; the MediaStore row is deleted even if the file could
        // not be removed.
        existingFile.delete();
        ContentResolver resolver = getActivity().getContentResolver();

        // Matches the row by its DATA column equal to the exact path string, passed as a selection
        // argument.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?",
                new String[]{existingFilePath});
    }

    /**
     * Handles only the contact pick started by the assign-contact action; other request codes just
     * go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // 22 is the request code used when the contact picker was started.
        if (requestCode == 22) {

            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri u = data.getData();

                    // Pairs the picked contact's URI with the path kept in audioUri from the last
                    // tapped row; failures are logged and the confirmation message is skipped.
                    StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), u);

                    Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /*
     * Adds native ads into the list
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> adList) {

        // Does nothing for a null or empty list; otherwise it removes the previous ad rows, builds
        // one view per ad, and inserts ad rows by either the multi-ad or the single-ad rule.
        if (adList != null) {
            if (adList.size() >= 1) {

                // Existing ads are unregistered from their views before those views are dropped
                // from the list.
                if (viewAdObect.size() > 0) {
                    for (int i = 0; i < viewAdObect.size(); i++) {
                        viewAdObect.get(i).getNativeAds().unregisterView();
                    }

                    // In multi-ad mode every flagged row is removed. Otherwise only the single ad
                    // row is removed.
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                        for (int k = 0; k < trimed_data.size(); k++) {
                            boolean b = (trimed_data.get(k)).getFlag();
                            if (b) {
                                trimed_data.remove(k);
                            }
                        }
                    } else {
                        // Single-ad mode removes its one ad row wherever it now stands; a
                        // freshly loaded list holds none.
                        for (int k = 0; k < trimed_data.size(); k++) {
                            if (trimed_data.get(k).getFlag()) {
                                trimed_data.remove(k);
                                break;
                            }
                        }
                    }
                    // Cleared and refreshed here so the list is redrawn without the old ad rows
                    // before the new ones go in.
                    viewAdObect.clear();
                    adapter.notifyDataSetChanged();
                }

                // viewAdObect ends up holding exactly one entry per ad in adList.
                viewAdObect.clear();
                for (int i = 0; i < adList.size(); i++) {
                    // Each ad gets its own inflated layout with its AdChoices view attached; that
                    // view is stored and becomes the ad row's content.
                    View view = mInflater.inflate(R.layout.facebook_native_sample, null);
                    LinearLayout adChoicesContainer = (LinearLayout) view.findViewById(R.id.ad_choices_container);
                    adChoicesView = new AdChoicesView(getActivity(), adList.get(i), true);
                    adChoicesContainer.addView(adChoicesView);
                    ListActivity.inflateAd_new_for_gallery(adList.get(i), view, getActivity());
                    viewAdObect.add(new CustomNativeAdsList(adList.get(i), view));
                }

                try {
                    // Shuffling varies which ad lands at which slot; a failure leaves the original
                    // order.
                    Collections.shuffle(viewAdObect);
                } catch (Exception e) {
                }
                // Cycles through viewAdObect, wrapping to 0, so with more slots than ads the ads
                // repeat in order.
                int ad_view_count = 0;

                if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                    // Spacing between ad slots in multi-ad mode: 20 unless the
                    // facebook_ads_interval integer resource can be read.
                    int interval_of_add = 20; /*default value to be show multiple ADs*/
                    try {
                        interval_of_add = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The size is read again on each pass, so inserted ad rows count toward the
                    // bound. Example with 45 tracks, AD_INDEX 2 and interval 20: ads go in at 2,
                    // 22 and 42, and the loop stops at l = 60.
                    for (int l = 0; l < trimed_data.size(); l = l + interval_of_add) {
                        try {

                            // A slot is used only if it lies strictly inside the current list, so
                            // a short list may get no ad at all.
                            if ((AD_INDEX + l) < trimed_data.size()) {
                                trimed_data.add(l + AD_INDEX, new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
                                ad_view_count++;
                                // Wraps the counter so the next slot starts again with the first
                                // shuffled ad.
                                if (ad_view_count >= viewAdObect.size()) {
                                    ad_view_count = 0;
                                }
                            }
                        } catch (Exception e1) {
                        }

                    }
                } else {
                    // Single-ad mode inserts just one row at AD_INDEX; the caller's size check
                    // keeps that position in range.
                    trimed_data.add(AD_INDEX, new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
                    ad_view_count++;
                    if (ad_view_count >= viewAdObect.size()) {
                        ad_view_count = 0;
                    }
                }

                // Shows the newly inserted ad rows.
                adapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Returns 1 or 2, each with equal chance, used as the first ad row position.
     */
    public int setIndex() {
        // nextInt(3) gives 0, 1 or 2, and 0 is changed to 1, so 1 comes up twice as often as 2 by
        // draw count.
        int answer = (new Random().nextInt(3));
        if (answer == 0) {
            answer = 1;
        }
        return answer;
    }

    /**
     * Converts dp to pixels using the screen density and rounds half up; for example 3 dp at
     * density 1.5 gives 4.5 + 0.5 = 5 pixels.
     */
    private int convertDpToPx(int dpValue) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
