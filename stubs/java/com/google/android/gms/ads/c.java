/*
 * Part of the Google Mobile Ads stand-in: the short names under which some files use AdRequest and
 * its Builder (a() builds).
 */
package com.google.android.gms.ads;

public class c extends AdRequest {

    public static class a extends AdRequest.Builder {
        public c a() {
            return new c();
        }
    }
}
