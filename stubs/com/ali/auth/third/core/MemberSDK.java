/*
 * Stand-in for the Ali auth SDK's entry point (a sign-in SDK that can't be had here): it hands out
 * its one service, the QR login (LoginService).
 */
package com.ali.auth.third.core;

import android.util.Log;

import com.ali.auth.third.login.LoginService;

public final class MemberSDK {

    private static final String TAG = "MemberSDK";
    private static boolean debug;

    private MemberSDK() {
    }

    /** The service of that type, or null for a service this SDK doesn't have. */
    public static <T> T getService(Class<T> type) {
        if (type == LoginService.class) {
            return type.cast(LoginService.INSTANCE);
        }
        return null;
    }

    public static void turnOnDebug() {
        debug = true;
        Log.d(TAG, "debug on");
    }

    static boolean isDebug() {
        return debug;
    }
}
