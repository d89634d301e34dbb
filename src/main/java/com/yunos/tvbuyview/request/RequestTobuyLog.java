/*
 * Builds the POST request for the mtop tobuyLog API, which records a to-buy event. The event
 * carries the show and episode being watched, the user and device identifiers, and the calling
 * app's package name, SDK version and OS version.
 */
package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;

public class RequestTobuyLog extends RequestBkbmBase {

    /**
     * Builds a to-buy log event. Server keys follow the put calls, not the parameter names:
     * loginIdToPost goes out as "uid", deviceModel as "model" and category as "event".
     */
    public RequestTobuyLog(String eventCode, String tvShowIdToPost,
            String tvShowNameToPost, String videoIdToPost,
            String videoNameToPost, String loginIdToPost, String uuidToPost,
            String macToPost, String tbkAppKey, String packageNameToPost,
            String sdkVersionToPost, String osVerSionCodeToPost,
            String deviceModel, String category) {

        apiName = "mtop.taobao.tvtao.log.tobuyLog";
        apiVersion = "1.0";
        needLogin = false;
        needAuth = true;
        needWua = false;
        isPost = true;

        paramMap = new HashMap<String, Object>();
        // eventCode is sent as businessId, and the tvShow and video arguments become the
        // externalProgram and externalEpisode id and name fields.
        paramMap.put("businessId", eventCode);
        paramMap.put("externalProgramId", tvShowIdToPost);
        paramMap.put("externalProgramName", tvShowNameToPost);
        paramMap.put("externalEpisodeId", videoIdToPost);
        paramMap.put("externalEpisodeName", videoNameToPost);
        paramMap.put("uid", loginIdToPost);
        paramMap.put("uuid", uuidToPost);
        paramMap.put("mac", macToPost);
        // The app key goes into the map under the lowercase key "appkey", and initExt() below is
        // called without it.
        paramMap.put("appkey", tbkAppKey);

        paramMap.put("packageName", packageNameToPost);
        paramMap.put("sdkVersion", sdkVersionToPost);
        paramMap.put("osVersion", osVerSionCodeToPost);
        paramMap.put("sdkVersion", sdkVersionToPost);

        paramMap.put("model", deviceModel);
        paramMap.put("event", category);

        initExt();
    }

}
