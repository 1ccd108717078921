// Stand-in for Facebook Audience Network's NativeAdsManager: no ad is ever fetched; every load ends in onAdError.
package com.facebook.ads;

import android.content.Context;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        // Reports the error at once on the calling thread; the SDK reports after an asynchronous
        // request.
        if (listener != null) listener.onAdError(AdError.NO_FILL);
    }

    public boolean isLoaded() {
        return false;
    }

    public NativeAd nextNativeAd() {
        return null;
    }
}
