/*
 * Part of the Google Mobile Ads stand-in: what banner and express views share. A load takes the
 * next text handed to ServedAds.banners and shows it in the view, or fails with the handed error
 * code or no fill. Pause, resume and destroy are reported; a destroyed view answers no load.
 * A tap on the view is a click reported to its AdListener, unless the view was destroyed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

abstract class BaseAdView extends FrameLayout {

    private String adUnitId;
    private AdListener adListener;
    private boolean destroyed;

    BaseAdView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!destroyed) {
                    ServedAds.clicked(adListener);
                }
            }
        });
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        Log.i(getClass().getSimpleName(), "loadAd " + adUnitId);
        ServedAds.answer(ServedAds.banners, new ServedAds.Answer() {
            @Override
            public void with(Object served) {
                if (destroyed) {
                    return;
                }
                if (served instanceof String) {
                    TextView text = new TextView(getContext());
                    text.setText((String) served);
                    text.setTextColor(Color.BLACK);
                    text.setBackgroundColor(Color.WHITE);
                    removeAllViews();
                    addView(text);
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    ServedAds.fail(adListener, served);
                }
            }
        });
    }

    public void pause() {
        Log.i(getClass().getSimpleName(), "pause " + adUnitId);
    }

    public void resume() {
        Log.i(getClass().getSimpleName(), "resume " + adUnitId);
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        Log.i(getClass().getSimpleName(), "destroy " + adUnitId);
    }
}
