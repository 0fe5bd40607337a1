/*
 * Part of the Google Mobile Ads stand-in, and no part of the real SDK: no ad service is rebuilt.
 * A run or a test hands in what the next loads receive: a NativeAppInstallAd or NativeContentAd
 * for ad loaders, a text for banner and express views, or an AdRequest error code for either.
 * Each load takes the next one handed in and answers asynchronously on the main looper; with
 * nothing handed it fails with ERROR_CODE_NO_FILL.
 * A tap on a served native ad's call-to-action view, or on a banner or express view, is a click
 * that opens the store: onAdClicked, onAdOpened, then onAdLeftApplication, to the AdListener of the
 * loader that served the ad, or of the view.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ServedAds {

    public static final Queue<Object> nativeAds = new ConcurrentLinkedQueue<>();
    public static final Queue<Object> banners = new ConcurrentLinkedQueue<>();
    private static final Map<Object, AdListener> servedBy = Collections.synchronizedMap(new WeakHashMap<Object, AdListener>());

    interface Answer {
        void with(Object served);
    }

    private ServedAds() {
    }

    static void answer(Queue<Object> queue, final Answer answer) {
        final Object served = queue.poll();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer.with(served);
            }
        });
    }

    static void fail(AdListener listener, Object served) {
        if (listener != null) {
            listener.onAdFailedToLoad(served instanceof Integer ? (Integer) served : AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    static void servedBy(Object ad, AdListener listener) {
        servedBy.put(ad, listener);
    }

    public static void clicked(Object ad) {
        clicked(servedBy.get(ad));
    }

    static void clicked(AdListener listener) {
        if (listener != null) {
            listener.onAdClicked();
            listener.onAdOpened();
            listener.onAdLeftApplication();
        }
    }
}
