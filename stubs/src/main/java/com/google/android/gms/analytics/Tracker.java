/*
 * Stand-in for Google Analytics' Tracker (no registry serves it): keeps the hits it is sent in
 * Tracker.SENT, newest last, instead of sending them.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public static final List<Map<String, String>> SENT = Collections.synchronizedList(new ArrayList<>());
    private final String trackingId;
    private String screenName;
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        copy.put("&tid", trackingId);
        if (screenName != null) copy.put("&cd", screenName);
        copy.put("&aip", String.valueOf(!advertisingIdCollection));
        SENT.add(copy);
    }
}
