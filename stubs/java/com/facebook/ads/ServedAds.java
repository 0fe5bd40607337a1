/*
 * Part of the Audience Network stand-in, and no part of the real SDK: no ad service is rebuilt.
 * A run or a test hands in what the next loads receive: Assets for a native ad, a text for a
 * banner, or an AdError for either. Each load takes the next one handed in and answers
 * asynchronously on the main looper; with nothing handed it fails with AdError.NO_FILL.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class ServedAds {

    public static final Queue<Object> nativeAds = new ConcurrentLinkedQueue<>();
    public static final Queue<Object> banners = new ConcurrentLinkedQueue<>();

    public static final class Assets {
        final String title;
        final String body;
        final String callToAction;
        final NativeAd.Image icon;
        final NativeAd.Image cover;

        public Assets(String title, String body, String callToAction, NativeAd.Image icon, NativeAd.Image cover) {
            this.title = title;
            this.body = body;
            this.callToAction = callToAction;
            this.icon = icon;
            this.cover = cover;
        }
    }

    interface Answer {
        AdListener listener();

        void with(Object served);
    }

    private ServedAds() {
    }

    static void answer(Queue<Object> queue, final Ad ad, final Answer answer) {
        final Object served = queue.poll();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = answer.listener();
                if (listener == null) {
                    return;
                }
                if (served == null || served instanceof AdError) {
                    listener.onError(ad, served == null ? AdError.NO_FILL : (AdError) served);
                } else {
                    answer.with(served);
                    listener.onAdLoaded(ad);
                }
            }
        });
    }
}
