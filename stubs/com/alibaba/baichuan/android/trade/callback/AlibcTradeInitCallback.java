/*
 * Stand-in for the Baichuan trade SDK's start-up callback (an Alibaba SDK that can't be had here).
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
