/*
 * Stand-in for the UT SDK's device id (an analytics SDK that can't be had here): like the SDK it
 * makes a random id on first use and keeps it in the app's preferences, so it stays the same on
 * this install.
 */
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class UTDevice {

    private static final String PREFS = "ut_device";
    private static final String KEY = "utdid";

    private UTDevice() {
    }

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY, null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(KEY, utdid).apply();
        }
        return utdid;
    }
}
