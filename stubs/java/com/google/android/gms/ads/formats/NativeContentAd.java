/*
 * Part of the Google Mobile Ads stand-in: a content ad built from what a run or a test gives.
 */
package com.google.android.gms.ads.formats;

import java.util.List;

public class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<Image> images;
    private final Image logo;
    private final String advertiser;

    public NativeContentAd(String headline, String body, String callToAction, List<Image> images,
                           Image logo, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
        this.logo = logo;
        this.advertiser = advertiser;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return images;
    }

    public Image getLogo() {
        return logo;
    }

    public CharSequence getAdvertiser() {
        return advertiser;
    }
}
