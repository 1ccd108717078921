/*
 * Caches one list row's views and an int id so the row can be refilled without looking them up
 * again.
 */
package com.dorsalia.swipetab;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
    TextView textView;
    TextView song_folder;
    TextView textsize;
    TextView texttype;
    ImageView imageview;
    LinearLayout linear;
    ImageView list_checkbox;
    int id;
}
