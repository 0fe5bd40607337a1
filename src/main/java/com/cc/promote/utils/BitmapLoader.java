package com.cc.promote.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * Reads an image from its address. Call off the UI thread.
 */
public class BitmapLoader {

    /**
     * Returns null for an empty address or an image that can't be read.
     */
    public static Bitmap load(String address) {
        if (address == null || address.equals("")) {
            return null;
        }
        try (InputStream in = new URL(address).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.e("BitmapLoader", address + ": " + e);
            return null;
        }
    }
}
