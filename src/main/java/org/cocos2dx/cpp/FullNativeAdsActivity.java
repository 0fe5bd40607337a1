/*
 * Shows one full-screen native ad that was loaded elsewhere and left in static fields of
 * AdmobNativeLibrary. onCreate prefers the app-install ad over the content ad, inflates the
 * matching layout, and passes the ad and its ad view to a populate method. Each populate method
 * registers the asset views with the ad view, fills their text and images, and hides optional
 * parts the ad lacks. It registers the ad with the view last. A back view, when the layout has
 * one, finishes the activity.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fenvotor.toolkit.AdmobNativeLibrary;

import com.cc.promote.R;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class FullNativeAdsActivity extends Activity {

    /**
     * True while the app-install layout is shown, false for the content layout.
     */
    private boolean isAppInstallAds = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If neither static ad is set, no layout is inflated, the back lookup finds nothing and
        // the activity opens blank.
        if (AdmobNativeLibrary.AppNativeAd != null) {
            isAppInstallAds = true;
            setContentView(R.layout.native_ad_app_install_full);
            NativeAppInstallAdView installAdView = (NativeAppInstallAdView) findViewById(com.piano.momo.R.id.ad_app_install);
            populateAppInstallAdView(AdmobNativeLibrary.AppNativeAd, installAdView);
        } else if (AdmobNativeLibrary.ContentNativeAd != null) {
            isAppInstallAds = false;
            setContentView(R.layout.native_ad_content_full);
            NativeContentAdView adView = (NativeContentAdView) findViewById(com.piano.momo.R.id.ad_content);
            populateContentAdView(AdmobNativeLibrary.ContentNativeAd, adView);
        }

        View view = findViewById(com.piano.momo.R.id.back);
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Populates a {@link NativeAppInstallAdView} object with data from a given
     * {@link NativeAppInstallAd}.
     *
     * @param nativeAppInstallAd the object containing the install data,
     * @param adView             the view to be populated.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        // Read first because its video check later decides whether the media view or the static
        // image view is used.
        VideoController mVideoController = nativeAppInstallAd.getVideoController();

        // Method to create lifecycle event callbacks.
        mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Attach the asset views to the ad view.
        adView.setHeadlineView(adView.findViewById(com.piano.momo.R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(com.piano.momo.R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(com.piano.momo.R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(com.piano.momo.R.id.appinstall_app_icon));
        // The views registered here are read back through the getters and cast to TextView,
        // Button, ImageView and RatingBar. The layout must use those types for these ids or a
        // ClassCastException follows.
        adView.setStarRatingView(adView.findViewById(com.piano.momo.R.id.appinstall_stars));

        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(
                nativeAppInstallAd.getIcon().getDrawable());

        // Show either the video or the main image.
        MediaView mediaView = (MediaView) adView.findViewById(com.piano.momo.R.id.appinstall_media);
        ImageView mainImageView = (ImageView) adView.findViewById(com.piano.momo.R.id.appinstall_image);

        // With video, the media view shows it and the image view is removed from layout with GONE.
        // Otherwise the reverse happens and the first image is shown, so an ad without video must
        // carry at least one image or get(0) throws.
        if (mVideoController.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);
            List<NativeAd.Image> images = nativeAppInstallAd.getImages();
            mainImageView.setImageDrawable(images.get(0).getDrawable());
        }

        // INVISIBLE keeps the rating bar's space in the layout, unlike the GONE used for the media
        // and image views.
        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        // Comes after every asset view is registered and filled, so the ad is attached to a
        // complete view.
        adView.setNativeAd(nativeAppInstallAd);
    }


    /**
     * Populates a {@link NativeContentAdView} object with data from a given
     * {@link NativeContentAd}.
     *
     * @param nativeContentAd the object containing the ad's assets
     * @param adView          the view to be populated
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       NativeContentAdView adView) {
        // The content layout has a logo and an advertiser line instead of an icon and a star
        // rating, and it has no media view.
        adView.setHeadlineView(adView.findViewById(com.piano.momo.R.id.contentad_headline));
        adView.setImageView(adView.findViewById(com.piano.momo.R.id.contentad_image));
        adView.setBodyView(adView.findViewById(com.piano.momo.R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(com.piano.momo.R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(com.piano.momo.R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(com.piano.momo.R.id.contentad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // Unlike the app-install path, an empty image list just leaves the image view blank.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        // The logo may be missing and is checked.
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // Same INVISIBLE rule as the star rating: a missing logo keeps its space.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }
}
