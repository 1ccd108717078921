/*
 * Shows the items that TrackFile.getItems returns for the "VideoToAudio" key as a list, with a
 * banner ad and, when several stored counters allow it, Facebook native ad rows placed into the
 * same backing list. onCreateView loads the data into videotomp3_data, builds the adapter in
 * showTrimList, and may then call addNativeAd, which inserts TrackFile entries flagged true;
 * getView and the delete handlers tell ad rows from audio rows by that flag. Tapping a row stores
 * its position and path in fields and opens an action dialog whose buttons share the file, set it
 * as a tone, delete one or all files, play it through SongService, or pick a contact, whose result
 * arrives in onActivityResult. testDeleteFile removes a file both from disk and from the
 * MediaStore audio table.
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class VideoToMp3 extends Fragment {
    public ListView trimlist;
    /**
     * Scratch slot reused by getView for whichever row it is binding, so after any redraw it holds
     * the last row drawn, not the row the user tapped.
     */
    private TrackFile searchResult;
    /**
     * Also written by getView for each bound row: the text after the last dot of that row's
     * trimmed path.
     */
    private String extension;
    ArrayList<TrackFile> trackfile;
    /**
     * Path of the row most recently tapped; the play, use-as and contact handlers read this field
     * when their button is pressed, so they act on the latest tap.
     */
    private String selecte_song_path;
    /**
     * Built by Uri.parse from that same plain path, so its string form is the path itself; share
     * and onActivityResult both rely on turning it back into that string.
     */
    Uri audioUri;
    boolean log, cheakplay = true;
    /**
     * Wraps the videotomp3_data list object directly, so adding or removing entries in that list
     * changes what the ListView shows once notifyDataSetChanged is called.
     */
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    @NonNull
    Handler seekHandler = new Handler();
    MediaPlayer mediaPlayer;
    /**
     * Backing list holding audio rows (flag false) and ad rows (flag true, carrying a prebuilt
     * View as their object). onCreateView points this field at the loaded list before showTrimList
     * creates the adapter; pointing it at another list afterwards would leave the adapter on the
     * old one.
     */
    public List<TrackFile> videotomp3_data = new ArrayList<TrackFile>();
    /**
     * Must be set before addNativeAd runs, since that method inflates the ad layouts with it;
     * getView also refreshes it whenever it inflates a new song row.
     */
    private LayoutInflater mInflater;

    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>(); // Object List of Facebook ADD's

    /**
     * Last NativeAd taken from MainActivity.listNativeAdsManager; on API levels above M, getView
     * builds every ad row from this one object instead of using the stored views.
     */
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    /**
     * Index of the first ad slot. It stays 2 unless the loaded list has at least five entries, in
     * which case setIndex replaces it with 3, 4 or 5.
     */
    private int AD_INDEX = 2;
    /**
     * Position of the last tapped row; the single-delete confirmation reads it to choose which
     * entry and file to remove.
     */
    private int pos;

    /**
     * Inflates the layout, loads the data, creates the adapter and only then runs the native ad
     * gate. That order is required: addNativeAd inflates views with mInflater and calls
     * adapter.notifyDataSetChanged, so both must exist before it is reached.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trimed, container, false);
        trimlist = (ListView) rootView.findViewById(R.id.trimfile_list);
        try {
            // If getItems throws, the next two steps are skipped and videotomp3_data keeps
            // whatever it held before, which is the empty initial list on first creation.
            trackfile = TrackFile.getItems(getActivity(), "VideoToAudio");
            // The old list is emptied before the field is pointed at the new one; from here
            // videotomp3_data and trackfile refer to the same object.
            videotomp3_data.clear();
            videotomp3_data = trackfile;
            // setIndex can return 3, 4 or 5, so it is only called once the list has at least five
            // rows and any draw fits; shorter lists keep the default slot 2.
            if (videotomp3_data != null && videotomp3_data.size() >= 5) {
                AD_INDEX = setIndex();
            }
        } catch (Exception e) {
        }
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The banner is attached to the MainadView in this fragment's layout under the
        // "con_Fragment" key.
        AdSettings_local.show_bannerAdd(getActivity(), "con_Fragment", (AdView) rootView.findViewById(R.id.MainadView));
        showTrimList();
        // CODE For Facebook Ad Loading...

        AdSettings_local.setInitAppCounter(getActivity(), "facebookRecordings");
        AdSettings_local.setAppCounter(getActivity(), "facebookRecordings");
        // Native ads are considered only when the purchase flag stored under "InApp" is false and
        // the device is online. Three stored checks must then all pass: the init app count is
        // greater than the init fire count, the app counter is greater than the fire counter, and
        // the flag kept under facebookRecordings is true. For example, an app counter of 3 against
        // a fire counter of 2 passes the second check, while 2 against 2 fails it.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp"))) {
            if (AdSettings_local.isOnline(getActivity())) {
                String FaceboookInitAppCount = AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookRecordings");
                String FaceboookInitFireCount = AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookRecordings");
                boolean Facebook_update_flag = (AdSettings_local.stringToint(FaceboookInitAppCount) > AdSettings_local.stringToint(FaceboookInitFireCount)) ? true : false;
                String FaceboookAppCounter = AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookRecordings");
                String FaceboookFireCounter = AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookRecordings");
                boolean Facebook_add = AdSettings_local.stringToint(FaceboookAppCounter) > AdSettings_local.stringToint(FaceboookFireCounter) ? true : false;
                String FaceBookAdFolderLocation = AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookRecordings, "facebookRecordings");
                boolean FaceBookFlag = AdSettings_local.toBoolean(FaceBookAdFolderLocation);
                if (Facebook_update_flag && Facebook_add && FaceBookFlag) {
                    // The ads manager is a static field owned by MainActivity; this fragment only
                    // reads from it once it reports loaded, and a list of three rows or fewer gets
                    // no native ad.
                    if (MainActivity.listNativeAdsManager != null) { // After Main tab checking if Facebook response received.
                        if (MainActivity.listNativeAdsManager.isLoaded()) {
                            try {
                                if (videotomp3_data != null)
                                {
                                    if (videotomp3_data.size() > 3) {
                                        // Only one NativeAd is pulled, so addNativeAd receives a
                                        // one-element list, and the field ad keeps the same object
                                        // for getView to use.
                                        ad = MainActivity.listNativeAdsManager.nextNativeAd();
                                        List<NativeAd> facebook_ad_Obj = new ArrayList<NativeAd>();
                                        if (facebook_ad_Obj != null) {
                                            facebook_ad_Obj.add(ad);
                                            addNativeAd(facebook_ad_Obj);
                                            // The facebookRecordings counter is reset only after
                                            // an ad has been handed to addNativeAd without an
                                            // exception.
                                            AdSettings_local.resetAppCounter(getActivity(), "facebookRecordings");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        // Each tap records the row in pos and selecte_song_path before building the action dialog;
        // the nested handlers read those fields when pressed rather than copying them at creation.
        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, @Nullable View arg1,
                                    final int listview_position, long arg3) {
                pos = listview_position;
                try {
                    // The visual list effect is applied only from Jelly Bean onward, and any
                    // failure is logged so the dialog still opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && arg1 != null) {
                        ListActivity.listEffect(arg1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The path is taken from the entry at the tapped index, which may be an audio row
                // or an ad row, since both share videotomp3_data.
                selecte_song_path =
                        videotomp3_data.get(pos).getSongPath();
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

                    try {
                        // If reading the title throws, the dialog falls back to a fixed title
                        // string instead of failing.
                        list_ldialog_title.setText(videotomp3_data.get(pos).getSongTitle());
                    } catch (Exception e) {
                        list_ldialog_title.setText("Unknown Titte");
                    }
                    assing_contact.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Request code 22 ties this pick to the branch in onActivityResult,
                            // which assigns the file in audioUri to the chosen contact; the dialog
                            // is closed right after the picker is launched.
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 22);
                            dialog.dismiss();

                        }
                    });
                    playall.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // The player's song list is rebuilt from UtilFunctions.listOfSongs and
                            // searched for the tapped path; the first match becomes SONG_NUMBER.
                            // When nothing matches, SONG_NUMBER keeps its previous value, so
                            // playback starts from wherever it last pointed.
                            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());
                            Log.e("created path=", "currente temp=" + PlayerConstants.SONGS_LIST.size());
                            for (int i = 0; i < PlayerConstants.SONGS_LIST
                                    .size(); i++) {
                                Log.e("created path=", "currente=" + selecte_song_path);
                                Log.e("created path=", "currente temp=" + PlayerConstants.SONGS_LIST.size());

                                String temp = PlayerConstants.SONGS_LIST.get(i)
                                        .getPath().toString();
                                if (selecte_song_path.equals(temp)) {
                                    PlayerConstants.SONG_NUMBER = i;

                                    break;
                                }
                            }
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;

                            // A stopped SongService is started fresh; a running one instead gets
                            // setNextSong on its static player_service, with any exception
                            // ignored. The player screen opens in both cases.
                            boolean isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), getActivity());
                            if (!isServiceRunning) {
                                Intent i = new Intent(getActivity(),
                                        SongService.class);
                                getActivity().startService(i);
                            } else {
                                try {
                                    SongService.player_service.setNextSong();
                                } catch (Exception e) {

                                }
                            }
                            Intent intent = new Intent(getActivity(),
                                    AudioPlayerActivity.class);

                            startActivity(intent);
                        }
                    });
                    trimshare.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // Because audioUri was parsed from a plain path, wrapping its string
                            // in a File and then Uri.fromFile yields a file: Uri for the send
                            // intent's stream extra.
                            File audio = new File(audioUri.toString());
                            Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
                            startActivity(Intent.createChooser(intent, getString(R.string.share_to_text)));
                        }
                    });

                    trimuseas.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            useasdialog.setContentView(R.layout.useas_dialog);
                            LinearLayout alarm = (LinearLayout) useasdialog.findViewById(R.id.useas_alarmtone);
                            LinearLayout ringtone = (LinearLayout) useasdialog.findViewById(R.id.useas_ringtone);
                            LinearLayout notification = (LinearLayout) useasdialog.findViewById(R.id.useas_notification);
                            // Each choice passes a type code to StaticVariableClass.setAudioType:
                            // 1 is paired with the alarm-tone message, 3 with the ringtone message
                            // and 2 with the notification message. Only the ringtone choice wraps
                            // its call in a try block, so there a failure silently skips the
                            // message.
                            alarm.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
                                    StaticVariableClass.setAudioType(selecte_song_path, 1,
                                            getActivity());
                                    Toast.makeText(getActivity(), R.string.alarmtone_set_text, Toast.LENGTH_LONG)
                                            .show();
                                }
                            });
                            ringtone.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        useasdialog.dismiss();
                                        StaticVariableClass.setAudioType(selecte_song_path, 3,
                                                getActivity());
                                        Toast.makeText(getActivity(), R.string.ringtone_set_text, Toast.LENGTH_LONG)
                                                .show();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                            notification.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
                                    StaticVariableClass.setAudioType(selecte_song_path, 2,
                                            getActivity());
                                    Toast.makeText(getActivity(), R.string.notification_tone_set_text, Toast.LENGTH_LONG)
                                            .show();
                                }
                            });
                            useasdialog.show();
                        }
                    });
                    // The action menu is dismissed first, and a new confirmation dialog then
                    // shadows the name dialog inside this handler, so dismiss calls in its OK and
                    // cancel handlers close the confirmation, not the menu.
                    deleteall.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            final Dialog dialog = new Dialog(getActivity(),
                                    R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);
                            TextView delete_msg = (TextView) dialog.findViewById(R.id.delete_msg);
                            delete_msg.setText(R.string.delete_all_file_text);
                            ok.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    try {
                                        // Only audio rows (flag false) have their files deleted;
                                        // ad rows are skipped, and afterwards the whole list, ad
                                        // rows included, is cleared.
                                        int temp = videotomp3_data.size();

                                        for (int i = 0; i < temp; i++) {
                                            if (!videotomp3_data.get(i).getFlag()) {
                                                testDeleteFile(videotomp3_data.get(i).getSongPath().toString());
                                            }
                                        }
                                        videotomp3_data.clear();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                        try {
                                            // After deleting, the player's song list is rebuilt;
                                            // if it is now empty, MainActivity's gf view is hidden
                                            // and its rocketAnimation stopped, pl is shown,
                                            // SongService is stopped and any open
                                            // AudioPlayerActivity or AudioplayerList is finished.
                                            PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
                                            if (PlayerConstants.SONGS_LIST.size() == 0) {
                                                MainActivity.gf.setVisibility(View.GONE);
                                                MainActivity.rocketAnimation.stop();
                                                MainActivity.pl.setVisibility(View.VISIBLE);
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
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // Called again outside the try blocks so the ListView
                                    // refreshes even when the delete loop threw part way through.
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
                    // Same shadowing as delete-all: the menu closes first and dialog inside this
                    // handler names the confirmation.
                    trimdelete.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            dialog.dismiss();
                            final Dialog dialog = new Dialog(getActivity(),
                                    R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);
                            ok.setOnClickListener(new OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The entry at pos is removed from the list only after its
                                    // file and MediaStore row are deleted and the player list has
                                    // been rebuilt, then the adapter redraws.
                                    testDeleteFile(videotomp3_data.get(pos).getSongPath().toString());
                                    dialog.dismiss();
                                    try {
                                        PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getContext());
                                        if (PlayerConstants.SONGS_LIST.size() == 0) {
                                            MainActivity.gf.setVisibility(View.GONE);
                                            MainActivity.rocketAnimation.stop();
                                            MainActivity.pl.setVisibility(View.VISIBLE);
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
                                    videotomp3_data.remove(pos);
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
                    // The action dialog is shown only after all six handlers are attached; any
                    // exception while building it is logged and no dialog appears.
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

    /**
     * Each lifecycle step passes its own state string ("onpause", "onresume", "ondestroy") to
     * setUnsetBannerAd.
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
     * Builds the ArrayAdapter over videotomp3_data with a getView that returns two kinds of row,
     * chosen by each entry's flag, and attaches it to trimlist.
     */
    void showTrimList() {
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, videotomp3_data) {
            @Override
            @NonNull
            public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
                View retView = null;
                // On API levels above M with a NativeAd in the field ad, each ad row gets a
                // freshly inflated layout filled from that single ad, so several ad rows show the
                // same ad. Otherwise, or if building throws, the View stored in the entry is
                // returned as it is.
                if (videotomp3_data.get(position).getFlag()) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        try {
                            if (ad != null) {
                                retView = mInflater.inflate(R.layout.facebook_native_sample, null);
                                // Create native UI using the ad metadata.
                                LinearLayout adChoicesContainer = (LinearLayout) retView.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);
                                ListActivity.inflateAdForNaught(ad, retView, getContext());
                            } else {
                                retView = (View) videotomp3_data.get(position).getObj();
                            }
                        } catch (Exception ep) {
                            System.gc();
                            retView = (View) videotomp3_data.get(position).getObj();
                        }
                    } else {
                        retView = (View) videotomp3_data.get(position).getObj();
                    }
                } else {
                    ViewHolder2 holder;
                    // A recycled view is reused only when it is a LinearLayout carrying a
                    // ViewHolder2 tag; an untagged LinearLayout is replaced by a new inflate whose
                    // holder is stored as its tag.
                    if (null != convertView && convertView instanceof LinearLayout) {
                        if (convertView.getTag() != null) {
                            holder = (ViewHolder2) convertView.getTag();
                        } else {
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
                    } else {
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                        holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                        holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                        holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                        holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
                    }
                    searchResult = videotomp3_data.get(position);
                    try {
                        // Album art is loaded through Picasso at 100 by 100 with list_song as
                        // placeholder; if the album id does not parse as a long or the lookup
                        // throws, the placeholder is set directly.
                        Picasso.with(getContext())
                                .load(UtilFunctions.getAlbumartUri(getContext(),Long.valueOf(searchResult.getAlbumId()))).resize(100, 100).placeholder(R.drawable.list_song)
                                .into(holder.imageview);

                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }
                    holder.textView.setText(searchResult.getSongTitle());
                    // Takes the text after the last dot of the trimmed path: "/music/clip.mp3"
                    // gives "mp3". With no dot, lastIndexOf returns -1, so the substring starts at
                    // 0 and the whole path is shown.
                    extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());
                    // The second line joins a fixed label, the duration as formatted by
                    // servicestart.getTimeForTrackFormat, and the extension worked out above.
                    holder.texttype.setText("Video To Audio  |  " + servicestart.getTimeForTrackFormat(searchResult.getSongDuration()) + "  |  " + extension);
                    holder.id = position;
                    retView = convertView;
                }
                return retView;
            }
        };
        trimlist.setAdapter(adapter);
    }

    /**
     * Asks the media scanner to index one path with no MIME type given; the completion callback
     * does nothing and any exception is ignored, so the caller gets no sign of the outcome.
     */
    private void scanMediaCard(String outputVideoFile) {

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
     * Copies sourceFile into destFile with one FileChannel.transferFrom call covering the source's
     * size at call time. A missing source returns without touching destFile, other exceptions are
     * swallowed, and finally closes whichever channels were opened.
     */
    private void copyFile(@NonNull File sourceFile, @NonNull File destFile) {
        FileChannel source = null;
        FileChannel destination = null;

        try {
            if (!sourceFile.exists()) {
                return;
            }

            source = new FileInputStream(sourceFile).getChannel();
            // Opening the output stream creates or truncates destFile before any byte is copied.
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                destination.transferFrom(source, 0, source.size());
            }

        } catch (Exception e) {

        } finally {
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (destination != null) {
                try {
                    destination.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * Deletes the file at the path without checking the boolean result, then removes the
     * MediaStore audio rows whose DATA column equals the same path, so both steps run even if the
     * disk delete did nothing.
     */
    public void testDeleteFile(@NonNull String existingFilePath) {


        File existingFile = new File(existingFilePath);
        existingFile.delete();
        ContentResolver mContentResolver = getActivity().getContentResolver();
        // Delete the file
        mContentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?",
                new String[]{existingFilePath});

    }

    /**
     * Handles only request code 22 from the contact picker. With RESULT_OK, the picked contact Uri
     * and the string of audioUri go to setRingToneForContact; the message shows only if that call
     * did not throw, and a cancelled pick does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {

            switch (requestCode) {
                case (22):
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            Uri u = data.getData();
                            StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), u);

                            Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT)
                                    .show();
                        } catch (Exception e) {

                        }
                    }
                    break;

            }
        }


    }

    /**
     * Replaces any ad rows already in the list with rows built from adList; a null list does
     * nothing and an empty one returns at once. The method is synchronized on the fragment, and it
     * needs mInflater and adapter to be set before it is called.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> adList) {

        if (adList != null) {
            if (adList.size() < 1) {
                return;
            }

            // When ads were placed before, their views are unregistered and their rows taken out
            // before the new set goes in.
            if (viewAdObect.size() > 0) {
                for (int i = 0; i < viewAdObect.size(); i++) {
                    viewAdObect.get(i).getNativeAds().unregisterView();
                }
                // In multi-ad mode the forward pass removes flagged rows as it meets them, and
                // each removal shifts every later row down by one.
                if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse,"FaceboookInputGalleryMultiAddTrueFalse"))) {
                    for (int k = 0; k < videotomp3_data.size(); k++) {
                        boolean b = videotomp3_data.get(k).getFlag();
                        if (b) {
                            videotomp3_data.remove(k);
                        }
                    }
                }else{
                    // Single-ad mode removes its one ad row wherever it now stands; a
                    // freshly loaded list holds none.
                    for (int k = 0; k < videotomp3_data.size(); k++) {
                        if (videotomp3_data.get(k).getFlag()) {
                            videotomp3_data.remove(k);
                            break;
                        }
                    }
                }
                // Both the wrapper list and the adapter are reset here, so the removed rows
                // disappear from the ListView before new ones are added.
                viewAdObect.clear();
                adapter.notifyDataSetChanged();
            }

            viewAdObect.clear();

            for (int i = 0; i < adList.size(); i++) {
                // Each NativeAd gets its own inflated layout with an AdChoicesView added and its
                // content filled by ListActivity.inflateAd_new_for_gallery; the ad and that view
                // are then paired in a CustomNativeAdsList.
                View retView = mInflater.inflate(R.layout.facebook_native_sample, null);
                // Create native UI using the ad metadata.
                LinearLayout adChoicesContainer = (LinearLayout) retView.findViewById(R.id.ad_choices_container);
                adChoicesView = new AdChoicesView(getActivity(), adList.get(i), true);
                adChoicesContainer.addView(adChoicesView);
                ListActivity.inflateAd_new_for_gallery(adList.get(i), retView, getActivity());

                viewAdObect.add(new CustomNativeAdsList(adList.get(i), retView));

            }
            try {
                // Shuffling randomizes which ad fills which slot; with the one-element list sent
                // from onCreateView it changes nothing.
                Collections.shuffle(viewAdObect);
            } catch (Exception e) {

            }
            if (viewAdObect != null && viewAdObect.size() >= 1) {
                int ad_view_count = 0;
                if(AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse,"FaceboookInputGalleryMultiAddTrueFalse"))) {

                    int interval_of_add;
                    try {
                        // The gap between ad slots comes from the facebook_ads_interval resource,
                        // or 20 if that lookup throws.
                        interval_of_add = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
                    } catch (Exception e) {
                        e.printStackTrace();
                        interval_of_add = 20;
                    }
                    // Slots are l + AD_INDEX for l = 0, interval, 2 × interval and so on, checked
                    // against the list as it grows. For example, with 50 rows, interval 20 and
                    // AD_INDEX 2, ads go in at 2, 22 and 42, the list reaches 53, and l = 60 ends
                    // the loop; ads are used in turn, wrapping back to the first after the last.
                    for (int l = 0; l < videotomp3_data.size(); l += interval_of_add) {
                        try {
                            if ((l + AD_INDEX) < videotomp3_data.size()) {
                                videotomp3_data.add(l + AD_INDEX, new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
                                ad_view_count++;
                                if (ad_view_count >= viewAdObect.size()) {
                                    ad_view_count = 0;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }else{
                    // Single-ad mode places exactly one ad at AD_INDEX, or last when an
                    // AD_INDEX kept from an earlier load is past the end of the list.
                    videotomp3_data.add(Math.min(AD_INDEX, videotomp3_data.size()), new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
                    ad_view_count++;
                    if (ad_view_count >= viewAdObect.size()) {
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Draws nextInt(3) + 3, so a raw 0 gives 3 and 2 gives 5, and repeats until the draw does not
     * exceed the list size. The only caller runs it with at least five rows, so the first draw
     * always returns.
     */
    public int setIndex() {
        int answer;
        while (true) {
            answer = new Random().nextInt((5 - 3) + 1) + 3;
            if ((videotomp3_data.size() >= answer)) {
                break;
            }
        }
        return answer;
    }

    /**
     * Scales dp by the screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 3 dp at density 1.5 is 4.5 + 0.5 = 5.0, giving 5.
     */
    private int convertDpToPx(int dpValue) {

        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) ((dpValue * scale) + 0.5f);
    }
}
