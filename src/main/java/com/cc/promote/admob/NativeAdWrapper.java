package com.cc.promote.admob;

import android.content.Context;
import android.graphics.Bitmap;

import com.cc.promote.utils.BitmapLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.List;

/**
 * An admob app-install or content ad with its icon (a content ad's logo) and main image read as
 * bitmaps.
 */
public class NativeAdWrapper {

    public interface LoadListener {
        void loadSuccess(NativeAdWrapper ad);

        void loadFailed(NativeAdWrapper ad);
    }

    private NativeAppInstallAd appInstallAd;
    private NativeContentAd contentAd;
    private Bitmap icon;
    private Bitmap image;
    private boolean destroyed;

    public NativeAdWrapper(Context context, NativeAppInstallAd appInstallAd) {
        this.appInstallAd = appInstallAd;
    }

    public NativeAdWrapper(Context context, NativeContentAd contentAd) {
        this.contentAd = contentAd;
    }

    /**
     * Reads the icon, and with showImages the main image, on a thread of its own, then reports
     * there, unless destroyed by then. It fails only when the image is wanted and can't be read.
     */
    public void load(final boolean showImages, final LoadListener listener) {
        final NativeAppInstallAd appInstall = appInstallAd;
        final NativeContentAd content = contentAd;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap iconRead = read(appInstall != null ? appInstall.getIcon() : content.getLogo());
                Bitmap imageRead = null;
                if (showImages) {
                    List<NativeAd.Image> images = appInstall != null ? appInstall.getImages() : content.getImages();
                    imageRead = images == null || images.isEmpty() ? null : read(images.get(0));
                }
                synchronized (NativeAdWrapper.this) {
                    if (destroyed) {
                        return;
                    }
                    icon = iconRead;
                    image = imageRead;
                }
                if (showImages && imageRead == null) {
                    listener.loadFailed(NativeAdWrapper.this);
                } else {
                    listener.loadSuccess(NativeAdWrapper.this);
                }
            }
        }, "NativeAdWrapper").start();
    }

    private static Bitmap read(NativeAd.Image image) {
        return image == null || image.getUri() == null ? null : BitmapLoader.load(image.getUri().toString());
    }

    public CharSequence getHeadline() {
        return appInstallAd != null ? appInstallAd.getHeadline() : contentAd.getHeadline();
    }

    public CharSequence getBody() {
        return appInstallAd != null ? appInstallAd.getBody() : contentAd.getBody();
    }

    public CharSequence getCallToAction() {
        return appInstallAd != null ? appInstallAd.getCallToAction() : contentAd.getCallToAction();
    }

    public Bitmap getIcon() {
        return icon;
    }

    public Bitmap getImage() {
        return image;
    }

    public NativeAppInstallAd getAppInstallAd() {
        return appInstallAd;
    }

    public NativeContentAd getContentAd() {
        return contentAd;
    }

    /**
     * Drops the ad and its bitmaps; views that show them keep them. A load still under way
     * reports nothing.
     */
    public synchronized void destroy() {
        destroyed = true;
        appInstallAd = null;
        contentAd = null;
        icon = null;
        image = null;
    }
}
