/*
 * Checks AdmobNativeInsert, a native ad that is inserted into a FrameLayout on the game screen.
 * The class keeps its state in static fields. Setup therefore builds the game activity, resets
 * those fields by reflection, empties the ad queue and calls init with placement "insert-1". Each
 * test starts with no ad view, no last show time and no request in flight. Ads are queued in
 * ServedAds.nativeAds before a request. The main looper is idled before any assertion that reads
 * views, so that posted work has run by then.
 */
package cn.fenvotor.toolkit;

import static com.piano.momo.TestSupport.png;
import static com.piano.momo.TestSupport.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.ServedAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.piano.momo.R;
import com.telrinia.pianomusicgame.AppActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdmobNativeInsertTest {

    private FrameLayout frame;

    @Before
    public void insertOnTheGameScreen() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Idling here lets work posted during activity setup finish before the statics are reset
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        frame = new FrameLayout(activity);
        // Static fields outlive a test, so they are reset here. A show time left over from an
        // earlier test, if it were less than a minute old, would block the requests that these
        // tests expect.
        ReflectionHelpers.setStaticField(AdmobNativeInsert.class, "m_adView", null);
        ReflectionHelpers.setStaticField(AdmobNativeInsert.class, "m_lastShowTime", 0L);
        ReflectionHelpers.setStaticField(AdmobNativeInsert.class, "m_IsRequestingBanner", false);
        ReflectionHelpers.setStaticField(AdmobNativeInsert.class, "m_gravityTag", 0);
        ReflectionHelpers.setStaticField(AdmobNativeInsert.class, "m_bannerVisible", false);
        // With an empty queue a request fails, and the second test relies on that failure.
        ServedAds.nativeAds.clear();
        AdmobNativeInsert.init(activity, frame, "insert-1");
        // Clears the log captured during init, so later checks look only at what the test itself
        // triggers.
        ShadowLog.reset();
    }

    /**
     * Builds an app-install ad whose 30x30 image is both icon and only image. Rating and store may
     * be null, which the second test uses to check that the star and store views are hidden.
     */
    private static NativeAppInstallAd appInstallAd(Double rating, String store) throws Exception {
        NativeAd.Image image = new NativeAd.Image(Uri.parse(png(30, 30)));
        return new NativeAppInstallAd("Piano Pro", "Play more", "Install", image, Collections.singletonList(image), rating, store);
    }

    @Test
    public void showsPlacesAndHidesBothKindsOfAd() throws Exception {
        // The height is read before any ad has loaded and is expected to be 640.
        assertEquals(640f, AdmobNativeInsert.getBannerHeight(), 0.01);
        ServedAds.nativeAds.add(appInstallAd(5.0, "Store"));
        // With one ad queued, showBanner(true) places an app-install view as frame's first child.
        // The view is visible, shows the store and call-to-action texts, and has its media view
        // GONE.
        AdmobNativeInsert.showBanner(true);
        shadowOf(Looper.getMainLooper()).idle();
        NativeAppInstallAdView appInstall = (NativeAppInstallAdView) frame.getChildAt(0);
        assertEquals(View.VISIBLE, appInstall.getVisibility());
        assertEquals("Store", ((TextView) appInstall.findViewById(R.id.appinstall_store)).getText().toString());
        assertEquals("Install", ((TextView) appInstall.findViewById(R.id.appinstall_call_to_action)).getText().toString());
        assertEquals(View.GONE, appInstall.findViewById(R.id.appinstall_media).getVisibility());

        // The margin and gravity go into the visible view's layout params. Vertical gravity 1
        // gives centre vertical plus centre horizontal, and gravity 2 later gives top plus centre
        // horizontal.
        AdmobNativeInsert.setBottomMargin(30);
        AdmobNativeInsert.setVerticalGravity(1);
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) appInstall.getLayoutParams();
        assertEquals(30, params.bottomMargin);
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, params.gravity);
        // Hiding only sets the view GONE; the view stays in frame.
        AdmobNativeInsert.hideBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, appInstall.getVisibility());

        // A minute later the next request brings the content ad, at the top, in its place.
        ReflectionHelpers.setStaticField(AdmobNativeInsert.class, "m_lastShowTime", System.currentTimeMillis() - 61000);
        // The gravity is set while nothing is shown, and the assertion below finds it on the new
        // content ad view.
        AdmobNativeInsert.setVerticalGravity(2);
        ServedAds.nativeAds.add(new NativeContentAd("Content", "Body", "Open",
                Collections.<NativeAd.Image>emptyList(), null, "Advertiser"));
        AdmobNativeInsert.showBanner(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Frame still has one child, so the content view replaces the app-install view. The
        // destroy report checked at the end shows that the old view was destroyed.
        assertEquals(1, frame.getChildCount());
        NativeContentAdView content = (NativeContentAdView) frame.getChildAt(0);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity);
        // The content ad has no logo image, and its logo view is expected INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, content.findViewById(R.id.contentad_logo).getVisibility());
        assertTrue(reports("NativeAdView", "destroy") > 0);
    }

    @Test
    public void oneRequestAtATimeAndOneRefreshAMinute() throws Exception {
        // Two calls in a row, before the looper runs, make a single request, because the second
        // call finds one already in flight.
        AdmobNativeInsert.loadAds();
        AdmobNativeInsert.loadAds();
        assertEquals(1, reports("AdLoader", "loadAd insert-1"));
        // The queued nothing makes the request fail when the looper runs, and no view is added.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, frame.getChildCount());

        // After the failure the next request goes out; once an ad shows, none for a minute.
        ServedAds.nativeAds.add(appInstallAd(null, null));
        // A new request goes out after the failure, bringing the count to 2. The ad's view is
        // added but stays GONE, because loading alone does not show it.
        AdmobNativeInsert.loadAds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reports("AdLoader", "loadAd insert-1"));
        View appInstall = frame.getChildAt(0);
        assertEquals(View.GONE, appInstall.getVisibility());
        // The null store and null rating leave the store and star views INVISIBLE.
        assertEquals(View.INVISIBLE, appInstall.findViewById(R.id.appinstall_store).getVisibility());
        assertEquals(View.INVISIBLE, appInstall.findViewById(R.id.appinstall_stars).getVisibility());
        // Right after an ad has arrived no request is made, so the count stays at 2 inside the
        // one-minute window.
        AdmobNativeInsert.loadAds();
        assertEquals(2, reports("AdLoader", "loadAd insert-1"));
    }
}
