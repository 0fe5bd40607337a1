/*
 * Part of the Google Mobile Ads stand-in: the short name under which some files use AdListener.
 */
package com.google.android.gms.ads;

public abstract class a extends AdListener {
}
