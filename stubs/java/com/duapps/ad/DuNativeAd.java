/*
 * Part of the DU ads stand-in, no ad service: a load takes the next ad (an f) or error code handed
 * to DuNativeAd.served by a run or a test, and answers on the main looper; with nothing handed it
 * fails with NO_FILL. Once destroyed, taps on the views its ads registered report nothing.
 */
package com.duapps.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DuNativeAd {

    public static final int NO_FILL = 1001;

    public static final Queue<Object> served = new ConcurrentLinkedQueue<>();

    public interface Listener {
        void onAdLoaded(f ad);

        void onError(int errorCode);

        void onClick(f ad);
    }

    private final int placementId;
    Listener listener;

    public DuNativeAd(Context context, int placementId) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void load() {
        Log.i("DuNativeAd", "load " + placementId);
        final Object ad = served.poll();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (ad instanceof f) {
                    ((f) ad).loadedBy = DuNativeAd.this;
                    listener.onAdLoaded((f) ad);
                } else {
                    listener.onError(ad instanceof Integer ? (Integer) ad : NO_FILL);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
