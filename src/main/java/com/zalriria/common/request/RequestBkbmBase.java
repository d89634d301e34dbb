package com.zalriria.common.request;

import android.text.TextUtils;

import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkRequest;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.DeviceUtil;
import com.zalriria.common.util.UTAnalyUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK's own mtop requests (mtop.taobao.tvtao.*): their parameters carry "ext", which
 * names the host app (its key and sub key), the SDK version, the device and the business.
 */
public class RequestBkbmBase extends NetworkRequest {

    /** Adds "ext" with the app key the host set at start-up. */
    protected void initExt() {
        initExt(CommonConstans.appkey);
    }

    /** Adds "ext" with this app key (the one set at start-up when it is empty). */
    protected void initExt(String appKey) {
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }
        JSONObject ext = new JSONObject();
        try {
            ext.put("appkey", TextUtils.isEmpty(appKey) ? CommonConstans.appkey : appKey);
            ext.put("subkey", CommonConstans.subAppkey);
            ext.put("sdkVersion", DeviceUtil.getSdkVersion());
            ext.put("deviceId", DeviceUtil.getUUID());
            ext.put("business", UTAnalyUtils.Type);
        } catch (JSONException e) {
            // not thrown for string values
        }
        paramMap.put("ext", ext.toString());
    }
}
