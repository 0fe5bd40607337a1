package com.cc.promote.fan;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

/**
 * An Audience Network banner that can take itself off the screen.
 */
public class FanBannerView extends AdView {

    public FanBannerView(Context context, String placementId, AdSize adSize) {
        super(context, placementId, adSize);
    }

    public void release() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
