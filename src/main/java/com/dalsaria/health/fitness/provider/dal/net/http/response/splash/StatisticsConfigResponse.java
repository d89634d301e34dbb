/*
 * Holds the StatisticsConfigEntity parsed from a reply. The data field has no @SerializedName and
 * is bound by its Java name under the Gson naming policy in use.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.splash;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.StatisticsConfigEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class StatisticsConfigResponse extends BaseHttpResponse {

    private StatisticsConfigEntity data;

    public StatisticsConfigEntity getData() {
        return data;
    }

    public void setData(StatisticsConfigEntity data) {
        this.data = data;
    }
}
