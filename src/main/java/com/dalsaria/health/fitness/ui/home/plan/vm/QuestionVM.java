/*
 * Wraps one plan question for display and carries the answer id chosen for it, which stays null
 * until setAnswerId is called.
 */
package com.dalsaria.health.fitness.ui.home.plan.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;

public class QuestionVM extends VM<MakePlanQuestion.Question> {
    private String answerId;

    public QuestionVM(MakePlanQuestion.Question data) {
        super(data);
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }
}
