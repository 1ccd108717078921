/*
 * Shows the tracks that TrackFile.getItems returns for the "Merged" category in a ListView, with
 * native ad rows mixed into the same list, and lets the user act on a tapped track. onCreateView
 * loads merge_data, chooses where the ad goes and binds the adapter. When the purchase, network,
 * counter and preference checks all pass and the shared MainActivity ad manager is loaded, it
 * hands one native ad to addNativeAd, which inserts rows flagged true into merge_data. The
 * adapter's getView branches on that flag to draw either an ad view or a song row, so every list
 * operation must tell ad rows from tracks. A tap stores the row index and path in fields that the
 * dialog actions and onActivityResult read later, and deletes touch the files, the MediaStore and
 * merge_data before the adapter is refreshed.
 */
package com.dorsalia.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
 * The adapter is built over the merge_data list object itself, so any insert or removal in
 * merge_data shows only after notifyDataSetChanged.
 */
public class Merged extends Fragment {

    public ListView trimlist;
    /**
     * Created by showTrimList and null until then; the delete and ad code calls it without a null
     * check, so it must run after showTrimList.
     */
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    /**
     * After onCreateView this is the same list object as merge_data, not a copy.
     */
    ArrayList<TrackFile> trackfile;
    /**
     * Uri parsed from the path of the last tapped row; the share action and the contact ringtone
     * result both read it, so a tap must come before either.
     */
    Uri audioUri;
    MediaPlayer mediaPlayer;
    /**
     * Scratch value rewritten by getView for each song row it binds; it holds nothing useful
     * between calls.
     */
    private TrackFile searchResult;
    /**
     * extension is scratch for getView; selecte_song_path is the raw path of the last tapped row,
     * matched against the player's song list and passed to setAudioType.
     */
    private String extension, selecte_song_path;
    boolean cheakplay = true, log;
    /**
     * Index of the last tapped row in merge_data, counting any ad rows before it; the single
     * delete removes the entry at this index.
     */
    private int pos;
    @NonNull
    Handler seekHandler = new Handler();
    /**
     * Backing list of the adapter, mixing track rows with ad rows whose flag is true; this
     * starting empty list is replaced in onCreateView.
     */
    public List<TrackFile> merge_data = new ArrayList<>();
    /**
     * Latest native ad taken from the shared manager; while it is set, getView on newer SDKs
     * inflates a fresh view for it instead of reusing the stored one.
     */
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    //viewAdObect contains the views with native ads from facebook.
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();
    /**
     * Set in onCreateView before the ad code runs, because addNativeAd and getView both inflate
     * with it.
     */
    private LayoutInflater mInflater;
    /**
     * Insert position of the first ad row; stays 2 unless the loaded list has at least five
     * entries, when setIndex picks 3, 4 or 5.
     */
    private int AD_INDEX = 2;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public Merged() {
    }


    /**
     * Order matters here: the list is loaded and AD_INDEX chosen, the inflater and adapter are set
     * up, and only then is the ad inserted, so addNativeAd has an inflater to build with and an
     * adapter to notify.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trimed, container, false);


        trimlist = (ListView) rootView.findViewById(R.id.trimfile_list);

        // Any exception while loading, including from setIndex, is swallowed, leaving merge_data
        // and AD_INDEX as they stood at that point.
        try {
            trackfile = TrackFile.getItems(getActivity(), "Merged");

            // clear() empties the field's starting list before the reference is swapped; the
            // freshly loaded list is not cleared.
            merge_data.clear();
            merge_data = trackfile;

            // At least five rows are needed so any of setIndex's values fits; with 7 rows,
            // AD_INDEX becomes 3, 4 or 5.
            if (merge_data != null && merge_data.size() >= 5) {
                AD_INDEX = setIndex();
            }


        } catch (Exception e1) {

        }
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loads the banner into the layout's ad view under the key trim_Fragment.
        AdSettings_local.show_bannerAdd(getActivity(), "trim_Fragment", (AdView) rootView.findViewById(R.id.MainadView));
        showTrimList();


        //++++++++++++++++++++++++++++++++++++++caching and load ad after load,,,,,+++++++++++++++
        AdSettings_local.setInitAppCounter(getActivity(), "facebookMerged");
        // The counters are bumped before they are read, so this visit already counts toward the
        // thresholds checked next.
        AdSettings_local.setAppCounter(getActivity(), "facebookMerged");
        // An ad is shown only when the purchase flag is false, the device is online, both counters
        // exceed their fire counts, the facebookMerged preference is true and the shared manager
        // has loaded; each value is read from preferences as a string and converted.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp")) &&
                AdSettings_local.isOnline(getActivity()) && AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookMerged")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookMerged")) &&
                AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookMerged")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookMerged")) &&
                AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookMerged, "facebookMerged")) &&
                MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()) {
            try {
                // Takes the next ad from the shared manager and also keeps it in the ad field,
                // which getView reads.
                ad = MainActivity.listNativeAdsManager.nextNativeAd();
                List<NativeAd> facebook_ad_Obj = new ArrayList<>();
                facebook_ad_Obj.add(ad);

                // Ads go in only when more than three rows are present, and the counter resets
                // only when an ad was actually added, so a short list leaves the count running.
                if (facebook_ad_Obj != null && merge_data != null && merge_data.size() > 3) {
                    addNativeAd(facebook_ad_Obj);
                    AdSettings_local.resetAppCounter(getActivity(), "facebookMerged");
                }
            } catch (Exception e) {

            }

        }


        //+++++++++++++++++++++++++++++++END+++++++++++++++++++++++++++++++++++++++++++++++++++++++
        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Opens the action dialog for the tapped row; pos and the path fields set here are
            // read by every action, including onActivityResult after the contact picker returns.
            public void onItemClick(AdapterView<?> arg0, @Nullable View arg1, final int listview_position, long arg3) {
                pos = listview_position;
                try {
                    // The row animation runs only on Jelly Bean and later, and a failure there
                    // does not stop the dialog from opening.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        if (arg1 != null)
                            ListActivity.listEffect(arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The path is parsed as it is into audioUri; the share action later turns the
                // Uri's string form back into a File.
                selecte_song_path = merge_data.get(pos).getSongPath();
                audioUri = Uri.parse(selecte_song_path);
                // All dialog setup sits in one try, so any failure is printed and no dialog is
                // shown.
                try {
                    final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.trimfile_custome_dialog);
                    final LinearLayout trimshare = (LinearLayout) dialog.findViewById(R.id.trim_dialog_share);
                    LinearLayout trimuseas = (LinearLayout) dialog.findViewById(R.id.trim_dialog_useas);
                    LinearLayout trimdelete = (LinearLayout) dialog.findViewById(R.id.trim_dialog_delete);
                    LinearLayout playall = (LinearLayout) dialog.findViewById(R.id.trim_dialog_playall);
                    LinearLayout deleteall = (LinearLayout) dialog.findViewById(R.id.trim_dialog_deleteall);
                    LinearLayout assing_contact = (LinearLayout) dialog.findViewById(R.id.trim_dialog_contact);
                    TextView list_ldialog_title = (TextView) dialog.findViewById(R.id.list_dialog_title);

                    // Falls back to a fixed title when the row's title cannot be read.
                    try {
                        list_ldialog_title.setText(merge_data.get(pos).getSongTitle());
                    } catch (Exception e) {
                        list_ldialog_title.setText("Unknown Titte");
                    }

                    assing_contact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 22 is what onActivityResult checks to apply the tapped
                            // track as the picked contact's ringtone.
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 22);
                            dialog.dismiss();
                        }
                    });


                    // Hands playback of the tapped track to the shared player state and service,
                    // then opens the player screen.
                    playall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (dialog != null) {

                                dialog.dismiss();
                            }

                            try {
                                // Rebuilds the player's song list and looks for the tapped path in
                                // it; if the path is absent, SONG_NUMBER keeps whatever value it
                                // had.
                                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());
                                for (int i = 0; i < PlayerConstants.SONGS_LIST.size(); i++) {
                                    final String temp = PlayerConstants.SONGS_LIST.get(i).getPath().toString();
                                    if (selecte_song_path.equals(temp)) {
                                        PlayerConstants.SONG_NUMBER = i;
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Playback starts unpaused and in order, not shuffled.
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;

                            // A new service is started if none is running; a running one is told
                            // to move to the next song through its static instance, with failures
                            // ignored. The player screen opens in both cases.
                            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
                            if (!isServiceRunning) {
                                Intent i = new Intent(getActivity(), SongService.class);
                                getActivity().startService(i);
                            } else {
                                try {
                                    SongService.player_service.setNextSong();

                                } catch (Exception e) {
                                }
                            }

                            Intent intent = new Intent(getActivity(), AudioPlayerActivity.class);
                            startActivity(intent);
                        }
                    });

                    trimshare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {

                                dialog.dismiss();
                            }
                            // The stored Uri string is used as a file path and wrapped with
                            // Uri.fromFile for the share intent's stream.
                            File audio = new File(audioUri.toString());
                            final Intent share = new Intent(Intent.ACTION_SEND).setType("audio/*");
                            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
                            startActivity(Intent.createChooser(share, getString(R.string.share_to_text)));

                        }
                    });
                    // Replaces the action dialog with a second one offering alarm, ringtone and
                    // notification use of the tapped path.
                    trimuseas.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            useasdialog.setContentView(R.layout.useas_dialog);
                            LinearLayout alarm = (LinearLayout) useasdialog.findViewById(R.id.useas_alarmtone);
                            LinearLayout ringtone = (LinearLayout) useasdialog.findViewById(R.id.useas_ringtone);
                            LinearLayout notification = (LinearLayout) useasdialog.findViewById(R.id.useas_notification);
                            alarm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
                                    // The int picks the use: 1 for alarm here, 3 for ringtone and
                                    // 2 for notification below.
                                    StaticVariableClass.setAudioType(selecte_song_path, 1, getActivity());
                                    Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG).show();


                                }
                            });

                            ringtone.setOnClickListener(new View.OnClickListener() {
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

                            notification.setOnClickListener(new View.OnClickListener() {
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

                    // Asks for confirmation in a separate dialog before deleting anything; cancel
                    // only closes that dialog.
                    deleteall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog dialog1 = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.fragment_delete_alert);
                            Button ok = (Button) dialog1.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog1.findViewById(R.id.cf_cancel);
                            TextView delete_msg = (TextView) dialog1.findViewById(R.id.delete_msg);
                            delete_msg.setText(R.string.delete_all_file_text);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        // Only track rows have their files deleted; ad rows,
                                        // flagged true, are skipped, and every row, ads included,
                                        // is then dropped by clear().
                                        int temp = merge_data.size();
                                        for (int i = 0; i < temp; i++) {
                                            if (!merge_data.get(i).getFlag()) {
                                                testDeleteFile(merge_data.get(i).getSongPath().toString());
                                            }
                                        }
                                        merge_data.clear();
                                        adapter.notifyDataSetChanged();
                                        dialog1.dismiss();

                                        try {

                                            // When the device has no songs left, MainActivity's
                                            // now-playing view is hidden and its animation
                                            // stopped, MainActivity.pl is shown, the song service
                                            // is stopped and any open player screens are finished.
                                            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
                                            if (PlayerConstants.SONGS_LIST.size() == 0) {
                                                MainActivity.gf.setVisibility(LinearLayout.GONE);
                                                MainActivity.rocketAnimation.stop();
                                                MainActivity.pl.setVisibility(LinearLayout.VISIBLE);
                                                //Player_Music_Player service stop
                                                Intent i = new Intent(getActivity(), SongService.class);
                                                getActivity().stopService(i);

                                                if (AudioPlayerActivity.context != null)
                                                    AudioPlayerActivity.context.finish();
                                                if (AudioplayerList.context != null)
                                                    AudioplayerList.context.finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Refreshes again even after an exception above, so the list
                                    // shows whatever was removed before the failure.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        }
                    });


                    // The single delete reuses the confirmation layout but keeps its default
                    // message.
                    trimdelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog dialog1 = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog1.setContentView(R.layout.fragment_delete_alert);
                            Button ok = (Button) dialog1.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog1.findViewById(R.id.cf_cancel);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The file and its MediaStore row go first, then the
                                    // empty-library check, and the list entry is removed last.
                                    testDeleteFile(merge_data.get(pos).getSongPath().toString());
                                    dialog1.dismiss();

                                    try {

                                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
                                        if (PlayerConstants.SONGS_LIST.size() == 0) {
                                            MainActivity.gf.setVisibility(LinearLayout.GONE);
                                            MainActivity.rocketAnimation.stop();
                                            MainActivity.pl.setVisibility(LinearLayout.VISIBLE);
                                            //Player_Music_Player service stop
                                            Intent i = new Intent(getActivity(), SongService.class);
                                            getActivity().stopService(i);

                                            if (AudioPlayerActivity.context != null)
                                                AudioPlayerActivity.context.finish();
                                            if (AudioplayerList.context != null)
                                                AudioplayerList.context.finish();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Removal uses the stored pos, so it relies on merge_data not
                                    // having shifted since the tap.
                                    merge_data.remove(pos);
                                    adapter.notifyDataSetChanged();

                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog1.dismiss();
                                }
                            });
                            dialog1.show();
                        }
                    });
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the lifecycle state to the banner helper by its string key; onResume and
        // onDestroy do the same.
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

    void showTrimList() {
        // The adapter wraps merge_data itself, so inserts and removals made elsewhere appear after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, merge_data) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView, ViewGroup parent) {

                // Rows flagged true are ad rows; all others are tracks.
                if (merge_data.get(position).getFlag()) {
                    // Only above Marshmallow, and only while the ad field is set, is a new ad view
                    // inflated on each call; otherwise the view stored in the row when it was
                    // inserted is returned.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        try {

                            if (ad != null) {

                                convertView = mInflater.inflate(R.layout.facebook_native_sample, null);
                                LinearLayout adChoicesContainer = (LinearLayout) convertView.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);

                                ListActivity.inflateAdForNaught(ad, convertView, getContext());


                            } else {
                                convertView = (View) merge_data.get(position).getObj();

                            }
                        } catch (Exception e) {
                            // On any failure the view stored in the row is used instead.
                            System.gc();
                            convertView = (View) merge_data.get(position).getObj();
                        }
                    } else {
                        convertView = (View) merge_data.get(position).getObj();

                    }

                } else {
                    //================================================

                    ViewHolder2 holder;


                    // A missing recycled view, or one that is not a LinearLayout, is replaced with
                    // a freshly inflated track row.
                    if (convertView == null || !(convertView instanceof LinearLayout)) {
                        holder = new ViewHolder2();

                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                        holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                        holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                        holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                        holder.textsize = (TextView) convertView.findViewById(R.id.videosize);

                    } else if (convertView.getTag() != null) {

                        // A tagged view already carries its holder, so its child views are not
                        // looked up again.
                        holder = (ViewHolder2) convertView.getTag();


                    } else {
                        // An untagged LinearLayout is inflated again and given a holder tag for
                        // later reuse.
                        holder = new ViewHolder2();


                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                        holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                        holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                        holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                        holder.textsize = (TextView) convertView.findViewById(R.id.videosize);

                        convertView.setTag(holder);

                        System.gc();

                    }


                    searchResult = merge_data.get(position);

                    try {
                        // Album art is looked up by album id; a non-numeric id makes Long.valueOf
                        // throw, and the catch then shows the default icon.
                        Picasso.with(getContext())
                                .load(UtilFunctions.getAlbumartUri(getContext(), Long.valueOf(searchResult.getAlbumId())))
                                .resize(100, 100)
                                .placeholder(R.drawable.list_song)
                                .into(holder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }
                    holder.textView.setText(searchResult.getSongTitle());

                    // Takes the text after the last dot of the trimmed path, so "/music/mix.mp3"
                    // gives "mp3"; with no dot, lastIndexOf gives -1 and the whole trimmed path is
                    // shown.
                    extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());
                    holder.texttype.setText("AudioMerge  |  " + servicestart.getTimeForTrackFormat(searchResult.getSongDuration())
                            + "  |  " + extension);


                    // Records the row position in the holder.
                    holder.id = position;
                }
                return convertView;
            }
        };
        trimlist.setAdapter(adapter);
    }

    /**
     * Asks the media scanner to index one path; the completion callback does nothing and any
     * exception is ignored.
     */
    private void scanMediaCard(String outputVideoFile) {

        try {
            MediaScannerConnection.scanFile(getActivity(), new String[]{outputVideoFile}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Copies the whole source channel into the destination from position 0, creating or
     * overwriting the file; it returns quietly if the source is missing and swallows any copy
     * error.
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
                destination.transferFrom(source, 0, source.size());
            }
        } catch (Exception ex) {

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
     * Removes the file from storage, then the MediaStore audio rows whose DATA column equals the
     * same path, so the track leaves both the disk and the media library; the result of
     * File.delete is not checked before the MediaStore delete.
     */
    public void testDeleteFile(@NonNull String existingFilePath) {

        File existingFile = new File(existingFilePath);
        existingFile.delete();

        ContentResolver resolver;
        resolver = getActivity().getContentResolver();
        // Images.Media.DATA is the shared MediaColumns DATA column name, so it matches the audio
        // table too.
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?",
                new String[]{existingFilePath});
    }

    /**
     * Handles the contact picked after request 22; the track applied is audioUri from the last
     * tap, not anything in the result. Cancelled picks do nothing and exceptions are swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {

            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri u = data.getData();


                    StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), u);

                    Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {

                }
            }

        }
    }

    //Method to add Facebook native ad into ListView...............................
    public synchronized void addNativeAd(@Nullable final List<NativeAd> adList) {


        // Replaces any earlier ad rows with views built from adList; null or empty input leaves
        // the list untouched. The method is synchronized on the fragment, so two calls cannot
        // interleave their edits to merge_data and viewAdObect.
        if (adList == null || adList.size() < 1) {
            return;
        }

        // Earlier ads are unregistered from their views and their rows removed before new ones go
        // in, so a reload does not stack ad rows.
        if (viewAdObect.size() > 0) {

            for (int i = 0; i < viewAdObect.size(); i++) {
                NativeAd nativeAd = viewAdObect.get(i).getNativeAds();
                nativeAd.unregisterView();
            }


            // The multi-ad preference decides both how old rows are removed here and how new rows
            // are placed below.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                for (int k = 0; k < merge_data.size(); k++) {
                    boolean b = merge_data.get(k).getFlag();
                    if (b)
                        merge_data.remove(k);
                }
            } else {
                // Single-ad mode removes its one ad row wherever it now stands; a
                // freshly loaded list holds none.
                for (int k = 0; k < merge_data.size(); k++) {
                    if (merge_data.get(k).getFlag()) {
                        merge_data.remove(k);
                        break;
                    }
                }
            }
            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }
        //clears the list so it can be reloaded with fresh ads.
        viewAdObect.clear();
        //loading ads....to the list arraylist....
        for (int i = 0; i < adList.size(); i++) {
            // Each ad gets its own inflated view with an AdChoices badge and is stored paired with
            // that view.
            View adView = mInflater.inflate(R.layout.facebook_native_sample, null);
            LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
            adChoicesView = new AdChoicesView(getActivity(), adList.get(i), true);
            adChoicesContainer.addView(adChoicesView);

            ListActivity.inflateAd_new_for_gallery(adList.get(i), adView, getActivity());

            viewAdObect.add(new CustomNativeAdsList(adList.get(i), adView));


        }


        try {
            // Shuffling changes which ad view is placed first in the list.
            Collections.shuffle(viewAdObect);
        } catch (Exception e) {
        }

        // Index into the ad views; it wraps to 0 after the last one, so with fewer views than
        // slots the views repeat.
        int ad_view_count = 0;
        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
            int interval_of_add;
            try {
                // The number of rows between ads comes from a resource, with 20 used if it cannot
                // be read.
                interval_of_add = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
                interval_of_add = 20;
            }


            // Inserts at AD_INDEX, then AD_INDEX plus the interval and so on, while the slot lies
            // inside the growing list; with 30 tracks, AD_INDEX 3 and interval 20, ads go in at 3
            // (size 31) and 23 (size 32), and the loop stops at l = 40.
            for (int l = 0; l < merge_data.size(); l = l + interval_of_add) {
                try {
                    if (AD_INDEX + l < merge_data.size()) {


                        merge_data.add(l + AD_INDEX, new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
                        ad_view_count = ad_view_count + 1;

                        //So if we have less ads to show... than should start again show....
                        if (ad_view_count >= viewAdObect.size())
                            ad_view_count = 0;
                    }

                } catch (Exception e) {

                }
            }
        } else {

            // With single-ad mode only one ad row is added, at AD_INDEX, or last when an AD_INDEX
            // kept from an earlier load is past the end of the list.
            merge_data.add(Math.min(AD_INDEX, merge_data.size()), new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
            ad_view_count = ad_view_count + 1;

            //So if we have less ads to show... than should start again show....
            if (ad_view_count >= viewAdObect.size())
                ad_view_count = 0;
        }


        // One refresh after all inserts are made.
        adapter.notifyDataSetChanged();


    }

    /**
     * Returns 3, 4 or 5 at random, drawing again until the value is no larger than the list size;
     * with at least five rows, as onCreateView requires, the first draw is always accepted.
     */
    public int setIndex() {

        int answer = 0;
        while (true) {

            answer = new Random().nextInt(3) + 3;

            if (merge_data.size() >= answer) {
                return answer;
            }
        }
    }

    /**
     * Converts dp to pixels with the screen density, rounding by adding 0.5 before truncating; 3
     * dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    private int convertDpToPx(int dpValue) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
