/*
 * Stand-in for the Baichuan trade SDK's mtop request (an Alibaba SDK that can't be had here): the
 * fields the requests fill in; AlibcMtop sends them.
 */
package com.alibaba.baichuan.android.trade.adapter.mtop;

import java.util.Map;

public class NetworkRequest {

    public String apiName;
    public String apiVersion;
    public boolean needLogin;
    public boolean isPost;
    public boolean needWua;
    public boolean needAuth;
    public Map<String, Object> paramMap;
    public int requestType;

    @Override
    public String toString() {
        return "NetworkRequest{apiName='" + apiName + "', apiVersion='" + apiVersion + "', needLogin="
                + needLogin + ", paramMap=" + paramMap + ", requestType=" + requestType + "}";
    }
}
