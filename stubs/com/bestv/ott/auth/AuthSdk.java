/*
 * Stand-in for the TV operator's authentication SDK (a sign-in service that can't be had here).
 * It lets the program's calls run: init remembers the context, and every login ends in a result
 * that says no operator authentication is available on this device.
 */
package com.bestv.ott.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AuthSdk {

    private static Context context;

    private AuthSdk() {
    }

    public static void init(Context context, boolean debug) {
        AuthSdk.context = context.getApplicationContext();
    }

    /**
     * Answers on the main thread, as the SDK's callbacks do.
     */
    public static void login(boolean silent, int timeoutMillis, LoginCallback callback) {
        final String message = context == null ? "not initialised" : "no operator authentication on this device";
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(new AuthResult(-1, message)));
    }

    public interface LoginCallback {
        void onResult(AuthResult result);
    }

    public static final class AuthResult {
        private final int resultCode;
        private final String resultMsg;

        AuthResult(int resultCode, String resultMsg) {
            this.resultCode = resultCode;
            this.resultMsg = resultMsg;
        }

        public int getResultCode() {
            return resultCode;
        }

        public String getResultMsg() {
            return resultMsg;
        }
    }
}
