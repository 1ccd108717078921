/*
 * Lists audio tracks loaded by TrackFile.getItems under "MetadataChanged" in a ListView and can
 * splice native ad rows into the same list. onCreateView loads tag_data, picks the ad position,
 * builds the adapter through showTrimList and then, if stored counters and flags allow, passes one
 * ad to addNativeAd. addNativeAd inserts flagged TrackFile rows that wrap inflated ad views.
 * Tapping a row opens a menu to play, share, use as a tone, assign to a contact, delete, or delete
 * all. tag_data backs the adapter and is changed by the delete handlers and addNativeAd, and each
 * of those changes is followed by notifyDataSetChanged.
 */
package com.dorsalia.swipetab;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class TagEditor extends Fragment {
    boolean cheakplay = true;
    /**
     * Native ad taken from MainActivity.listNativeAdsManager in onCreateView; while it is
     * non-null, getView on API levels above M inflates a fresh ad layout for it instead of
     * returning the stored row view.
     */
    private NativeAd ad;
    private AdChoicesView adChoicesView;
    boolean log;
    MediaPlayer mediaPlayer;
    /**
     * Position of the most recently tapped row; the menu and confirmation handlers read it later,
     * after the dialog closes.
     */
    private int pos;
    /**
     * Scratch fields that getView overwrites for each track row it binds.
     */
    private TrackFile searchResult;
    private MediaMetadataRetriever metaRetriver;
    private byte[] art;
    private Bitmap songImage;
    private LayoutInflater mInflater;
    /**
     * List returned by TrackFile.getItems; tag_data is pointed at this same object.
     */
    ArrayList<TrackFile> trackfile;
    @NonNull
    Handler seekHandler = new Handler();
    public ListView trimlist;
    Uri audioUri;
    @Nullable
    ArrayAdapter<TrackFile> adapter;
    /**
     * Backing list of the adapter, holding track rows (flag false) and ad rows (flag true) in
     * display order.
     */
    public List<TrackFile> tag_data = new ArrayList<>();
    /**
     * Path of the tapped track, kept for the play, tone and delete handlers.
     */
    private String selecte_song_path;
    /**
     * List position where the first ad row goes; it stays 2 unless at least four tracks load, in
     * which case setIndex picks 1 or 2.
     */
    private int AD_INDEX = 2;
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // One retriever serves every view this fragment builds.
        if (metaRetriver == null) {
            metaRetriver = new MediaMetadataRetriever();
        }

        // The root layout carries the track list and the banner ad view found below.
        View rootView = inflater.inflate(R.layout.trimed, container, false);
        trimlist = (ListView) rootView.findViewById(R.id.trimfile_list);
        try {
            // If getItems throws, the empty catch leaves tag_data as the initial empty list.
            trackfile = TrackFile.getItems(getActivity(), "MetadataChanged");
            // The clear empties the old list object; tag_data then refers to the loaded list
            // itself, which the adapter later wraps directly.
            tag_data.clear();
            tag_data = trackfile;
            if (tag_data != null)
                if (tag_data.size() >= 4) {
                    AD_INDEX = setIndex();
                }
        } catch (Exception e) {
        }
        // This inflater is used by getView and addNativeAd to build row and ad layouts.
        mInflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // BANNER AD BLOCK
        AdSettings_local.show_bannerAdd(getActivity(), "tag_Fragment",
                (AdView) rootView.findViewById(R.id.MainadView));

        // The adapter must exist before addNativeAd runs, because addNativeAd calls
        // adapter.notifyDataSetChanged.
        showTrimList();
//////////////////////////facebook native ad////////////////////////////
        AdSettings_local.setInitAppCounter(getActivity(), "facebookTagEditor");
        // Stored counters under "facebookTagEditor" are updated on each view creation, and the
        // checks below compare them with stored fire counts.
        AdSettings_local.setAppCounter(getActivity(), "facebookTagEditor");
        // An ad is fetched only if every check passes, in this order: no purchase flag, device
        // online, init app count above init fire count, app counter above fire counter, this
        // screen's enable flag set, and a loaded ads manager.
        if (!AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(
                getActivity(), AdFlags.purchaseFlag, "InApp")))
            if (AdSettings_local.isOnline(getActivity()))
                if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(),
                        AdFlags.FaceboookInitAppCount, "facebookTagEditor")) > AdSettings_local
                        .stringToint(AdSettings_local.getPreferencesCustom(getActivity(),
                                AdFlags.FaceboookInitFireCount, "facebookTagEditor")))
                    if (AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(getActivity(),
                            AdFlags.FaceboookAppCounter, "facebookTagEditor")) > AdSettings_local.stringToint(
                            AdSettings_local.getPreferencesCustom(getActivity(),
                                    AdFlags.FaceboookFireCounter, "facebookTagEditor")))
                        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(getActivity(),
                                AdFlags.facebookTagEditor, "facebookTagEditor")))
                            if (MainActivity.listNativeAdsManager != null)
                                if (MainActivity.listNativeAdsManager.isLoaded())
                                    try {

                                        if (tag_data != null)

                                            if (tag_data.size() > 3) {
                                                // This path runs only when more than three rows
                                                // exist, so inserting at AD_INDEX (1 or 2) stays
                                                // within the list.
                                                ad = MainActivity.listNativeAdsManager.nextNativeAd();
                                                List<NativeAd> facebook_ad_Obj = new ArrayList<NativeAd>();
                                                facebook_ad_Obj.add(ad);
                                                if (facebook_ad_Obj != null) {
                                                    addNativeAd(facebook_ad_Obj);
                                                    // The app counter is reset only after addNativeAd
                                                    // returns without throwing, so the count toward the
                                                    // next ad starts again from here.
                                                    AdSettings_local.resetAppCounter(getActivity(),
                                                            "facebookTagEditor");
                                                }
                                            }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

        trimlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, @Nullable View arg1, int listview_position, long arg3) {

                // The position is saved in a field because the nested listeners run after this
                // method returns.
                pos = listview_position;
                try {

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        if (arg1 != null) {
                            ListActivity.listEffect(arg1);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                selecte_song_path = tag_data.get(pos).getSongPath();

                // Parsed from a plain file path; the share handler turns its string back into a
                // File, and onActivityResult passes its string on.
                audioUri = Uri.parse(selecte_song_path);
                try {

                    // The menu dialog's option rows each get a listener that first dismisses this
                    // dialog.
                    final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    dialog.setContentView(R.layout.trimfile_custome_dialog);

                    // set the custom dialog components - text, image and button
                    LinearLayout trimshare = (LinearLayout) dialog.findViewById(R.id.trim_dialog_share);
                    LinearLayout trimuseas = (LinearLayout) dialog.findViewById(R.id.trim_dialog_useas);
                    LinearLayout trimdelete = (LinearLayout) dialog.findViewById(R.id.trim_dialog_delete);
                    LinearLayout playall = (LinearLayout) dialog.findViewById(R.id.trim_dialog_playall);
                    LinearLayout deleteall = (LinearLayout) dialog.findViewById(R.id.trim_dialog_deleteall);
                    LinearLayout assing_contact = (LinearLayout) dialog.findViewById(R.id.trim_dialog_contact);
                    TextView list_ldialog_title = (TextView) dialog.findViewById(R.id.list_dialog_title);
                    try {

                        list_ldialog_title.setText(tag_data.get(pos).getSongTitle());
                    } catch (Exception e) {
                        // Used when the title lookup throws, so the menu still opens.
                        list_ldialog_title.setText("Unknown Titte");
                    }
                    assing_contact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 22 matches the case handled in onActivityResult, which
                            // receives the picked contact.
                            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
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
                                // Rebuilds the shared song list and finds the index whose path
                                // equals the tapped one; if none matches, SONG_NUMBER keeps its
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
                            // Playback flags are reset before the service is started or advanced,
                            // so it reads an unpaused, unshuffled state.
                            PlayerConstants.SONG_PAUSED = false;
                            PlayerConstants.PLAYER_SHUFFLE_Flag = false;

                            // A stopped service is started; a running one has setNextSong called
                            // on its static instance, and any exception there is ignored.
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

                            // The player screen opens in both cases.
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
                            // The attached stream is a file Uri rebuilt from the stored path.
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
                            // A second dialog offers alarm, ringtone and notification use.
                            final Dialog useasdialog = new Dialog(getActivity(), R.style.CustomStyle);
                            useasdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            useasdialog.setContentView(R.layout.useas_dialog);

                            LinearLayout alarm = (LinearLayout) useasdialog.findViewById(R.id.useas_alarmtone);
                            LinearLayout ringtone = (LinearLayout) useasdialog.findViewById(R.id.useas_ringtone);
                            LinearLayout notification = (LinearLayout) useasdialog.findViewById(R.id.useas_notification);
                            // The three choices differ only in the type number passed to
                            // StaticVariableClass.setAudioType and in the toast text.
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
                                    StaticVariableClass.setAudioType(selecte_song_path, RingtoneManager.TYPE_NOTIFICATION, getActivity());
                                    Toast.makeText(getActivity(), R.string.notification_tone_set_text, Toast.LENGTH_LONG).show();
                                }
                            });
                            useasdialog.show();
                        }
                    });
                    // Delete-all opens a confirmation dialog first; nothing is removed on cancel.
                    deleteall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            // This local dialog shadows the menu dialog, so the listeners below
                            // dismiss the confirmation.
                            final Dialog dialog = new Dialog(getActivity(), R.style.CustomStyle);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            dialog.setContentView(R.layout.fragment_delete_alert);

                            Button ok = (Button) dialog.findViewById(R.id.cf_ok);
                            Button cancel = (Button) dialog.findViewById(R.id.cf_cancel);
                            TextView msgdialog = (TextView) dialog.findViewById(R.id.delete_msg);
                            msgdialog.setText(R.string.delete_all_file_text);
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    try {
                                        // Only rows with flag false, the tracks, have their files
                                        // deleted; the clear afterwards also drops the ad rows.
                                        int temp = tag_data.size();
                                        for (int i = 0; i < temp; i++) {
                                            if (!tag_data.get(i).getFlag()) {
                                                testDeleteFile(tag_data.get(i).getSongPath().toString());

                                            }

                                        }
                                        tag_data.clear();
                                        adapter.notifyDataSetChanged();

                                        dialog.dismiss();
                                        // The song list is queried again after deleting; when it
                                        // is empty, the main screen swaps its views, SongService
                                        // stops, and any open player activities finish.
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
                                    // This second refresh runs even when the block above throws
                                    // partway.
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
                    // Single delete also asks for confirmation before touching the file.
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
                                    // The file and its MediaStore row are deleted before the song
                                    // list is queried again, so the empty check sees the deletion.
                                    testDeleteFile(tag_data.get(pos).getSongPath().toString());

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
                                    // The row leaves tag_data only after the file deletion and the
                                    // empty-library handling.
                                    tag_data.remove(pos);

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

        // The inline adapter wraps tag_data directly, so changes to that list show after
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<TrackFile>(getActivity(), R.layout.tab_songlist_adapter,
                tag_data) {
            @Override
            @NonNull
            public View getView(int position, @Nullable View convertView, ViewGroup parent) {

                ViewHolder2 holder;

                View adView;
                // Ad rows return an ad view. On API levels above M with an ad loaded, a new layout
                // is inflated and filled on each call. Otherwise, or if that throws, the view
                // stored in the row's TrackFile is returned.
                if (tag_data.get(position).getFlag()) {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

                        try {
                            if (ad != null) {
                                adView = mInflater.inflate(R.layout.facebook_native_sample, null);
                                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                                adChoicesView = new AdChoicesView(getContext(), ad, true);
                                adChoicesContainer.addView(adChoicesView);
                                ListActivity.inflateAdForNaught(ad, adView, getContext());

                            } else
                                adView = (View) tag_data.get(position).getObj();
                        } catch (Exception e) {
                            System.gc();
                            adView = (View) tag_data.get(position).getObj();
                        }
                    } else {

                        adView = (View) tag_data.get(position).getObj();
                    }
                    return adView;


                } else {
                    // A recycled view that is not a LinearLayout is dropped, so a new track row
                    // layout is inflated.
                    if (convertView != null)
                        if (!(convertView instanceof LinearLayout))
                            convertView = null;

                    if (convertView != null) {
                        // A reused view without a holder tag is replaced by a fresh inflation that
                        // does store its holder.
                        if (convertView.getTag() != null) {
                            holder = (ViewHolder2) convertView.getTag();
                        } else {
                            holder = new ViewHolder2();
                            mInflater = (LayoutInflater) getActivity()
                                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            convertView = mInflater.inflate(R.layout.tab_songlist_adapter,
                                    parent, false);

                            holder.imageview = (ImageView) convertView
                                    .findViewById(R.id.icon);
                            holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                            holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                            holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
                            convertView.setTag(holder);
                            System.gc();
                        }
                    } else {
                        // This fresh inflation does not set the holder as the tag, so when this
                        // view is recycled it takes the untagged branch above and is inflated
                        // again.
                        holder = new ViewHolder2();
                        mInflater = (LayoutInflater) getActivity()
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        convertView = mInflater.inflate(R.layout.tab_songlist_adapter,
                                parent, false);
                        holder.imageview = (ImageView) convertView
                                .findViewById(R.id.icon);
                        holder.textView = (TextView) convertView.findViewById(R.id.videoname);
                        holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
                        holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
                    }

                    searchResult = tag_data.get(position);
                    try {
                        // The shared retriever is pointed at each row's file in turn. Embedded art
                        // is decoded into a bitmap and stretched to fit; with no art, or on any
                        // failure, the default icon is shown.
                        metaRetriver.setDataSource(searchResult.getSongPath().toString());
                        art = metaRetriver.getEmbeddedPicture();
                        if (art != null) {
                            songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                            holder.imageview.setImageBitmap(songImage);
                            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
                        } else {
                            holder.imageview.setImageResource(R.drawable.list_song);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        holder.imageview.setImageResource(R.drawable.list_song);
                    }

                    holder.textView.setText(searchResult.getSongTitle());
                    String temp = servicestart.getTimeForTrackFormat(searchResult.getSongDuration());
                    // The extension is the text after the last dot of the trimmed path, so
                    // "/sdcard/a/song.mp3" gives "mp3". With no dot, lastIndexOf returns -1, so
                    // the substring starts at 0 and the whole path is shown.
                    String extension = ""
                            + (searchResult
                            .getSongPath()
                            .trim()
                            .substring(
                                    searchResult.getSongPath().trim()
                                            .lastIndexOf(".") + 1,
                                    searchResult.getSongPath().trim().length()));
                    // The subtitle reads album, formatted duration and extension, separated by "
                    // |  ".
                    holder.texttype.setText(searchResult.getSongAlbum() + "  |  " + temp + "  |  " + extension);

                    holder.id = position;


                    return convertView;
                }
            }
        };
        trimlist.setAdapter(adapter);
    }

    /**
     * Asks the media scanner to index one path; the completion callback does nothing and
     * exceptions are swallowed.
     */
    private void scanMediaCard(String outputVideoFile) {
        try {
            MediaScannerConnection.scanFile(getActivity(), new String[] { outputVideoFile },
                    null, new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {

        }

    }

    /**
     * Copies a file through NIO channels in one transferFrom call from position 0 for
     * source.size() bytes; a missing source returns without creating the destination, and copy
     * errors are swallowed.
     */
    private void copyFile(@NonNull File sourceFile, @NonNull File destFile   ) {
        FileChannel source = null;// nio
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
     * Removes the file from storage, then deletes the MediaStore audio rows whose DATA column
     * equals the same path string, so both steps must use the identical path.
     */
    public void testDeleteFile(@NonNull String existingFilePath) {
        // new file
        File existingFile = new File(existingFilePath);

        // delete file
        existingFile.delete();

        // make sure you remove the file from MediaStore using ContentResolver
        ContentResolver resolver = getActivity().getContentResolver();
        // The MediaStore delete runs whatever File.delete returned, because that result is not
        // checked.
        resolver.delete(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Media.DATA + "=?",
                new String[] { existingFilePath });
    }

    /**
     * Only request code 22 is handled. With RESULT_OK, the picked contact Uri and the stored audio
     * path go to setRingToneForContact and a toast confirms. Failures are ignored, and other codes
     * do nothing.
     */
    @Override
    public void onActivityResult(int reqCode, int respCode, @NonNull Intent data) {
        super.onActivityResult(reqCode, respCode, data);

        switch (reqCode) {
            case (22):
                if (respCode == Activity.RESULT_OK) {

                    try {
                        Uri u = data.getData();
                        StaticVariableClass.setRingToneForContact(audioUri.toString(), getActivity(), u);
                        Toast.makeText(getActivity(), R.string.ringtone_assing_text, Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {

                    }
                }
                break;
        }
    }

    /**
     * Synchronized so that one removal and rebuild of ad rows finishes before another starts. Null
     * or empty input returns at once. Earlier ads are unregistered and their rows removed before
     * new views are built, shuffled and inserted.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> adList) {
        if (adList == null || adList.size() < 1) {
            return;
        }

        if (viewAdObect.size() > 0) {
            for (int i = 0; i < viewAdObect.size(); i++) {
                // Each earlier ad is unregistered from its view before those views are discarded.
                viewAdObect.get(i).getNativeAds().unregisterView();
            }
            // In multi-ad mode every flagged row is targeted; the same stored flag later decides
            // how new ads are placed.
            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(
                    getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse,
                    "FaceboookInputGalleryMultiAddTrueFalse"))) {
                for (int k = 0; k < tag_data.size(); k++) {
                    boolean b = tag_data.get(k).getFlag();
                    if (b) {
                        tag_data.remove(k);
                    }
                }
            } else {
                // Single-ad mode removes its one ad row wherever it now stands; a
                // freshly loaded list holds none.
                for (int k = 0; k < tag_data.size(); k++) {
                    if (tag_data.get(k).getFlag()) {
                        tag_data.remove(k);
                        break;
                    }
                }
            }
            viewAdObect.clear();
            adapter.notifyDataSetChanged();
        }

        // One inflated and filled ad view is built per NativeAd in the list, paired with its ad.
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
            // Shuffling varies which ad view lands at which insert position.
            Collections.shuffle(viewAdObect);
        } catch (Exception ex) {
        }

        int ad_view_count = 0;

        if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(
                getActivity(), AdFlags.FaceboookInputGalleryMultiAddTrueFalse,
                "FaceboookInputGalleryMultiAddTrueFalse"))) {

            int interval_of_add;
            try {
                interval_of_add = getContext().getResources().getInteger(R.integer.facebook_ads_interval);
            } catch (Exception e) {
                e.printStackTrace();
                // If the interval resource cannot be read, one ad per 20 positions is used.
                interval_of_add = 20;
            }

            // The bound reads the current size, so inserted ad rows count. Example: 45 tracks,
            // AD_INDEX 2, interval 20 gives inserts at 2 (size 46), 22 (size 47) and 42 (size 48);
            // l=60 then ends the loop. ad_view_count cycles through the prepared views in turn.
            for (int l = 0; l < tag_data.size(); l += interval_of_add) {
                try {
                    if ((AD_INDEX + l) < tag_data.size()) {
                        tag_data.add((l + AD_INDEX), new TrackFile(
                                viewAdObect.get(
                                        ad_view_count).getViewObj(), true));
                        ad_view_count++;
                        if ((ad_view_count) >= viewAdObect.size()) {
                            ad_view_count = 0;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        } else {
            // Single-ad mode inserts only the first shuffled view, at AD_INDEX.
            tag_data.add(AD_INDEX, new TrackFile(
                    viewAdObect.get(ad_view_count).getViewObj(), true));
            ad_view_count++;
            if ((ad_view_count) >= viewAdObect.size()) {
            }

        }

        // One refresh after all inserts redraws the list with the ad rows in place.
        adapter.notifyDataSetChanged();
    }

    /**
     * nextInt(3) gives 0, 1 or 2, and 0 is raised to 1, so the result is 1 or 2, with 1 twice as
     * likely.
     */
    public int setIndex() {
        Random ran = new Random();
        int answer = ran.nextInt(3);
        if (answer == 0)
            answer = answer + 1;

        return answer;
    }

    /**
     * Scales by display density and adds 0.5 before truncating, which rounds positive values to
     * the nearest pixel; 10 dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    private int convertDpToPx(int dpValue) {
        final float scale = getActivity().getResources()
                .getDisplayMetrics().density;
        return (int) ((dpValue) * scale + 0.5f);
    }
}
