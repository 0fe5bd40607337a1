/*
 * Stand-in for Firebase Analytics: one instance per process, reported when it is created.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
            Log.i("FirebaseAnalytics", "initialised for " + context.getPackageName());
        }
        return instance;
    }
}
