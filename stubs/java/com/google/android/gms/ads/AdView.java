/*
 * Part of the Google Mobile Ads stand-in: the banner view, with its short names a() resume,
 * b() pause and c() destroy, as its callers use them.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }

    public void a() {
        resume();
    }

    public void b() {
        pause();
    }

    public void c() {
        destroy();
    }
}
