/*
 * Supplies the pages of a ViewPager, one per entry of PlayerConstants.SHUFFLED_SONGS_LIST, each an
 * ImageView that Picasso fills with that entry's album art. Each page is keyed by its own view,
 * and getItemPosition reports every page as gone, so each notifyDataSetChanged call, such as the
 * one in removePosition, makes the pager rebuild all pages from the list's current contents.
 */
package com.dorsalia.audioplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorsalia.audioplayer.util.PlayerConstants;
import com.dorsalia.audioplayer.util.UtilFunctions;
import com.syrerio.freeaudioeditor.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;

public class ShufflePageAdapter extends PagerAdapter {
    /**
     * Static and overwritten by every instantiateItem call, so it holds the most recently created
     * page, which may be a neighbour built ahead of the visible one.
     */
    public static ImageView mCurrentView2;
    @Nullable
    byte[] b;
    ByteArrayOutputStream baos;
    Context mContext;
    long albumId;
    String encodedImage;
    @Nullable
    Uri albumArt;
    LayoutInflater inflater;
    @Nullable
    byte[] imageAsBytes = null;

    public ShufflePageAdapter(Context context) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false, so the view is added once, by the explicit addView
        // below, after its tag is set.
        mCurrentView2 = (ImageView) inflater.inflate(R.layout.item_view2, container,
                false);
        try {
            albumId = PlayerConstants.SHUFFLED_SONGS_LIST.get(position).getAlbumId();
            albumArt = UtilFunctions.getAlbumartUri(mContext, albumId);
            // The URI is built from the entry's album id; the 200 by 200 resize keeps decoded
            // bitmaps small, and the placeholder shows while loading runs.
            Picasso.with(mContext)
                    .load(albumArt)
                    .resize(200, 200)
                    .placeholder(R.drawable.default_album_art)
                    .into(mCurrentView2);
            // The tag is the fixed prefix followed by the position, so page 3 gets the prefix with
            // "3" appended.
            mCurrentView2.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            container.addView(mCurrentView2);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mCurrentView2;
    }

    @Override
    public int getCount() {
        return PlayerConstants.SHUFFLED_SONGS_LIST.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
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

    public void removePosition(int position) {
        notifyDataSetChanged();
    }
}
