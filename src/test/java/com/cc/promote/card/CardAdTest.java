/*
 * Checks CardAd, which walks a card's source order, a JSON array of source ids supplied by
 * TestCard. CardAd shows the first source whose ad loads inside the card view and passes that
 * source as a byte to onAdShown and onAdClicked. Each test queues ads for the stubbed Admob,
 * Facebook and Du libraries, or stores shop data in preferences. It then calls init and waits
 * until a source is shown, because images are read before the card appears. Views are checked
 * through TestCard's fields, and requests and cleanup through reports.
 */
package com.cc.promote.card;

import static com.piano.momo.TestSupport.png;
import static com.piano.momo.TestSupport.reported;
import static com.piano.momo.TestSupport.reports;
import static com.piano.momo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import com.cc.promote.CardAd;
import com.duapps.ad.DuNativeAd;
import com.duapps.ad.f;
import com.google.android.gms.ads.ServedAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CardAdTest {

    private Activity activity;
    private FrameLayout container;
    /**
     * JUnit 4 makes a new test object for each test, so this CardAd is shared only by the calls
     * within one test.
     */
    private final CardAd cardAd = new CardAd();

    @Before
    public void screen() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // All ad queues are static and are emptied here, so no ad leaks from one test to the next.
        ServedAds.nativeAds.clear();
        ServedAds.banners.clear();
        com.facebook.ads.ServedAds.nativeAds.clear();
        DuNativeAd.served.clear();
    }

    /**
     * The icon is always 20x20, while the cover has the given size. A cover of 40x80 is taller
     * than it is wide and 80x40 is wider, and this decides whether the card is asked for a
     * portrait layout.
     */
    private static NativeAppInstallAd appInstallAd(int imageWidth, int imageHeight) throws Exception {
        return new NativeAppInstallAd("Piano Pro", "Play more", "Install", new NativeAd.Image(Uri.parse(png(20, 20))),
                Collections.singletonList(new NativeAd.Image(Uri.parse(png(imageWidth, imageHeight)))), 4.0, "Store");
    }

    @Test
    public void showsTheFirstSourceThatLoadsAndShinesWhileResumed() throws Exception {
        ServedAds.nativeAds.add(appInstallAd(40, 80));
        // The order lists every source, but the app-install ad for "a-a-h" loads first. The card
        // shows source 1, and no express request is made.
        TestCard card = new TestCard(activity, "[\"a-a-h\",\"a-h\",\"f-h\",\"a-a-l\",\"a-r\",\"s\",\"du\"]");
        cardAd.init(activity, container, card, card);
        assertTrue(waitFor(() -> !card.shown.isEmpty()));

        assertEquals(Arrays.asList((byte) 1), card.shown);
        NativeAppInstallAdView adView = (NativeAppInstallAdView) container.getChildAt(0);
        // The card view is placed inside the NativeAppInstallAdView, and that ad view is the
        // container's first child.
        assertSame(card.card, adView.getChildAt(0));
        assertEquals("Piano Pro", card.title.getText().toString());
        // The tall cover leads to exactly one request for a portrait layout, and the express
        // layout stays GONE.
        assertEquals(Arrays.asList(true), card.portraitAsked);
        assertEquals(View.GONE, card.expressLayout.getVisibility());
        assertFalse(reported("NativeExpressAdView", "loadAd"));
        card.action.performClick();
        assertEquals(Arrays.asList((byte) 1), card.clicked);

        // resume starts the action button's shine animation and pause clears it. destroy then
        // takes the card out of the ad view.
        cardAd.resume();
        assertTrue(ReflectionHelpers.getField(card.action, "shineAnimator") != null);
        cardAd.pause();
        assertTrue(ReflectionHelpers.getField(card.action, "shineAnimator") == null);
        cardAd.destroy();
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void walksTheOrderToTheEndSkippingDisabledAndEmptySources() throws Exception {
        // No shop data is stored, so "s" moves on too.
        TestCard card = new TestCard(activity, "[\"a-a-h\",\"f-h\",\"x\",\"s\",\"a-h\",\"a-a-l\",\"a-r\",\"du\"]");
        // An empty advanced host id and Facebook switched off skip those sources without any
        // request. "x" is no known source, and "s" finds no shop data. The remaining sources
        // request, get nothing and fail until "du" asks for placement 77.
        card.advancedHostId = "";
        card.fanEnabled = false;
        cardAd.init(activity, container, card, card);
        assertTrue(waitFor(() -> reported("DuNativeAd", "load 77")));
        shadowOf(activity.getMainLooper()).idle();

        assertFalse(reported("AdLoader", "advanced-host"));
        assertFalse(reported("NativeAd", "loadAd"));
        assertTrue(reported("NativeExpressAdView", "loadAd express-host"));
        assertTrue(reported("AdLoader", "loadAd advanced-raw"));
        assertTrue(reported("NativeExpressAdView", "loadAd express-raw"));
        // The Admob native failure event is expected exactly twice in this walk.
        assertEquals(2, reports("Tracker", "AD-Admob Native-加载失败"));
        // Du gives nothing as well, so no source shows and the container stays empty.
        assertTrue(card.shown.isEmpty());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anEarlierSourceThatAnswersLateIsIgnored() throws Exception {
        ServedAds.nativeAds.add(appInstallAd(40, 40));
        ServedAds.banners.add("Express ad");
        TestCard card = new TestCard(activity, "[\"a-a-h\",\"a-h\"]");
        cardAd.init(activity, container, card, card);
        // The app-install ad arrives and starts reading its images; the card moves on at once.
        shadowOf(activity.getMainLooper()).runOneTask();
        // The second init starts over while the first walk's app-install ad is still pending. The
        // source shown below is 2, the express ad.
        cardAd.init(activity, container, card, card);
        assertTrue(waitFor(() -> !card.shown.isEmpty()));
        // The sleep and the idle give the earlier app-install ad time to post its result. The card
        // still shows only source 2, so that late answer is dropped.
        Thread.sleep(200);
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList((byte) 2), card.shown);
        // For an express ad the card view is the container's direct child, not wrapped in a native
        // ad view.
        assertSame(card.card, container.getChildAt(0));
    }

    @Test
    public void expressAdShowsInItsLayoutAndIsReleasedOnClear() throws Exception {
        ServedAds.banners.add("Express ad");
        TestCard card = new TestCard(activity, "[\"a-h\"]");
        cardAd.init(activity, container, card, card);
        assertTrue(waitFor(() -> !card.shown.isEmpty()));
        assertEquals(Arrays.asList((byte) 2), card.shown);
        assertSame(card.card, container.getChildAt(0));
        // The express layout is shown and the native layout hidden. The success event is named
        // with the 320x132 size taken from getAdSize.
        assertEquals(View.VISIBLE, card.expressLayout.getVisibility());
        assertEquals(View.GONE, card.nativeLayout.getVisibility());
        assertTrue(reported("Tracker", "AD-Admob Native 320x132-load success"));

        // clearAds destroys the express view for express-host and empties the container.
        cardAd.clearAds();
        assertTrue(reported("NativeExpressAdView", "destroy express-host"));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void facebookAdShowsWithCachedImagesAndReportsClicks() throws Exception {
        // The Facebook ad has a 20x20 icon and an 80x40 cover. It shows as source 3 with the cover
        // drawable set, and clicks on the native layout report 3.
        com.facebook.ads.ServedAds.nativeAds.add(new com.facebook.ads.ServedAds.Assets("Fan title", "Fan body", "Get",
                new com.facebook.ads.NativeAd.Image(png(20, 20), 20, 20), new com.facebook.ads.NativeAd.Image(png(80, 40), 80, 40)));
        TestCard card = new TestCard(activity, "[\"f-h\"]");
        cardAd.init(activity, container, card, card);
        assertTrue(waitFor(() -> !card.shown.isEmpty()));
        assertEquals(Arrays.asList((byte) 3), card.shown);
        assertEquals("Fan title", card.title.getText().toString());
        assertTrue(card.cover.getDrawable() != null);
        card.nativeLayout.performClick();
        assertEquals(Arrays.asList((byte) 3), card.clicked);

        cardAd.destroy();
        assertTrue(reported("NativeAd", "destroy fan-card"));
    }

    @Test
    public void duAdShowsAndReportsClicks() throws Exception {
        // The Du ad shows as source 7 with action text "Go". After destroy, another click adds
        // nothing to the clicked list.
        DuNativeAd.served.add(new f("Du title", "Du body", png(20, 20), png(60, 30), "Go"));
        TestCard card = new TestCard(activity, "[\"du\"]");
        cardAd.init(activity, container, card, card);
        assertTrue(waitFor(() -> !card.shown.isEmpty()));
        assertEquals(Arrays.asList((byte) 7), card.shown);
        assertEquals("Go", card.action.getText().toString());
        card.nativeLayout.performClick();
        assertEquals(Arrays.asList((byte) 7), card.clicked);
        cardAd.destroy();
        card.nativeLayout.performClick();
        assertEquals(Arrays.asList((byte) 7), card.clicked);
    }

    @Test
    public void shopItemComesFromThePreferencesAndOpensTheStore() throws Exception {
        // commit writes synchronously, so the data is stored before init reads it.
        // PromotePrefs.getShopAdData reads this same file and key.
        activity.getSharedPreferences("promote", Context.MODE_PRIVATE).edit().putString("shop_ad_data",
                "[{\"url\":\"market://details?id=com.example.song\",\"title\":\"Song Maker\","
                        + "\"description\":\"Write songs\",\"icon\":\"" + png(20, 20) + "\"}]").commit();
        // "s" loads before "du", so Du makes no request, as checked at the end.
        TestCard card = new TestCard(activity, "[\"s\",\"du\"]");
        cardAd.init(activity, container, card, card);
        assertTrue(waitFor(() -> !card.shown.isEmpty()));
        assertEquals(Arrays.asList((byte) 5), card.shown);
        assertEquals("Song Maker", card.title.getText().toString());
        assertEquals("Write songs", card.body.getText().toString());

        // A tap opens the item's url through the application, and the click is reported as source
        // 5.
        card.action.performClick();
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.example.song", store.getDataString());
        assertEquals(Arrays.asList((byte) 5), card.clicked);
        assertFalse(reported("DuNativeAd", "load"));
    }

    @Test
    public void tallImageRefusedAsPortraitIsCutToHalfTheScreenWidth() throws Exception {
        ServedAds.nativeAds.add(appInstallAd(40, 80));
        TestCard card = new TestCard(activity, "[\"a-a-h\"]");
        // When the portrait layout is refused, the tall cover's height is cut to half the screen
        // width. For example, a width of 480 px gives a height of 240.
        card.acceptPortrait = false;
        cardAd.init(activity, container, card, card);
        assertTrue(waitFor(() -> !card.shown.isEmpty()));
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 2, card.cover.getLayoutParams().height);

        ServedAds.nativeAds.add(appInstallAd(80, 40));
        // A wide cover never asks for portrait and keeps the 100 px height that TestCard gives
        // each view.
        TestCard wide = new TestCard(activity, "[\"a-a-h\"]");
        new CardAd().init(activity, new FrameLayout(activity), wide, wide);
        assertTrue(waitFor(() -> !wide.shown.isEmpty()));
        assertTrue(wide.portraitAsked.isEmpty());
        assertEquals(100, wide.cover.getLayoutParams().height);
    }
}
