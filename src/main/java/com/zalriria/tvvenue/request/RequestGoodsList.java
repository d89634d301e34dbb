/*
 * Builds the request for the venue floor-data API with a fixed API name and version. It is sent as
 * a POST that needs no login but has auth set, and it carries a copy of the caller's parameters.
 */
package com.zalriria.tvvenue.request;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 功 能：获取会场楼层数据接口
 */
public class RequestGoodsList extends RequestBkbmBase {

    public RequestGoodsList(Map<String, String> paramMapTemp) {
        super();

        this.apiName = "mtop.taobao.tvtao.topicsDataService.getFloorData";
        this.apiVersion = "1.0";
        this.needLogin = false;
        this.isPost = true;
        this.needAuth = true;
        paramMap = new HashMap<>();

        // 设置其他参数
        if (paramMapTemp != null) {
            // Entries are copied into a fresh map, so later changes to the caller's map don't
            // alter this request, and a null argument leaves the parameters empty.
            for (Map.Entry<String, String> item : paramMapTemp.entrySet()) {
                paramMap.put(item.getKey(), item.getValue());
            }
        }

        initExt();
    }
}
