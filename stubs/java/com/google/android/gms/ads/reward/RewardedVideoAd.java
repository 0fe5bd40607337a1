/*
 * Part of the Google Mobile Ads stand-in: the rewarded ad. No rewarded ad can be handed in, so
 * each request is reported and fails with no fill; lifecycle calls are reported.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private static final String TAG = "RewardedVideoAd";

    public void loadAd(String adUnitId, AdRequest request) {
        Log.i(TAG, "loadAd " + adUnitId + ": failed, error " + AdRequest.ERROR_CODE_NO_FILL);
    }

    public void resume(Context context) {
        Log.i(TAG, "resume");
    }

    public void pause(Context context) {
        Log.i(TAG, "pause");
    }

    public void destroy(Context context) {
        Log.i(TAG, "destroy");
    }
}
