/*
 * Fills a caller-supplied container with one ad card by walking a JSON list of source codes from
 * AdConfig and trying each source in turn until one loads and binds. init stores the config,
 * container and AdStateListener, parses the order into adOrder and calls showNextAd. showNextAd
 * reads the entry at orderIndex, advances the index, sets adType and dispatches to one of five
 * loaders. A disabled source, a failed load or a failed bind calls showNextAd again, so the chain
 * stops only when an ad is shown or the list runs out. Async callbacks compare adType to drop
 * answers from a source type that is no longer current, and bind work is posted to a Handler whose
 * queue clearAds and destroy empty.
 */
package com.cc.promote;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cc.promote.admob.NativeAdWrapper;
import com.cc.promote.baidu.CachedAd;
import com.cc.promote.baidu.ImageAdLoader;
import com.cc.promote.card.AdConfig;
import com.cc.promote.card.AdStateListener;
import com.cc.promote.fan.NativeBannerAd;
import com.cc.promote.fan.NativeBannerLoader;
import com.cc.promote.prefs.PromotePrefs;
import com.cc.promote.shop.ShopItem;
import com.cc.promote.utils.AnalyticsTracker;
import com.cc.promote.utils.SlideShineButton;
import com.duapps.ad.f;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

/**
 * Card ad that tries the configured ad sources in order until one is shown.
 */
public class CardAd {

    /**
     * Holds the owning CardAd only weakly, so a queued Runnable can ask getOwner whether the card
     * still exists before binding. No handleMessage override exists, and the shown code uses it
     * only for post and removeCallbacksAndMessages.
     */
    private static class WeakHandler extends Handler {
        private WeakReference<CardAd> ref;

        public WeakHandler(CardAd owner) {
            ref = new WeakReference<>(owner);
        }

        /**
         * Returns null once the CardAd has been garbage collected; every posted Runnable checks
         * this first and returns without touching views.
         */
        public CardAd getOwner() {
            return ref.get();
        }
    }

    /**
     * Built during construction, so the no-argument Handler constructor binds it to the Looper of
     * the thread that creates the CardAd, and every posted bind runs on that thread.
     */
    private final WeakHandler handler = new WeakHandler(this);

    private ViewGroup container;
    private AdStateListener listener;

    private AdConfig adConfig; //广告配置
    /**
     * Set in init as the inverse of adConfig.isImageHidden(). When false, loaders get false for
     * images and the bind methods leave the cover view unset, or hide it in the image-ad path.
     */
    private boolean showImages;
    /**
     * Parsed source codes in try order. It stays null if the config gives a null, empty or
     * unparsable string, and then showNextAd does nothing.
     */
    private JSONArray adOrder;
    /**
     * Next position to try in adOrder. showNextAd only ever increments it, so each entry is tried
     * at most once per CardAd.
     */
    private int orderIndex = 0;

    /**
     * Code of the source being tried: 1 for both advanced Admob entries, 2 for both express
     * entries, 3 for the native banner, 5 for the shop and 7 for the ImageAdLoader source.
     * Callbacks compare against it to ignore late answers, and the same value goes to onAdShown
     * and onAdClicked.
     */
    private byte adType;

    //admob app install and content ad
    private NativeAppInstallAdView appInstallView;
    private NativeContentAdView contentAdView;
    /**
     * Wrapper for the Admob native ad that loaded last; clearAds and destroy call destroy on it
     * and null it.
     */
    private NativeAdWrapper admobAd;

    //admob banner ad
    private NativeExpressAdView expressAdView;

    //facebook native banner ad
    private NativeBannerAd nativeBannerAd;
    /**
     * Released only together with nativeBannerAd, and only when both fields are set.
     */
    private NativeBannerLoader nativeBannerLoader;

    //custom app store ad
    private AppStoreAdLoader appStoreLoader;

    //baidu ad
    private ImageAdLoader imageLoader;
    /**
     * Stored before the bind is posted, so a later clearAds or destroy can hand it back to
     * imageLoader even if the bind never ran.
     */
    private CachedAd cachedImageAd;

    /**
     * Layout orientation the listener last accepted. setPortrait changes it only when
     * listener.setPortraitLayout returns true.
     */
    private boolean portrait = false;

    /**
     * Moves child into parent, first detaching it from any current ViewGroup parent, because
     * addView throws IllegalStateException for a view that already has one. Each bind path
     * re-attaches the same listener card view, so this detach step is what lets it move between
     * container, ad views and express layout. A null parent or child makes it a no-op.
     */
    static void attachView(ViewGroup parent, View child) {
        if (parent != null && child != null) {
            if (child.getParent() instanceof ViewGroup) {
                ((ViewGroup) child.getParent()).removeView(child);
            }
            parent.addView(child);
        }
    }

    //首次加载
    public void init(final Context context, final ViewGroup container,
                     AdConfig config, AdStateListener listener) {
        // A null context, container or config leaves the instance unconfigured. Later calls to
        // showNextAd then return at once because adConfig or adOrder is still null.
        if (context == null || container == null || config == null) {
            return;
        }
        this.adConfig = config;
        // Read once here; changing the config's image flag later has no effect on this instance.
        this.showImages = !adConfig.isImageHidden();
        this.container = container;
        this.listener = listener;

        // Order has to be parsed before showNextAd, which returns immediately while adOrder is
        // null.
        loadAdOrder(context);
        showNextAd(context);
    }

    /**
     * Parses the config's order string into adOrder and logs each entry. Example: a JSON array
     * holding f-h then s gives two entries, tried banner first, then shop. A parse error is
     * printed and swallowed and leaves adOrder unchanged, so on a first call no source is tried.
     */
    private void loadAdOrder(Context context) {
        String json = adConfig.getAdOrder(context);
        try {
            if (json != null && !json.equals("")) {
                adOrder = new JSONArray(json);
                for (int i = 0; i < adOrder.length(); i ++) {
                    Log.e("CardAds", adOrder.getString(i));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Core of the fallback chain. A loader either starts an async request or, when its source is
     * disabled or its id is blank, calls back here synchronously, so several skipped sources
     * unwind in one call stack. Example: order x, s, f-h with the shop disabled. x is unknown and
     * recurses, s sets adType 5 and loadShopAd recurses, then f-h sets adType 3 and starts the
     * banner load. A Throwable from a loader is printed and ends the chain for this call.
     */
    private void showNextAd(final Context context) {
        // Nothing is shown and the listener is not told when the order is missing, empty, or fully
        // tried.
        if (context == null || adConfig == null || adOrder == null || adOrder.length() == 0 ||
                orderIndex >= adOrder.length()) {
            return;
        }
        try {
            final String adId = adOrder.getString(orderIndex);
            // Incremented before loading, so recursive calls from skips and failures move to the
            // next entry instead of retrying this one.
            orderIndex ++;
            Log.e("CardAds", adId);
            // The -h codes and their -l or -r partners call the same loader with different ids
            // from AdConfig and set the same adType.
            if (adId.equals("a-a-h")) {
                adType = 1;
                loadAdmobAppAd(context, adConfig.getAdmobAdvancedHostId());
            } else if (adId.equals("a-h")) {
                adType = 2;
                loadExpressAd(context, adConfig.getAdmobNativeHostId());
            } else if (adId.equals("f-h")) {
                adType = 3;
                loadNativeBannerAd(context,adConfig.getFanNativeBannerId());
            } else if (adId.equals("a-a-l")) {
                adType = 1;
                loadAdmobAppAd(context, adConfig.getAdmobAdvancedRawId());
            } else if (adId.equals("a-r")) {
                adType = 2;
                loadExpressAd(context, adConfig.getAdmobNativeRawId());
            } else if (adId.equals("s")) {
                adType = 5;
                loadShopAd(context);
            } else if (adId.equals("du")) {
                adType = 7;
                loadImageAd(context, adConfig.getDuPlacementId());
            } else {
                // An unrecognised code leaves adType unchanged and goes straight to the next
                // entry.
                showNextAd(context);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Image-ad path, skipped when the config disables it or the placement id is 0. clearAds runs
     * before the new loader is created, so the previous ad, its views and any pending post are
     * gone. onLoaded stores the CachedAd and posts bindImageAd, and a false result posts on to the
     * next source. onFailed also posts showNextAd. Both are ignored once adType is no longer 7.
     */
    private void loadImageAd(final Context context, int placementId) {
        if (!adConfig.isDuEnabled() || placementId == 0) {
            showNextAd(context);
            return;
        }
        clearAds();
        imageLoader = new ImageAdLoader();
        imageLoader.load(context, placementId, showImages, new ImageAdLoader.Callback() {
            @Override
            public void onLoaded(final CachedAd cachedAd) {
                // Drops a late result that arrives after the chain has moved to a source of
                // another type.
                if (adType == 7) {
                    cachedImageAd = cachedAd;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The owner check returns early when the CardAd has been collected, so
                            // no views are touched for a dead card.
                            if (handler == null || handler.getOwner() == null) {
                                return;
                            }
                            if (!bindImageAd(cachedAd)) {
                                showNextAd(context);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
                // A null context would make the next source fail immediately, so failure is only
                // forwarded when one exists.
                if (adType == 7 && context != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler == null || handler.getOwner() == null) {
                                return;
                            }
                            showNextAd(context);
                        }
                    });
                }
            }

            @Override
            public void onClicked() {
                // Clicks report code 7, matching the code passed to onAdShown by bindImageAd.
                listener.onAdClicked((byte) 7);
            }
        });
    }

    /**
     * Copies the non-empty strings from ad.f(), ad.g() and ad.j() into the listener's title, body
     * and action views, leaving a view's previous text when its string is empty. It then sets the
     * cached icon and cover bitmaps when they are not recycled. Returns true only if every step
     * runs without an exception. An exception is printed and returns false, which the posted
     * caller turns into showNextAd.
     */
    private boolean bindImageAd(CachedAd cachedAd) {
        boolean ret = false;
        if (cachedAd == null || cachedAd.ad == null) {
            return ret;
        }
        f ad = cachedAd.ad;
        try {
            if (!TextUtils.isEmpty(ad.f())) {
                listener.getTitleView().setText(ad.f());
            }
            if (!TextUtils.isEmpty(ad.g())) {
                listener.getBodyView().setText(ad.g());
            }
            if (!TextUtils.isEmpty(ad.j())) {
                listener.getActionView().setText(ad.j());
            }
            // A missing or recycled icon leaves whatever bitmap the icon view already held.
            if (cachedAd.iconImage != null && !cachedAd.iconImage.isRecycled())
                listener.getIconView().setImageBitmap(cachedAd.iconImage);
            // The cover shows only when images are enabled, ad.i() is non-empty and the cached
            // cover is live. Otherwise the view is set to GONE, and this method never makes it
            // visible again.
            if (showImages && !TextUtils.isEmpty(ad.i()) && cachedAd.coverImage != null && !cachedAd.coverImage.isRecycled()) {
                listener.getCoverImageView().setImageBitmap(cachedAd.coverImage);
            } else {
                listener.getCoverImageView().setVisibility(View.GONE);
            }

            // One card view carries both a native layout and an express layout, so each native
            // bind shows the first and hides the second.
            View nativeLayout = listener.getNativeAdLayout();
            if (nativeLayout != null) {
                nativeLayout.setVisibility(View.VISIBLE);
            }
            View expressLayout = listener.getExpressAdLayout();
            if (expressLayout != null) {
                expressLayout.setVisibility(View.GONE);
            }
            //绑定广告至容器
            ad.a(listener.getNativeAdLayout());
            // Attached last, so an exception in any earlier step leaves the container empty, as
            // clearAds left it before the load.
            attachView(container, listener.getCardView());

            listener.onAdShown((byte) 7);
            ret = true;
            Log.e("ads", "show baidu ad");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return ret;
    }


    /**
     * Facebook native banner path, skipped when disabled or when the id is blank. Loads with the
     * application context, passing showImages and the config's Facebook options. update stores the
     * ad and posts bindNativeBannerAd, and loadFailed posts showNextAd. A Throwable from creating
     * or starting the loader is printed and also moves on, synchronously.
     */
    private void loadNativeBannerAd(final Context context,String placementId) {
        if (!adConfig.isFanEnabled() || TextUtils.isEmpty(placementId)) {
            showNextAd(context);
            return;
        }
        clearAds();

        try {
            nativeBannerLoader =new NativeBannerLoader();
            nativeBannerLoader.load(context.getApplicationContext(), placementId, new NativeBannerLoader.LoadListener() {
                @Override
                public void update(NativeBannerAd ad) {
                    if (adType == 3 && ad != null) {
                        // Stored on the field before posting. If clearAds nulls it in the
                        // meantime, the posted run sees null through the owner and returns.
                        nativeBannerAd =ad;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Besides the owner check, this skips the bind when the stored
                                // banner or its NativeAd has been released.
                                if (handler == null || handler.getOwner() == null || handler.getOwner().nativeBannerAd == null
                                        || handler.getOwner().nativeBannerAd.nativeAd == null) {
                                    return;
                                }
                                if (!bindNativeBannerAd(context,nativeBannerAd)) {
                                    showNextAd(context);
                                }
                            }
                        });
                    }
                }

                @Override
                public void loadFailed() {
                    if (adType == 3 && context != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (handler == null || handler.getOwner() == null) {
                                    return;
                                }
                                showNextAd(context);
                            }
                        });
                    }
                }
            },showImages,adConfig.getFanOptions());
        } catch (Throwable ex) {
            ex.printStackTrace();
            showNextAd(context);
        }
    }

    /**
     * Fills the listener's views from the Facebook NativeAd, preferring bitmaps already fetched
     * onto the NativeBannerAd and falling back to NativeAd.downloadAndDisplayImage. It then puts
     * the card view in the container, sets a click listener that reports code 3, switches to the
     * native layout and registers that layout for interaction. Any Throwable is printed and gives
     * false, so the posted caller tries the next source.
     */
    protected boolean bindNativeBannerAd(final Context context, NativeBannerAd bannerAd) {
        boolean ret = false;
        try {
            final NativeAd ad = bannerAd.nativeAd;
            final View adView = listener.getCardView();
            final ImageView icon = listener.getIconView();
            if (icon != null) {
                // A live pre-fetched icon is used directly; otherwise the SDK downloads the icon
                // into the view.
                if (bannerAd.iconImage != null && !bannerAd.iconImage.isRecycled()) {
                    icon.setImageBitmap(bannerAd.iconImage);
                } else {
                    NativeAd.downloadAndDisplayImage(ad.getAdIcon(), icon);
                }
            }

            final TextView headline = listener.getTitleView();
            if (headline != null) {
                // Headline text is set even when empty, unlike body and action, which are hidden
                // when empty.
                headline.setText(ad.getAdTitle());
            }

            final TextView body = listener.getBodyView();
            if (body != null) {
                String bodyTxt = ad.getAdBody();
                if (bodyTxt != null && !bodyTxt.equals("")) {
                    body.setText(bodyTxt);
                } else {
                    // None of the bind methods here sets the body or action view back to VISIBLE.
                    body.setVisibility(View.GONE);
                }
            }

            TextView cta = listener.getActionView();
            if (cta != null) {
                String ctaTxt= ad.getAdCallToAction();
                if (ctaTxt != null && !ctaTxt.equals("")) {
                    cta.setText(ctaTxt);
                } else {
                    cta.setVisibility(View.GONE);
                }
            }

            View choices = listener.getAdChoicesView();
            if (choices != null) {
                choices.setVisibility(View.VISIBLE);
                // The AdChoices click opens a browsable VIEW intent from the given context. Any
                // failure to start it is printed and ignored.
                choices.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setData(Uri.parse("https://m.facebook.com/ads/ad_choices"));
                            context.startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            final ImageView contentImage = listener.getCoverImageView();
            if (showImages && contentImage != null) {
                // Banner covers always request the landscape layout; setPortrait only asks the
                // listener when the orientation differs from the current one.
                setPortrait(false);
                if (bannerAd.coverImage != null && !bannerAd.coverImage.isRecycled()) {
                    // The cover's pixel size goes to the listener before the image is set. Without
                    // a pre-fetched bitmap, the NativeAd image's reported width and height are
                    // used and the download fills the view later.
                    listener.setImageSize(bannerAd.coverImage.getWidth(), bannerAd.coverImage.getHeight());
                    contentImage.setImageBitmap(bannerAd.coverImage);
                } else {
                    if (ad.getAdCoverImage() != null) {
                        listener.setImageSize(ad.getAdCoverImage().getWidth(), ad.getAdCoverImage().getHeight());

                        NativeAd.downloadAndDisplayImage(ad.getAdCoverImage(), contentImage);
                    }

                }
            }

            // Cleared here because attachView only detaches the card from its own parent, and any
            // other children in the container would otherwise stay.
            container.removeAllViews();
            attachView(container, adView);

            // Only the click callback acts. It checks adType, so a click after another source type
            // became current is not reported as code 3.
            ad.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                    if (adType == 3) {
                        Log.e("fan native banner", "onAdClicked");
                        if (listener != null) {
                            listener.onAdClicked((byte) 3);
                        }
                    }
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });

            View nativeLayout = listener.getNativeAdLayout();
            if (nativeLayout != null) {
                nativeLayout.setVisibility(View.VISIBLE);
            }
            View expressLayout = listener.getExpressAdLayout();
            if (expressLayout != null) {
                expressLayout.setVisibility(View.GONE);
            }

            // Registration comes after the layout is made visible. If it throws, the catch returns
            // false even though the card is already attached, and the next loader's clearAds
            // empties the container.
            ad.registerViewForInteraction(nativeLayout);
            listener.onAdShown((byte) 3);
            ret = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * Requests an Admob native ad that may arrive as an app-install ad or a content ad. Skipped on
     * API 18 (JELLY_BEAN_MR2), when the source is disabled, or when the id is blank. Each format
     * listener empties old ad views, wraps the ad in a NativeAdWrapper and loads it. On success it
     * posts bindAdmobAd with a new view of the matching type. A null ad, a failed wrapper load, a
     * failed request or a thrown Throwable all continue to the next source.
     */
    private void loadAdmobAppAd(final Context context, String placementId) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 || !adConfig.isAdmobAdvancedEnabled() || TextUtils.isEmpty(placementId)) {
            showNextAd(context);
            return;
        }
        clearAds();
        // Example: a configured 5 reaches the options builder as 1, while 0, 1, 2 and 3 pass
        // through unchanged.
        int imageOption = adConfig.getImageOrientation();
        // unsupported values fall back to 1
        imageOption = (imageOption == 3 ||
                imageOption == 2
                || imageOption == 0
                || imageOption == 1 ) ?
                imageOption : 1;

        try {
            // One request is built with both format listeners, a shared AdListener for failure and
            // left-application events, and options asking for a single image returned with its
            // URL, the chosen orientation and AdChoices placement value 2.
            new AdLoader.Builder(context, placementId)
                    .forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                        @Override
                        public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                            if (adType == 1) {
                                // Old ad views are emptied here; the replacement view is only
                                // created inside the posted run.
                                if (appInstallView != null) {
                                    appInstallView.removeAllViews();
                                }
                                if (contentAdView != null) {
                                    contentAdView.removeAllViews();
                                }
                                if (appInstallAd == null) {
                                    showNextAd(context);
                                } else {
                                    // showImages is handed to the wrapper's load, and success or
                                    // failure of that load decides between binding and moving on.
                                    admobAd = new NativeAdWrapper(context, appInstallAd);
                                    admobAd.load(showImages, new NativeAdWrapper.LoadListener() {

                                        @Override
                                        public void loadSuccess(NativeAdWrapper ad) {
                                            if (adType == 1) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (handler == null || handler.getOwner() == null) {
                                                            return;
                                                        }
                                                        // A new NativeAppInstallAdView is created for each
                                                        // bind and kept in appInstallView, so clearAds and
                                                        // destroy can empty it later.
                                                        if (!bindAdmobAd(admobAd,
                                                                appInstallView = new NativeAppInstallAdView(context))) {
                                                            showNextAd(context);
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void loadFailed(NativeAdWrapper ad) {
                                            if (adType == 1) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (handler == null || handler.getOwner() == null) {
                                                            return;
                                                        }
                                                        showNextAd(context);
                                                    }
                                                });
                                            }
                                        }
                                    });


                                }
                            }
                        }
                    })
                    .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                        @Override
                        public void onContentAdLoaded(NativeContentAd contentAd) {
                            if (adType == 1) {
                                if (appInstallView != null) {
                                    appInstallView.removeAllViews();
                                }
                                if (contentAdView != null) {
                                    contentAdView.removeAllViews();
                                }
                                if (contentAd == null) {
                                    showNextAd(context);
                                } else {
                                    admobAd = new NativeAdWrapper(context, contentAd);
                                    admobAd.load(showImages, new NativeAdWrapper.LoadListener() {

                                        @Override
                                        public void loadSuccess(NativeAdWrapper ad) {
                                            if (adType == 1) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (handler == null || handler.getOwner() == null) {
                                                            return;
                                                        }
                                                        if (!bindAdmobAd(admobAd,
                                                                contentAdView = new NativeContentAdView(context))) {
                                                            showNextAd(context);
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void loadFailed(NativeAdWrapper ad) {
                                            if (adType == 1) {
                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (handler == null || handler.getOwner() == null) {
                                                            return;
                                                        }
                                                        showNextAd(context);
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    })
                    .withAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdFailedToLoad(int i) {
                            // The failure is tracked with its numeric code; for example, code 3 is
                            // logged as Error Code:3 before the chain moves on.
                            if (adType == 1) {
                                super.onAdFailedToLoad(i);
                                AnalyticsTracker.getInstance().trackAdLoadFailed(context, "Admob Advanced Native", "Error Code:" + i);
                                showNextAd(context);
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                            // Leaving the app is the click signal for this source and is reported
                            // as code 1.
                            if (adType == 1) {
                                super.onAdLeftApplication();
                                if (listener != null) {
                                    listener.onAdClicked((byte) 1);
                                }
                            }
                        }
                    })
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            .setRequestMultipleImages(false)
                            .setReturnUrlsForImageAssets(true)
                            .setImageOrientation(imageOption)
                            .setAdChoicesPlacement(2)
                            .build())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Throwable ex) {
            // Builder or request errors are printed and the chain moves on synchronously.
            ex.printStackTrace();
            showNextAd(context);
        }
    }

    /**
     * Copies headline, body and action text into the listener's views and sets the cover and icon
     * bitmaps, or clears them when missing or recycled. It then places the listener's card view
     * inside adContainer, assigns each asset view and calls setNativeAd, so the SDK ties the ad to
     * those views. adContainer itself then goes into the container. Returns false on null inputs
     * or any Throwable. Title, body and action views are used without null checks, so a null one
     * ends in that catch.
     */
    private boolean bindAdmobAd(NativeAdWrapper ad, NativeAdView adContainer) {
        if (ad == null || adContainer == null) {
            return false;
        }
        boolean ret = false;
        try {
            TextView headline = listener.getTitleView();
            headline.setText(ad.getHeadline());

            TextView body = listener.getBodyView();
            body.setText(ad.getBody());

            TextView cta = listener.getActionView();
            cta.setText(ad.getCallToAction());

            final Bitmap bitmap = ad.getImage();
            ImageView contentImage = listener.getCoverImageView();
            if (showImages && contentImage != null) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Shape decides orientation: 600x900 is portrait and 1200x627 is landscape; a
                    // square image counts as landscape.
                    boolean portraitImage = bitmap.getWidth() < bitmap.getHeight();
                    setPortrait(portraitImage);
                    if (portraitImage && !portrait) {
                        ViewGroup.LayoutParams params = contentImage.getLayoutParams();
                        if (params != null) {
                            // Reached only when setPortrait could not switch to portrait, because
                            // the listener refused or was null. The landscape view's height is
                            // then set to half the screen width, for example 540 on a
                            // 1080-pixel-wide screen.
                            params.height = contentImage.getResources().getDisplayMetrics().widthPixels >> 1;
                        }
                    }
                    listener.setImageSize(bitmap.getWidth(), bitmap.getHeight());
                    contentImage.setImageBitmap(bitmap);
                } else {
                    // Clearing keeps a previous ad's bitmap from lingering on the reused cover
                    // view.
                    contentImage.setImageBitmap(null);
                }
            }

            final Bitmap icon = ad.getIcon();
            ImageView admobIcon = listener.getIconView();
            if (admobIcon != null) {
                if (icon != null && !icon.isRecycled()) {
                    admobIcon.setImageBitmap(icon);
                } else {
                    admobIcon.setImageBitmap(null);
                }
            }

            View choices = listener.getAdChoicesView();
            if (choices != null) {
                choices.setVisibility(View.VISIBLE);
                // Removes any click handler a banner bind left on the shared AdChoices view.
                choices.setOnClickListener(null);
            }

            // Order matters here. The card leaves its old parent, is placed inside adContainer and
            // its asset views are assigned; only then is adContainer attached to the container.
            container.removeAllViews();
            adContainer.removeAllViews();
            attachView(adContainer, listener.getCardView());

            // Content ads take the listener's icon view as the logo view, while app-install ads
            // take it as the icon view. setNativeAd is called after the asset views are assigned.
            if (adContainer instanceof NativeContentAdView) {
                NativeContentAdView contentAdView = (NativeContentAdView) adContainer;
                contentAdView.setHeadlineView(listener.getTitleView());
                contentAdView.setImageView(contentImage);
                contentAdView.setBodyView(listener.getBodyView());
                contentAdView.setCallToActionView(listener.getActionView());
                contentAdView.setLogoView(admobIcon);
                adContainer.setNativeAd(ad.getContentAd());
            } else if (adContainer instanceof NativeAppInstallAdView) {
                NativeAppInstallAdView installAdView = (NativeAppInstallAdView) adContainer;
                installAdView.setHeadlineView(listener.getTitleView());
                installAdView.setImageView(contentImage);
                installAdView.setBodyView(listener.getBodyView());
                installAdView.setCallToActionView(listener.getActionView());
                installAdView.setIconView(admobIcon);
                adContainer.setNativeAd(ad.getAppInstallAd());
            }
            attachView(container, adContainer);
            listener.onAdShown((byte) 1);

            View nativeLayout = listener.getNativeAdLayout();
            if (nativeLayout != null) {
                nativeLayout.setVisibility(View.VISIBLE);
            }
            View expressLayout = listener.getExpressAdLayout();
            if (expressLayout != null) {
                expressLayout.setVisibility(View.GONE);
            }

            ret = true;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return ret;
    }

    /**
     * Admob express path, used when enabled with a non-empty id. Creates a NativeExpressAdView on
     * the application context, sized by AdConfig.getAdSize, and loads it with the config's request
     * builder. On load it sizes the listener's express layout to the same pixels, hides the native
     * layout, places the express view inside and attaches the card view. Failures are tracked and
     * move on, and leaving the app reports code 2.
     */
    private void loadExpressAd(final Context context, String placementId) {
        if (adConfig.isAdmobNativeEnabled() && !TextUtils.isEmpty(placementId)) {
            clearAds();
            try {
                // Pixel size is computed once and captured by the listener. For example, a 320x150
                // dp size at density 2.0 gives 640x300, used for both the layout params and the
                // success label.
                final int width = adConfig.getAdSize().getWidthInPixels(context);
                final int height = adConfig.getAdSize().getHeightInPixels(context);
                expressAdView = new NativeExpressAdView(context.getApplicationContext());
                expressAdView.setAdUnitId(placementId);
                expressAdView.setAdSize(adConfig.getAdSize());
                expressAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if (adType == 2) {
                            AnalyticsTracker.getInstance().trackAdLoadFailed(context, "Admob Native", "Error Code:" + i);
                            showNextAd(context);
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        super.onAdLeftApplication();
                        if (adType == 2 && listener != null) {
                            listener.onAdClicked((byte) 2);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        if (adType == 2) {
                            // The container is only emptied on load, so the previous content stays
                            // visible while the request is pending.
                            container.removeAllViews();
                            final ViewGroup expressLayout = (ViewGroup) listener.getExpressAdLayout();
                            if (expressLayout != null) {
                                expressLayout.removeAllViews();
                                ViewGroup.LayoutParams params = expressLayout.getLayoutParams();
                                params.width = width;
                                params.height = height;
                                expressLayout.setLayoutParams(params);
                                expressLayout.setVisibility(View.VISIBLE);
                                View nativeLayout = listener.getNativeAdLayout();
                                if (nativeLayout != null) {
                                    nativeLayout.setVisibility(View.GONE);
                                }
                                expressLayout.removeAllViews();
                                attachView(expressLayout, expressAdView);
                                attachView(container, listener.getCardView());
                            }
                            listener.onAdShown((byte) 2);
                            AnalyticsTracker.getInstance().trackAdLoadSuccess(context, "Admob Native " + width + "x" + height);
                        }
                    }
                });
                // The request comes from the config's builder, unlike the advanced loader, which
                // sends a plain AdRequest.
                expressAdView.loadAd(adConfig.getAdRequestBuilder(context).build());
            } catch (Exception ex) {
                ex.printStackTrace();
                showNextAd(context);
            } catch (Error ex) {
                ex.printStackTrace();
                showNextAd(context);
            }
        } else {
            showNextAd(context);
        }
    }

    /**
     * Shop path. Unlike the other loaders, clearAds runs even when the shop is disabled. The
     * loader is reused after release or created once, and the shop data from PromotePrefs serves
     * as the placement. With the shop enabled and data present, a click listener is set and the
     * container and listener go to the loader, which does its own binding. A disabled shop or
     * empty data moves on.
     */
    private void loadShopAd(final Context context) {
        clearAds();
        if (adConfig.isShopEnabled()) {
            if (appStoreLoader != null) {
                // An existing loader is released against the listener and reused instead of being
                // recreated.
                appStoreLoader.release(listener);
            } else {
                appStoreLoader = new AppStoreAdLoader();
            }
            String placementId = PromotePrefs.getShopAdData(context);
            // Only an empty string counts as no shop data.
            if (!placementId.equals("")) {
                appStoreLoader.setListener(new AppStoreAdLoader.Listener() {
                    @Override
                    public void onItemClicked(ShopItem ad) {
                        if (adType == 5) {
                            if (ad != null) {
                                try {
                                    // The item URL is tried first pinned to the store app package.
                                    // If starting that fails, it is retried with no package so any
                                    // handler can open it. NEW_TASK lets a non-activity context
                                    // start the intent.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setPackage("com.android.vending");
                                    context.startActivity(intent);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.url));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            }
                            // The click is reported with code 5 even when the item is null.
                            listener.onAdClicked((byte) 5);
                        }
                    }
                });
                // Shop cards always request the landscape layout before loading.
                setPortrait(false);
                appStoreLoader.load(context, placementId, container, listener);
            } else {
                showNextAd(context);
            }
        } else {
            showNextAd(context);
        }
    }

    /**
     * Must call in main thread
     */
    public void resume() {
        // Resumes the express view if one exists, and restarts the shine when the action view is a
        // SlideShineButton. Exceptions from the listener, including a null listener after destroy,
        // are printed and ignored.
        if (expressAdView != null) {
            expressAdView.resume();
        }
        try {
            if (listener.getActionView() != null && listener.getActionView() instanceof SlideShineButton) {
                ((SlideShineButton) listener.getActionView()).startShine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Must call in main thread
     */
    public void pause() {
        // Mirror of resume: pauses the express view and stops the shine, with the same exception
        // handling.
        if (expressAdView != null) {
            expressAdView.pause();
        }
        try {
            if (listener.getActionView() != null && listener.getActionView() instanceof SlideShineButton) {
                ((SlideShineButton) listener.getActionView()).stopShine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Final teardown. Drops pending posts, releases the ads and views that clearAds also handles
     * plus the shop loader, then nulls adConfig and listener. Any later showNextAd returns at once
     * because adConfig is null. Unlike clearAds, it leaves the container's children in place.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        if (appInstallView != null) {
            appInstallView.removeAllViews();
            appInstallView = null;
        }
        if (contentAdView != null) {
            contentAdView.removeAllViews();
            contentAdView = null;
        }
        if (admobAd != null) {
            admobAd.destroy();
            admobAd = null;
        }
        if (appStoreLoader != null) {
            appStoreLoader.release(listener);
        }
        if (nativeBannerLoader != null && nativeBannerAd!= null) {
            nativeBannerLoader.release(nativeBannerAd);
            nativeBannerLoader = null;
            nativeBannerAd = null;
        }
        if (expressAdView != null) {
            expressAdView.setAdListener(null);
            expressAdView.destroy();
            expressAdView = null;
        }
        if (imageLoader != null && cachedImageAd != null) {
            imageLoader.release(cachedImageAd);
            imageLoader = null;
            cachedImageAd = null;
        }


        if (adConfig != null) {
            adConfig = null;
        }
        if (listener != null) {
            listener = null;
        }
    }


    /**
     * Each loader calls this before starting its request. It removes pending binds, empties the
     * container, and releases or destroys the previous banner, express view, Admob views and
     * wrapper, and image ad. Each field is nulled, so later checks see no ad. The express view's
     * listener is detached before destroy so it sends no more callbacks here. The shop loader,
     * adOrder, orderIndex and portrait are kept.
     */
    public void clearAds() {
        handler.removeCallbacksAndMessages(null);
        if (container != null) {
            container.removeAllViews();
        }
        if (nativeBannerLoader != null && nativeBannerAd!=null) {
            nativeBannerLoader.release(nativeBannerAd);
            nativeBannerLoader = null;
            nativeBannerAd = null;
        }
        if (expressAdView != null) {
            expressAdView.setAdListener(null);
            expressAdView.destroy();
            expressAdView = null;
        }
        if (appInstallView != null) {
            appInstallView.removeAllViews();
            appInstallView = null;
        }
        if (contentAdView != null) {
            contentAdView.removeAllViews();
            contentAdView = null;
        }
        if (admobAd != null) {
            admobAd.destroy();
            admobAd = null;
        }
        if (cachedImageAd != null && imageLoader != null) {
            imageLoader.release(cachedImageAd);
            imageLoader = null;
            cachedImageAd = null;
        }
    }

    /**
     * Asks the listener to switch layout only when the requested orientation differs from the
     * stored one. The field changes only on a true result, so a refused switch is asked again on
     * the next call.
     */
    private void setPortrait(boolean portrait) {
        if (listener != null && portrait != this.portrait) {
            if (listener.setPortraitLayout(portrait)) {
                this.portrait = portrait;
            }
        }
    }
}
