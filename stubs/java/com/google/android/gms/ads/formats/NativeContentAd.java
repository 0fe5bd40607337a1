/*
 * Part of the Google Mobile Ads stand-in: a content ad built from what a run or a test gives.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final Image logo;
    private final String advertiser;

    public NativeContentAd(String headline, String body, String callToAction, List<Image> images,
                           Image logo, String advertiser) {
        super(headline, body, callToAction, images);
        this.logo = logo;
        this.advertiser = advertiser;
    }

    public Image getLogo() {
        return logo;
    }

    public CharSequence getAdvertiser() {
        return advertiser;
    }
}
