/*
 * Part of the Google Mobile Ads stand-in: the express view, with its short names a(request) load,
 * a() pause, b() resume and c() destroy, as its callers use them.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class NativeExpressAdView extends BaseAdView {

    public NativeExpressAdView(Context context) {
        super(context);
    }

    public void a(c request) {
        loadAd(request);
    }

    public void a() {
        pause();
    }

    public void b() {
        resume();
    }

    public void c() {
        destroy();
    }
}
