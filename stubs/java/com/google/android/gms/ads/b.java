/*
 * Part of the Google Mobile Ads stand-in: the short names under which some files use AdLoader
 * (a(request) loads) and its Builder (a(...) adds a listener or the options, a() builds).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class b extends AdLoader {

    b(a builder) {
        super(builder);
    }

    public void a(c request) {
        loadAd(request);
    }

    public static class a extends AdLoader.Builder {

        public a(Context context, String adUnitId) {
            super(context, adUnitId);
        }

        public a a(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            forAppInstallAd(listener);
            return this;
        }

        public a a(NativeContentAd.OnContentAdLoadedListener listener) {
            forContentAd(listener);
            return this;
        }

        public a a(AdListener listener) {
            withAdListener(listener);
            return this;
        }

        public a a(NativeAdOptions options) {
            withNativeAdOptions(options);
            return this;
        }

        public b a() {
            return new b(this);
        }
    }
}
