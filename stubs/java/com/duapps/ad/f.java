/*
 * Part of the DU ads stand-in: a native ad handed in by a run or a test, under the short names its
 * callers use: f() title, g() short description, h() icon address, i() image address, j() call to
 * action, a(view) registers the view, whose taps go to the listener of the DuNativeAd that loaded
 * the ad, until that DuNativeAd is destroyed.
 */
package com.duapps.ad;

import android.view.View;

public class f {

    private final String title;
    private final String shortDesc;
    private final String iconUrl;
    private final String imageUrl;
    private final String callToAction;
    DuNativeAd loadedBy;

    public f(String title, String shortDesc, String iconUrl, String imageUrl, String callToAction) {
        this.title = title;
        this.shortDesc = shortDesc;
        this.iconUrl = iconUrl;
        this.imageUrl = imageUrl;
        this.callToAction = callToAction;
    }

    public String f() {
        return title;
    }

    public String g() {
        return shortDesc;
    }

    public String h() {
        return iconUrl;
    }

    public String i() {
        return imageUrl;
    }

    public String j() {
        return callToAction;
    }

    public void a(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (loadedBy != null && loadedBy.listener != null) {
                    loadedBy.listener.onClick(f.this);
                }
            }
        });
    }
}
