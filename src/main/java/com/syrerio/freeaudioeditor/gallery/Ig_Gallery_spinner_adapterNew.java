/*
 * A plain ArrayAdapter of strings.
 */
package com.syrerio.freeaudioeditor.gallery;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The gallery's mode spinner. */
public class Ig_Gallery_spinner_adapterNew extends ArrayAdapter<String> {
    public Ig_Gallery_spinner_adapterNew(Context context, List<String> values, int resource) {
        // Takes values before resource, unlike ArrayAdapter, and passes them on in ArrayAdapter's
        // order.
        super(context, resource, values);
    }
}
