/*
 * Writes the Intent into a Parcel and starts the service with one read back from it, so changes
 * the caller later makes to its own Intent never reach the service.
 */
package com.syrerio.freeaudioeditor;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/** The system's side of startService: the service gets the Intent marshalled, a copy, not the caller's object. */
@Implements(className = ShadowContextImpl.CLASS_NAME)
public class ShadowStartServiceCopy extends ShadowContextImpl {

    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        Parcel parcel = Parcel.obtain();
        try {
            service.writeToParcel(parcel, 0);
            // Rewinds to where the written Intent begins before reading it back.
            parcel.setDataPosition(0);
            return super.startService(Intent.CREATOR.createFromParcel(parcel));
        } finally {
            parcel.recycle();
        }
    }
}
