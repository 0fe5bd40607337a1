/*
 * Drives one banner slot through a configured list of ad sources and shows the first one that
 * loads. start() runs once per instance. It clears old ads, starts loading a shop item into the
 * container, parses the source order from BannerConfig and calls loadNextAd. loadNextAd reads the
 * entry at orderIndex, advances the index and hands off to the loader for that source key. Each
 * loader first calls releaseAds, and on most failures (empty id, load error, bind error,
 * exception) calls loadNextAd again, so the chain moves forward until a source shows or the array
 * runs out. The host forwards resume, pause and destroy.
 */
package com.cc.promote.nativebanner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cc.promote.R;
import com.cc.promote.ShopItemLoader;
import com.cc.promote.admob.NativeAdWrapper;
import com.cc.promote.config.PromoteConfig;
import com.cc.promote.baidu.CachedAd;
import com.cc.promote.baidu.ImageAdLoader;
import com.cc.promote.fan.FanBannerView;
import com.cc.promote.fan.FanContextWrapper;
import com.cc.promote.fan.NativeBannerLoader;
import com.cc.promote.shop.ShopItem;
import com.cc.promote.utils.PackageChecker;
import com.duapps.ad.f;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

/**
 * native banner 广告, 按配置的顺序依次加载各广告源
 */
public class NativeBannerAd {

    /**
     * Callback fired only by loadNextAd when it reaches the "du" entry, just before the image ad
     * load starts; the listener may be null, in which case nothing is called.
     */
    public interface FallbackListener{
        /**
         * 轮到du广告源时回调
         */
        void onFallback();
    }

    /**
     * Source of every placement id and of the order string; when it is null, start, loadAdOrder
     * and loadNextAd all return at once, so the instance never shows anything.
     */
    private final BannerConfig config;
    //参数为字符串
    private String placementId = "";
    //当前广告展示的容器--size
    private ViewGroup container;

    /**
     * The FAN native ad most recently delivered to update(); releaseAds releases adLoader only
     * when this is non-null.
     */
    private com.cc.promote.fan.NativeBannerAd loadedAd;
    private NativeBannerLoader adLoader;
    /**
     * The AdMob native views are rebuilt per bind; both are emptied whenever either native format
     * arrives, and releaseAds nulls them.
     */
    private NativeAppInstallAdView installAdView;
    private FanBannerView fbBanner;
    private AdView adMobBanner;
    private NativeContentAdView contentAdView;
    private NativeAdWrapper adMobNativeAd;
    /**
     * imageLoader and cachedImageAd are released as a pair; releaseAds frees them only when both
     * are set.
     */
    private ImageAdLoader imageLoader;
    private CachedAd cachedImageAd;

    //记录最后一次加载到的广告在数组中的下一项
    private int orderIndex = 0;
    /**
     * Parsed list of source keys; it stays null when the config string is null, empty or not valid
     * JSON, and loadNextAd then does nothing.
     */
    private JSONArray adOrder;
    /**
     * Set true once loadMarketAd begins loading a shop item; nothing here sets it back to false.
     */
    private boolean downloading = false;
    private ShopItemLoader marketHelper;
    /**
     * One-shot guard for start(); never reset, not even by destroy().
     */
    private boolean started = false;

    /**
     * Created in the field initializer, so posted work runs on the thread that constructs this
     * object, which must have a Looper.
     */
    private OwnerHandler handler = new OwnerHandler(this);
    /**
     * Optional; checked for null before each use.
     */
    private FallbackListener listener;

    /**
     * Neither argument is checked here; a null config makes start() a no-op, and a null listener
     * just skips onFallback.
     */
    public NativeBannerAd(BannerConfig config, FallbackListener listener){
        this.config = config;
        this.listener = listener;
    }

    //加载广告
    public void start(final Activity activity, ViewGroup container, String placementId) {
        //广告只初始化加载一次
        if(started || config == null)
            return;

        // Set before any loading, so a repeated call returns immediately even if the first call's
        // chain is still running.
        started = true;
        // The container must be stored before loadMarketAd, which passes it to the shop loader,
        // and before any ad is inflated into it; loadAdOrder must also run before loadNextAd,
        // which returns while adOrder is null.
        this.placementId = placementId;
        this.container = container;

        // Only on API 21 exactly is the container switched to a software layer; other versions
        // keep their default layer type.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP){
            container.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        //释放上一个广告资源
        destroy();
        //加载自己的推广广告
        loadMarketAd(activity);
        //读取广告顺序配置
        loadAdOrder(activity);
        //加载一次广告
        loadNextAd(activity);
    }

    /**
     * Reads the order string from config and parses it as a JSON array; each entry is logged for
     * inspection.
     */
    private void loadAdOrder(Context context) {
        if(config == null)
            return;
        String adOrderJson = config.getAdOrder();
        if(adOrderJson != null){
            try {
                // An empty string leaves adOrder untouched, so it stays null on the first run.
                if(!adOrderJson.equals("")){
                    adOrder = new JSONArray(adOrderJson);
                    for(int i = 0; i < adOrder.length(); i++){
                        Log.e("BannerAds", adOrder.getString(i));
                    }
                }
            } catch (Exception e) {
                // Invalid JSON is only logged; adOrder keeps its previous value (null the first
                // time), so no network source loads.
                e.printStackTrace();
            }
        }
    }

    //加载下一个广告
    private void loadNextAd(Activity activity) {
        // Called both from start() and from every loader's failure path, so these early returns
        // are also where the chain ends.
        if(config == null || adOrder == null) {
            return;
        }
        //数组为空直接返回
        if(adOrder.length() == 0) {
            return;
        }
        // orderIndex is never reset, so each entry is tried at most once per instance; once it
        // reaches the array length the chain simply stops.
        if(orderIndex >= adOrder.length()){
            //数组指针已超过最后一项
            if(container != null && !downloading){
            }
            return;
        }

        try {
            //取出广告指针指向的一项内容
            String src = adOrder.getString(orderIndex);
            //数组指针++
            orderIndex ++;
            Log.e("Banner Ads", src);
            //取对应广告的advance id
            if (src.equals("a-n-h")) {
                loadAdmobNativeAd(activity, config.getAdmobNativeHighId());
            } else if (src.equals("f-n-h")) {
                loadFanNativeAd(activity, config.getFanNativeHighId());
            } else if(src.equals("a-n-r")) {
                loadAdmobNativeAd(activity, config.getAdmobNativeId());
            } else if (src.equals("a-b-h")) {
                loadAdmobBanner(activity, config.getAdmobBannerHighId());
            } else if (src.equals("a-b-r")) {
                loadAdmobBanner(activity, config.getAdmobBannerId());
            } else if (src.equals("f-b-h")) {
                loadFacebookBanner(activity, config.getFanBannerHighId());
            } else if (src.equals("du")) {
                // Fires before the image load, so the listener hears about the fallback even if
                // that load then fails.
                if (listener != null) {
                    listener.onFallback();
                }
                loadImageAd(activity, config.getDuPlacementId());
            } else {
                // Unknown keys are skipped by recursing at once; for ["x","a-b-r"] the banner
                // loads with the index at 2.
                loadNextAd(activity);
            }
        } catch (Exception e) {
            // Any exception from reading the entry or thrown by a loader is only logged; no
            // further entry is tried from this call.
            e.printStackTrace();
        }
    }

    /**
     *加载facebook原生广告
     */
    private void loadFanNativeAd(final Activity activity, String placement) {
        // A null or empty id skips straight to the next entry without releasing what is already
        // loaded.
        if(TextUtils.isEmpty(placement)){
            loadNextAd(activity);
        } else {
            // 释放一次广告
            releaseAds();

            // A new loader on each attempt, kept in the field so releaseAds and destroy can
            // release it with loadedAd.
            adLoader = new NativeBannerLoader();
            adLoader.load(activity.getApplicationContext(), placement, new NativeBannerLoader.LoadListener() {
                @Override
                public void update(final com.cc.promote.fan.NativeBannerAd nativeBannerAd) {
                    // A null ad is ignored here: nothing is shown and the chain does not advance.
                    if(nativeBannerAd == null)
                        return;
                    // Stored before posting, so a release that runs before the post can still
                    // reach this ad.
                    loadedAd = nativeBannerAd;
                    // View work is posted to the handler rather than run on the loader's callback
                    // thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // If the weak reference to this object has been cleared, the posted
                            // work does nothing.
                            if(handler.getOwner() == null)
                                return;
                            //显示失败----加载下一个广告
                            if(!showNativeAd(activity, loadedAd)){
                                // A bind failure counts like a load failure and moves to the next
                                // source.
                                loadNextAd(activity);
                            }
                        }
                    });
                }

                @Override
                public void loadFailed() {
                    // The captured activity is a final parameter, so this guard only matters when
                    // the loader was started with a null activity.
                    if(activity == null)
                        return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(handler.getOwner() == null)
                                return;
                            loadNextAd(activity);
                        }
                    });
                }
            }, false, false);
        }
    }

    /**
     * Shared by all three native renderers: it empties adContainer, resizes it, pads it and
     * returns a new layout that is not yet attached. adContainer must already have layout params,
     * because they are read and changed in place.
     */
    public static View inflateAdLayout(Context context, ViewGroup adContainer) {
        View layout = LayoutInflater.from(context).inflate(R.layout.native_banner_ad_style_a, null);
        adContainer.removeAllViews();

        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        // Height is 72dp rounded to the nearest pixel; at density 2.0 that is (int)(144 + 0.5) =
        // 144 px, and width is the full screen width.
        params.height = (int)(72 * context.getResources().getDisplayMetrics().density + 0.5f);
        adContainer.setLayoutParams(params);

        // 6dp padding on every side; at density 2.0 that is (int)(12.5) = 12 px.
        int padding = (int)(6 * context.getResources().getDisplayMetrics().density + 0.5f);
        adContainer.setPadding(padding, padding, padding, padding);
        return layout;
    }
    /**
     * 显示facebook原生广告
     */

    protected boolean showNativeAd(final Activity activity, com.cc.promote.fan.NativeBannerAd nativeBannerAd) {
        // Returns true only when every step below finishes without an exception; a false result
        // makes the caller try the next source.
        if(activity == null || nativeBannerAd == null)
            return false;

        boolean success = false;

        try {
            //fan返回的广告
            NativeAd ad = nativeBannerAd.nativeAd;
            // This already clears and resizes the container, so a failure after this point leaves
            // the container empty.
            View layout = inflateAdLayout(activity, container);

            if(layout == null)
                return false;

            RelativeLayout clickLayout = (RelativeLayout) layout.findViewById(R.id.native_layout);
            TextView adTitle = (TextView) layout.findViewById(R.id.title);
            TextView adBody = (TextView) layout.findViewById(R.id.url);
            ImageView adChoiceImg = (ImageView) layout.findViewById(R.id.ad_choice);
            ImageView adIcon = (ImageView) layout.findViewById(R.id.icon);

            // A prefetched icon bitmap is used only while it is not recycled; otherwise the SDK
            // downloads the icon URL into the view.
            if(nativeBannerAd.iconImage != null && !nativeBannerAd.iconImage.isRecycled()){
                adIcon.setImageBitmap(nativeBannerAd.iconImage);
            } else {
                NativeAd.downloadAndDisplayImage(ad.getAdIcon(), adIcon);
            }
            adTitle.setText(ad.getAdTitle());
            String body = ad.getAdBody();
            // A null or empty body hides the line instead of showing blank text.
            if(body == null || body.equals("")){
                adBody.setVisibility(View.GONE);
            } else {
                adBody.setText(body);
            }

            // The ad-choice icon opens a browsable VIEW intent; if no activity can handle it, the
            // exception is caught so the click does nothing.
            adChoiceImg.setVisibility(View.VISIBLE);
            adChoiceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setData(Uri.parse("https://m.facebook.com/ads/ad_choices"));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            //将该布局显示在该页上
            container.addView(layout);
            // Only clicks are logged; load, error and impression callbacks are left empty.
            AdListener listener = new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {
                    Log.e("fan native banner", "onAdClicked");
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };

            // The listener is set, and then native_layout as a whole is registered as the area the
            // SDK tracks for impressions and clicks.
            ad.setAdListener(listener);
            //Views considered for impressions and button clicks.
            ad.registerViewForInteraction(clickLayout);

            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     *
     * 加载admob 的ad
     */
    private void loadAdmobNativeAd(final Activity activity, String advanceId) {
        // Earlier ads are released even when this source is then skipped on API 18.
        releaseAds();
        try {
            // On API 18 exactly this source is skipped and the next entry is tried.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
                loadNextAd(activity);
                return;
            }
            AdLoader.Builder builder = new AdLoader.Builder(activity, advanceId);
            // One loader accepts both native formats; whichever format the SDK returns runs its
            // own listener, and both follow the same wrap, load, post and bind path.
            AdLoader adLoader = builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                    // Children of views left from an earlier bind are removed before a new native
                    // ad is wrapped.
                    if (installAdView != null) {
                        installAdView.removeAllViews();
                    }
                    if (contentAdView != null) {
                        contentAdView.removeAllViews();
                    }

                    if (appInstallAd == null) {
                        loadNextAd(activity);
                    } else {
                        // Kept in a field so releaseAds and destroy can destroy it when the next
                        // source starts.
                        adMobNativeAd = new NativeAdWrapper(activity, appInstallAd);
                        adMobNativeAd.load(false, new NativeAdWrapper.LoadListener() {
                            @Override
                            public void loadSuccess(final NativeAdWrapper ad) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A fresh install view is created on the handler thread
                                        // for each successful load.
                                        installAdView = new NativeAppInstallAdView(activity);
                                        boolean show = bindAdmobNativeAd(activity, adMobNativeAd, installAdView);
                                        if (!show) {
                                            loadNextAd(activity);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void loadFailed(NativeAdWrapper ad) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadNextAd(activity);
                                    }
                                });
                            }
                        });
                    }
                }
            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    if (installAdView != null) {
                        installAdView.removeAllViews();
                    }
                    if (contentAdView != null) {
                        contentAdView.removeAllViews();
                    }

                    if (contentAd == null) {
                        loadNextAd(activity);
                    } else {
                        adMobNativeAd = new NativeAdWrapper(activity, contentAd);
                        adMobNativeAd.load(false, new NativeAdWrapper.LoadListener() {
                            @Override
                            public void loadSuccess(final NativeAdWrapper ad) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentAdView = new NativeContentAdView(activity);
                                        boolean enable = bindAdmobNativeAd(activity, adMobNativeAd, contentAdView);
                                        if (!enable) {
                                            loadNextAd(activity);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void loadFailed(NativeAdWrapper ad) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadNextAd(activity);
                                    }
                                });
                            }
                        });
                    }
                }
            }).withAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Log.e("Admob adv ad,error code", i + "");
                    loadNextAd(activity);
                }
            }).withNativeAdOptions(new NativeAdOptions.Builder()
                    .setRequestMultipleImages(false)
                    .setReturnUrlsForImageAssets(true)
                    .setImageOrientation(2)
                    .setAdChoicesPlacement(2)
                    .build()).build();
            // The request is sent only after both format listeners, the ad listener and the
            // options are set on the builder.
            adLoader.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while building or requesting is treated as a failed load.
            loadNextAd(activity);
        }
    }


    /**
     * Fills the shared layout from the wrapper, wraps it in the given native ad view and attaches
     * that view to the container; returns true only if all of this finishes without an exception.
     */
    private boolean bindAdmobNativeAd(Activity activity, NativeAdWrapper adWrapper, NativeAdView nativeAdView) {
        if(adWrapper == null || nativeAdView == null)
            return false;
        boolean show = false;
        try {
            // Clears and resizes the container; the inflated view is nested inside nativeAdView
            // first, and only then placed in the container.
            View inflateView = inflateAdLayout(activity, container);
            if(inflateView == null) {
                return false;
            }
            ImageView icon = (ImageView) inflateView.findViewById(R.id.icon);
            TextView title = (TextView) inflateView.findViewById(R.id.title);
            TextView body = (TextView) inflateView.findViewById(R.id.url);
            View ctaBtn = inflateView.findViewById(R.id.btn_click);

            // With no usable bitmap the icon view is hidden, not left empty.
            Bitmap iconBm = adWrapper.getIcon();
            if(iconBm != null && !iconBm.isRecycled()){
                icon.setImageBitmap(iconBm);
            } else {
                icon.setImageBitmap(null);
                icon.setVisibility(View.GONE);
            }
            title.setText(adWrapper.getHeadline());
            // The body comes back as a CharSequence; null and empty both hide the body line.
            String bodyStr = adWrapper.getBody() == null ? null : adWrapper.getBody().toString();
            if(bodyStr == null || bodyStr.equals("")){
                body.setVisibility(View.GONE);
            } else {
                body.setText(bodyStr);
            }
            // Emptied first so a reused view holds only this layout.
            nativeAdView.removeAllViews();
            attachView(nativeAdView, inflateView);

            // The same icon view is registered as the logo for content ads and as the icon for
            // install ads; no main image view is registered for either.
            if(nativeAdView instanceof NativeContentAdView){
                NativeContentAdView contentAdView = (NativeContentAdView) nativeAdView;
                contentAdView.setHeadlineView(title);
                contentAdView.setImageView(null);
                contentAdView.setBodyView(body);
                contentAdView.setCallToActionView(ctaBtn);
                contentAdView.setLogoView(icon);
                //Native ad to attach content ad. 于ContentAd 连接
                nativeAdView.setNativeAd(adWrapper.getContentAd());
            } else if(nativeAdView instanceof NativeAppInstallAdView) {
                NativeAppInstallAdView adView = (NativeAppInstallAdView) nativeAdView;
                adView.setHeadlineView(title);
                adView.setImageView(null);
                adView.setBodyView(body);
                adView.setCallToActionView(ctaBtn);
                adView.setIconView(icon);
                nativeAdView.setNativeAd(adWrapper.getAppInstallAd());
            }

            // Placed in the container only after setNativeAd, so the ad view is complete once it
            // is shown.
            attachView(container, nativeAdView);
            show = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return show;
    }

    /**
     * Picks the taller FAN banner height on devices PackageChecker reports as tablets, the 50-high
     * one otherwise.
     */
    public static AdSize getBannerAdSize(Context context){
        boolean tablet = PackageChecker.getInstance().isTablet(context);
        return tablet ? AdSize.BANNER_HEIGHT_90 : AdSize.BANNER_HEIGHT_50;
    }

    /**
     * Placement ids that are null or empty are skipped; otherwise the container is resized to the
     * banner height, its padding is removed and the FAN banner view is added before loading.
     */
    private void loadFacebookBanner(final Activity activity, String placementId) {
        if(TextUtils.isEmpty(placementId)){
            loadNextAd(activity);
        } else {
            releaseAds();
            try {
                // The banner gets the activity wrapped in FanContextWrapper and a size chosen by
                // getBannerAdSize.
                fbBanner = new FanBannerView(new FanContextWrapper(activity), placementId, getBannerAdSize(activity.getApplicationContext()));
                if(fbBanner != null) {
                    container.removeAllViews();
                    ViewGroup.LayoutParams params = container.getLayoutParams();
                    params.width = activity.getResources().getDisplayMetrics().widthPixels;
                    // Height is the banner size's height times density, rounded; a 50-high size at
                    // density 3.0 gives (int)(150.5) = 150 px.
                    params.height = (int)(getBannerAdSize(activity.getApplicationContext()).getHeight() * activity.getResources().getDisplayMetrics().density + 0.5f);
                    container.setLayoutParams(params);
                    // Padding is cleared, unlike the 6dp used by the native layouts.
                    container.setPadding(0,0,0,0);

                    container.addView(fbBanner);
                    // Set the listener for the ad
                    fbBanner.setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // A load error logs the SDK message and moves to the next entry; the
                            // failed banner view stays in the container until the next loader
                            // releases it.
                            Log.e("fan ad", adError.getErrorMessage() + "");
                            loadNextAd(activity);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            Log.e("fan ad", "onAdLoaded");

                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Log.e("fan ad", "onAdClicked");
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

                    // Load the ad
                    fbBanner.loadAd();
                } else {
                    loadNextAd(activity);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Both Exception and Error thrown while building or loading the banner move on to
                // the next entry.
                loadNextAd(activity);
            } catch (Error error){
                error.printStackTrace();
                loadNextAd(activity);
            }
        }
    }

    /**
     * Unlike the FAN loaders, this one does not check for an empty id; the id is passed to the
     * AdView as given.
     */
    private void loadAdmobBanner(final Activity activity, String placementId) {
        releaseAds();
        try {
            // The AdView is built on the application context, not the activity.
            adMobBanner = new AdView(activity.getApplicationContext());
            adMobBanner.setAdUnitId(placementId);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
            if(adMobBanner != null) {
                container.removeAllViews();
                ViewGroup.LayoutParams params = container.getLayoutParams();
                // The container is sized to the width and height that AdSize.BANNER reports for
                // this activity.
                params.width = com.google.android.gms.ads.AdSize.BANNER.getWidthInPixels(activity);
                params.height = com.google.android.gms.ads.AdSize.BANNER.getHeightInPixels(activity);
                container.setLayoutParams(params);
                container.setPadding(0,0,0,0);
                container.addView(adMobBanner);
                // The request is sent and then the listener is attached; only a load failure
                // advances the chain.
                adMobBanner.loadAd(new AdRequest.Builder().build());
                adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.e("Ads", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        Log.e("Ads", "onAdFailedToLoad");
                        loadNextAd(activity);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.e("Ads", "onAdOpened");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.e("Ads", "onAdClosed");

                    }

                    @Override
                    public void onAdLeftApplication() {
                    }
                });
            }
        }catch (Error e){
            // Error and Exception are handled alike: logged, then the next entry is tried.
            e.printStackTrace();
            loadNextAd(activity);
        } catch (Exception e){
            e.printStackTrace();
            loadNextAd(activity);
        }
    }

    /**
     * Loads the "du" image ad through ImageAdLoader and shows it with showImageAd; every failure
     * path moves on to the next entry.
     */
    private void loadImageAd(final Activity activity, int placementId) {
        releaseAds();
        try {
            imageLoader = new ImageAdLoader();
            imageLoader.load(activity, placementId, false, new ImageAdLoader.Callback() {
                @Override
                public void onLoaded(CachedAd ad) {
                    // A null result advances at once on the callback thread, without posting.
                    if (ad == null) {
                        loadNextAd(activity);
                    } else {
                        // Stored so releaseAds and destroy can hand it back to imageLoader.
                        cachedImageAd = ad;
                        final CachedAd loadedImageAd = ad;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the work if the owner has been collected.
                                if(handler == null || handler.getOwner() == null)
                                    return;
                                boolean show = showImageAd(activity, loadedImageAd);
                                if (!show) {
                                    loadNextAd(activity);
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFailed() {
                    // The captured activity is a final parameter, so this guard only matters when
                    // the load was started with a null activity.
                    if(activity == null)
                        return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(handler == null || handler.getOwner() == null)
                                return;
                            loadNextAd(activity);
                        }
                    });
                }

                @Override
                public void onClicked() {

                }
            });
        } catch (Throwable t) {
            // Any Throwable from starting the load, Errors included, counts as a failure.
            t.printStackTrace();
            loadNextAd(activity);
        }
    }

    /**
     * Renders the cached image ad into the shared layout; returns false for a null wrapper or ad,
     * or if any step throws.
     */
    private boolean showImageAd(Activity activity, CachedAd cachedAd) {
        if(cachedAd == null || cachedAd.ad == null)
            return false;
        boolean success = false;
        f ad = cachedAd.ad;
        try {
            View inflateLayout = inflateAdLayout(activity, container);
            if(inflateLayout == null) {
                return false;
            }
            RelativeLayout clickLayout = (RelativeLayout) inflateLayout.findViewById(R.id.native_layout);
            TextView adTitle = (TextView) inflateLayout.findViewById(R.id.title);
            TextView adBody = (TextView) inflateLayout.findViewById(R.id.url);
            ImageView adChoiceImg = (ImageView) inflateLayout.findViewById(R.id.ad_choice);
            ImageView adIcon = (ImageView) inflateLayout.findViewById(R.id.icon);
            TextView adCta = (TextView) inflateLayout.findViewById(R.id.btn_click);

            // Each text is replaced only when the ad's value is non-empty, so otherwise the
            // layout's default text stays.
            if(!TextUtils.isEmpty(ad.f())) {
                adTitle.setText(ad.f());
            }

            if(!TextUtils.isEmpty(ad.g())){
                adBody.setText(ad.g());
            }

            if(!TextUtils.isEmpty(ad.j())){
                adCta.setText(ad.j());
            }

            // The cached icon is used only when it is present and not recycled; otherwise the
            // layout's default icon is left.
            if(cachedAd.iconImage != null && !cachedAd.iconImage.isRecycled()){
                adIcon.setImageBitmap(cachedAd.iconImage);
            }
            if(clickLayout != null) {
                clickLayout.setVisibility(View.VISIBLE);
            }
            ad.a(clickLayout);

            // attachView detaches the layout from any earlier parent before adding it.
            attachView(container, inflateLayout);
            success = true;

            Log.e("ads", "show baidu ad");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Sets up the shop-item loader for the ads link; because destroy() nulls marketHelper first,
     * start() always gets a new loader here.
     */
    private void loadMarketAd(final Activity activity) {
        releaseAds();
        if (marketHelper != null) {
            marketHelper.release();
        } else {
            marketHelper = new ShopItemLoader();
        }

        String adsLink = PromoteConfig.getAdsLink(activity);
        // An empty link skips the shop item entirely and leaves downloading false.
        if (!adsLink.equals("")) {
            marketHelper.setItemListener(new ShopItemLoader.ItemListener() {
                @Override
                public void onItemClick(ShopItem item) {
                    if (item != null) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(item.url));
                            // The first attempt opens the item URL in a new task limited to one
                            // store package.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setPackage("com.android.vending");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If that launch throws, for example because the store package is not
                            // installed, the same URL is opened with no package restriction; an
                            // exception here is not caught.
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(item.url));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    }
                }
            });

            // The shop loader gets the same container that the network ads later clear with
            // removeAllViews before adding their own views.
            marketHelper.load(activity, adsLink, container);
            downloading = true;
        }
    }

    /**
     * 调用admob banner的生命周期
     */
    public void resume() {
        // Only the AdMob banner needs these calls; the other sources are ignored, and both
        // Exception and Error are swallowed.
        try {
            if (adMobBanner != null) {
                adMobBanner.resume();
            }
        }catch (Exception e){
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();
        }

    }

    /**
     * Same scope as resume(): only the AdMob banner is paused, and failures are only logged.
     */
    public void pause() {
        try {
            if (adMobBanner != null) {
                adMobBanner.pause();
            }
        }catch (Exception e){
            e.printStackTrace();
        } catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Does everything releaseAds does, and also empties the container and releases the shop item
     * loader. The native loaders are released even while their load is in flight, so no late ad
     * shows in the container or moves the order on.
     */
    public void destroy() {
        // Clears whatever is currently shown; a NullPointerException from the container is only
        // logged, so the release steps below still run.
        try {
            if (container != null) {
                container.removeAllViews();
            }
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        // Nulled after release so the next loadMarketAd builds a new loader.
        if (marketHelper != null) {
            marketHelper.release();
            marketHelper = null;
        }
        if (adLoader != null) {
            adLoader.release(loadedAd);
            adLoader = null;
        }
        if (installAdView != null) {
            installAdView.removeAllViews();
            installAdView = null;
        }

        if (contentAdView != null) {
            contentAdView.removeAllViews();
            contentAdView = null;
        }
        if (adMobNativeAd != null) {
            adMobNativeAd.destroy();
            adMobNativeAd = null;
        }
        if (imageLoader != null) {
            imageLoader.release(cachedImageAd);
            imageLoader = null;
            cachedImageAd = null;
        }

        try {
            if (fbBanner != null) {
                fbBanner.release();
                fbBanner.setAdListener(null);
                fbBanner.destroy();
                fbBanner = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
        try {
            if (adMobBanner != null) {
                adMobBanner.setAdListener(null);
                adMobBanner.destroy();
                adMobBanner = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Inner Handler that tells posted work whether its owner is still reachable through a
     * WeakReference.
     */
    class OwnerHandler extends Handler {
        private WeakReference<NativeBannerAd> ownerRef;
        public OwnerHandler(NativeBannerAd owner) {
            // The no-argument Handler constructor binds to the Looper of the calling thread and
            // throws if that thread has none.
            super();
            ownerRef = new WeakReference<>(owner);
        }

        /**
         * Returns null once the owner has been garbage-collected; posted work checks this before
         * touching views.
         */
        public NativeBannerAd getOwner(){
            return ownerRef.get();
        }

    }

    /**
     * Called by each loader before it starts, so objects from earlier sources are freed; it does
     * not empty the container or touch the shop loader.
     */
    public void releaseAds() {
        // The FAN loader is released and dropped only when an ad was delivered; a loader with no
        // ad is left as it is.
        if (adLoader != null && loadedAd != null) {
            adLoader.release(loadedAd);
            adLoader = null;
        }
        if (installAdView != null) {
            installAdView.removeAllViews();
            installAdView = null;
        }
        if (contentAdView != null) {
            contentAdView.removeAllViews();
            contentAdView = null;
        }
        if (adMobNativeAd != null) {
            adMobNativeAd.destroy();
            adMobNativeAd = null;
        }
        // The image loader is released only together with a cached ad.
        if (cachedImageAd != null && imageLoader != null) {
            imageLoader.release(cachedImageAd);
            imageLoader = null;
            cachedImageAd = null;
        }

        // The banner's listener is cleared before destroy, so a late callback from it cannot
        // advance the chain; Errors are caught as well as Exceptions.
        try {
            if (fbBanner != null) {
                fbBanner.release();
                fbBanner.setAdListener(null);
                fbBanner.destroy();
                fbBanner = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }

        try {
            if (adMobBanner != null) {
                adMobBanner.setAdListener(null);
                adMobBanner.destroy();
                adMobBanner = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }catch (Error e){
            e.printStackTrace();
        }
    }

    /**
     * Adds view to container; a null argument makes this a no-op.
     */
    private static void attachView(ViewGroup container, View view) {
        if(container == null || view == null)
            return;
        // A View can have only one parent, so it is removed from any current parent before being
        // added here.
        if(view.getParent() instanceof ViewGroup){
            ((ViewGroup)view.getParent()).removeView(view);
        }

        container.addView(view);
    }
}
