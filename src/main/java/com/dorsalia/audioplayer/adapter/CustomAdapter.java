/*
 * Shows the player's song list, mixing song rows with native ad rows held in the same listOfSongs.
 * Rows whose item flag is true carry a prebuilt ad View that getView returns untouched. Every
 * other row gets the song layout, filled with title, album art, album, duration and file
 * extension. The constructor reads the playing song's path into the static current_song_path,
 * which getView compares against each row to animate the playing row. addNativeAd first takes out
 * the ad rows of the previous call, then inflates, shuffles and inserts the new ad views.
 */
package com.dorsalia.audioplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorsalia.audioplayer.util.MediaItem;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.dorsalia.ffmpeg.servicestart;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;
import com.dorsalia.showad.CustomNativeAdsList;
import com.syrerio.freeaudioeditor.ListActivity;
import com.syrerio.freeaudioeditor.R;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Adapter for loading the list on player list screen
 */
public class CustomAdapter extends ArrayAdapter<MediaItem> {
    /**
     * Static, so every instance shares it; getView compares each row's path to it ignoring case,
     * and a null value matches no row.
     */
    public static String current_song_path;
    @NonNull
    // to read metatdata
    private MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
    @NonNull
    private String song_path = "AudioEditorCutter/MetadataChange";
    @NonNull
    private List<CustomNativeAdsList> viewAdObect = new ArrayList<>();
    /**
     * The constructor replaces this with setIndex(), so it is always 0, 1 or 2. It stays fixed
     * afterwards, so each load places a single ad at the same row, or last in a shorter list.
     */
    private int AD_INDEX = 2;
    /**
     * Holds both song items and ad items (flag true); addNativeAd inserts into and removes from
     * this list directly.
     */
    public ArrayList<MediaItem> listOfSongs;
    private AdChoicesView adChoicesView;
    Context context;
    LayoutInflater inflator;
    ViewHolder holder;
    AnimationDrawable player_zif_maker;
    MediaItem detail;
    private String extension;
    @Nullable
    Uri albumArt;
    long albumId;
    private byte[] art;
    private Bitmap songImage;

    /**
     * Any exception while reading the playing song, such as SONG_NUMBER beyond the list, is only
     * printed and leaves current_song_path as it was.
     */
    public CustomAdapter(@NonNull Context context, int resource, @NonNull ArrayList<MediaItem> listOfSongs) {
        super(context, resource, listOfSongs);
        this.listOfSongs = listOfSongs;
        this.context = context;
        inflator = LayoutInflater.from(context);

        AD_INDEX = setIndex();


        try {
            // SONG_NUMBER indexes the shuffled list when shuffle is on, otherwise the plain list.
            if (PlayerConstants.PLAYER_SHUFFLE_Flag) {
                current_song_path = PlayerConstants.SHUFFLED_SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
            } else {
                current_song_path = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).getPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the reference changes: ad rows appear only if the new list already holds them, while
     * viewAdObect keeps the old ads for the next addNativeAd to unregister.
     */
    public void updateData(ArrayList<MediaItem> listOfSongs) {
        this.listOfSongs = listOfSongs;
        notifyDataSetChanged();
    }

    // Count and items come from listOfSongs, which updateData may swap for another list.
    @Override
    public int getCount() {
        return listOfSongs.size();
    }

    @Override
    public MediaItem getItem(int position) {
        return listOfSongs.get(position);
    }


    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        // An ad row's object is the inflated ad View, returned as is so it is never bound as a
        // song row.
        if (listOfSongs.get(position).getFlag()) {
            return (View) listOfSongs.get(position).getObject();
        } else {
            holder = new ViewHolder();
            // A recycled view is reused only if it is a LinearLayout carrying a holder tag; an ad
            // view or an untagged view leads to a fresh song layout.
            if (convertView == null || !(convertView instanceof LinearLayout)) {
                convertView = inflator.inflate(R.layout.player_list_adapter_view,
                        parent, false);
                holder = new ViewHolder();
                holder.albume_art = (ImageView) convertView
                        .findViewById(R.id.player_list_albume);
                holder.player_list_zif = (ImageView) convertView
                        .findViewById(R.id.player_list_zif);
                holder.textViewSongName = (TextView) convertView
                        .findViewById(R.id.textViewSongName);
                holder.textViewArtist = (TextView) convertView
                        .findViewById(R.id.textViewArtist);
                holder.textViewDuration = (TextView) convertView.findViewById(R.id.textViewDuration);

                // The animation list as background is what lets getBackground be cast to
                // AnimationDrawable further down.
                holder.player_list_zif.setBackgroundResource(R.drawable.animation_list);
                convertView.setTag(holder);

            } else {
                if (convertView.getTag() != null) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    convertView = inflator.inflate(R.layout.player_list_adapter_view,
                            parent, false);
                    holder = new ViewHolder();
                    holder.albume_art = (ImageView) convertView
                            .findViewById(R.id.player_list_albume);
                    holder.player_list_zif = (ImageView) convertView
                            .findViewById(R.id.player_list_zif);
                    holder.textViewSongName = (TextView) convertView
                            .findViewById(R.id.textViewSongName);
                    holder.textViewArtist = (TextView) convertView
                            .findViewById(R.id.textViewArtist);
                    holder.textViewDuration = (TextView) convertView.findViewById(R.id.textViewDuration);
                    holder.player_list_zif.setBackgroundResource(R.drawable.animation_list);
                    convertView.setTag(holder);
                    System.gc();
                }

            }

            detail = listOfSongs.get(position);
            holder.textViewSongName.setText(detail.toString());

            try {
                // Files under the song_path folder have their own embedded art; with no picture
                // the default icon is set as background.
                if (detail.getPath().contains(song_path)) {
                    metaRetriver.setDataSource(detail.getPath().toString());
                    art = metaRetriver.getEmbeddedPicture();
                    if (art != null) {
                        songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                        holder.albume_art.setImageBitmap(songImage);
                    } else {
                        holder.albume_art.setBackgroundResource(R.drawable.player_list_icon);
                    }

                } else {
                    albumId = detail.getAlbumId();
                    albumArt = UtilFunctions.getAlbumartUri(context, albumId);
                    // Album art is scaled to 100 by 100 pixels, with the list icon shown while it
                    // loads or if it is missing.
                    Picasso.with(context).load(albumArt).resize(100, 100)
                            .placeholder(R.drawable.player_list_icon).into(holder.albume_art);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Only the row whose path equals current_song_path, ignoring case, runs the
                // animation; all others stop it and hide it.
                if (detail.getPath().equalsIgnoreCase(
                        current_song_path)) {
                    holder.player_list_zif.setVisibility(View.VISIBLE);
                    player_zif_maker = (AnimationDrawable) holder.player_list_zif
                            .getBackground();
                    player_zif_maker.start();
                } else {
                    player_zif_maker = (AnimationDrawable) holder.player_list_zif
                            .getBackground();
                    player_zif_maker.stop();
                    holder.player_list_zif.setVisibility(View.INVISIBLE);
                }

                String temp = servicestart.getTimeForTrackFormat(detail.getDuration());
                // The extension is the text after the last dot of the trimmed path, e.g.
                // "/music/a.mp3" gives "mp3"; with no dot, lastIndexOf gives -1 and the whole path
                // is used.
                extension = detail.getPath().trim().substring(detail.getPath().trim().lastIndexOf(".") + 1, detail.getPath().trim().length());
                // The subtitle joins album, formatted duration and extension with "  |  "; any
                // exception above is swallowed and leaves the earlier subtitle and animation
                // state.
                holder.textViewArtist.setText(detail.getAlbum() + "  |  " + temp + "  |  " + extension);
            } catch (Exception r) {

            }

        }


        return convertView;
    }

    /**
     * Caches the row's child views in the row's tag, so a recycled row skips the findViewById
     * lookups.
     */
    private class ViewHolder {
        ImageView albume_art, player_list_zif;
        TextView textViewSongName, textViewArtist, textViewDuration;
    }


    /**
     * A null or empty adList returns at once and keeps the ads already shown. Synchronized so two
     * ad batches can't edit listOfSongs at once.
     */
    public synchronized void addNativeAd(@Nullable List<NativeAd> adList) {

        if (adList != null) {

            if (adList.size() < 1) {
                return;
            }

            // Clearing the old view objects
            if (viewAdObect.size() > 0) {


                for (int x = 0; x < viewAdObect.size(); x++) {

                    // Each old ad is unregistered from its view before its row is taken out of the
                    // list.
                    viewAdObect.get(x).getNativeAds().unregisterView();
                }

                // The same preference decides insertion below. Multi mode removes every flagged
                // row; single mode removes its one ad row, wherever it now stands.
                if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                    for (int x = 0; x < listOfSongs.size(); x++) {

                        boolean b = listOfSongs.get(x).getFlag();
                        if (b) {
                            listOfSongs.remove(x);
                        }
                    }
                } else {
                    for (int x = 0; x < listOfSongs.size(); x++) {
                        if (listOfSongs.get(x).getFlag()) {
                            listOfSongs.remove(x);
                            break;
                        }
                    }
                }

                viewAdObect.clear();

                notifyDataSetChanged();
            }

            viewAdObect.clear();

            for (int i = 0; i < adList.size(); i++) {


                // Each ad gets its own inflated layout, with an AdChoicesView put into its
                // container before inflateAd_new fills the rest from the NativeAd.
                View adView = inflator.inflate(R.layout.facebook_native_sample, null);
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.ad_choices_container);
                adChoicesView = new AdChoicesView(context, adList.get(i), true);
                adChoicesContainer.addView(adChoicesView);
                ListActivity.inflateAd_new(adList.get(i), adView, context);


                // Pairs the ad with its view so both the view for the row and the ad for a later
                // unregister are kept.
                viewAdObect.add(new CustomNativeAdsList(adList.get(i), adView));

            }
            try {
                // Shuffling randomises which ad fills which slot, and in single mode which one ad
                // is shown.
                Collections.shuffle(viewAdObect);
            } catch (Exception r) {

            }


            int ad_view_count = 0;

            if (AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddTrueFalse, "FaceboookInputGalleryMultiAddTrueFalse"))) {

                // Gap between ad slots in multi mode, read from a stored preference as a string
                // and converted to an int.
                int interval_of_add = AdSettings_local.stringToint(AdSettings_local.getPreferencesCustom(context, AdFlags.FaceboookInputGalleryMultiAddCounter, "FaceboookInputGalleryMultiAddCounter"));

                // Inserted ads lengthen the list, and the loop re-reads its size each time. With
                // AD_INDEX 1 and interval 5, ads land at 1, 6, 11 and so on while those positions
                // stay inside the list and unplaced ads remain.
                for (int i = 0; i < listOfSongs.size(); i = i + interval_of_add) {

                    try {
                        if (AD_INDEX + i < listOfSongs.size()) {
                            // A flagged MediaItem wraps the ad view so getView returns it instead
                            // of a song row.
                            listOfSongs.add(AD_INDEX + i, new MediaItem(viewAdObect.get(ad_view_count).getViewObj(), true));
                            ad_view_count++;

                            // A view can stand in one row only, so placing ends when every ad has
                            // its slot.
                            if (ad_view_count >= viewAdObect.size()) {
                                break;
                            }
                        }
                    } catch (Exception r) {

                    }
                }
            } else {
                // Only the first shuffled ad is placed; Math.min keeps the index in range, e.g.
                // AD_INDEX 2 in a one-song list inserts at 1, last.
                listOfSongs.add(Math.min(AD_INDEX, listOfSongs.size()), new MediaItem(viewAdObect.get(ad_view_count).getViewObj(), true));
                ad_view_count++;

                if (ad_view_count >= viewAdObect.size()) {
                    ad_view_count = 0;
                }
            }

            notifyDataSetChanged();
        }

    }

    /**
     * Returns 0, 1 or 2 from a new Random on each call.
     */
    public int setIndex() {

        return new Random().nextInt(3);
    }

    /**
     * Multiplies dp by screen density and adds 0.5 so the cast rounds to nearest, e.g. 15 dp at
     * density 1.5 gives 22.5 + 0.5 = 23 px.
     */
    private int convertDpToPx(int dpValue) {

        float scale = context.getResources().getDisplayMetrics().density;
        // convert the DIP to pixel
        return (int) (dpValue * scale + 0.5f);
    }

}
