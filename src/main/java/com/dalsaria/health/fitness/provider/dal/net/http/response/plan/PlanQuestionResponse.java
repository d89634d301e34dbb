/*
 * Carries the reply for plan questions: Gson maps the JSON "data" object into one
 * MakePlanQuestion, which getMakePlanQuestion returns, or null when the reply has no "data" key.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.plan;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

public class PlanQuestionResponse extends BaseHttpResponse {


    @SerializedName("data")
    private MakePlanQuestion makePlanQuestion;

    public MakePlanQuestion getMakePlanQuestion() {
        return makePlanQuestion;
    }

    public void setMakePlanQuestion(MakePlanQuestion makePlanQuestion) {
        this.makePlanQuestion = makePlanQuestion;
    }
}
