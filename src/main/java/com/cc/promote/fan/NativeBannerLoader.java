package com.cc.promote.fan;

import android.content.Context;
import android.graphics.Bitmap;

import com.cc.promote.utils.BitmapLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

/**
 * Loads one Audience Network native ad.
 */
public class NativeBannerLoader {

    private NativeAd nativeAd;

    public interface LoadListener {
        void update(NativeBannerAd ad);

        void loadFailed();
    }

    /**
     * With cacheImages the icon, and with showImages also the cover, are read as bitmaps on a
     * thread of their own before update is called there; otherwise update comes at once and the
     * images are left to the views.
     */
    public void load(Context context, String placementId, final LoadListener listener,
                     final boolean showImages, final boolean cacheImages) {
        final NativeAd nativeAd = this.nativeAd = new NativeAd(context, placementId);
        nativeAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                listener.loadFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                if (!cacheImages) {
                    listener.update(new NativeBannerAd(nativeAd, null, null));
                    return;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap icon = nativeAd.getAdIcon() == null ? null : BitmapLoader.load(nativeAd.getAdIcon().getUrl());
                        Bitmap cover = !showImages || nativeAd.getAdCoverImage() == null ? null
                                : BitmapLoader.load(nativeAd.getAdCoverImage().getUrl());
                        listener.update(new NativeBannerAd(nativeAd, icon, cover));
                    }
                }, "NativeBannerLoader").start();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        nativeAd.loadAd();
    }

    /**
     * Destroys the loader's ad, so a load still in flight calls back nothing. ad may be null when
     * none has arrived.
     */
    public void release(NativeBannerAd ad) {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (ad != null) {
            ad.nativeAd = null;
        }
    }
}
