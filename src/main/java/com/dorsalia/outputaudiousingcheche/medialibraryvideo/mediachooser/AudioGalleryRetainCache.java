/*
 * Lazily creates one shared holder whose public field keeps an AudioGalleryCache across screens.
 */
package com.dorsalia.outputaudiousingcheche.medialibraryvideo.mediachooser;

/** Keeps the one album-art cache of the process. */
public class AudioGalleryRetainCache {
    private static AudioGalleryRetainCache sSingleton;
    public AudioGalleryCache mRetainedCache;

    /**
     * synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized AudioGalleryRetainCache getOrCreateRetainableCache() {
        if (sSingleton == null) {
            sSingleton = new AudioGalleryRetainCache();
        }
        return sSingleton;
    }
}
