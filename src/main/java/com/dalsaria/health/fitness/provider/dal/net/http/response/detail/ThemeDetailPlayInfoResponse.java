/*
 * Binds the envelope's data field to VideoPlayInfoRoot. With no toString of its own, it uses the
 * one from BaseHttpResponse, which prints code and msg but not data.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class ThemeDetailPlayInfoResponse extends BaseHttpResponse {
    private VideoPlayInfoRoot data;

    public VideoPlayInfoRoot getData(){
        return data;
    }

    public void setData(VideoPlayInfoRoot data){
        this.data=data;
    }
}
