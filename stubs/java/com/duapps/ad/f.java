/*
 * Part of the DU ads stand-in: a native ad handed in by a run or a test, under the short names its
 * callers use: f() title, g() short description, h() icon address, i() image address, j() call to
 * action, a(view) registers the view, whose clicks go to the loader's listener.
 */
package com.duapps.ad;

import android.view.View;

public class f {

    private final String title;
    private final String shortDesc;
    private final String iconUrl;
    private final String imageUrl;
    private final String callToAction;
    DuNativeAd.Listener listener;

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
                if (listener != null) {
                    listener.onClick(f.this);
                }
            }
        });
    }
}
