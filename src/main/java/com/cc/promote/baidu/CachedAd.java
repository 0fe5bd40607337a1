package com.cc.promote.baidu;

import android.graphics.Bitmap;

import com.duapps.ad.f;

/**
 * A loaded DU ad with its icon and cover bitmaps (null when not read). ad is null once the loader
 * has released it.
 */
public class CachedAd {

    public f ad;
    public Bitmap iconImage;
    public Bitmap coverImage;

    CachedAd(f ad, Bitmap iconImage, Bitmap coverImage) {
        this.ad = ad;
        this.iconImage = iconImage;
        this.coverImage = coverImage;
    }
}
