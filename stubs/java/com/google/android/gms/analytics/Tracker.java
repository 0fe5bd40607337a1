/*
 * Stand-in for a Google Analytics tracker: logs each hit it is sent, with its tracking id and
 * sample rate; nothing leaves the device.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String trackingId;
    private double sampleRate = 100.0;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", trackingId + " (sample " + sampleRate + "%) " + hit);
    }
}
