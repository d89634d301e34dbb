/*
 * Keeps strings in one private preferences file; saveString uses apply, so the disk write runs in
 * the background.
 */
package com.zalriria.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences (the signed-in user's name and id).
 */
public class SharePreUtil {

    private static final String PREFS_NAME = "tvtao_sdk";

    public static void saveString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A key never saved reads as "" rather than null.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
