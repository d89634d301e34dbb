/*
 * Wraps a response whose data field is an array of AIRecommendItemEntity items; getData returns
 * the stored list, or null when the key was absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.mine;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AIRecommendItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import java.util.List;

public class AIMineRecommendResponse extends BaseHttpResponse {

    private List<AIRecommendItemEntity> data;

    public List<AIRecommendItemEntity> getData() {
        return data;
    }

    public void setData(List<AIRecommendItemEntity> data) {
        this.data = data;
    }

}
