/*
 * Stand-in for the Audience Network SDK's start-up: initialisation is reported; the ads process
 * is the one whose name ends in ":adnw".
 */
package com.facebook.ads;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
        Log.i("AudienceNetworkAds", "initialize " + context.getPackageName());
    }

    public static boolean isInAdsProcess(Context context) {
        String processName = Application.getProcessName();
        return processName != null && processName.endsWith(":adnw");
    }
}
