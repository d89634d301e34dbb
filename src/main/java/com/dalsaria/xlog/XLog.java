package com.dalsaria.xlog;

import android.util.Log;

/**
 * Static log calls that go to LogManager's printer.
 */
public final class XLog {
    private XLog() {
    }

    public static void d(String tag, String message) {
        LogManager.print(Log.DEBUG, tag, message);
    }

    public static void i(String tag, String message) {
        LogManager.print(Log.INFO, tag, message);
    }

    /**
     * Same level as i.
     */
    public static void log(String tag, String message) {
        LogManager.print(Log.INFO, tag, message);
    }
}
