package com.cc.promote.fan;

import android.graphics.Bitmap;

import com.facebook.ads.NativeAd;

/**
 * A loaded Audience Network native ad with the bitmaps that NativeBannerLoader read for it (null
 * when not read). nativeAd is null once the loader has released it.
 */
public class NativeBannerAd {

    public NativeAd nativeAd;
    public Bitmap iconImage;
    public Bitmap coverImage;

    NativeBannerAd(NativeAd nativeAd, Bitmap iconImage, Bitmap coverImage) {
        this.nativeAd = nativeAd;
        this.iconImage = iconImage;
        this.coverImage = coverImage;
    }
}
