/*
 * Keeps the activity's FirebaseAnalytics instance in a static field that init sets.
 */
package cn.fenvotor.toolkit;

import android.app.Activity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsLibrary {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(Activity activity) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
    }
}
