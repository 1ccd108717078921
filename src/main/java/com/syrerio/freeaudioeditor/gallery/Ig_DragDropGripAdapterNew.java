/*
 * Shows each clip as a thumbnail loaded by Glide from its path, in cells as tall as one column is
 * wide, dimming every cell except the activity's currentPosition.
 */
package com.syrerio.freeaudioeditor.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/** The cells of the merge grid: a thumbnail of each clip, with a stable id per clip. */
public class Ig_DragDropGripAdapterNew extends BaseAdapter {
    private final Ig_GalleryActivityNew context;
    // Its own copy: the activity applies each move to its list itself.
    private final List<Ig_CustomListCutInfo> items;
    private final int columnCount;

    public Ig_DragDropGripAdapterNew(Ig_GalleryActivityNew context, ArrayList<Ig_CustomListCutInfo> items, int columnCount) {
        this.context = context;
        this.items = new ArrayList<>(items);
        this.columnCount = columnCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The clip id, together with hasStableIds returning true, lets the grid keep track of a
        // cell while items move, so ids must be unique.
        return items.get(position).getId();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The height is the grid width divided by columnCount: 1080 px over 3 columns gives 360 px
        // rows. A columnCount of 0 throws ArithmeticException.
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getWidth() / columnCount));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // currentPosition is read on every bind, so the highlight changes only when the grid
        // redraws its cells.
        image.setAlpha(position == context.currentPosition ? 1f : 0.6f);
        // Glide replaces any earlier load on a recycled view, so a reused cell does not go on
        // showing the old clip.
        Glide.with(context).load(items.get(position).getSegmentname()).into(image);
        return image;
    }
}
