/*
 * Part of the Audience Network stand-in: what every ad is.
 */
package com.facebook.ads;

public interface Ad {
}
