package com.zalriria.common.request;

import java.util.HashMap;

/**
 * One draw of the slot machine: the game's rule (its id on the server), the device that plays and
 * the game's safe code. The answer is a Lottery.
 */
public class RequestLottery extends RequestBkbmBase {

    public RequestLottery(String rule, String uuid, String asrc) {
        apiName = "mtop.taobao.tvtao.gameinfo.lottery";
        apiVersion = "1.0";
        needLogin = false;
        isPost = true;
        needAuth = true;
        paramMap = new HashMap<>();
        paramMap.put("rule", rule);
        paramMap.put("uuid", uuid);
        paramMap.put("asrc", asrc);
        requestType = hashCode();
        initExt();
    }
}
