/*
 * Groups the two image views and the text view of one file-picker row.
 */
package com.syrerio.freeaudioeditor;

import android.widget.ImageView;
import android.widget.TextView;

class FileHolder {
    ImageView file_picker_image;
    TextView file_picker_text;
    ImageView file_picker_up;
}
