/*
 * Callback type for a short and a long home press.
 */
package com.syrerio.freeaudioeditor;

public interface OnHomePressedListener {
    public void onHomePressed();
    public void onHomeLongPressed();
}
