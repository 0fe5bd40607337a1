/*
 * Part of the Google Mobile Ads stand-in: an app-install ad built from what a run or a test gives.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }

    private final Image icon;
    private final Double starRating;
    private final String store;

    public NativeAppInstallAd(String headline, String body, String callToAction, Image icon,
                              List<Image> images, Double starRating, String store) {
        super(headline, body, callToAction, images);
        this.icon = icon;
        this.starRating = starRating;
        this.store = store;
    }

    public Image getIcon() {
        return icon;
    }

    public Double getStarRating() {
        return starRating;
    }

    public CharSequence getStore() {
        return store;
    }
}
