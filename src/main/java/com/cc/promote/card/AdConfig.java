package com.cc.promote.card;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

/**
 * The card ad's configuration, handed in by the app: the order of sources (a JSON array of ids),
 * which sources are enabled and their placement ids.
 */
public interface AdConfig {

    String getAdOrder(Context context);

    boolean isImageHidden();

    int getImageOrientation();

    boolean isAdmobAdvancedEnabled();

    String getAdmobAdvancedHostId();

    String getAdmobAdvancedRawId();

    boolean isAdmobNativeEnabled();

    String getAdmobNativeHostId();

    String getAdmobNativeRawId();

    AdSize getAdSize();

    AdRequest.Builder getAdRequestBuilder(Context context);

    boolean isFanEnabled();

    String getFanNativeBannerId();

    boolean getFanOptions();

    boolean isDuEnabled();

    int getDuPlacementId();

    boolean isShopEnabled();
}
