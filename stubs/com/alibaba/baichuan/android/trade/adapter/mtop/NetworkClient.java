/*
 * Stand-in for the Baichuan trade SDK's network client type (an Alibaba SDK that can't be had
 * here): only its listener, which AlibcMtop answers.
 */
package com.alibaba.baichuan.android.trade.adapter.mtop;

public interface NetworkClient {

    interface NetworkRequestListener {

        /** The request's requestType and the answer's data. */
        void onSuccess(int requestType, NetworkResponse response);

        /** The request's requestType and the answer's error code and message. */
        void onError(int requestType, NetworkResponse response);
    }
}
