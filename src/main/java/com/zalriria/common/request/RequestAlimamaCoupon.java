/*
 * Takes the itemId and couponKey that a MamaCoupon carries.
 */
package com.zalriria.common.request;

import java.util.HashMap;

/**
 * Applies a won coupon to the signed-in user (mtop.alimama.union.hsf.coupon.apply).
 */
public class RequestAlimamaCoupon extends RequestBkbmBase {

    public RequestAlimamaCoupon(String itemId, String couponKey) {
        apiName = "mtop.alimama.union.hsf.coupon.apply";
        apiVersion = "1.0";
        needLogin = true;
        isPost = true;
        needAuth = true;
        paramMap = new HashMap<>();
        paramMap.put("itemId", itemId);
        paramMap.put("couponKey", couponKey);
        requestType = hashCode();
        // Called after paramMap is replaced, or the new map would drop the "ext" this adds.
        initExt();
    }
}
