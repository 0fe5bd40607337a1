/*
 * Checks the game's native ad library, reached through FunctionLibrary once the game activity has
 * been created. The library provides a banner in the activity's mFrameLayout and a full-screen
 * native ad that opens in FullNativeAdsActivity. Ads or error codes are queued in
 * ServedAds.nativeAds. Tests that look at the startup banner queue the ad before building the
 * activity. Counted reports check how many requests go to each unit id, and the activity shadow
 * checks whether the full ad opens.
 */
package cn.fenvotor.toolkit;

import static com.piano.momo.TestSupport.png;
import static com.piano.momo.TestSupport.reported;
import static com.piano.momo.TestSupport.reports;
import static com.piano.momo.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.ServedAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.piano.momo.R;
import com.telrinia.pianomusicgame.AppActivity;

import java.util.Collections;

import org.cocos2dx.cpp.FullNativeAdsActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdmobNativeLibraryTest {

    private AppActivity activity;
    private FrameLayout frame;

    @Before
    public void clearServedAds() {
        // The queue is static, so it is emptied before each test.
        ServedAds.nativeAds.clear();
    }

    private void gameScreen() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // mFrameLayout is a private field of AppActivity and is read by reflection.
        frame = ReflectionHelpers.getField(activity, "mFrameLayout");
    }

    @Test
    public void bannerShowsWhenTheGameMakesItVisible() throws Exception {
        NativeAd.Image icon = new NativeAd.Image(Uri.parse(png(20, 20)));
        ServedAds.nativeAds.add(new NativeAppInstallAd("Piano Pro", "Play more", "Install", icon,
                Collections.singletonList(icon), null, "Store"));
        gameScreen();
        shadowOf(Looper.getMainLooper()).idle();

        // The banner is frame's last child, after the game's own views. It shows the headline and
        // hides the stars because the rating is null. It stays GONE until the game asks for it.
        NativeAppInstallAdView banner = (NativeAppInstallAdView) frame.getChildAt(frame.getChildCount() - 1);
        assertEquals("Piano Pro", ((TextView) banner.findViewById(R.id.appinstall_headline)).getText().toString());
        assertEquals(View.INVISIBLE, banner.findViewById(R.id.appinstall_stars).getVisibility());
        assertEquals(View.GONE, banner.getVisibility());
        // The game side is expected to be told that the banner is ready, even though the banner is
        // not yet visible.
        assertTrue(waitFor(() -> reported("NativeGame", "onBannerShow received")));

        AdmobNativeLibrary library = FunctionLibrary.mAdmobNativeLibrary;
        // The banner becomes visible, and centred at the top, only after the game calls these two
        // setters.
        library.setBannerVisible(true);
        library.setBannerIsTop(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test
    public void tappedBannerAsksForANewOne() {
        ServedAds.nativeAds.add(new NativeContentAd("Content", "Body", "Open",
                Collections.<NativeAd.Image>emptyList(), null, "Advertiser"));
        gameScreen();
        shadowOf(Looper.getMainLooper()).idle();
        // The count is taken after the startup banner. A tap on the call-to-action is then
        // expected to add exactly two more requests.
        int loads = reports("AdLoader", "loadAd");
        frame.findViewById(R.id.contentad_call_to_action).performClick();
        assertEquals(loads + 2, reports("AdLoader", "loadAd"));
    }

    @Test
    public void bannerRetriesThenFallsBackToTheSecondaryUnit() {
        gameScreen();
        // One network error is queued. After the looper goes idle, the error has been reported
        // with its reason and each unit has had four requests: banner-1 and then the secondary
        // banner-2.
        ServedAds.nativeAds.add(AdRequest.ERROR_CODE_NETWORK_ERROR);
        FunctionLibrary.initData(activity, frame, "banner-1", "full-1", "key", "app");
        FunctionLibrary.setAdmobSecondaryIds("banner-2", "full-2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reported("AdmobNativeLibrary", "reason:Network Error"));
        assertEquals(4, reports("AdLoader", "loadAd banner-1"));
        assertEquals(4, reports("AdLoader", "loadAd banner-2"));

        // The full ad behaves the same way, with six requests each to full-1 and full-2. Since
        // nothing loaded, showing it starts no activity.
        FunctionLibrary.mAdmobNativeLibrary.doRequestFullAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, reports("AdLoader", "loadAd full-1"));
        assertEquals(6, reports("AdLoader", "loadAd full-2"));
        FunctionLibrary.mAdmobNativeLibrary.doShowFullAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fullAdOpensOnce() {
        gameScreen();
        ServedAds.nativeAds.add(new NativeContentAd("Content", "Body", "Open",
                Collections.<NativeAd.Image>emptyList(), null, "Advertiser"));
        AdmobNativeLibrary library = FunctionLibrary.mAdmobNativeLibrary;
        // A queued content ad lands in the static ContentNativeAd, and AppNativeAd stays null.
        library.doRequestFullAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(null, AdmobNativeLibrary.AppNativeAd);
        assertEquals("Content", AdmobNativeLibrary.ContentNativeAd.getHeadline());

        // The first show starts FullNativeAdsActivity. The second starts nothing, so a loaded full
        // ad is shown at most once.
        library.doShowFullAd();
        shadowOf(Looper.getMainLooper()).idle();
        Intent full = shadowOf(activity).getNextStartedActivity();
        assertEquals(FullNativeAdsActivity.class.getName(), full.getComponent().getClassName());
        library.doShowFullAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // onDestroy drops the static library reference.
        FunctionLibrary.onDestroy();
        assertNull(FunctionLibrary.mAdmobNativeLibrary);
    }
}
