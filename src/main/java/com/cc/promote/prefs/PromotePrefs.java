package com.cc.promote.prefs;

import android.content.Context;

/**
 * The shop data that the app keeps in its preferences ("promote", key "shop_ad_data").
 */
public class PromotePrefs {

    public static String getShopAdData(Context context) {
        return context.getSharedPreferences("promote", Context.MODE_PRIVATE).getString("shop_ad_data", "");
    }
}
