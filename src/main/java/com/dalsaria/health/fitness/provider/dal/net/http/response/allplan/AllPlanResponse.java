/*
 * Binds the envelope's data field to AllPlanData and leaves status handling to BaseHttpResponse;
 * data stays null when the body lacks that key.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.allplan;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.allplan.AllPlanData;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class AllPlanResponse extends BaseHttpResponse {

    private AllPlanData data;

    public AllPlanData getData() {
        return data;
    }

    public void setData(AllPlanData data) {
        this.data = data;
    }
}
