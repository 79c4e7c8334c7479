package com.norrinex.eventtracker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Specific treatments to the use of application of Google analytics
 */
public class EventTrackerApplication extends Application {
    /**
     * The method getTracker initializes the property Id Google Analytics using the Enable feature transmission advertising advertiser identifier put "true"
     */
    @Deprecated
    synchronized Tracker getTracker(String trackingId) {
        // Every call creates a new Tracker rather than reusing one, and enables advertising id
        // collection on each new tracker.
        Tracker mTrackerForTest = GoogleAnalytics.getInstance(this).newTracker(trackingId);
        mTrackerForTest.enableAdvertisingIdCollection(true);
        return mTrackerForTest;
    }
}
