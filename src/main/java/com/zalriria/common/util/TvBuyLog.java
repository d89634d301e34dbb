package com.zalriria.common.util;

import android.util.Log;

/**
 * Log of the shopping SDK. It writes only while the host has switched it on (TvBuyInit's log
 * flag); warnings and errors always go out.
 */
public class TvBuyLog {

    private static boolean logAble = false;

    /**
     * Switches the debug, info and verbose lines on or off.
     */
    public static void setTAG(boolean isLog) {
        logAble = isLog;
    }

    public static void v(String tag, String msg) {
        if (logAble) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (logAble) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logAble) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
