/*
 * Pairs a Facebook NativeAd with an untyped companion object so both travel as one entry; the
 * setters replace either part, and either may be null.
 */
package com.dorsalia.showad;

import com.facebook.ads.NativeAd;

public class CustomNativeAdsList {
    private NativeAd ad =null;
    private Object obj =null;


    public CustomNativeAdsList(NativeAd ad, Object obj) {
        this.ad = ad;
        this.obj = obj;
    }

    public NativeAd getNativeAds() {
        return ad;
    }

    public void setNativeAds(NativeAd ad) {
        this.ad = ad;
    }

    public Object getViewObj() {
        return obj;
    }

    public void setViewObj(Object obj) {
        this.obj = obj;
    }
}
