package com.zalriria.tvgame.utils;

import android.util.Log;

/**
 * Log of the game SDK. It writes only while the host has switched it on (TvGameInit's debug flag
 * or TvBuyInit's log flag); errors always go out.
 */
public class TvGameLog {

    private static boolean logAble = false;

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

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
