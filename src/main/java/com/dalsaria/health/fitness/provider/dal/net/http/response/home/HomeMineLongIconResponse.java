/*
 * Wraps a response whose data object is parsed into HomeMineData, with only a getter and setter
 * for that field.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.home;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.HomeMineData;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class HomeMineLongIconResponse extends BaseHttpResponse {

    private HomeMineData data;

    public HomeMineData getData() {
        return data;
    }

    public void setData(HomeMineData data) {
        this.data = data;
    }
}
