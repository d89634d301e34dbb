package com.zalriria.common.request;

import java.util.HashMap;

/**
 * Claims a won prize for the signed-in user (mtop.taobao.tvtao.loginservice.login). The answer is
 * a LotteryLogin.
 */
public class RequestLotteryLogin extends RequestBkbmBase {

    public RequestLotteryLogin(String lotteryId, String rule, String asrc) {
        apiName = "mtop.taobao.tvtao.loginservice.login";
        apiVersion = "1.0";
        needLogin = true;
        isPost = true;
        needAuth = true;
        paramMap = new HashMap<>();
        paramMap.put("lotteryId", lotteryId);
        paramMap.put("rule", rule);
        paramMap.put("asrc", asrc);
        requestType = hashCode();
        initExt();
    }
}
