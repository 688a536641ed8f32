package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics (Google's usage-tracking service, part of Play services): only the
 * members this app calls. Nothing is sent.
 */
public class GoogleAnalytics {
    /**
     * A new object each call, unlike Google Analytics, which hands back one shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
