/*
 * Stand-in for the Baichuan trade SDK's mtop answer (an Alibaba SDK that can't be had here): the
 * answer's "data" as JSON text, or its error code and message.
 */
package com.alibaba.baichuan.android.trade.adapter.mtop;

public class NetworkResponse {

    public String jsonData;
    public String errorCode;
    public String errorMsg;

    @Override
    public String toString() {
        return "NetworkResponse{errorCode='" + errorCode + "', errorMsg='"
                + errorMsg + "', jsonData=" + jsonData + "}";
    }
}
