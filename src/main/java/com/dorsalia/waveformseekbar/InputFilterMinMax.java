/*
 * An InputFilter for numeric text fields. It builds the text that the edit would produce and
 * either accepts or rejects the whole edit.
 */
package com.dorsalia.waveformseekbar;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps an edit only when the resulting text is a whole number from min to max. */
public class InputFilterMinMax implements InputFilter {
    private final int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Joins the old text before the changed span, the inserted part, and the old text after
        // it.
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                + dest.subSequence(dend, dest.length());
        try {
            int value = Integer.parseInt(result);
            // Returning null keeps the edit and "" drops it. An empty result, such as deleting the
            // last digit, does not parse and is refused. With min 10, typing a first digit of 5 is
            // refused too.
            if (value >= min && value <= max) return null;
        } catch (NumberFormatException e) {
        }
        return "";
    }
}
