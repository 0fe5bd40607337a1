/*
 * Runs the promotion library under Robolectric. It queues one AdMob app-install ad and one
 * Audience Network ad in the ServedAds lists, then builds a card ad and a native banner ad into
 * two containers of a bare activity. After letting their loads run, it prints the card's texts and
 * what each container holds, then destroys both ads. Card supplies both the card's configuration
 * and its views and events, so the same object is passed twice to CardAd.init; Banner supplies
 * only the banner's configuration.
 */
package com.cc.promote;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cc.promote.card.AdConfig;
import com.cc.promote.card.AdStateListener;
import com.cc.promote.nativebanner.BannerConfig;
import com.cc.promote.nativebanner.NativeBannerAd;
import com.cc.promote.utils.SlideShineButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.ServedAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's part for the promotion library: a card ad and a native banner ad in an activity.
 * Run with: mvn -q -Plaunch test -Dlaunch=PromoteExample
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteExample {

    /**
     * A file: URI for the launcher icon, used as the image of both queued ads. The path is
     * relative, so it resolves against the working directory and only points at the icon when the
     * run starts from the project root.
     */
    private static final String ICON = Uri.fromFile(new File("src/main/res/mipmap-mdpi/ic_launcher.png")).toString();

    /** The card: its configuration and its views. */
    static class Card implements AdConfig, AdStateListener {
        /**
         * Built once in the constructor and handed out by the getters below, so the library's
         * bindings and the final printout read the same views.
         */
        final LinearLayout card;
        final TextView title;
        final TextView body;
        final SlideShineButton action;
        final ImageView icon;
        final ImageView cover;

        /**
         * Stacks the views vertically in the order icon, title, body, cover, action. The same
         * LinearLayout is returned both as the card view and as the native-ad layout.
         */
        Card(Context context) {
            card = new LinearLayout(context);
            card.setOrientation(LinearLayout.VERTICAL);
            title = new TextView(context);
            body = new TextView(context);
            action = new SlideShineButton(context);
            icon = new ImageView(context);
            cover = new ImageView(context);
            for (View view : new View[]{icon, title, body, cover, action}) {
                card.addView(view);
            }
        }

        /**
         * DU and the shop are switched off further down, so only the AdMob and Audience Network
         * placements here carry ids.
         */
        @Override public String getAdOrder(Context context) { return "[\"a-a-h\",\"a-h\",\"f-h\",\"du\"]"; }
        @Override public boolean isImageHidden() { return false; }
        @Override public int getImageOrientation() { return 2; }
        @Override public boolean isAdmobAdvancedEnabled() { return true; }
        @Override public String getAdmobAdvancedHostId() { return "admob-advanced"; }
        @Override public String getAdmobAdvancedRawId() { return ""; }
        @Override public boolean isAdmobNativeEnabled() { return true; }
        @Override public String getAdmobNativeHostId() { return "admob-express"; }
        @Override public String getAdmobNativeRawId() { return ""; }
        @Override public AdSize getAdSize() { return new AdSize(320, 132); }
        @Override public AdRequest.Builder getAdRequestBuilder(Context context) { return new AdRequest.Builder(); }
        @Override public boolean isFanEnabled() { return true; }
        @Override public String getFanNativeBannerId() { return "fan-card"; }
        @Override public boolean getFanOptions() { return true; }
        @Override public boolean isDuEnabled() { return false; }
        @Override public int getDuPlacementId() { return 0; }
        @Override public boolean isShopEnabled() { return false; }

        @Override public View getCardView() { return card; }
        @Override public View getNativeAdLayout() { return card; }
        /**
         * The card has no express layout and no ad-choices view. AppStoreAdLoader.bind, for one,
         * checks both getters for null before hiding them.
         */
        @Override public View getExpressAdLayout() { return null; }
        @Override public TextView getTitleView() { return title; }
        @Override public TextView getBodyView() { return body; }
        @Override public TextView getActionView() { return action; }
        @Override public ImageView getIconView() { return icon; }
        @Override public ImageView getCoverImageView() { return cover; }
        @Override public View getAdChoicesView() { return null; }
        /**
         * Per AdStateListener, returning false reports that the card never switched layout;
         * setImageSize likewise ignores the sizes it is given.
         */
        @Override public boolean setPortraitLayout(boolean portrait) { return false; }
        @Override public void setImageSize(int width, int height) { }
        /**
         * source is one of the ids listed in AdStateListener, for example 5 when AppStoreAdLoader
         * binds a shop item.
         */
        @Override public void onAdShown(byte source) { System.out.println("== card ad shown from source " + source); }
        @Override public void onAdClicked(byte source) { System.out.println("== card ad clicked, source " + source); }
    }

    /** The native banner's configuration. */
    static class Banner implements BannerConfig {
        /**
         * Only getAdmobNativeHighId and getFanNativeHighId carry ids here; the other AdMob and
         * Audience Network ids are empty and the DU placement is 0.
         */
        @Override public String getAdOrder() { return "[\"a-n-h\",\"f-n-h\",\"du\"]"; }
        @Override public String getAdmobNativeHighId() { return "admob-native"; }
        @Override public String getAdmobNativeId() { return ""; }
        @Override public String getAdmobBannerHighId() { return ""; }
        @Override public String getAdmobBannerId() { return ""; }
        @Override public String getFanNativeHighId() { return "fan-banner"; }
        @Override public String getFanBannerHighId() { return ""; }
        @Override public int getDuPlacementId() { return 0; }
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so it has a window when
        // setContentView runs below.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        FrameLayout cardContainer = new FrameLayout(activity);
        FrameLayout bannerContainer = new FrameLayout(activity);
        screen.addView(cardContainer);
        // The banner container fills the width and is 100 pixels tall; the card container gets the
        // default layout params that addView supplies.
        screen.addView(bannerContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        activity.setContentView(screen);

        // The card gets an AdMob app-install ad; the banner finds no AdMob ad and takes the
        // Audience Network one.
        NativeAd.Image image = new NativeAd.Image(Uri.parse(ICON));
        ServedAds.nativeAds.add(new NativeAppInstallAd("Piano Lessons", "Learn a song a day", "Install",
                image, Collections.singletonList(image), 4.5, "Google Play"));
        com.facebook.ads.ServedAds.nativeAds.add(new com.facebook.ads.ServedAds.Assets("Rhythm Drums",
                "Tap along with the beat", "Play", new com.facebook.ads.NativeAd.Image(ICON, 48, 48), null));

        Card card = new Card(activity);
        CardAd cardAd = new CardAd();
        cardAd.init(activity, cardContainer, card, card);
        // The fallback listener only prints, so a fallback shows up as a single line in the
        // output.
        NativeBannerAd bannerAd = new NativeBannerAd(new Banner(), new NativeBannerAd.FallbackListener() {
            @Override
            public void onFallback() {
                System.out.println("== native banner fell back to du");
            }
        });
        bannerAd.start(activity, bannerContainer, "example");
        // Fifty rounds of a 20 ms sleep followed by idling the main looper give the loaders'
        // background threads about a second. In between, each round runs whatever those threads
        // have posted to the main thread. A load that finishes later than that is not reflected in
        // the printout.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        cardAd.resume();

        System.out.println("== card: " + card.title.getText() + " / " + card.body.getText() + " / [" + card.action.getText() + "]");
        System.out.println("== card container holds " + describe(cardContainer));
        System.out.println("== banner container holds " + describe(bannerContainer));
        // Searches whatever the banner container now holds for a title view; null means no layout
        // with one was added.
        TextView bannerTitle = bannerContainer.findViewById(R.id.title);
        System.out.println("== banner: " + (bannerTitle == null ? "nothing" : bannerTitle.getText()));
        cardAd.destroy();
        bannerAd.destroy();
    }

    /**
     * Names the class of the container's first child, or "nothing" when the container is empty;
     * any further children are not reported.
     */
    private static String describe(ViewGroup container) {
        return container.getChildCount() == 0 ? "nothing" : container.getChildAt(0).getClass().getSimpleName();
    }
}
