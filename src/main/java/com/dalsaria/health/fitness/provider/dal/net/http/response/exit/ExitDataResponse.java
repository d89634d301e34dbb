/*
 * Holds a parsed HTTP response whose data object wraps a single ExitRecommendInfo, read as
 * getData().getInfo(); either step can return null when the payload omits that level.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.exit;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;

public class ExitDataResponse extends BaseHttpResponse {

    private ExitData data;


    public ExitData getData() {
        return data;
    }

    public void setData(ExitData data) {
        this.data = data;
    }


    /**
     * Payload object nested under data; its only content is the info field.
     */
    public static class ExitData implements Serializable {

        private ExitRecommendInfo info;

        public ExitRecommendInfo getInfo() {
            return info;
        }

        public void setInfo(ExitRecommendInfo info) {
            this.info = info;
        }
    }
}
