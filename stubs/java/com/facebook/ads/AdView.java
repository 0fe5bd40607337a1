/*
 * Part of the Audience Network stand-in: a banner view, itself an AdComponentView. A load takes
 * the next text handed to ServedAds.banners and shows it, or reports the handed error or no fill.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.TextView;

import com.facebook.ads.internal.api.AdComponentView;

public class AdView extends AdComponentView implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("AdView", "loadAd " + placementId);
        ServedAds.answer(ServedAds.banners, this, new ServedAds.Answer() {
            @Override
            public AdListener listener() {
                return adListener;
            }

            @Override
            public void with(Object served) {
                TextView text = new TextView(getContext());
                text.setText((String) served);
                text.setTextColor(Color.BLACK);
                text.setBackgroundColor(Color.WHITE);
                removeAllViews();
                addView(text);
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
        Log.i("AdView", "destroy " + placementId);
    }
}
