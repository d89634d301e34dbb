/*
 * Carries the list of AI plan questions: Gson turns the JSON "data" array into a List of
 * AIMakePlanQuestion. getQuestionList returns it as stored, or null when the key is absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.plan_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan_ai.AIMakePlanQuestion;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AIPlanQuestionResponse extends BaseHttpResponse {
    @SerializedName("data")
    private List<AIMakePlanQuestion> questionList;

    public List<AIMakePlanQuestion> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<AIMakePlanQuestion> questionList) {
        this.questionList = questionList;
    }
}
