/*
 * Types the data field of the shared response envelope as AllPlanHeaderData, while code, msg and
 * meta come from BaseHttpResponse.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.allplan;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.allplan.AllPlanHeaderData;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class AllPlanHeaderResponse extends BaseHttpResponse {

    private AllPlanHeaderData data;

    public AllPlanHeaderData getData() {
        return this.data;
    }

    public void setData(AllPlanHeaderData data) {
        this.data = data;
    }

    /**
     * Prints only data, so code and msg from the envelope are left out of this text.
     */
    @Override
    public String toString() {
        return "AllPlanHeaderResponse{" +
                "data=" + data +
                '}';
    }
}
