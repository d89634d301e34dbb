/*
 * Stand-in for the Ali auth SDK's logout callback (a sign-in SDK that can't be had here).
 */
package com.ali.auth.third.login.callback;

public interface LogoutCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
