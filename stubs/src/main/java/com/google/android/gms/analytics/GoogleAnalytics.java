/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), which no registry serves:
 * it sends nothing, and keeps every hit a Tracker is given where a test or a run can read it.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
