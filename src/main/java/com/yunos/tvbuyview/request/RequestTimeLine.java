/*
 * Builds the POST request for the mtop gettimeline API from a video's details. Each argument goes
 * into paramMap under the server key named in its put call, and the string list is sent as one
 * JSON-style array string.
 */
package com.yunos.tvbuyview.request;

import com.zalriria.common.request.RequestBkbmBase;

import java.util.HashMap;
import java.util.List;

public class RequestTimeLine extends RequestBkbmBase {

    public RequestTimeLine(String appKey, String videoId, String subjectName,
            String year, String actor, String duration, String playUrl,
            String title, String currentTime, int lastDuration,
            String loginId, List<String> shangs, String channelCode) {

        apiName = "mtop.taobao.tvtao.tvbuyvodservice.gettimeline";
        apiVersion = "1.0";
        needLogin = false;
        needAuth = true;
        needWua = false;
        isPost = true;

        paramMap = new HashMap<String, Object>();
        // Server keys differ from the parameter names: year goes out as publishAge, actor as
        // genre, duration as episodeCount, playUrl as outerEpisodeId, currentTime as
        // currentEpisode, lastDuration as duration and loginId as ip.
        paramMap.put("appKey", appKey);
        paramMap.put("outerProgramId", videoId);
        paramMap.put("programName", subjectName);
        paramMap.put("publishAge", year);
        paramMap.put("genre", actor);
        paramMap.put("episodeCount", duration);
        paramMap.put("outerEpisodeId", playUrl);
        paramMap.put("episodeName", title);
        paramMap.put("currentEpisode", currentTime);
        paramMap.put("duration", lastDuration);
        paramMap.put("ip", loginId);

        // A null or empty list leaves the actorName key out of the map.
        if (shangs != null && shangs.size() != 0) {
            String value1 = "";

            for (int i = 0; i < shangs.size(); i++) {

                // For items a and b this builds "a","b", and the lines below cut the last comma
                // and add brackets, giving ["a","b"].
                value1 = value1 + "\"" + shangs.get(i) + "\"" + ",";

            }

            if (!value1.equals("")) {
                value1 = value1.substring(0, value1.length() - 1);
                value1 = "[" + value1 + "]";
                paramMap.put("actorName", value1);
            }
        }

        paramMap.put("categories", channelCode);

        // The request type is this object's hashCode(), so it differs between request objects.
        requestType = this.hashCode();

        initExt(appKey);
    }

}
