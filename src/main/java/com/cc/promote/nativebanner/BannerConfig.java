package com.cc.promote.nativebanner;

/**
 * The native banner's configuration, handed in by the app: the order of sources (a JSON array of
 * ids) and their placement ids.
 */
public interface BannerConfig {

    String getAdOrder();

    String getAdmobNativeHighId();

    String getAdmobNativeId();

    String getAdmobBannerHighId();

    String getAdmobBannerId();

    String getFanNativeHighId();

    String getFanBannerHighId();

    int getDuPlacementId();
}
