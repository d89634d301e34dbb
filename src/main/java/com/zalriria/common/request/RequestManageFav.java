package com.zalriria.common.request;

import java.util.HashMap;

/**
 * Adds the item to the signed-in user's favourites; an item already there fails with
 * ALREADY_COLLECT.
 */
public class RequestManageFav extends RequestBkbmBase {

    public RequestManageFav(String itemId) {
        apiName = "mtop.taobao.tvtao.favoriteservice.manageFav";
        apiVersion = "1.0";
        needLogin = true;
        isPost = true;
        needAuth = true;
        paramMap = new HashMap<>();
        paramMap.put("itemId", itemId);
        paramMap.put("action", "add");
        requestType = hashCode();
        initExt();
    }
}
