/*
 * Wraps a response whose data field is an array of AIHomeTabItemEntity items; getter and setter
 * pass the list reference straight through, so edits to the returned list change this object.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.home;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.AIHomeTabItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import java.util.List;

public class AIHomeTabDataResponse extends BaseHttpResponse {

    private List<AIHomeTabItemEntity> data;

    public List<AIHomeTabItemEntity> getData() {
        return data;
    }

    public void setData(List<AIHomeTabItemEntity> data) {
        this.data = data;
    }
}
