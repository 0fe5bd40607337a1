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
import java.util.List;

import com.google.android.gms.ads.VideoController;

public abstract class NativeAd {

    private final VideoController videoController = new VideoController();
    private final String headline;
    private final String body;
    private final String callToAction;
    private final List<Image> images;

    NativeAd(String headline, String body, String callToAction, List<Image> images) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.images = images;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public CharSequence getHeadline() {
        return headline;
    }

    public CharSequence getBody() {
        return body;
    }

    public CharSequence getCallToAction() {
        return callToAction;
    }

    public List<Image> getImages() {
        return images;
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

        /**
         * On the first call this reads the image from its address on the caller's thread; a failed
         * read gives null and is retried on the next call. The SDK hands out images whose
         * drawables are already loaded.
         */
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
