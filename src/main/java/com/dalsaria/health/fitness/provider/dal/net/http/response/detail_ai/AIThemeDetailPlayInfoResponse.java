/*
 * Wraps the play endpoint's data object as a VideoInfo on top of BaseHttpResponse; data stays null
 * when the JSON has no data key.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.detail_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

/**
 * Answer of /v100/course/play.
 */
public class AIThemeDetailPlayInfoResponse extends BaseHttpResponse {
    private VideoInfo data;

    public VideoInfo getData() {
        return data;
    }

    public void setData(VideoInfo data) {
        this.data = data;
    }
}
