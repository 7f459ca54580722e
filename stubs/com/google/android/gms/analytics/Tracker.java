/*
 * Stand-in for a Google Analytics tracker (Play services): each hit is logged under "GAv4".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public final class Tracker {
    private final String trackingId;
    private String screenName;
    private double sampleRate = 100;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    /** Sets the screen name of later hits. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** Enables advertising id collection; nothing is collected here. */
    public void a(boolean enable) {
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    /** Sends a hit. */
    public void a(Map<String, String> hit) {
        send(hit);
    }

    public void send(Map<String, String> hit) {
        // Every hit is logged and none is dropped; the sample rate only appears in the log.
        Log.i("GAv4", trackingId + " " + screenName + " " + hit + " sample " + sampleRate + "%");
    }
}
