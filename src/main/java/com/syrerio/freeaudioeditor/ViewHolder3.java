/*
 * Caches one list row's views, including checkbox, up, down and delete icons, to avoid repeated
 * lookups.
 */
package com.syrerio.freeaudioeditor;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder3 {
	 ImageView imageview;
	 LinearLayout linear;
	 TextView textView;
	 TextView song_folder;
	 TextView textsize;
	 TextView texttype;
	 int id;
	 ImageView list_checkbox;
	 ImageView down;
	 ImageView up;
	 ImageView delete_merge_listsong;
	
}
