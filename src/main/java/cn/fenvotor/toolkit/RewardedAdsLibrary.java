/*
 * Keeps the activity and one rewarded video ad in static fields. For the Admob type,
 * initRewardedAds fetches the ad instance and starts loading the given unit. Each lifecycle method
 * then forwards to that ad with the stored activity. Before an Admob init, the ad field is null,
 * so those calls do nothing.
 */
package cn.fenvotor.toolkit;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Requests the rewarded ad and passes the activity's lifecycle on to it.
 */
public class RewardedAdsLibrary {

    public enum RewardedAdsType {
        Admob
    }

    private static Activity mActivity;
    private static RewardedVideoAd mRewardedVideoAd;

    public static void initRewardedAds(Activity activity, RewardedAdsType type, String unitId) {
        mActivity = activity;
        // Admob is the enum's only value; a null type skips this branch and leaves the ad unset,
        // while the activity is still stored.
        if (type == RewardedAdsType.Admob) {
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            mRewardedVideoAd.loadAd(unitId, new AdRequest.Builder().build());
        }
    }

    public static void onActivityResume() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(mActivity);
        }
    }

    public static void onActivityPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(mActivity);
        }
    }

    public static void onActivityDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(mActivity);
        }
    }
}
