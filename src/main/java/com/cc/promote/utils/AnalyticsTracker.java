/*
 * Sends Google Analytics events for promo impressions and clicks and for ad load results, all
 * through one shared instance. Each public track method gets the singleton, returns at once below
 * API 5, builds a category/action/label event and sends it. It catches every Exception and Error,
 * so tracking never throws into the caller. Impressions and ad load results go to a primary
 * tracker and clicks go to a secondary one. Each tracker is built lazily from its static id field
 * on first use, so the ids must be set before the first event.
 */
package com.cc.promote.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsTracker {

    /**
     * Read only when the primary tracker is first built; changing it afterwards does not affect
     * the cached tracker.
     */
    public static String trackingIdPrimary = "YOUR_GA_TRACKING_ID_PRIMARY";

    public static String trackingIdSecondary = "YOUR_GA_TRACKING_ID_SECONDARY";

    private Tracker primaryTracker;

    private Tracker secondaryTracker;

    /**
     * Both tracker getters overwrite this with the process-wide GoogleAnalytics instance.
     */
    private GoogleAnalytics googleAnalytics;

    // 用来放置唯一的 Singleton 实例。
    private static AnalyticsTracker instance = null;

    private AnalyticsTracker(){

    }

    /**
     * 使用 getInstance()方法来获取 Singleton 类的实例。注意，此方法为 public static。
     * 该方法检测给定的类是否已实例化 (instance == null)。如果尚未实例化，则
     * 调用 Singleton 的默认构造函数以创建一个 Singleton。该默认的构造函数已声明
     * private，会阻止其他类构造 Singleton 的新实例。
     *
     * 将方法声明为 synchronized 是为了保证检测和实例化代码不会交叉执行。
     */

    public static synchronized AnalyticsTracker getInstance(){

        if( instance == null ){
            instance = new AnalyticsTracker();
        }

        return instance;
    }

    private boolean isSdkSupported(){
        // ECLAIR is API level 5; on anything older every track method does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            return false;
        }

        return true;
    }

    private Tracker getPrimaryTracker(Context context) {
        if (primaryTracker == null) {
            // Passing the application context keeps a short-lived Activity context out of the
            // process-wide GoogleAnalytics instance.
            googleAnalytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            primaryTracker = googleAnalytics.newTracker(trackingIdPrimary);
            // The sample rate is a percentage, so the primary tracker reports for roughly 5 in
            // every 100 clients; the secondary tracker keeps the default rate.
            primaryTracker.setSampleRate(5.0);
        }

        return primaryTracker;
    }

    private Tracker getSecondaryTracker(Context context) {
        if (secondaryTracker == null) {
            googleAnalytics = GoogleAnalytics.getInstance(context.getApplicationContext());
            secondaryTracker = googleAnalytics.newTracker(trackingIdSecondary);
        }

        return secondaryTracker;
    }

    public void trackPromoImpression(Context context, String url, String promoImpressionTime){
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
        
        if (analyticsTracker == null || !analyticsTracker.isSdkSupported()) {
            return;
        }

        try {
            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
            // For example, promoImpressionTime "2" and url "u" give category 推广-2-展现, the package
            // name as action and u as label; a null url becomes the label "null" through the
            // concatenation.
            hitBuilder.setCategory("推广-" + promoImpressionTime + "-展现");
            hitBuilder.setAction(""+context.getPackageName());
            hitBuilder.setLabel(""+url);

            analyticsTracker.getPrimaryTracker(context).send(hitBuilder.build());

        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    public void trackAdLoadFailed(Context context, String adType, String errorCode){
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();

        if (analyticsTracker == null || !analyticsTracker.isSdkSupported()) {
            return;
        }

        try{
            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
            // With adType "banner" and errorCode "3" this sends category AD-banner-加载失败 and action
            // 原因:3, with the package name as the label.
            hitBuilder.setCategory("AD-" + adType + "-加载失败");
            hitBuilder.setAction("原因:" + errorCode);
            hitBuilder.setLabel(context.getPackageName());

            analyticsTracker.getPrimaryTracker(context).send(hitBuilder.build());

            Log.e("Ads", "AD-" + adType + "- load failed, " + errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    public void trackAdLoadSuccess(Context context, String adType){
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();

        if (analyticsTracker == null || !analyticsTracker.isSdkSupported()) {
            return;
        }

        try{
            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
            hitBuilder.setCategory("AD-" + adType + "-load success");
            hitBuilder.setAction(""+context.getPackageName());
            // Here the label is empty and the package name is the action, unlike the failure
            // event, where the package name is the label.
            hitBuilder.setLabel("");

            analyticsTracker.getPrimaryTracker(context).send(hitBuilder.build());

            Log.e("Ads", "AD-" + adType + "- load success");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }

    public void trackPromoClick(Context context, String url, String promoClickTime){
        AnalyticsTracker analyticsTracker = AnalyticsTracker.getInstance();
      
        if (analyticsTracker == null || !analyticsTracker.isSdkSupported()) {
            return;
        }

        try {
            HitBuilders.EventBuilder hitBuilder = new HitBuilders.EventBuilder();
            hitBuilder.setCategory("推广-" + promoClickTime + "-点击");
            hitBuilder.setAction(""+context.getPackageName());
            hitBuilder.setLabel(""+url);

            // Clicks are the only events sent to the secondary tracker, so they are counted under
            // a separate id and without the primary tracker's 5 percent sampling.
            analyticsTracker.getSecondaryTracker(context).send(hitBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
    }
}
