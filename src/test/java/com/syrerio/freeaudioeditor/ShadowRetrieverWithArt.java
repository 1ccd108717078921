/*
 * Remembers the source last given to setDataSource, then passes the call on, so getEmbeddedPicture
 * can look that source up in the static pictures map.
 */
package com.syrerio.freeaudioeditor;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.HashMap;
import java.util.Map;

/** The device's media framework, with the pictures embedded in audio files, which Robolectric's shadow lacks. */
@Implements(MediaMetadataRetriever.class)
public class ShadowRetrieverWithArt extends ShadowMediaMetadataRetriever {
    public static final Map<String, byte[]> pictures = new HashMap<>();
    private String source;

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        // A Uri source is keyed by its full string, scheme included, not by a bare path.
        source = uri.toString();
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected void setDataSource(String path) {
        source = path;
        super.setDataSource(path);
    }

    @Implementation
    protected byte[] getEmbeddedPicture() {
        // Gives null for a source with no entry and before any source is set.
        return pictures.get(source);
    }
}
