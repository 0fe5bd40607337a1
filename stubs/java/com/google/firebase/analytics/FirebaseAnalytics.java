/*
 * Stand-in for Firebase Analytics: one instance per process; each call for it is reported.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        Log.i("FirebaseAnalytics", "getInstance for " + context.getPackageName());
        return instance;
    }
}
