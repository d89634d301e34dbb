/*
 * Stand-in for Umeng's crash reporter (a service that can't be had here): custom logs go to
 * logcat.
 */
package com.umeng.umcrash;

import android.util.Log;

public final class UMCrash {

    private UMCrash() {
    }

    public static void generateCustomLog(String message, String type) {
        Log.w("UMCrash", type + ": " + message);
    }
}
