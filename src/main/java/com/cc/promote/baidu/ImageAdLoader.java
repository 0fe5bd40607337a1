package com.cc.promote.baidu;

import android.content.Context;
import android.graphics.Bitmap;

import com.cc.promote.utils.BitmapLoader;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.f;

/**
 * Loads one DU ad with its icon, and with showImages its cover, read as bitmaps on a thread of
 * their own; onLoaded is called there.
 */
public class ImageAdLoader {

    public interface Callback {
        void onLoaded(CachedAd ad);

        void onFailed();

        void onClicked();
    }

    private DuNativeAd nativeAd;
    private volatile boolean released;

    public void load(Context context, int placementId, final boolean showImages, final Callback callback) {
        nativeAd = new DuNativeAd(context, placementId);
        nativeAd.setListener(new DuNativeAd.Listener() {
            @Override
            public void onAdLoaded(final f ad) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap icon = BitmapLoader.load(ad.h());
                        Bitmap cover = showImages ? BitmapLoader.load(ad.i()) : null;
                        if (!released) {
                            callback.onLoaded(new CachedAd(ad, icon, cover));
                        }
                    }
                }, "ImageAdLoader").start();
            }

            @Override
            public void onError(int errorCode) {
                callback.onFailed();
            }

            @Override
            public void onClick(f ad) {
                callback.onClicked();
            }
        });
        nativeAd.load();
    }

    /**
     * A load still in flight, or still reading its images, calls back nothing afterwards. ad may be
     * null when none has arrived.
     */
    public void release(CachedAd ad) {
        released = true;
        nativeAd.destroy();
        if (ad != null) {
            ad.ad = null;
        }
    }
}
