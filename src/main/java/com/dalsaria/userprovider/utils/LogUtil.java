/*
 * Writes to android.util.Log only while a static debug flag is on. The single-argument methods use
 * the tag user_debug_info, and the others take the caller's tag.
 */
package com.dalsaria.userprovider.utils;

import android.util.Log;

/**
 * (打印工具类)
 */
public class LogUtil {

    private static final String TAG = "user_debug_info";

    /**
     * Starts false, so nothing is logged until setDebug(true) is called.
     */
    private static boolean isDebug;

    public static void d(String info) {
        if (isDebug) {
            Log.d(TAG, info);
        }
    }

    public static void e(String info) {
        if (isDebug) {
            Log.e(TAG, info);
        }
    }

    public static void i(String info) {
        if (isDebug) {
            Log.i(TAG, info);
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * Affects every later call in the process, including those from other threads.
     */
    public static void setDebug(boolean isDebug) {
        LogUtil.isDebug = isDebug;
    }

    public static void v(String info) {
        if (isDebug) {
            Log.v(TAG, info);
        }
    }

    public static void d(String tag, String info) {
        if (isDebug) {
            Log.d(tag, info);
        }
    }

    public static void e(String tag, String info) {
        if (isDebug) {
            Log.e(tag, info);
        }
    }

    public static void i(String tag, String info) {
        if (isDebug) {
            Log.i(tag, info);
        }
    }

    public static void v(String tag, String info) {
        if (isDebug) {
            Log.v(tag, info);
        }
    }
}
