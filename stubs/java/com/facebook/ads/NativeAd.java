/*
 * Part of the Audience Network stand-in: a native ad whose load takes the next Assets handed to
 * ServedAds.nativeAds. Images are read from their addresses (file: or http:) off the UI thread.
 * A registered view reports its clicks to the ad's listener.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class NativeAd implements Ad {

    public static class Image {

        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    private final String placementId;
    private AdListener adListener;
    private ServedAds.Assets assets;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        Log.i("NativeAd", "loadAd " + placementId);
        ServedAds.answer(ServedAds.nativeAds, this, new ServedAds.Answer() {
            @Override
            public AdListener listener() {
                return adListener;
            }

            @Override
            public void with(Object served) {
                assets = (ServedAds.Assets) served;
            }
        });
    }

    public String getAdTitle() {
        return assets == null ? null : assets.title;
    }

    public String getAdBody() {
        return assets == null ? null : assets.body;
    }

    public String getAdCallToAction() {
        return assets == null ? null : assets.callToAction;
    }

    public Image getAdIcon() {
        return assets == null ? null : assets.icon;
    }

    public Image getAdCoverImage() {
        return assets == null ? null : assets.cover;
    }

    /**
     * Only clicks are wired here, and no impression is ever logged, so onLoggingImpression never
     * fires, unlike the Audience Network SDK, which also logs impressions for a registered view.
     */
    public void registerViewForInteraction(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                if (adListener != null) {
                    adListener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
        assets = null;
        Log.i("NativeAd", "destroy " + placementId);
    }

    private static Bitmap downloadImage(Image image) {
        try (InputStream in = new URL(image.getUrl()).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void downloadAndDisplayImage(final Image image, final ImageView view) {
        if (image == null || view == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = downloadImage(image);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        view.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }
}
