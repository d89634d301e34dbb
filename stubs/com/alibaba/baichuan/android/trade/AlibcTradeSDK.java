/*
 * Stand-in for the Baichuan trade SDK's entry point (an Alibaba SDK that can't be had here). Its
 * start-up has nothing to load: the callback hears success on the main thread, after the call
 * returns, as the SDK's asynchronous start-up does.
 */
package com.alibaba.baichuan.android.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public final class AlibcTradeSDK {

    private static volatile boolean initialized;

    private AlibcTradeSDK() {
    }

    public static void asyncInit(Context context, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
