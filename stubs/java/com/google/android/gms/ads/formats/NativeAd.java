/*
 * Part of the Google Mobile Ads stand-in: a native ad handed in by a run or a test. An Image is
 * read from its address (file: or http:) when its drawable is first asked for.
 */
package com.google.android.gms.ads.formats;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;
import java.net.URL;

import com.google.android.gms.ads.VideoController;

public abstract class NativeAd extends a {

    private final VideoController videoController = new VideoController();

    public VideoController getVideoController() {
        return videoController;
    }

    public static class Image {

        private final Uri uri;
        private Drawable drawable;

        public Image(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }

        public synchronized Drawable getDrawable() {
            if (drawable == null) {
                try (InputStream in = new URL(uri.toString()).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    drawable = bitmap == null ? null : new BitmapDrawable(null, bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return drawable;
        }
    }
}
