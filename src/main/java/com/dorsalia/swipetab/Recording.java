/*
 * Shows the device's recordings, loaded through TrackFile.getItems with the "Recordings" key, as a
 * list that can also hold one or more native ad rows, and gives each row a dialog to share it, set
 * it as a tone, assign it to a contact, play it, or delete it or all rows. onCreateView loads
 * record_data, picks AD_INDEX, builds the adapter in showTrimList and only then may call
 * addNativeAd, which needs both the adapter and mInflater. record_data is the adapter's backing
 * list, so every insert or removal is followed by notifyDataSetChanged, and ad rows are told apart
 * from recordings by TrackFile.getFlag(). The item click stores pos, selecte_song_path and
 * audioUri in fields, and the dialog handlers and onActivityResult read them later.
 */
package com.dorsalia.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

public class Recording extends Fragment {
    boolean cheakplay=true;
MediaPlayer mediaPlayer;
    public ListView trimlist;
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    Uri audioUri;
    private String extension;
    /**
     * Row index of the last tapped item, counted in record_data and so including any ad rows above
     * it; the single-delete handler removes this index.
     */
    private int pos;

    boolean log;
    @NonNull
    Handler seekHandler = new Handler();
    ArrayList<TrackFile> trackfile;
    private LayoutInflater mInflater;
    /**
     * Path of the last tapped recording, used by the play, use-as and share actions after the
     * first dialog closes.
     */
    private String selecte_song_path;

    /**
     * Backing list of the adapter; it holds recordings (getFlag false) and ad rows (getFlag true)
     * whose getObj is a ready ad view.
     */
    public List<TrackFile> record_data = new ArrayList<>();
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();
    private NativeAd ad;
    private int AD_INDEX = 2;           //default index of Ad in List
    private AdChoicesView adChoicesView;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trimed, container, false);
        trimlist = (ListView) rootView.findViewById(R.id.trimfile_list);

        try {
            // If getItems throws, none of the next steps run and record_data keeps the list it
            // already had.
            trackfile = TrackFile.getItems(getActivity(), "Recordings");
            record_data.clear();
            // From here record_data and trackfile are the same list object, which showTrimList
            // then hands to the adapter.
            record_data = trackfile;

            if (record_data != null ) {
                if (record_data.size() >= 5) {
                    // setIndex returns 3, 4 or 5; with at least five entries the first draw always
                    // fits, so this never loops again.
                    AD_INDEX = setIndex();
                }
            }
        } catch (Exception e) {
        }

        // getView and addNativeAd both inflate through this field, so it must be set before
        // showTrimList and the ad step below.
        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AdSettings_local.show_bannerAdd(getActivity(), "con_Fragment",(AdView) rootView.findViewById(R.id.MainadView));
        // The adapter has to exist before addNativeAd runs, because addNativeAd calls
        // adapter.notifyDataSetChanged.
        showTrimList();

        // Both counters are updated before the checks below read them, so this visit already
        // counts toward the thresholds.
        AdSettings_local.setInitAppCounter(getActivity(), "facebookRecordings");
        AdSettings_local.setAppCounter(getActivity(), "facebookRecordings");

        // An ad row is added only if nothing was bought, the device is online, both counters have
        // passed their fire counts, the recordings flag is on, and the shared ad manager has a
        // loaded ad.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.purchaseFlag, "InApp"))) {
            if (AdSettings_local.isOnline(getActivity())) {
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitAppCount, "facebookRecordings")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInitFireCount, "facebookRecordings"))) {
                    if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookAppCounter, "facebookRecordings")) > AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookFireCounter, "facebookRecordings"))) {
                        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.facebookRecordings, "facebookRecordings"))) {
                            if (MainActivity.listNativeAdsManager != null) {
                                if (MainActivity.listNativeAdsManager.isLoaded()) {
                                    try {
                                        if (record_data != null) {
                                            // More than 3 entries are required before an ad is
                                            // taken. With 4 entries AD_INDEX is the default 2 or
                                            // one kept from an earlier load, and with 5 or more it
                                            // comes from setIndex.
                                            if (record_data.size() > 3) {
                                                ad = MainActivity.listNativeAdsManager.nextNativeAd();

                                                // The single ad is wrapped in a list so the same
                                                // insert path as multi-ad loading can be used.
                                                List<NativeAd> facebook_ad_Obj = new ArrayList<>();
                                                if (facebook_ad_Obj != null) {
                                                    facebook_ad_Obj.add(ad);
                                                    addNativeAd(facebook_ad_Obj);
                                                    // Resetting the counter after an ad is placed means
                                                    // the counter check must pass again before the next
                                                    // ad row.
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
            }

        }

        // Each tap opens a dialog whose buttons all act on the row stored in pos and
        // selecte_song_path.
        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, @Nullable View arg1, int listview_position, long arg3) {
                pos = listview_position;

                try {
                    // The row effect runs only on API 16 and above; any failure there is logged
                    // and the dialog still opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (arg1 != null) {
                            ListActivity.listEffect(arg1);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                selecte_song_path = record_data.get(pos).getSongPath();
                // Uri.parse keeps the plain path string, so audioUri.toString() gives the same
                // path back to the share and contact actions.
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
                        // A title lookup that throws leaves the fallback text in the header.
                        list_ldialog_title.setText(record_data.get(pos).getSongTitle());
                    } catch (Exception e) {
                        list_ldialog_title.setText("Unknown Titte");
                    }

                    assing_contact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                            // Request code 22 is the one onActivityResult checks before assigning
                            // the ringtone to the picked contact.
                            startActivityForResult(intent, 22);
                            dialog.dismiss();
                        }
                    });
                    playall.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }

                            try {
                                // The player list is rebuilt from the media store and searched for
                                // the tapped path; if no entry matches, SONG_NUMBER keeps its
                                // previous value.
                                PlayerConstants.SONGS_LIST = UtilFunctions.listOfSongs(getActivity());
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



                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;
                            // A fresh service start begins at SONG_NUMBER, while a running service
                            // is told to move on through setNextSong; errors from that call are
                            // ignored.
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
                            // audioUri holds the raw path, so this File points at the recording
                            // and Uri.fromFile turns it into a file URI for the share chooser.
                            File audio = new File(audioUri.toString());
                            Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*");
                            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audio));
                            startActivity(Intent.createChooser(intent, getString(R.string.share_to_text)));
                        }
                    });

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
                                    // Type code 1 goes with the alarm-tone message, 3 below with
                                    // the ringtone message and 2 with the notification message.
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

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // This local dialog hides the outer one, so dismiss calls in the
                            // confirm handlers close only the confirm dialog.
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);
                            TextView message = (TextView) dialog.findViewById(R.id.delete_msg);
                            message.setText(R.string.delete_all_file_text);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        // The size is read once and ad rows are skipped, so only
                                        // recordings are deleted from disk and the media store;
                                        // clear then drops ad rows as well.
                                        int temp = record_data.size();
                                        for (int i = 0; i < temp; i++) {
                                            if (!record_data.get(i).getFlag()) {
                                                testDeleteFile(record_data.get(i).getSongPath().toString());
                                            }
                                        }
                                        record_data.clear();
                                        adapter.notifyDataSetChanged();
                                        dialog.dismiss();
                                        try {
                                            // When no songs remain in the media store,
                                            // MainActivity's views are switched, the player
                                            // service is stopped and any open player screens are
                                            // finished.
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
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Notifying again here refreshes the list even when deletion
                                    // threw partway through.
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

//============================================Delete Specific File=============================================
                    trimdelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.fragment_delete_alert);
                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The file and its media-store row go first, so the player
                                    // list built below no longer contains it; the row is removed
                                    // from the list last.
                                    testDeleteFile(record_data.get(pos).getSongPath().toString());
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
                                    // pos is the index captured at the tap, so the row removed is
                                    // the one the dialog was opened for.
                                    record_data.remove(pos);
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
        super.onPause();
        AdSettings_local.setUnsetBannerAd("onpause",getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        AdSettings_local.setUnsetBannerAd("onresume",getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AdSettings_local.setUnsetBannerAd("ondestroy",getActivity());
    }

    private TrackFile searchResult;

    void showTrimList() {
        // The adapter shares the record_data object, so edits made anywhere in this class show
        // after notifyDataSetChanged.
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter, record_data) {

            public View getView(int position, @Nullable View convertView, ViewGroup parent) {
                View adView=null;
                // Ad rows on API 24 and above inflate a fresh ad view from the current ad;
                // otherwise, with no ad, or after any failure they fall back to the view stored in
                // the row.
                if (record_data.get(position).getFlag()){
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                        try {
                            if (ad != null) {
                                adView= mInflater.inflate(R.layout.facebook_native_sample, null);
                                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);
                                ListActivity.inflateAdForNaught(ad,adView,getContext());
                            }else {
                                adView=(View) record_data.get(position).getObj();
                            }
                        } catch (Exception e) {
                            System.gc();
                            adView=(View) record_data.get(position).getObj();
                        }

                    }else {
                        adView=(View) record_data.get(position).getObj();
                    }


                }else {
                    ViewHolder2 holder;
                    // A recycled view is reused only when it is a LinearLayout carrying a holder
                    // tag; otherwise a new row is inflated.
                    if (convertView != null && convertView instanceof LinearLayout) {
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
                    }  else {
                        // This path does not set a tag, so a view made here is inflated again the
                        // next time it is offered for reuse.
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = mInflater.inflate(R.layout.tab_songlist_adapter, parent, false);
                        holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
                        holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                        holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                        holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
                    }

                    // searchResult is a shared field that is overwritten for every row drawn, so
                    // it is valid only within this call.
                    searchResult = record_data.get(position);
                    try {
                        // The album id is parsed with Long.valueOf; a non-numeric id throws, and
                        // the catch shows the default song icon instead of art.
                        Picasso.with(getContext()).load(UtilFunctions.getAlbumartUri(getContext(), Long.valueOf(searchResult.getAlbumId()))).resize(100, 100).placeholder(R.drawable.list_song).into(holder.imageview);
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }

                    holder.textView.setText(searchResult.getSongTitle());
                    // The extension is the text after the last dot, e.g.
                    // "/sdcard/Recordings/a.m4a" gives "m4a"; with no dot, lastIndexOf returns -1
                    // and the whole trimmed path is shown.
                    extension = searchResult.getSongPath().trim().substring(searchResult.getSongPath().trim().lastIndexOf(".") + 1, searchResult.getSongPath().trim().length());
                    // The second line reads as "Record  |  <formatted duration>  |  m4a" for the
                    // example above.
                    holder.texttype.setText("Record" + "  |  " + servicestart.getTimeForTrackFormat(searchResult.getSongDuration()) + "  |  " + extension);
                    holder.id = position;
                    adView=convertView;
                }
                return adView;
            }
        };
        trimlist.setAdapter(adapter);
    }

    private void scanMediaCard(String outputVideoFile) {
        // Tell the media scanner about the new file so that it is
        // immediately available to the user.
        try {
            // The completion callback is empty and any error is swallowed, so the caller gets no
            // sign whether the scan ran.
            MediaScannerConnection.scanFile(getActivity(), new String[]{outputVideoFile}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
        }
    }



    //===============================Copy File==============================================
    private void copyFile(@NonNull File sourceFile, @NonNull File destFile) {

        // A missing source returns without creating the destination, and copy errors are
        // swallowed, leaving any partly written destination in place.
        FileChannel source = null;
        FileChannel destination = null;

        try {
            if (!sourceFile.exists()) {
                return;
            }
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(destFile).getChannel();
            if (destination != null && source != null) {
                // transferFrom is asked for the whole source size starting at offset 0 in a single
                // call.
                destination.transferFrom(source, 0, source.size());
            }
        } catch (Exception fileNotFound) {
        } finally {
            // The destination is opened only after the source, so closing it inside the source
            // check still reaches every channel that was opened.
            if (source != null) {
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


    //============================================DeleteFile Method====================================================================================

    public void testDeleteFile(@NonNull String existingFilePath)
   {
        // The result of delete is not checked; the media-store row whose DATA column equals the
        // path is removed either way, so the entry drops out of later media queries.
        File existingFile = new File(existingFilePath);
        existingFile.delete();
        ContentResolver resolver = getActivity().getContentResolver();
        resolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.MediaColumns.DATA + "=?", new String[]{existingFilePath});

    }

// ==============================ringtune to contact=============================
    @Override
    public void onActivityResult(final int requestCode, int resultCode, @NonNull final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a picked contact under request 22 is handled; the ringtone set is the recording
        // from the last tapped row, and any error is ignored.
        if (requestCode == 22 && resultCode == Activity.RESULT_OK) {
            try {
                Uri u = data.getData();

                StaticVariableClass.setRingToneForContact(audioUri.toString(),getActivity(),u);
                Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }


    /**
     * Synchronized so two loads cannot interleave their removals and inserts on record_data;
     * earlier ad rows are taken out before new ones are placed.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> adList) {
        if (adList != null) {
            if (adList.size() >= 1) {
                if (viewAdObect.size() > 0) {
                    for (int i = 0; i < viewAdObect.size(); i++) {
                        // Views of the earlier batch are unregistered before their rows are
                        // dropped, so those ad objects no longer track the old views.
                        viewAdObect.get(i).getNativeAds().unregisterView();
                    }
                    // In multi-ad mode every flagged row met by the loop is removed.
                    if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))){
                        for (int k=0;k<record_data.size();k++){
                            boolean b=record_data.get(k).getFlag();
                            if (b){
                                record_data.remove(k);
                            }
                        }
                    }else {
                        // Single-ad mode removes its one ad row wherever it now stands; a
                        // freshly loaded list holds none.
                        for (int k = 0; k < record_data.size(); k++) {
                            if (record_data.get(k).getFlag()) {
                                record_data.remove(k);
                                break;
                            }
                        }
                    }

                    viewAdObect.clear();
                    adapter.notifyDataSetChanged();
                }

                // Cleared again for the case where no earlier batch existed and the block above
                // was skipped.
                viewAdObect.clear();
                for (int i = 0; i < adList.size(); i++) {
                    View adView = mInflater.inflate(R.layout.facebook_native_sample, null);
                    LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                    adChoicesView = new AdChoicesView(getActivity(), adList.get(i), true);
                    adChoicesContainer.addView(adChoicesView);
                    ListActivity.inflateAd_new_for_gallery(adList.get(i), adView, getActivity());
                    viewAdObect.add(new CustomNativeAdsList(adList.get(i), adView));
                }

                try {
                    // Shuffling changes which ad of the batch goes into the first slot.
                    Collections.shuffle(viewAdObect);
                } catch (Exception e) {
                }
                int ad_view_count = 0;

                if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                    int interval_of_add;
                    try {
                        interval_of_add = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If the interval resource cannot be read, ad rows are spaced 20 positions
                        // apart.
                        interval_of_add = 20;
                    }
                    // Each insert grows the list by one, and the bound is re-read every pass; e.g.
                    // 50 recordings, interval 20 and AD_INDEX 3 put ads at 3, 23 and 43, and the
                    // loop ends at l = 60.
                    for (int l = 0; l < record_data.size(); l = l + interval_of_add) {
                        try {
                            // A slot at or past the end is skipped, so multi-ad mode never appends
                            // an ad after the last recording.
                            if ((AD_INDEX + l) < record_data.size()) {
                                // Ad views are used in turn, and ad_view_count wraps to 0 when the
                                // batch runs out.
                                record_data.add((l + AD_INDEX), new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
                                ad_view_count++;
                                if (ad_view_count >= viewAdObect.size()) {
                                    ad_view_count = 0;
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // The index is clamped to the list size, so a short list gets the ad at its
                    // end; e.g. AD_INDEX 2 with four recordings makes the ad the third row.
                    record_data.add(Math.min(AD_INDEX, record_data.size()), new TrackFile(viewAdObect.get(ad_view_count).getViewObj(), true));
                    ad_view_count++;
                    if (ad_view_count >= viewAdObect.size()) {
                    }
                }

                adapter.notifyDataSetChanged();
            }
        }
    }



    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 5 dp at density 1.5 gives
     * 7.5 + 0.5 = 8.
     */
    private int convertDpToPx(int dpValue) {
        Resources r = getActivity().getResources();
        float px = dpValue * (r.getDisplayMetrics().density) + 0.5f;
        return (int) px;
    }

    /**
     * Draws 3, 4 or 5 until the value is no larger than record_data's size; the list must hold at
     * least three entries or this loop never ends.
     */
    public int setIndex() {
        int answer;
        do {
            Random r = new Random();
            answer = (r.nextInt(3) + 3);
        } while (record_data.size() < answer);
        return answer;
    }
}
