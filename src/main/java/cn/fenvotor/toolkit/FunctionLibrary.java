/*
 * Holds one AdmobNativeLibrary in a static field: initData builds it for the given activity,
 * container and banner and full ids, and onDestroy drops it. setAdmobSecondaryIds forwards ids
 * only while the library is present. onResume and onPause only log.
 */
package cn.fenvotor.toolkit;

import android.util.Log;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Keeps the native-ad library that the game's banner and full ads go through.
 */
public class FunctionLibrary {

    public static final String tag = "FunctionLibrary";

    static AdmobNativeLibrary mAdmobNativeLibrary = null;

    public static void initData(Cocos2dxActivity activity, FrameLayout frameTarget,
                                String googleBannerId, String googleFullId,
                                String appKey, String appId) {
        mAdmobNativeLibrary = new AdmobNativeLibrary(activity, frameTarget, googleBannerId, googleFullId);
    }

    /**
     * Does nothing before initData has run or after onDestroy, because the library field is null
     * then.
     */
    public static void setAdmobSecondaryIds(String secondaryBanner, String secondaryFull) {
        if (mAdmobNativeLibrary != null) {
            mAdmobNativeLibrary.setSecondayUnitId(secondaryBanner, secondaryFull);
        }
    }

    public static void onResume() {
        Log.d(tag, "onResume");
    }

    public static void onPause() {
        Log.d(tag, "onPause");
    }

    public static void onDestroy() {
        mAdmobNativeLibrary = null;
    }

    /**
     * Implemented in native code: the first banner is showing.
     */
    public static native void onBannerShow();
}
