package com.cc.promote.config;

import android.content.Context;

/**
 * The address that the shop data is read from, kept in the app's preferences ("promote", key
 * "ads_link").
 */
public class PromoteConfig {

    public static String getAdsLink(Context context) {
        return context.getSharedPreferences("promote", Context.MODE_PRIVATE).getString("ads_link", "");
    }
}
