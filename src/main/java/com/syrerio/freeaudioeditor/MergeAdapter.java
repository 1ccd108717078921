/*
 * Binds MergeActivity's tracks to list rows showing an icon, the title, and a line with album,
 * formatted duration and file extension. The track list is a static field, so all instances share
 * it and a new adapter replaces it. Rows are recycled through a ViewHolder3 stored as the view's
 * tag. The icon comes from the album art or from the track's type letter.
 */
package com.syrerio.freeaudioeditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.ffmpeg.servicestart;

import java.util.ArrayList;

// Custom extension of BaseAdapter
@SuppressLint("NewApi")
public class MergeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    public MergeActivity list_activity;
    /**
     * Static, so every MergeAdapter, and any code reading MergeAdapter.song_data, sees the list
     * passed to the most recent constructor.
     */
    public static ArrayList<Track> song_data;
    public boolean song_type_flagR;
    public boolean song_type_flagN;
    public boolean song_type_flagA;

    public MergeAdapter(MergeActivity mergeActivity, ArrayList<Track> merge_song_data) {
        list_activity = mergeActivity;
        song_data = merge_song_data;
        song_type_flagR = true;
        song_type_flagN = true;
        song_type_flagA = true;

        mInflater = (LayoutInflater) list_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return song_data.size();
    }

    @Override
    public Object getItem(int position) {
        return song_data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public @Nullable
    View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A ViewHolder keeps references to children views to avoid unnecessary calls
        ViewHolder3 holder;

        // First time the view is created
        if (convertView == null) {
            // On first creation the child views are looked up once and cached in the holder.
            // Recycled rows read the holder back from the tag instead of calling findViewById
            // again.
            holder = new ViewHolder3();
            convertView = mInflater.inflate(R.layout.merge_list_adapter, null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.icon);
            holder.textView = (TextView) convertView.findViewById(R.id.videoname);
            holder.texttype = (TextView) convertView.findViewById(R.id.videostype);
            holder.textsize = (TextView) convertView.findViewById(R.id.videosize);
            holder.up = (ImageView) convertView.findViewById(R.id.up);

            convertView.setTag(holder);


            System.gc();
        } else {
            holder = (ViewHolder3) convertView.getTag();
        }

        Track singer = song_data.get(position);

        // getAlbumart is called with the track's own album id. When it returns null, the type
        // letter picks the icon: R gives ringtone, A alarm, N notification, and anything else a
        // plain song.
        if (singer.getAlbumart(song_data.get(position).getAlbumId()) == null) {
            if ("R".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_ringtone);
            } else if ("A".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_alarm);
            } else if ("N".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_notification);
            } else {
                holder.imageview.setImageResource(R.drawable.list_song);
            }
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            // The art is set first, but a type letter of R, A or N then replaces it with the
            // matching resource. Art therefore stays visible only for tracks with some other
            // letter.
            holder.imageview.setImageBitmap(singer.getAlbumart(song_data.get(position).getAlbumId()));
            if ("R".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_ringtone);
            } else if ("A".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_alarm);
            } else if ("N".equals(song_data.get(position).getSongCheak())) {
                holder.imageview.setImageResource(R.drawable.list_notification);
            }
            holder.imageview.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        holder.textView.setText(song_data.get(position).getSongTitle());
        String temp = servicestart.getTimeForTrackFormat(song_data.get(position).getSongDuration());
        // The extension is everything after the last dot of the trimmed path, so "/music/song.mp3"
        // gives "mp3". With no dot, lastIndexOf gives -1 and the whole trimmed path is used.
        String extension = song_data.get(position).getSongPath().trim().substring(song_data.get(position).getSongPath().trim().lastIndexOf(".") + 1, song_data.get(position).getSongPath().trim().length());
        holder.texttype.setText(song_data.get(position).getSongAlbum() + "  |  " + temp + "  |  " + extension);
        // Cleared on every bind, so a recycled row never keeps an older size text.
        holder.textsize.setText("");
        holder.id = position;
        return convertView;
    }
}
