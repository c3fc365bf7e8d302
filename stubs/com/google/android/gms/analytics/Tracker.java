// Stand-in for Google Analytics for Android (com.google.android.gms.analytics), which is not
// available here: a tracker that sends nothing and only logs each hit.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private static final String TAG = "Tracker";

    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, "hit not sent (stand-in) id=" + trackingId + " screen=" + screenName
                + " params=" + params);
    }
}
