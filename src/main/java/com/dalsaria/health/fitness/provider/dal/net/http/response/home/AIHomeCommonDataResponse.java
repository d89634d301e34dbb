/*
 * Wraps a response whose data field is a JSON array parsed into a list of AIHomeCommonThemeEntity
 * items; getData returns that same list reference, or null when data was absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.home;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.ai.AIHomeCommonThemeEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import java.util.List;

public class AIHomeCommonDataResponse extends BaseHttpResponse {

    private List<AIHomeCommonThemeEntity> data;

    public List<AIHomeCommonThemeEntity> getData() {
        return data;
    }

    public void setData(List<AIHomeCommonThemeEntity> data) {
        this.data = data;
    }
}
