/*
 * Supplies album art pages to a ViewPager, one ImageView per song. instantiateItem builds each
 * page from media_item, using the file's embedded picture for paths containing song_path and a
 * Picasso load from the album art URI otherwise. The page count comes from
 * PlayerConstants.SONGS_LIST rather than media_item, so the two must hold the same number of songs
 * for every position to be valid. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged, as called by removePosition, rebuilds every page.
 */
package com.dorsalia.audioplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsalia.audioplayer.util.MediaItem;
import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.syrerio.freeaudioeditor.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Adapter for loading image on viewpager using picasso
 */
public class EnchantedPagerAdapter extends PagerAdapter {
    private Context mContext;
    String encodedImage;
    ByteArrayOutputStream baos;
    LayoutInflater inflater;
    /**
     * Static and overwritten on each instantiateItem, so it holds the most recently created page,
     * which need not be the one on screen.
     */
    public static ImageView mCurrentView;
    @Nullable
    byte[] imageAsBytes = null;
    @NonNull
    private MediaMetadataRetriever metaRetriver = new MediaMetadataRetriever();
    @NonNull
    private String song_path = "AudioEditorCutter/MetadataChange";
    private byte[] art;
    private Bitmap songImage;
    ArrayList<MediaItem> media_item;

    @Nullable
    byte[] b;
    long albumId;

    @Nullable
    Uri albumArt;

    public EnchantedPagerAdapter(Context context, ArrayList<MediaItem> song_list) {
        super();
        mContext = context;

        inflater = LayoutInflater.from(mContext);
        media_item = song_list;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        mCurrentView = (ImageView) inflater.inflate(R.layout.item_view, container, false);
        try {
            if (media_item.get(position).getPath().contains(song_path)) {
                metaRetriver.setDataSource(media_item.get(position).getPath().toString());
                art = metaRetriver.getEmbeddedPicture();
                if (art != null) {
                    songImage = BitmapFactory.decodeByteArray(art, 0, art.length);
                    mCurrentView.setImageBitmap(songImage);
                } else {
                    mCurrentView.setBackgroundResource(R.drawable.player_defaultthumblarge);
                }
            } else {
                albumId = media_item.get(position).getAlbumId();
                albumArt = UtilFunctions.getAlbumartUri(mContext, albumId);
                // Art is scaled to 200 by 200 pixels, with the large default thumbnail as
                // placeholder.
                Picasso.with(mContext).load(albumArt).resize(200, 200)
                        .placeholder(R.drawable.player_defaultthumblarge).into(mCurrentView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tag joins the prefix with the position, e.g. position 3 gives
        // "ENCHANTED_VIEWPAGER_POSITION3", so a page can be found by its position.
        mCurrentView.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
        container.addView(mCurrentView);
        return mCurrentView;
    }


    /**
     * Compresses to PNG, which is lossless, so the quality value of 100 has no effect, then Base64
     * encodes; DEFAULT flags insert line breaks into the output.
     */
    public String BitMapToString(@NonNull Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public int getCount() {
        return PlayerConstants.SONGS_LIST.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, since instantiateItem returns the ImageView it
        // added.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * The position argument is not used; the call only makes the pager rebuild all pages from the
     * current data.
     */
    public void removePosition(int position) {
        notifyDataSetChanged();
    }


}
