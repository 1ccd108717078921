/*
 * Draws the chosen source rectangle into a new ARGB_8888 bitmap with filtering. CROP keeps the
 * requested size and cuts the source's overflow equally from both sides, while FIT keeps the whole
 * source and shrinks one output side.
 */
package com.syrerio.freeaudioeditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Scales a bitmap to a size, cropping it to the target's shape (CROP) or fitting it whole (FIT). */
public class ScalingUtilities {

    public enum ScalingLogic {
        CROP, FIT
    }

    public Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        int srcWidth = unscaledBitmap.getWidth(), srcHeight = unscaledBitmap.getHeight();
        Rect src = new Rect(0, 0, srcWidth, srcHeight);
        Rect dst = new Rect(0, 0, dstWidth, dstHeight);
        float srcAspect = (float) srcWidth / srcHeight, dstAspect = (float) dstWidth / dstHeight;
        // CROP example: a 400x300 source scaled to 100x100 has aspects 1.33 and 1.0, so width =
        // 300 and src = (50,0,350,300); the middle square fills the output.
        if (scalingLogic == ScalingLogic.CROP) {
            if (srcAspect > dstAspect) {
                int width = (int) (srcHeight * dstAspect);
                src = new Rect((srcWidth - width) / 2, 0, (srcWidth + width) / 2, srcHeight);
            } else {
                int height = (int) (srcWidth / dstAspect);
                src = new Rect(0, (srcHeight - height) / 2, srcWidth, (srcHeight + height) / 2);
            }
        } else if (srcAspect > dstAspect) {
            dst = new Rect(0, 0, dstWidth, (int) (dstWidth / srcAspect));
        } else {
            dst = new Rect(0, 0, (int) (dstHeight * srcAspect), dstHeight);
        }
        Bitmap scaled = Bitmap.createBitmap(dst.width(), dst.height(), Bitmap.Config.ARGB_8888);
        new Canvas(scaled).drawBitmap(unscaledBitmap, src, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }
}
