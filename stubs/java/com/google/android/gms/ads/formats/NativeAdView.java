/*
 * Part of the Google Mobile Ads stand-in: the view that holds a native ad's asset views. The ad
 * set on it is reported; a tap on its call-to-action view is logged and, unless the view was
 * destroyed, reported as a click to the AdListener of the loader that served the ad.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.ServedAds;

public class NativeAdView extends FrameLayout {

    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View imageView;
    private boolean destroyed;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public View getImageView() {
        return imageView;
    }

    public void setNativeAd(final NativeAd ad) {
        Log.i("NativeAdView", "setNativeAd " + ad.getClass().getSimpleName());
        if (callToActionView != null) {
            callToActionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("NativeAdView", "clicked " + ad.getClass().getSimpleName());
                    if (!destroyed) {
                        ServedAds.clicked(ad);
                    }
                }
            });
        }
    }

    public void destroy() {
        destroyed = true;
        Log.i("NativeAdView", "destroy");
    }
}
