/*
 * Stores both thumbs as fractions from 0 to 1 and converts them on demand. toValue maps a fraction
 * to the generic type and toNormalized clamps a value into a fraction. toScreenX and
 * toNormalizedFromScreen map fractions to pixels inside a margin of one thumb radius on each side.
 * A touch picks the nearer thumb on down and moves it on move and up, never past the other thumb.
 */
package com.dorsalia.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range between an absolute minimum and maximum. The
 * listener hears only the user's drags; the setters clamp and stay silent.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue, boolean fromUser);
    }

    /**
     * The originals are kept for the type test in toValue, and their double forms do the
     * arithmetic.
     */
    private final T absoluteMinValue, absoluteMaxValue;
    private final double absoluteMin, absoluteMax;
    /**
     * Package-visible so RangePlaySeekBar can draw from them. A drag keeps min at or below max,
     * while each setter sets its own side alone.
     */
    double normalizedMin = 0d, normalizedMax = 1d;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final float thumbRadius, barHeight;
    private boolean draggingMin;
    private OnRangeSeekBarChangeListener<T> listener;

    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        absoluteMin = absoluteMinValue.doubleValue();
        absoluteMax = absoluteMaxValue.doubleValue();
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are in dp scaled to pixels: density 2 gives a 24 px thumb radius and a 12 px bar.
        thumbRadius = 12 * density;
        barHeight = 6 * density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    public T getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public T getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMinValue(T value) {
        normalizedMin = toNormalized(value);
        invalidate();
    }

    public void setSelectedMaxValue(T value) {
        normalizedMax = toNormalized(value);
        invalidate();
    }

    private double toNormalized(T value) {
        // Equal ends would divide by zero, so every value maps to 0 instead.
        if (absoluteMax == absoluteMin) return 0d;
        // Example: on a range of 0 to 200000, the value 50000 gives 0.25, and 250000 clamps to 1.
        return Math.max(0d, Math.min(1d, (value.doubleValue() - absoluteMin) / (absoluteMax - absoluteMin)));
    }

    @SuppressWarnings("unchecked")
    private T toValue(double normalized) {
        // Whole-number types are rounded: 0.3333 of 0 to 10 is 3.333, which is returned as the
        // Integer 3.
        double value = absoluteMin + normalized * (absoluteMax - absoluteMin);
        if (absoluteMinValue instanceof Integer) return (T) Integer.valueOf((int) Math.round(value));
        if (absoluteMinValue instanceof Long) return (T) Long.valueOf(Math.round(value));
        if (absoluteMinValue instanceof Float) return (T) Float.valueOf((float) value);
        // Every type other than Integer, Long and Float comes back as a Double.
        return (T) Double.valueOf(value);
    }

    float toScreenX(double normalized) {
        // Thumb centres stay one radius inside each edge. With width 300 and radius 12, 0 maps to
        // 12 and 1 maps to 288.
        return (float) (thumbRadius + normalized * (getWidth() - 2 * thumbRadius));
    }

    private double toNormalizedFromScreen(float x) {
        // The inverse of toScreenX, clamped, so a touch outside the track sticks to an end. On the
        // same bar, x = 150 gives 138 / 276 = 0.5.
        return Math.max(0d, Math.min(1d, (x - thumbRadius) / (getWidth() - 2 * thumbRadius)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the full given width whatever the spec mode, and a fixed height that just fits a
        // thumb.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (thumbRadius * 2));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the grey track between the outer thumb centres, then the selected band over it,
        // then both thumbs on top, so the later layers cover the earlier ones.
        float centre = getHeight() / 2f;
        paint.setColor(Color.GRAY);
        canvas.drawRect(thumbRadius, centre - barHeight / 2, getWidth() - thumbRadius, centre + barHeight / 2, paint);
        paint.setColor(Color.parseColor("#ff7b43"));
        canvas.drawRect(toScreenX(normalizedMin), centre - barHeight / 2, toScreenX(normalizedMax), centre + barHeight / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(toScreenX(normalizedMin), centre, thumbRadius, paint);
        canvas.drawCircle(toScreenX(normalizedMax), centre, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes no touches.
        if (!isEnabled()) return false;
        double normalized = toNormalizedFromScreen(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A tie, such as both thumbs at the same spot, picks the min thumb.
                draggingMin = Math.abs(normalized - normalizedMin) <= Math.abs(normalized - normalizedMax);
                // Stops parent views from intercepting the rest of the gesture.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each thumb is clamped against the other, so dragging min past max stops it at
                // max.
                if (draggingMin) normalizedMin = Math.min(normalized, normalizedMax);
                else normalizedMax = Math.max(normalized, normalizedMin);
                invalidate();
                if (listener != null) {
                    // Reports on every move and again on release, so a listener gets many calls
                    // during one drag.
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue(), true);
                }
                return true;
        }
        // Other actions, such as cancel, are not handled and leave the thumbs where they are.
        return false;
    }
}
