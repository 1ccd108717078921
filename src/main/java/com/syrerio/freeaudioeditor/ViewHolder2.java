/*
 * Caches the views of one list row so an adapter need not look them up again.
 */
package com.syrerio.freeaudioeditor;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
	 ImageView imageview;
	 LinearLayout linear;
	 TextView textView;
	 TextView song_folder;
	 TextView textsize;
	 TextView texttype;
	 int id;
	 ImageView list_up;
	
}
