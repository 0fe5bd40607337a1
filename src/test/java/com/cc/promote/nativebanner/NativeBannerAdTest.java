/*
 * Checks NativeBannerAd, which walks the order from BannerConfig and shows the first source that
 * loads in a container. The test class implements BannerConfig itself with fixed ids, and the
 * container is the activity's content view. The fallback counts its calls. Tests expect one call
 * once the walk reaches "du", whether or not Du shows, and none when an earlier source shows.
 * Shown views are found by ids such as R.id.title, and requests, lifecycle calls and destroys are
 * checked through reports.
 */
package com.cc.promote.nativebanner;

import static com.piano.momo.TestSupport.png;
import static com.piano.momo.TestSupport.reported;
import static com.piano.momo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.duapps.ad.DuNativeAd;
import com.duapps.ad.f;
import com.google.android.gms.ads.ServedAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.piano.momo.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NativeBannerAdTest implements BannerConfig {

    private Activity activity;
    private FrameLayout container;
    private String order;
    /**
     * Counts the fallback's calls; each test reads it after its waits.
     */
    private final AtomicInteger fallbacks = new AtomicInteger();

    @Override public String getAdOrder() { return order; }
    @Override public String getAdmobNativeHighId() { return "native-high"; }
    @Override public String getAdmobNativeId() { return "native"; }
    @Override public String getAdmobBannerHighId() { return "banner-high"; }
    @Override public String getAdmobBannerId() { return "banner"; }
    @Override public String getFanNativeHighId() { return "fan-native-high"; }
    @Override public String getFanBannerHighId() { return "fan-banner-high"; }
    @Override public int getDuPlacementId() { return 55; }

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The container starts at 100x100, and the ad later sets its own layout params.
        activity.setContentView(container, new ViewGroup.LayoutParams(100, 100));
        ServedAds.nativeAds.clear();
        ServedAds.banners.clear();
        com.facebook.ads.ServedAds.nativeAds.clear();
        com.facebook.ads.ServedAds.banners.clear();
        DuNativeAd.served.clear();
    }

    /**
     * Each call builds a new NativeBannerAd with this test as its config and starts it for
     * "placement".
     */
    private NativeBannerAd start(String order) {
        this.order = order;
        NativeBannerAd ad = new NativeBannerAd(this, fallbacks::incrementAndGet);
        ad.start(activity, container, "placement");
        return ad;
    }

    private String shownTitle() {
        // Returns null until an ad's title view exists, so waitFor keeps polling.
        View title = container.findViewById(R.id.title);
        return title == null ? null : ((TextView) title).getText().toString();
    }

    @Test
    public void facebookNativeAdShowsInTheBannerLayout() throws Exception {
        // The Facebook ad has an empty body and no cover image.
        com.facebook.ads.ServedAds.nativeAds.add(new com.facebook.ads.ServedAds.Assets("Fan title", "", "Get",
                new com.facebook.ads.NativeAd.Image(png(20, 20), 20, 20), null));
        NativeBannerAd ad = start("[\"f-n-h\",\"du\"]");
        assertTrue(waitFor(() -> "Fan title".equals(shownTitle())));
        // The body would go in the url view, as the Admob test shows. It is empty here, so that
        // view is GONE.
        assertEquals(View.GONE, container.findViewById(R.id.url).getVisibility());
        float density = activity.getResources().getDisplayMetrics().density;
        // The height is 72 dp rounded to pixels. At density 1.5 this is 72*1.5+0.5=108.5, which
        // truncates to 108. The width is the full screen.
        assertEquals((int) (72 * density + 0.5f), container.getLayoutParams().height);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, container.getLayoutParams().width);
        // The icon arrives after the title, so a second wait is needed.
        assertTrue(waitFor(() -> ((android.widget.ImageView) container.findViewById(R.id.icon)).getDrawable() != null));
        assertEquals(0, fallbacks.get());

        // destroy releases the Facebook ad by its id and empties the container.
        ad.destroy();
        assertTrue(reported("NativeAd", "destroy fan-native-high"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void walksEverySourceAndTellsTheFallbackAtDu() throws Exception {
        // Nothing is queued, so each source requests with its own id and fails in turn. Admob
        // natives show up as AdLoader reports, and both banner kinds, including Facebook's, as
        // AdView reports. The fallback is called once, at "du".
        start("[\"a-n-h\",\"f-n-h\",\"a-n-r\",\"a-b-h\",\"a-b-r\",\"f-b-h\",\"du\"]");
        assertTrue(waitFor(() -> reported("DuNativeAd", "load 55")));
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(reported("AdLoader", "loadAd native-high"));
        assertTrue(reported("NativeAd", "loadAd fan-native-high"));
        assertTrue(reported("AdLoader", "loadAd native"));
        assertTrue(reported("AdView", "loadAd banner-high"));
        assertTrue(reported("AdView", "loadAd banner"));
        assertTrue(reported("AdView", "loadAd fan-banner-high"));
        assertEquals(1, fallbacks.get());
    }

    @Test
    public void admobNativeAdShowsInsideItsAdView() throws Exception {
        ServedAds.nativeAds.add(new NativeContentAd("Content", "Body", "Open",
                Collections.<NativeAd.Image>emptyList(), new NativeAd.Image(android.net.Uri.parse(png(20, 20))), "Advertiser"));
        start("[\"a-n-h\"]");
        assertTrue(waitFor(() -> "Content".equals(shownTitle())));
        NativeContentAdView adView = (NativeContentAdView) container.getChildAt(0);
        // The content ad view uses R.id.icon as its logo view and puts the body in R.id.url.
        assertEquals(R.id.icon, adView.getLogoView().getId());
        assertEquals("Body", ((TextView) container.findViewById(R.id.url)).getText().toString());
    }

    @Test
    public void admobBannerFollowsTheLifecycle() throws Exception {
        ServedAds.banners.add("Banner ad");
        NativeBannerAd ad = start("[\"a-b-h\",\"du\"]");
        shadowOf(activity.getMainLooper()).idle();
        // The banner is the container's first child, with the served text as its first child.
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        assertEquals("Banner ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertEquals(0, fallbacks.get());
        // resume and pause reach the AdView for banner-high, and releaseAds destroys it.
        ad.resume();
        ad.pause();
        assertTrue(reported("AdView", "resume banner-high"));
        assertTrue(reported("AdView", "pause banner-high"));
        ad.releaseAds();
        assertTrue(reported("AdView", "destroy banner-high"));
    }

    @Test
    public void duAdShowsItsTexts() throws Exception {
        DuNativeAd.served.add(new f("Du title", "Du body", png(20, 20), null, "Go"));
        start("[\"du\"]");
        assertTrue(waitFor(() -> "Du title".equals(shownTitle())));
        assertEquals("Go", ((TextView) container.findViewById(R.id.btn_click)).getText().toString());
        // The fallback is called even though the Du ad shows.
        assertEquals(1, fallbacks.get());
    }

    @Test
    public void shopItemFromTheAdsLinkShowsAndOpensTheStore() throws Exception {
        // The shop data is written to a temp file, and "ads_link" holds its file URI. With an
        // empty order, the item from that link is shown, and a tap opens its url.
        File shop = File.createTempFile("shop", ".json");
        shop.deleteOnExit();
        Files.write(shop.toPath(), ("[{\"url\":\"https://play.google.com/store/apps/details?id=com.example.song\","
                + "\"title\":\"Song Maker\",\"description\":\"Write songs\",\"icon\":\"" + png(20, 20) + "\"}]").getBytes("UTF-8"));
        activity.getSharedPreferences("promote", Context.MODE_PRIVATE).edit()
                .putString("ads_link", shop.toURI().toString()).commit();
        start("[]");
        assertTrue(waitFor(() -> "Song Maker".equals(shownTitle())));
        container.findViewById(R.id.btn_click).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.example.song", store.getDataString());
    }

    @Test
    public void bannerSizeFollowsTheScreen() {
        // The height is 50 with default qualifiers and 90 with "xlarge". The second value is read
        // through the application, whose configuration setQualifiers updates.
        assertEquals(50, NativeBannerAd.getBannerAdSize(activity).getHeight());
        RuntimeEnvironment.setQualifiers("xlarge");
        assertEquals(90, NativeBannerAd.getBannerAdSize(RuntimeEnvironment.getApplication()).getHeight());
    }
}
