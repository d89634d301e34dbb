/*
 * Wraps the reply to a plan-creation request: Gson maps the JSON "data" object into a MakePlan,
 * which getMakePlan returns, or null when the key is missing.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.plan;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

public class MakePlanResponse extends BaseHttpResponse {


    @SerializedName("data")
    private MakePlan makePlan;

    public MakePlan getMakePlan() {
        return makePlan;
    }

    public void setMakePlan(MakePlan makePlan) {
        this.makePlan = makePlan;
    }
}
