/*
 * Shows one native ad at a time inside a given FrameLayout of a Cocos2d-x activity, keeping all
 * its state in static fields shared by every method. init must run first: it stores the activity,
 * ad unit id and container, and sizes a banner at half the screen height. loadAds requests an
 * app-install or content ad, inflates the matching layout, fills it and passes it to
 * addBannerView, which replaces any earlier view and records the show time that limits reloads to
 * one per minute. showBanner, hideBanner and the margin and gravity setters update a flag or the
 * shared layout params, then change the view on the UI thread.
 */
package cn.fenvotor.toolkit;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cc.promote.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobNativeInsert {
	
	public static final String tag = "AdmobNativeInsert";
    

    // 广告位置索引,0代表广告居下 
    private static int m_gravityTag = 0;
    /**
     * Set by init; every runOnUiThread and inflate call goes through it, so the other methods
     * expect init to have run.
     */
    static Cocos2dxActivity mActivity = null;
    /**
     * 原生广告位 ID
     */
    private static String m_googleBannerId;
    /**
     * One LayoutParams instance is given to each new ad view, so the margin and gravity setters
     * only need to change it and call requestLayout.
     */
    private static FrameLayout.LayoutParams m_layoutInfo = null;
    /**
     * The ad view currently attached to m_frameTarget, or null until the first ad loads.
     */
    private static NativeAdView m_adView = null;

    /**
     * Starts at 0, so the first loadAds call is never held back by the one-minute check.
     */
    private static long m_lastShowTime = 0;             // 上次显示时间，用于控制刷新时间频率
    /**
     * Set when a request starts; cleared by the first load callback or by onAdFailedToLoad.
     */
    private static boolean m_IsRequestingBanner = false;  // 是否正在加载广告

    private static int m_BottomMargin = 0;          // 广告离底边的高度(相对手机竖屏)

    /**
     * Remembered separately from the view so that an ad arriving after hideBanner is added as
     * GONE.
     */
    private static boolean m_bannerVisible = false;
    private static FrameLayout m_frameTarget;

    private static float m_PhoneHeight = 0;       // 手机高度（竖屏）
    private static float m_BannerHeight = 0;      // banner广告高度（竖屏）
    
    public static NativeAppInstallAd AppNativeAd = null;
    public static NativeContentAd ContentNativeAd = null;

    /**
     * Besides storing the references, this sets the default bottom-centered layout and measures
     * the display height.
     */
    public static void init(Cocos2dxActivity mActivity, FrameLayout frameTarget, String id) {
    	
    	AdmobNativeInsert.mActivity = mActivity;
        m_googleBannerId = id;
        m_frameTarget = frameTarget;
       
        m_layoutInfo = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; 

        // 根据分辨率计算banner广告竖屏高度
        WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        m_PhoneHeight = dm.heightPixels;
        // Half the screen height in pixels, e.g. 960 on a 1920-pixel-high display.
        m_BannerHeight = m_PhoneHeight * 0.5f;
    }
    
    public String getBannerId() {
        return m_googleBannerId;
    }

    public static Cocos2dxActivity getActivity() {
        return mActivity;
    }

    /**
     * The margin is stored even when no view exists yet, and addBannerView applies it to the next
     * ad.
     */
    public static void setBottomMargin(final int marge) {
        m_BottomMargin = marge;

        if (m_adView == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because m_adView may have changed between posting
                // the Runnable and running it.
                if (m_adView != null) {
                    m_layoutInfo.bottomMargin = m_BottomMargin;
                    m_adView.requestLayout();
                }
            }
        });
    }
    
    /**
     * 0 puts the ad at the bottom, 1 centers it vertically, and any other value puts it at the
     * top; the horizontal position is always centered.
     */
    public static void setVerticalGravity(final int gravityTag) {
        m_gravityTag = gravityTag;

        if (m_adView == null) {
            return;
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_adView != null) {
                    if (m_gravityTag == 0) {
                        m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    } else if (m_gravityTag == 1) {
                        m_layoutInfo.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
                    } else {
                        m_layoutInfo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }

                    // The bottom margin is reapplied whatever the gravity.
                    m_layoutInfo.bottomMargin = m_BottomMargin;
                    m_adView.requestLayout();
                }
            }
        });
    }

    /**
     * Scales the banner height to a 1280-pixel-high reference screen; if the display height is 0,
     * the unscaled value is returned.
     */
    public static float getBannerHeight() {
        if (m_PhoneHeight == 0) {
            return m_BannerHeight;
        }

        // 标准高度1280，适配高度适配比例
        return 1280 * m_BannerHeight / m_PhoneHeight;
    }

    /**
     * The flag is set at once, but both the visibility change and the optional load run on the UI
     * thread, and the load is still subject to the checks in loadAds.
     */
    public static void showBanner(final boolean withLoadAds) {
        m_bannerVisible = true;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_adView != null) {
                    m_adView.setVisibility(View.VISIBLE);
                }

                if (withLoadAds) {
                    loadAds();
                }
            }
        });
    }

    /**
     * Only hides the view; it stays attached and keeps its place for the next showBanner.
     */
    public static void hideBanner() {
        m_bannerVisible = false;

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (m_adView != null) {
                    m_adView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Each check below makes the call a no-op: no activity, a request in flight, or a successful
     * show less than 60000 ms ago, e.g. shown at t, skipped at t+30s, allowed at t+61s.
     */
    public static void loadAds() {
        if (mActivity == null) {
            return;
        }   

        // 正在请求广告，直接退出
        if (m_IsRequestingBanner) {
            return;
        }

        // 距离上次显示广告不足一分钟，不刷新
        if (System.currentTimeMillis() - m_lastShowTime < 60000) {
            return;
        }

        // Set before building the loader so that a second call made during the request returns
        // early.
        m_IsRequestingBanner = true;

        AdLoader.Builder builder = new AdLoader.Builder(mActivity, m_googleBannerId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
			@Override
			public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                // A result that arrives when no request is flagged is discarded, so only the first
                // result of a request gets shown.
                if (m_IsRequestingBanner == false) {
                    return;
                }

                // Cleared before inflating, so a failure in populating or adding the view still
                // allows the next request.
                m_IsRequestingBanner = false;

                try {
                	 NativeAppInstallAdView adView = (NativeAppInstallAdView)mActivity.getLayoutInflater()
                             .inflate(R.layout.native_ad_app_install, null);

                   populateAppInstallAdView(ad,adView);
                   addBannerView(adView); 

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
			}
			
		});
        
        // Same handling as the app-install case, using the content-ad layout and populate method.
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener(){

			@Override
			public void onContentAdLoaded(NativeContentAd ad) {
                if (m_IsRequestingBanner == false) {
                    return;
                }

                m_IsRequestingBanner = false;

                try {
                	 NativeContentAdView adView = (NativeContentAdView)mActivity.getLayoutInflater()
                             .inflate(R.layout.native_ad_content, null);

                   populateContentAdView(ad,adView);
                   addBannerView(adView); 

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
			}
        	
        });
        
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
           .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
           .build();
        builder.withNativeAdOptions(adOptions);

        // The shared listener only logs, and on failure clears the request flag; ad views are
        // created only in the two format callbacks above.
        AdLoader adLoader = builder.withAdListener(mMyAdListener).build();

        adLoader.loadAd(getAdRequest());
       
    }

    /**
     * Runs inside the loader callbacks; any earlier ad view is removed and destroyed before the
     * new one is attached.
     */
    private static void addBannerView(final NativeAdView adView) {
        try {
            if (m_adView != null) {
                m_frameTarget.removeView(m_adView);
                m_adView.destroy();
                m_adView = null;
            }
            
            // Same mapping as setVerticalGravity, so a tag set before any view existed takes
            // effect here.
            if (m_gravityTag == 0) {
                m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else if (m_gravityTag == 1) {
                m_layoutInfo.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;
            } else {
                m_layoutInfo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }

            m_layoutInfo.bottomMargin = m_BottomMargin;

            adView.setLayoutParams(m_layoutInfo);

            m_frameTarget.addView(adView);
            adView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);
            m_frameTarget.requestLayout();

            m_adView = adView;
            // Set only after a successful add, so a failed load never starts the one-minute wait.
            m_lastShowTime = System.currentTimeMillis();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static AdListener mMyAdListener = new AdListener() {
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.e(tag,"Appwall Ads onAdLoaded!");
          
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
         }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
          }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // 请求失败后允许再次请求
            m_IsRequestingBanner = false;
            
        	String errorReason = "";
            // Codes not listed leave the reason as an empty string in the log.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorReason = "Internal error";
                    break;
                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorReason = "Invalid request";
                    break;
                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorReason = "Network Error";
                    break;
                case AdRequest.ERROR_CODE_NO_FILL:
                    errorReason = "No fill";
                    break;
            }
            
            Log.e(tag,"Appwall Ads Faild->reason:"+errorReason);
        }
    };
    
    /**
     * Registers each asset view with the ad view, fills it from the ad, and binds the ad last,
     * after all assets are registered.
     */
    public static void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
            NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();

        // Methods in the NativeAdView class are used to report the asset views to the Mobile Ads SDK.
        adView.setHeadlineView(adView.findViewById(com.piano.momo.R.id.appinstall_headline));
        adView.setBodyView(adView.findViewById(com.piano.momo.R.id.appinstall_body));
        adView.setIconView(adView.findViewById(com.piano.momo.R.id.appinstall_app_icon));
        adView.setStarRatingView(adView.findViewById(com.piano.momo.R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(com.piano.momo.R.id.appinstall_store));
        adView.setCallToActionView(adView.findViewById(com.piano.momo.R.id.appinstall_call_to_action));

        ((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((TextView)adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // INVISIBLE keeps the store field's space in the layout, so the other views do not shift.
        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView)adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar)adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        MediaView mediaView = (MediaView)adView.findViewById(com.piano.momo.R.id.appinstall_media);
        ImageView mainImageView = (ImageView)adView.findViewById(com.piano.momo.R.id.appinstall_image);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAppInstallAd has a video asset.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            ((ImageView)adView.getImageView())
                    .setImageDrawable(nativeAppInstallAd.getImages().get(0).getDrawable());
        }

        adView.setNativeAd(nativeAppInstallAd);      
    }
    
    /**
     * Same steps as the app-install case, but for headline, image, body, call to action, logo and
     * advertiser, with no video handling.
     */
    public static void populateContentAdView(NativeContentAd nativeContentAd,
            NativeContentAdView adView) {

        adView.setHeadlineView(adView.findViewById(com.piano.momo.R.id.contentad_headline));
        adView.setImageView(adView.findViewById(com.piano.momo.R.id.contentad_image));
        adView.setBodyView(adView.findViewById(com.piano.momo.R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(com.piano.momo.R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(com.piano.momo.R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(com.piano.momo.R.id.contentad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView)adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView)adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView)adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        List<NativeAd.Image> images = nativeContentAd.getImages();

        // The image view keeps whatever the layout gives it when the ad has no images.
        if (images.size() > 0) {
            ((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // A missing logo leaves its space in place but shows nothing.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView)adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeContentAd);
    }

    /**
     * A plain request with no targeting or extras.
     */
    private static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

  
}
