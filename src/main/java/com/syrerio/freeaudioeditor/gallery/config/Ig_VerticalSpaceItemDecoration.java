/*
 * Adds spacing after each item of a vertically laid out RecyclerView.
 */
package com.syrerio.freeaudioeditor.gallery.config;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves a gap of the given pixels under each item. */
public class Ig_VerticalSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public Ig_VerticalSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the bottom edge is set, so the last item gets the gap as well and no item gets one
        // above it.
        outRect.bottom = space;
    }
}
