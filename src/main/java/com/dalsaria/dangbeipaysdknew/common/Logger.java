package com.dalsaria.dangbeipaysdknew.common;

import android.util.Log;

/**
 * The cashier's log, under the tag "DalsaRiaPay" or the one given.
 */
public final class Logger {

    private static final String TAG = "DalsaRiaPay";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
