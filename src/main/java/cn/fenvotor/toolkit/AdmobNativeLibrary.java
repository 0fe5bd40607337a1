/*
 * Loads Google Mobile Ads native ads for two uses: a banner that is inflated into the host
 * FrameLayout, and a full ad that is stored in the static fields for FullNativeAdsActivity to use.
 * Every load goes through loadNativeAd, which picks the primary or secondary unit id, listens for
 * both app-install and content formats, and attaches a MyAdListener that handles retries and
 * fallback. While a banner id is set, a background scheduler posts to mBannerRefreshHandler every
 * TIMER_BANNER_REFRESH seconds to reload the banner from the primary unit. The full ad is loaded
 * with doRequestFullAd and shown with doShowFullAd, which does nothing until a load has succeeded.
 */
package cn.fenvotor.toolkit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cc.promote.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.cpp.FullNativeAdsActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobNativeLibrary {
	public static String tag="AdmobNativeLibrary";
	/**
	 * Retries per unit after the first failed banner load, so with 3 a unit gets four attempts
	 * before the secondary unit is tried.
	 */
	public static int MAX_LOAD_BANNER_TRY_TIMES=3;
	/**
	 * Same retry limit for the full ad: with 5, each unit gets six attempts.
	 */
	public static int MAX_LOAD_FULL_TRY_TIMES=5;
	public static int TIMER_BANNER_REFRESH=45;
	enum NativeAdShowType{
		Banner,
		Full
	};

	private Cocos2dxActivity mContext=null;
	private FrameLayout m_frameTarget=null;
	private FrameLayout.LayoutParams m_layoutInfo;
	private NativeAppInstallAdView m_bannerAppInstallInflated=null;
	private NativeContentAdView m_bannerContentInflated=null;
	private NativeAdView m_adView=null;
	private int m_BannerLoadTimes=0;
	/**
	 * Set by the first successful banner load and not cleared afterwards; from then on banner load
	 * failures are ignored by MyAdListener.
	 */
	private boolean m_isCallBannerShow;
	private String m_googleBannerId=null;
	private String m_SecondaryBannerId=null;
	private String m_googleFullAdId;
	private String m_SecondaryFullId;
	private boolean m_isSecondaryBannerUsed=false;
	private boolean m_isBannerAtTop=false;
	private boolean m_bannerVisible=false;
	private int m_HorizontalPos=Gravity.CENTER_HORIZONTAL;
	/**
	 * Cleared at the start of each banner load and set by whichever format callback runs first, so
	 * at most one banner view is attached per load.
	 */
	private boolean m_isBannerViewAdded=false;
	private boolean m_isSecondaryFullUsed=false;
	/**
	 * True only while a loaded full ad is stored and not yet shown; doShowFullAd and
	 * doRequestFullAd both depend on it.
	 */
	private boolean m_isFullAdFinished=false;
	private int m_FullLoadTimes=0;

	/**
	 * Static, so they are shared by all instances; cleared at each full-ad load and filled by the
	 * matching format callback.
	 */
	public static NativeAppInstallAd AppNativeAd;
	public static NativeContentAd ContentNativeAd;
	
	// 构造函数，初始化广告ID，定时器周期性刷新等
	public AdmobNativeLibrary(Cocos2dxActivity context, FrameLayout target, String googleBannerId,String googleFullId)
	{
	    mContext = context;
	    m_frameTarget = target;
	    m_googleBannerId = googleBannerId;
	    m_googleFullAdId = googleFullId;

	    // Without a banner id, m_layoutInfo stays null and no refresh timer is started, so the
	    // banner methods have nothing to act on.
	    if (googleBannerId != null && !googleBannerId.isEmpty()) {

		  m_layoutInfo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
			  FrameLayout.LayoutParams.WRAP_CONTENT);
		  m_layoutInfo.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		  
		  loadNativeAd(NativeAdShowType.Banner);

	    // The scheduler thread only sends a message; the actual reload runs on the Handler's
	    // thread. The executor is not shut down anywhere here.
	    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	    scheduler.scheduleAtFixedRate(new Runnable() {
	            @Override
	            public void run() {
	                Log.e(tag, "Refresh native banner");
	                mBannerRefreshHandler.sendEmptyMessage(0);
	            }
	        }, TIMER_BANNER_REFRESH, TIMER_BANNER_REFRESH, TimeUnit.SECONDS);
	    	}
       }

	/**
	 * The secondary ids are read only when a unit's retries run out, so they must be set before
	 * then to take effect.
	 */
	public void setSecondayUnitId(String secondaryBanner,String secondaryFull){
		m_SecondaryBannerId = secondaryBanner;
		m_SecondaryFullId = secondaryFull;
	}


	public  void setBannerIsTop(final boolean isTop){

		// Before the first banner view exists this returns without recording isTop, so the request
		// is lost rather than deferred.
		if(m_adView==null)
			return;
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				m_isBannerAtTop=isTop;
				// Gravity is rebuilt from the stored horizontal position plus one vertical edge,
				// which replaces any earlier TOP or BOTTOM bit.
				m_layoutInfo.gravity = m_HorizontalPos|(m_isBannerAtTop?Gravity.TOP:Gravity.BOTTOM);
				updateLayout(m_layoutInfo);
			};
		});
	}
	
	public  void setBannerVisible(final boolean visible){
		Log.e(tag, visible?"VISIBLE":"INVISIBLE");

		// As with position, visibility is not stored when no view exists yet, so a banner that
		// loads later starts as GONE until this is called again.
		if(m_adView==null)
			return;

		m_bannerVisible=visible;
		mContext.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(m_adView!=null)
					m_adView.setVisibility(m_bannerVisible?View.VISIBLE:View.GONE);
			};
		});
	}
	
	public void doShowFullAd(){

		// The flag is cleared on the UI thread before the activity starts, so a second call cannot
		// relaunch it until another request completes.
		if(m_isFullAdFinished && (AppNativeAd!=null || ContentNativeAd != null)) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
						m_isFullAdFinished=false;
						mContext.startActivity(new Intent(mContext,FullNativeAdsActivity.class));
				}
			});
		}
	}

	public void doRequestFullAd(){
		// Skips the request while a loaded full ad is waiting, so a ready ad is not thrown away by
		// a new load.
		if(!m_isFullAdFinished && m_googleFullAdId!=null && !m_googleFullAdId.isEmpty()) {
			mContext.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Each request starts again from the primary full unit with no retries used.
					m_FullLoadTimes = 0;
					m_isSecondaryFullUsed = false;
					loadNativeAd(NativeAdShowType.Full);
				}
			});
		}
	}


	// 设置布局参数
	private void updateLayout(FrameLayout.LayoutParams layoutInfo)
	{
	    if(m_adView != null)
		    m_adView.setLayoutParams(layoutInfo);
	}

	// 广告加载监听
	class MyAdListener extends AdListener {

		NativeAdShowType mAdsType=NativeAdShowType.Full;
		MyAdListener(NativeAdShowType t){
			mAdsType=t;
		}
		@Override 
		public void onAdLoaded() {
			super.onAdLoaded();
			// The game is told about the banner only once, on the Cocos GL thread, and the retry
			// counter is reset for later failures.
			if(mAdsType==NativeAdShowType.Banner) {
				if (!m_isCallBannerShow) {
					m_isCallBannerShow = true;
					m_BannerLoadTimes=0;
					mContext.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							 FunctionLibrary.onBannerShow();
						}
					});
					Log.e(tag,"Banner Ads onAdLoaded!");
				}
			}else if(mAdsType==NativeAdShowType.Full){
				m_isFullAdFinished=true;
				Log.e(tag,"Full Ads onAdLoaded!");
			}
		}

		@Override
		public void onAdClicked()
		{
			super.onAdClicked();
			if(mAdsType==NativeAdShowType.Banner) {
				Log.e(tag, "Banner Ads onAdClicked");
				// A click triggers a fresh banner load so the next ad replaces the one just used.
				loadNativeAd(mAdsType);
			}
		}

		@Override
		public void onAdOpened()
		{
			super.onAdOpened();
			if(mAdsType==NativeAdShowType.Banner) {
				Log.e(tag, "Banner Ads onAdOpened");
				loadNativeAd(mAdsType);
			}

		}


		@Override 
		public void onAdFailedToLoad(int errorCode) {
			// Once a banner has been shown, a failed reload just keeps the current view; the next
			// refresh tick tries again.
			if(m_isCallBannerShow && mAdsType==NativeAdShowType.Banner) {
				return;
			}

			try {
				String reason="";
				// Codes outside these four leave reason empty; it is used only for logging.
				switch(errorCode) {
					case AdRequest.ERROR_CODE_INTERNAL_ERROR:
						reason = "Internal error";
						break;
					case AdRequest.ERROR_CODE_INVALID_REQUEST:
						reason = "Invalid request";
						break;
					case AdRequest.ERROR_CODE_NETWORK_ERROR:
						reason = "Network Error";
						break;
					case AdRequest.ERROR_CODE_NO_FILL:
						reason = "No fill";
						break;
				}

				if(mAdsType==NativeAdShowType.Banner) {
					Log.e(tag, "Banner Ads Faild->reason:"+reason);
					// Example: failures one to three raise the counter to 3 and reload; the fourth
					// switches to the secondary unit with the counter at 0; once that is exhausted
					// too, nothing more happens until the refresh tick.
					if (m_BannerLoadTimes < MAX_LOAD_BANNER_TRY_TIMES) {
						m_BannerLoadTimes++;
						Log.e(tag, "try to load banner "+m_BannerLoadTimes+" time...");
						loadNativeAd(mAdsType);
					} else {
						if (!m_isSecondaryBannerUsed && m_SecondaryBannerId != null && !m_SecondaryBannerId.isEmpty()) {
							m_isSecondaryBannerUsed = true;
							m_BannerLoadTimes = 0;
							Log.e(tag, "change to secondary banner ...");
							loadNativeAd(mAdsType);
						}
					}
				}else if(mAdsType==NativeAdShowType.Full){
					Log.e(tag, "Full Ads Faild->reason:"+reason);
					if(m_FullLoadTimes<MAX_LOAD_FULL_TRY_TIMES){
						m_FullLoadTimes++;
						Log.e(tag, "try to load full "+m_FullLoadTimes+" time...");
						loadNativeAd(mAdsType);
					}else{
						if(!m_isSecondaryFullUsed && m_SecondaryFullId != null && !m_SecondaryFullId.isEmpty()) {
							m_isSecondaryFullUsed = true;
							m_FullLoadTimes = 0;
							Log.e(tag, "change to secondary full ...");
							loadNativeAd(mAdsType);
						}
					}
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	private Handler mBannerRefreshHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each refresh starts again from the primary banner unit.
			m_isSecondaryBannerUsed = false;
			loadNativeAd(NativeAdShowType.Banner);
		}
	};

	// 广告加载
	private void loadNativeAd(final NativeAdShowType adType) {

		try {
			String adsId=null;
			if(adType==NativeAdShowType.Banner){
				m_isBannerViewAdded=false;
				// The secondary id is used only when the fallback flag is set, and that flag is
				// set only after checking the id is non-empty.
				adsId=!m_isSecondaryBannerUsed?m_googleBannerId:m_SecondaryBannerId;
			}else if(adType==NativeAdShowType.Full){
				// Stored ads are cleared first so doShowFullAd cannot open a stale ad while a new
				// one is loading.
				m_isFullAdFinished=false;
				ContentNativeAd=null;
				AppNativeAd=null;
				adsId=!m_isSecondaryFullUsed?m_googleFullAdId:m_SecondaryFullId;
			}

			AdLoader.Builder builder = new AdLoader.Builder(mContext, adsId);

			builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
				@Override
				public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
					if(adType==NativeAdShowType.Banner){
						if (m_isBannerViewAdded) {
							return;
						}
						m_isBannerViewAdded=true;

						// The old banner is removed before the new one is added, because the
						// inflated view is reused and addView would fail on a view that already
						// has a parent.
						if (m_adView != null) {
							m_frameTarget.removeView(m_adView);
							m_adView = null;
						}

						// Each banner format is inflated once and then repopulated on later loads.
						if (m_bannerAppInstallInflated == null) {
							m_bannerAppInstallInflated = (NativeAppInstallAdView) mContext.getLayoutInflater().inflate(R.layout.native_ad_app_install_banner, null);
						}

						populateAppInstallAdView(ad, m_bannerAppInstallInflated);

						m_layoutInfo.gravity = m_layoutInfo.gravity|(m_isBannerAtTop?Gravity.TOP:Gravity.BOTTOM);
						m_bannerAppInstallInflated.setLayoutParams(m_layoutInfo);
						m_frameTarget.addView(m_bannerAppInstallInflated);
						// Visibility follows the last value accepted by setBannerVisible,
						// defaulting to hidden.
						m_bannerAppInstallInflated.setVisibility(m_bannerVisible?View.VISIBLE:View.GONE);
						m_frameTarget.requestLayout();

						m_adView = m_bannerAppInstallInflated;
					}else if(adType==NativeAdShowType.Full ){
						m_isFullAdFinished=true;
						AppNativeAd=ad;
					}

				}
			});

			builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
				@Override
				public void onContentAdLoaded(NativeContentAd ad) {
					if(adType==NativeAdShowType.Banner) {

						if (m_isBannerViewAdded) {
							return;
						}
						m_isBannerViewAdded=true;

						if (m_adView != null) {
							m_frameTarget.removeView(m_adView);
							m_adView = null;
						}

						if (m_bannerContentInflated == null) {
							m_bannerContentInflated = (NativeContentAdView) mContext.getLayoutInflater().inflate(R.layout.native_ad_content_banner, null);
						}

						populateContentAdView(ad, m_bannerContentInflated);

						m_layoutInfo.gravity = m_layoutInfo.gravity|(m_isBannerAtTop?Gravity.TOP:Gravity.BOTTOM);
						m_bannerContentInflated.setLayoutParams(m_layoutInfo);
						m_frameTarget.addView(m_bannerContentInflated);
						m_bannerContentInflated.setVisibility(m_bannerVisible?View.VISIBLE:View.GONE);
						m_frameTarget.requestLayout();

						m_adView = m_bannerContentInflated;
					}else if(adType==NativeAdShowType.Full){
						m_isFullAdFinished=true;
						ContentNativeAd=ad;
					}
				}
			});

			NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)//设置adChoicesIcon位置
				.build();
			
			//为AdLoader应用广告选项。
			builder.withNativeAdOptions(adOptions);

			// The listener is tagged with adType so retries and callbacks go back to the right
			// path.
			builder.withAdListener(new MyAdListener(adType)).build().loadAd(getAdRequest());
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private AdRequest getAdRequest(){
		return new AdRequest.Builder().build();
	}

	private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
										  NativeAppInstallAdView adView) {
		nativeAppInstallAd.getVideoController();
		// 为AppInstallAdView中的headline部分设置资产视图。
		adView.setHeadlineView(adView.findViewById(com.piano.momo.R.id.appinstall_headline));

		// 为AppInstallAdView中的正文部分设置资产视图。
		adView.setBodyView(adView.findViewById(com.piano.momo.R.id.appinstall_body));

		// 在AppInstallAdView中设置icon图标视图
		adView.setIconView(adView.findViewById(com.piano.momo.R.id.appinstall_app_icon));

		// 为AppInstallAdView的星级评分设置资产视图。
		adView.setStarRatingView(adView.findViewById(com.piano.momo.R.id.appinstall_stars));

		// 为AppInstallAdView的商店部分设置资产视图。
		adView.setStoreView(adView.findViewById(com.piano.momo.R.id.appinstall_store));

		//填充应用安装广告视图
		((TextView)adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
		((TextView)adView.getBodyView()).setText(nativeAppInstallAd.getBody());
		((ImageView)adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

		// INVISIBLE keeps the store field's space in the layout, so the banner's size does not
		// change between ads.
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
		// 通过setNativeAd把广告注册到视图上，以便记录展示和点击
		adView.setNativeAd(nativeAppInstallAd);
	}

	private void populateContentAdView(NativeContentAd nativeContentAd,
									   NativeContentAdView adView) {
		adView.setHeadlineView(adView.findViewById(com.piano.momo.R.id.contentad_headline));
		// Unlike the app-install banner, the content layout also binds an image, call-to-action,
		// logo and advertiser view.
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

		// Only the first image is shown; with an empty list the image view is left as it is.
		if (images.size() > 0) {
			((ImageView)adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
		}

		NativeAd.Image logoImage = nativeContentAd.getLogo();

		// A missing logo is hidden with INVISIBLE so the layout keeps its size.
		if (logoImage == null) {
			adView.getLogoView().setVisibility(View.INVISIBLE);
		} else {
			((ImageView)adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
			adView.getLogoView().setVisibility(View.VISIBLE);
		}
		adView.setNativeAd(nativeContentAd);
	}
}
