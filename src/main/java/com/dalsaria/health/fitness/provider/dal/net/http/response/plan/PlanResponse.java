/*
 * Holds one PlanInfo parsed from a reply. The field has no @SerializedName, so it is matched by
 * its Java name under the naming policy of the Gson instance in use.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.plan;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.PlanInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class PlanResponse extends BaseHttpResponse {

    private PlanInfo data;

    public PlanInfo getData() {
        return data;
    }

    public void setData(PlanInfo data) {
        this.data = data;
    }
}
