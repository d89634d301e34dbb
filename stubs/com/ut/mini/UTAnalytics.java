/*
 * Stand-in for the UT analytics SDK (an analytics service that can't be had here): hits are
 * written to logcat and go nowhere else.
 */
package com.ut.mini;

import android.util.Log;

import java.util.Map;

public final class UTAnalytics {

    private static final String TAG = "UTAnalytics";
    private static final UTAnalytics INSTANCE = new UTAnalytics();
    private final UTTracker tracker = new UTTracker();
    private boolean debug;

    private UTAnalytics() {
    }

    public static UTAnalytics getInstance() {
        return INSTANCE;
    }

    public void turnOnDebug() {
        debug = true;
    }

    public UTTracker getDefaultTracker() {
        return tracker;
    }

    /** The tracker that takes the hits. */
    public static final class UTTracker {

        UTTracker() {
        }

        /** Sends one hit: its page, event name and properties. */
        public void send(Map<String, String> hit) {
            Log.d(TAG, "hit " + hit);
        }
    }
}
