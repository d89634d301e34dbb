/*
 * Response type whose payload is a list of AIDayTrainItem entries, held in the data field
 * alongside whatever BaseHttpResponse carries; data stays null until setData stores a list.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.user_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIDayTrainItem;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import java.util.List;

public class AIDayTrainResponse extends BaseHttpResponse {
    private List<AIDayTrainItem> data;

    public List<AIDayTrainItem> getData() {
        return data;
    }

    public void setData(List<AIDayTrainItem> data) {
        this.data = data;
    }
}
