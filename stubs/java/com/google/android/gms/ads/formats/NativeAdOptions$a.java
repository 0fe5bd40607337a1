/*
 * Part of the Google Mobile Ads stand-in: the short name under which some files use
 * NativeAdOptions.Builder.
 */
package com.google.android.gms.ads.formats;

public class NativeAdOptions$a extends NativeAdOptions.Builder {
}
