/*
 * Part of the Google Mobile Ads stand-in: the short name of the type that ad views take; every
 * native ad is one.
 */
package com.google.android.gms.ads.formats;

public abstract class a {
}
