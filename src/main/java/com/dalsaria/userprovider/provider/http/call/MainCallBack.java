/*
 * Runs callbacks on the Android main thread by posting each to one shared main-looper Handler; the
 * private constructor leaves MAIN_SCHEDULER as the only instance.
 */
package com.dalsaria.userprovider.provider.http.call;

import android.os.Handler;
import android.os.Looper;

public final class MainCallBack implements IRequestCallBack {


    static final MainCallBack MAIN_SCHEDULER = new MainCallBack();
    public static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private MainCallBack() {
    }

    @Override
    public void call(Runnable callBack) {

        MAIN_HANDLER.post(callBack);
    }
}
