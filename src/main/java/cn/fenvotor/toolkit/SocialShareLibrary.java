package cn.fenvotor.toolkit;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Holds the activity that share flows start from and receives their results.
 */
public class SocialShareLibrary {

    public static final String tag = "SocialShareLibrary";

    private static Activity mActivity;

    public static void init(Activity activity) {
        mActivity = activity;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(tag, "onActivityResult request " + requestCode + " result " + resultCode);
    }
}
