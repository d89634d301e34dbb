/*
 * Builds the venue page request for one pageId: it sets the API name and version and posts without
 * login but with auth. The page id is the only parameter, and initExt runs last, once all the
 * fields are set.
 */
package com.zalriria.tvvenue.request;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;

/**
 * 功 能：获取会场页面结构数据接口 (the venue page's structure: floors, banner, goods, buttons, rule)
 */
public class RequestPageInfo extends RequestBkbmBase {

    public RequestPageInfo(String pageId) {
        this.apiName = "mtop.taobao.tvtao.topicsDataService.getPageInfo";
        this.apiVersion = "1.0";
        this.needLogin = false;
        this.isPost = true;
        this.needAuth = true;
        paramMap = new HashMap<>();
        paramMap.put("pageId", pageId);
        // The request type is this instance's own hash code.
        requestType = hashCode();
        initExt();
    }
}
