/*
 * Reuses RangeSeekBar's value mapping and touch handling but replaces its drawing with a single
 * band.
 */
package com.dorsalia.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;

/** Drawn over a RangeSeekBar to show the part played, from the selected min to the max. */
public class RangePlaySeekBar<T extends Number> extends RangeSeekBar<T> {

    public RangePlaySeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(absoluteMinValue, absoluteMaxValue, context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f;
        paint.setColor(Color.parseColor("#1c1c1c"));
        // Unlike the parent, it draws no grey track and no thumbs, only one band between the two
        // selected positions.
        canvas.drawRect(toScreenX(normalizedMin), centre - barHeight / 2, toScreenX(normalizedMax), centre + barHeight / 2, paint);
    }
}
