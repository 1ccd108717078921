/*
 * Subclasses VideoView to record a requested video width and height and to pin the underlying
 * drawing surface to a fixed pixel size through its SurfaceHolder.
 */
package com.dorsalia.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MvideoView extends VideoView {
    private int mVideoWidth;
    private int mVideoHieght;

    public MvideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MvideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvideoView(Context context) {
        super(context);
    }

    public void setVideoSize(
            int width,
            int hieght) {
        mVideoHieght = hieght;
        mVideoWidth = width;

    }

    public void setFixedVideoSize(int width, int hieght) {
        // Sets the surface buffer size only; the view's on-screen size still comes from layout.
        getHolder().setFixedSize(width, hieght);
    }
}
