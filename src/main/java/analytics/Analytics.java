/*
 * Keeps one Google Analytics Tracker per TrackerName, creating it on first request and returning
 * the same instance afterwards.
 */
package analytics;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application object. Each screen asks it for a Tracker by name.
 */
public class Analytics extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            // The enum constant's name is passed to newTracker, and synchronized keeps two callers
            // from each creating a tracker.
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }
}
