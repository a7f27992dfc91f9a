// Stand-in for a Google Analytics tracker: each hit is logged under the tag "GoogleAnalytics" with
// the tracker's id, the screen name and the hit's fields, instead of being sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Log.i("GoogleAnalytics", trackingId + " screen=" + screenName + " " + new TreeMap<>(hit));
    }
}
