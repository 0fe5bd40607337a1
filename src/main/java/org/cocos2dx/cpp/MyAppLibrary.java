package org.cocos2dx.cpp;

import android.app.Activity;

public class MyAppLibrary {

    static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void showExitDialog() {
    }

    /**
     * Implemented in native code; callable only once the library defining it is loaded.
     */
    public static native void onExitCompleted();
}
