/*
 * Builds FullNativeAdsActivity with native ads placed in AdmobNativeLibrary's static fields, then
 * checks which layout it inflates and how it fills the views. The activity takes its ads from
 * those shared fields, so each test sets them before building and dropAds clears them afterwards.
 * Images are real PNG files from TestSupport.png, so the image views have a file to load.
 */
package org.cocos2dx.cpp;

import static com.piano.momo.TestSupport.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.fenvotor.toolkit.AdmobNativeLibrary;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.piano.momo.R;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullNativeAdsActivityTest {

    @After
    public void dropAds() {
        // The fields are static, so without clearing them an ad set in one test would carry over
        // into the next test's activity.
        AdmobNativeLibrary.AppNativeAd = null;
        AdmobNativeLibrary.ContentNativeAd = null;
    }

    private static String text(FullNativeAdsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAppInstallAdFirstAndBackClosesIt() throws Exception {
        // One 40 by 40 PNG on disk, given as a file address, serves as both the icon and the only
        // image.
        NativeAd.Image image = new NativeAd.Image(Uri.parse(png(40, 40)));
        AdmobNativeLibrary.AppNativeAd = new NativeAppInstallAd("Piano Pro", "Play more", "Install", image,
                Collections.singletonList(image), 4.0, "Store");
        AdmobNativeLibrary.ContentNativeAd = new NativeContentAd("Content", "Body", "Open",
                Collections.<NativeAd.Image>emptyList(), null, "Advertiser");
        // With both ads set, the app install layout is the one shown.
        FullNativeAdsActivity activity = Robolectric.buildActivity(FullNativeAdsActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.ad_app_install));
        assertEquals("Piano Pro", text(activity, R.id.appinstall_headline));
        assertEquals("Install", text(activity, R.id.appinstall_call_to_action));
        assertEquals(4.0f, ((RatingBar) activity.findViewById(R.id.appinstall_stars)).getRating(), 0.01);
        // For this ad the media view stays hidden while the image view receives a drawable.
        assertEquals(View.GONE, activity.findViewById(R.id.appinstall_media).getVisibility());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.appinstall_image)).getDrawable());
        assertEquals("Back", text(activity, R.id.back));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheContentAdWithoutLogoOrImage() {
        AdmobNativeLibrary.ContentNativeAd = new NativeContentAd("Content", "Body", "Open",
                Collections.<NativeAd.Image>emptyList(), null, "Advertiser");
        FullNativeAdsActivity activity = Robolectric.buildActivity(FullNativeAdsActivity.class).setup().get();

        assertNotNull(activity.findViewById(R.id.ad_content));
        assertEquals("Content", text(activity, R.id.contentad_headline));
        assertEquals("Advertiser", text(activity, R.id.contentad_advertiser));
        // A null logo leaves the logo view invisible, so it still takes its space, unlike GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.contentad_logo).getVisibility());
    }

    @Test
    public void appInstallAdWithoutRatingHidesTheStars() throws Exception {
        NativeAd.Image image = new NativeAd.Image(Uri.parse(png(40, 40)));
        AdmobNativeLibrary.AppNativeAd = new NativeAppInstallAd("Piano Pro", "Play more", "Install", image,
                Collections.singletonList(image), null, null);
        FullNativeAdsActivity activity = Robolectric.buildActivity(FullNativeAdsActivity.class).setup().get();
        // With a null rating and store, the stars are made invisible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.appinstall_stars).getVisibility());
    }
}
