/*
 * Stand-in for Google Analytics' tracker: send writes the hit, with the tracker's own fields
 * (tracking id, screen name), as one line to Android's log under the tag GAv4.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    Tracker(String trackingId) {
        fields.put("tid", trackingId);
    }

    // No advertising id is collected by the stand-in.
    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void setScreenName(String screenName) {
        fields.put("cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new LinkedHashMap<String, String>(fields);
        hit.putAll(params);
        Log.i("GAv4", "hit " + hit);
    }
}
