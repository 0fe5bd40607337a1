/*
 * Part of the Google Mobile Ads stand-in: a size in dp; a(context) and b(context) give its height
 * and width in pixels. g is the 320x50 banner.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static final AdSize g = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a(Context context) {
        return (int) (height * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int b(Context context) {
        return (int) (width * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
