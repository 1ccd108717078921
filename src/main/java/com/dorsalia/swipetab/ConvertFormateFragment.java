/*
 * Shows the audio files that TrackFile.getItems returns for "Format Conversion" in a ListView, can
 * mix native ad rows into the list, and offers actions on each file through a dialog. onCreateView
 * loads convert_data, picks AD_INDEX, builds the adapter in showTrimList, and then uses stored
 * counters and flags to decide whether addNativeAd inserts an ad. Tapping a row stores its index
 * in pos and its path in selecte_song_path. The dialog's handlers read those fields to play,
 * share, set the file as a tone, assign it to a contact (completed in onActivityResult) or delete
 * it. convert_data backs the adapter, so each insertion or removal is followed by
 * notifyDataSetChanged, and rows whose getFlag is true are ad rows rather than tracks.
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
 * Fields set in onCreateView and in the click handler are read later by callbacks that run after
 * the user acts, so they hold the state of the last tapped row.
 */
public class ConvertFormateFragment extends Fragment {

    public ListView trimlist;
    /**
     * Holds both track rows and ad rows, which have getFlag true. After onCreateView it refers to
     * the list returned by getItems, not this initial one, unless that call threw.
     */
    public List<TrackFile> convert_data = new ArrayList<TrackFile>();
    ArrayList<TrackFile> trackfile;
    Uri audioUri;
    private String selecte_song_path;
    /**
     * Adapter position of the last tapped row, with ad rows counted. The single-delete handler
     * removes this index after deleting the file.
     */
    private int pos;
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    /**
     * Scratch field that getView overwrites for each track row it binds.
     */
    private TrackFile searchResult;
    @NonNull
    private String extension;
    private LayoutInflater mInflater;
    /**
     * The ad taken in onCreateView. When it is set and the SDK is above M, getView builds each ad
     * row from it instead of from the view stored in the TrackFile.
     */
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<CustomNativeAdsList>();
    /**
     * List position of the first ad row. It stays 2 unless the loaded list has at least five
     * entries, in which case setIndex replaces it with 3, 4 or 5.
     */
    private int AD_INDEX = 2;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.trimed, container, false);


        trimlist = (ListView) rootView.findViewById(R.id.trimfile_list);

        try {
            // Loads the tracks recorded under the format-conversion category. Any exception leaves
            // convert_data as the empty initial list.
            trackfile = TrackFile.getItems(getActivity(), "Format Conversion");
            // Clearing empties the initial list before the field is pointed at the returned list,
            // so the adapter built later is backed by the loaded tracks.
            convert_data.clear();
            convert_data = trackfile;
            if (convert_data != null) {
                // For example, with 7 tracks AD_INDEX becomes 3, 4 or 5; with 4 tracks it stays 2.
                if (convert_data.size() >= 5) {
                    AD_INDEX = setIndex();
                }
            }
        } catch (Exception e) {
        }

        // addNativeAd and getView both need this inflater, so it is set before either of them can
        // run.
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        AdSettings_local.show_bannerAdd(getActivity(), "con_Fragment", (AdView) rootView.findViewById(R.id.MainadView));

        // The adapter must exist before the ad block below, because addNativeAd calls
        // notifyDataSetChanged on it.
        showTrimList();
        // Updates this screen's stored app counter; the ad check below compares it with a stored
        // fire counter.
        AdSettings_local.setInitAppCounter(getActivity(), "facebookAudioConverted");
        AdSettings_local.setAppCounter(getActivity(), "facebookAudioConverted");


        // Ads are considered only when the in-app purchase flag is false and the device is online.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp")) && AdSettings_local.isOnline(getActivity())) {
            // All three parts must hold: the stored counts are strings converted to ints, and each
            // must exceed its threshold. For example, an app count of 4 against a fire count of 3
            // passes that part. The screen's own flag must also be true.
            if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookAudioConverted")) >
                    AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookAudioConverted"))
                    && AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookAudioConverted")) >
                    AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookAudioConverted"))
                    && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookAudioConverted, "facebookAudioConverted"))) {

                // Uses the ads manager shared through MainActivity; nothing is inserted until that
                // manager reports that it has loaded.
                if (MainActivity.listNativeAdsManager != null && MainActivity.listNativeAdsManager.isLoaded()) {

                    try {
                        // An ad is inserted only when there are more than three entries.
                        if (convert_data != null && convert_data.size() > 3) {

                            // Takes one ad from the manager and wraps it in a list, because
                            // addNativeAd accepts a list.
                            ad = MainActivity.listNativeAdsManager.nextNativeAd();
                            List<NativeAd> facebook_ad_Obj = new ArrayList<>();
                            facebook_ad_Obj.add(ad);
                            if (facebook_ad_Obj != null) {
                                addNativeAd(facebook_ad_Obj);
                                // Resets the counter only after the ad has been inserted, so the
                                // count starts again toward the next ad.
                                AdSettings_local.resetAppCounter(getActivity(), "facebookAudioConverted");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, @Nullable View view,
                                    int listview_position, long id) {
                // The position counts ad rows, so it indexes convert_data directly.
                pos = listview_position;

                try {
                    // The list touch effect runs only on Jelly Bean and later; its failures are
                    // logged and the click continues.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (view != null) {
                            ListActivity.listEffect(view);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selecte_song_path = convert_data.get(pos).getSongPath();
                audioUri = Uri.parse(selecte_song_path);
                try {
                    // A new action dialog is built on every tap. Its title comes from the tapped
                    // row.
                    final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.trimfile_custome_dialog);

                    @NonNull
                    LinearLayout trimshare = (LinearLayout) dialog
                            .findViewById(R.id.trim_dialog_share);
                    @NonNull
                    LinearLayout trimuseas = (LinearLayout) dialog
                            .findViewById(R.id.trim_dialog_useas);
                    @NonNull
                    LinearLayout trimdelete = (LinearLayout) dialog
                            .findViewById(R.id.trim_dialog_delete);
                    @NonNull
                    LinearLayout playall = (LinearLayout) dialog
                            .findViewById(R.id.trim_dialog_playall);
                    @NonNull
                    LinearLayout deleteall = (LinearLayout) dialog
                            .findViewById(R.id.trim_dialog_deleteall);

                    @NonNull
                    LinearLayout assing_contact = (LinearLayout) dialog
                            .findViewById(R.id.trim_dialog_contact);

                    TextView list_ldialog_title = (TextView) dialog.findViewById(R.id.list_dialog_title);
                    // If reading the title throws, the dialog shows a fixed fallback text instead.
                    try {
                        list_ldialog_title.setText(convert_data.get(pos)
                                .getSongTitle());
                    } catch (Exception e) {
                        list_ldialog_title.setText("Unknown Titte");
                    }

                    assing_contact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the contact picker. Request code 22 is the code that
                            // onActivityResult checks before it assigns audioUri to the picked
                            // contact.
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    ContactsContract.Contacts.CONTENT_URI);
                            startActivityForResult(intent, 22);
                            dialog.dismiss();
                        }
                    });


                    playall.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the player starts, so it does not
                            // stay over the player screen.
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            try {
                                // Rebuilds the shared song list, then looks for the tapped path to
                                // set SONG_NUMBER. If the path is not found, SONG_NUMBER keeps its
                                // earlier value.
                                PlayerConstants.SONGS_LIST = UtilFunctions
                                        .listOfSongs(getActivity());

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

                            // Clears the pause and shuffle state so that playback starts from the
                            // chosen song in order.
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag=false;
                            boolean isServiceRunning = UtilFunctions.isServiceRunning(
                                    SongService.class.getName(), getActivity());
                            // Starts the service when it is not running. Otherwise the running
                            // service's static instance is told to move to the song just chosen;
                            // any error in that call is ignored.
                            if (!isServiceRunning) {
                                Intent i = new Intent(getActivity(), SongService.class);
                                getActivity().startService(i);
                            } else {
                                try {
                                    SongService.player_service.setNextSong();
                                } catch (Exception e) {
                                }
                            }
                            // Opens the player screen in either case.
                            Intent intent = new Intent(getActivity(),
                                    AudioPlayerActivity.class);
                            startActivity(intent);
                        }
                    });


                    trimshare.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            // audioUri was parsed from a plain file path, so its string form works
                            // as a File path again for the share stream.
                            File audio = new File(audioUri.toString());
                            final Intent intent = new Intent(
                                    android.content.Intent.ACTION_SEND).setType("audio/*");

                            intent.putExtra(android.content.Intent.EXTRA_STREAM,
                                    Uri.fromFile(audio));
                            // Sends the file as an audio stream through the system chooser.
                            startActivity(Intent.createChooser(intent, getString(R.string.share_to_text)));
                        }
                    });

                    trimuseas.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                            // Replaces the action dialog with a second dialog that lists the three
                            // tone types.
                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            useasdialog.setContentView(R.layout.useas_dialog);
                            @NonNull LinearLayout alarm = (LinearLayout) useasdialog.findViewById(R.id.useas_alarmtone);
                            @NonNull LinearLayout ringtone = (LinearLayout) useasdialog.findViewById(R.id.useas_ringtone);
                            @NonNull LinearLayout notification = (LinearLayout) useasdialog.findViewById(R.id.useas_notification);

                            // Each of the three buttons closes this dialog, calls
                            // StaticVariableClass.setAudioType with the chosen path and its own
                            // code (1, 3 or 2), and then shows a matching toast. Only the ringtone
                            // handler catches exceptions.
                            alarm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    useasdialog.dismiss();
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

                    deleteall.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                            // This local dialog hides the outer action dialog, which was dismissed
                            // just above; inside this handler, dialog means the confirmation.
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);
                            TextView delete_msg = (TextView) dialog.findViewById(R.id.delete_msg);
                            // Only the delete-all confirmation sets this message; the
                            // single-delete confirmation keeps the layout's own text.
                            delete_msg.setText(R.string.delete_all_file_text);

                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        // Deletes the file of every row that is not an ad, then
                                        // clears the whole list, ad rows included.
                                        int temp = convert_data.size();
                                        for (int i = 0; i < temp; i++) {

                                            boolean b = convert_data.get(i).getFlag();
                                            if (!b) {
                                                testDeleteFile(convert_data.get(i).getSongPath().toString());
                                            }
                                        }
                                        convert_data.clear();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        adapter.notifyDataSetChanged();
                                        return;
                                    }
                                    try {

                                        // Rebuilds the device song list. If it is now empty, the
                                        // handler changes views on MainActivity, stops SongService
                                        // and finishes any open player screens, since nothing is
                                        // left to play.
                                        PlayerConstants.SONGS_LIST = UtilFunctions
                                                .listOfSongs(getContext());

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
                                    }
                                    // Refreshes the list again after the player checks, whether or
                                    // not they ran.
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    });

                    trimdelete.setOnClickListener(new View.OnClickListener() {

                        public void onClick(View v) {
                            dialog.dismiss();
                            // As in delete-all, this local confirmation dialog hides the dismissed
                            // action dialog.
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // pos still names the row that was tapped before the dialog
                                    // chain opened. testDeleteFile removes both the file and its
                                    // media-store entry.
                                    testDeleteFile(convert_data.get(pos).getSongPath().toString());

                                    dialog.dismiss();

                                    try {

                                        // Same check as in delete-all: when no songs remain,
                                        // playback is stopped and the player screens are closed.
                                        PlayerConstants.SONGS_LIST = UtilFunctions
                                                .listOfSongs(getContext());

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
                                    // The row is removed only after the file is deleted, so later
                                    // rows each move up one position.
                                    convert_data.remove(pos);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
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
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onPause() {
        // Passes the lifecycle event to the banner-ad helper so it can change the banner's state;
        // onResume and onDestroy do the same with their own event names.
        super.onPause();
        {
            AdSettings_local.setUnsetBannerAd("onpause", getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        {
            AdSettings_local.setUnsetBannerAd("onresume", getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        {
            AdSettings_local.setUnsetBannerAd("ondestroy", getActivity());
        }
    }


    /**
     * Creates the adapter over convert_data. Its getView draws two kinds of row, chosen by each
     * entry's flag.
     */
    void showTrimList() {
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, convert_data) {
            @NonNull
            @Override
            public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
                ViewHolder2 holder;
                View singleRow;

                // Ad row. It never reuses convertView.
                if (convert_data.get(position).getFlag()) {

                    // Above Android M, when an ad is set, a fresh ad view is inflated and filled
                    // on every call. In every other case, including an exception, the view stored
                    // in the TrackFile by addNativeAd is returned.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        try {
                            if (ad != null) {
                                View adV = mInflater.inflate(R.layout.facebook_native_sample, null);
                                LinearLayout adChoicesContainer = (LinearLayout) adV.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);
                                ListActivity.inflateAdForNaught(ad, adV, getContext());
                                singleRow = adV;
                            } else {
                                singleRow = (View) convert_data.get(position).getObj();
                            }
                        } catch (Exception e) {
                            System.gc();
                            singleRow = (View) convert_data.get(position).getObj();
                        }
                    } else {
                        singleRow = (View) convert_data.get(position).getObj();
                    }
                } else {

                    // A recycled view is reused only if it is a LinearLayout that carries a holder
                    // tag. A recycled view without a tag gets a new row inflated and tagged
                    // instead.
                    if (convertView != null && convertView instanceof LinearLayout) {
                        if (convertView.getTag() != null) {
                            holder = (ViewHolder2) convertView.getTag();
                            singleRow = convertView;
                        } else {
                            holder = new ViewHolder2();
                            mInflater = (LayoutInflater) getActivity().getSystemService(
                                    Context.LAYOUT_INFLATER_SERVICE);
                            convertView = mInflater.inflate(R.layout.tab_songlist_adapter,
                                    parent, false);

                            holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                            holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                            holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                            holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
                            convertView.setTag(holder);

                            singleRow = convertView;
                            System.gc();
                        }
                    } else {
                        // A row inflated here is not tagged, so if it comes back as convertView it
                        // is inflated again rather than reused.
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity().getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                        convertView = mInflater.inflate(R.layout.tab_songlist_adapter,
                                parent, false);

                        holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                        holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                        holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                        holder.textsize = (TextView) convertView.findViewById(R.id.videosize);

                        singleRow = convertView;
                    }
                    // The fields below are always rebound for the current position, whether the
                    // row was reused or new.
                    searchResult = convert_data.get(position);
                    try {
                        // Loads album art at 100x100 with a placeholder. If the album id is not
                        // numeric, Long.valueOf throws and the default icon is set instead.
                        Picasso.with(getContext()).load(UtilFunctions.getAlbumartUri(getContext(), Long.valueOf(searchResult.getAlbumId()))).resize(100, 100).placeholder(R.drawable.list_song).into(holder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }

                    holder.textView.setText(searchResult.getSongTitle());
                    // Takes the text after the last dot of the trimmed path, so "/music/a.mp3"
                    // gives "mp3". With no dot, lastIndexOf returns -1 and the whole path is used.
                    extension = searchResult
                            .getSongPath()
                            .trim()
                            .substring(
                                    searchResult.getSongPath().trim()
                                            .lastIndexOf(".") + 1,
                                    searchResult.getSongPath().trim()
                                            .length());
                    // The second line shows a fixed label, the formatted duration and the
                    // extension, with separators between them.
                    holder.texttype.setText("AudioConvert  |  " + servicestart.getTimeForTrackFormat(searchResult.getSongDuration())
                            + "  |  " + extension);
                    holder.id = position;
                }
                return singleRow;
            }
        };
        trimlist.setAdapter(adapter);
    }

    /**
     * Asks the media scanner to index one path. The completion callback does nothing and
     * exceptions are ignored.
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
     * Copies the whole source file to the destination through file channels. If the source is
     * missing, it returns before creating the destination.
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
                // Transfers from position 0 for the source's full size. Any error is swallowed,
                // and both channels are closed in the finally block.
                destination.transferFrom(source, 0, source.size());
            }
        } catch (Exception e) {
        } finally {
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
     * Deletes the file on disk, then deletes the MediaStore audio row whose DATA column equals the
     * path, so the track drops out of media queries. The MediaStore delete runs whatever the file
     * delete returns.
     */
    public void testDeleteFile(@NonNull String existingFilePath) {
        File existingFile = new File(existingFilePath);
        existingFile.delete();
        ContentResolver localContentResolver = getActivity().getContentResolver();
        localContentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.DATA + "=?", new String[]{existingFilePath});
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the contact pick started from the dialog uses request code 22. It pairs the picked
        // contact with audioUri from the last tapped row.
        if (requestCode == 22) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri u = data.getData();
                    // Errors in assigning the ringtone are ignored, and the success toast is then
                    // not shown.
                    StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), u);
                    Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                }
            }
        }
    }


    /**
     * Synchronized so that one call finishes swapping ad rows before another starts. An empty or
     * null list changes nothing.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> adList) {

        if (adList != null) {


            if (adList.size() >= 1) {

                // Ads left from an earlier call are unregistered from their views, and their rows
                // are taken out of convert_data before the new ads are placed.
                if (viewAdObect.size() > 0) {
                    for (int i = 0; i < viewAdObect.size(); i++) {
                        viewAdObect.get(i).getNativeAds().unregisterView();
                    }
                    // In multi-ad mode, every flagged row found by the scan is removed.
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {
                        for (int k = 0; k < convert_data.size(); k++) {
                            boolean b = convert_data.get(k).getFlag();
                            if (b) {
                                convert_data.remove(k);
                            }
                        }
                    } else {
                        // Single-ad mode removes its one ad row wherever it now stands; a
                        // freshly loaded list holds none.
                        for (int k = 0; k < convert_data.size(); k++) {
                            if (convert_data.get(k).getFlag()) {
                                convert_data.remove(k);
                                break;
                            }
                        }
                    }
                    // The old pairs are cleared after their rows are removed, and the list is
                    // refreshed.
                    viewAdObect.clear();
                    adapter.notifyDataSetChanged();
                }

                // Cleared again so that a first call, which skips the block above, also starts
                // empty.
                viewAdObect.clear();
                for (int i = 0; i < adList.size(); i++) {
                    // For each ad, inflates the ad layout, attaches an AdChoicesView, fills the
                    // view, and stores the ad together with its view.
                    View adV = mInflater.inflate(R.layout.facebook_native_sample, null);
                    LinearLayout adChoicesContainer = (LinearLayout) adV.findViewById(R.id.ad_choices_container);
                    adChoicesView = new AdChoicesView(getActivity(), adList.get(i), true);
                    adChoicesContainer.addView(adChoicesView);


                    ListActivity.inflateAd_new_for_gallery(adList.get(i), adV, getActivity());
                    viewAdObect.add((new CustomNativeAdsList(adList.get(i), adV)));
                }
                try {
                    // Shuffles the order in which the views are placed; with a single ad the order
                    // does not change.
                    Collections.shuffle(viewAdObect);
                } catch (Exception e) {
                }

                int ad_view_count = 0;

                if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                    // The interval defaults to 20 rows and is replaced by the integer resource
                    // when that can be read.
                    int interval_of_add = 20;

                    try {
                        interval_of_add = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Inserts an ad every interval rows, starting at AD_INDEX, and cycles through
                    // the views. For example, with AD_INDEX 3, an interval of 20 and 45 rows, ads
                    // go in at 3, 23 and 43. The list grows to 48, so l = 60 ends the loop.
                    for (int l = 0; l < convert_data.size(); l = l + interval_of_add) {
                        try {
                            if (AD_INDEX + l < convert_data.size()) {
                                // Each inserted row wraps a view with flag true, so getView and
                                // the delete handlers treat it as an ad.
                                convert_data.add(l + AD_INDEX, new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));

                                ad_view_count++;
                                if (ad_view_count >= viewAdObect.size()) {
                                    ad_view_count = 0;
                                }
                            }
                        } catch (Exception e) {
                        }

                    }

                } else {

                    // Single-ad mode places exactly one ad at AD_INDEX, or last when an AD_INDEX
                    // kept from an earlier load is past the end of the list.
                    convert_data.add(Math.min(AD_INDEX, convert_data.size()), new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));

                    ad_view_count++;
                    if (ad_view_count >= viewAdObect.size()) {
                        ad_view_count = 0;
                    }
                }

                // A single refresh covers every insertion made above.
                adapter.notifyDataSetChanged();
            }

        }
    }

    // Picks a random ad position from 3 to 5 that fits within the list.
    public int setIndex() {

        boolean searching = true;
        int answer = 0;
        while (searching) {
            // nextInt(3) returns 0 to 2, so answer is 3, 4 or 5. For example, with 4 entries a
            // draw of 5 is rejected and another is drawn.
            answer = new Random().nextInt(3) + 3;
            if (convert_data.size() >= answer) {
                searching = false;
            }
        }
        return answer;
    }

    /**
     * Multiplies by the screen density and adds 0.5 to round. For example, 10 dp at a density of
     * 2.75 gives 27.5 + 0.5, which truncates to 28 px.
     */
    private int convertDpToPx(int dpValue) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
