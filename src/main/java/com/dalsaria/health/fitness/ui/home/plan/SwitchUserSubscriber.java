/*
 * Resumes a final submission that was waiting for login. On each user switch event it clears
 * loading; if the new user is logged in, it restores the parked answer under the current question
 * key and calls makePlan.
 */
package com.dalsaria.health.fitness.ui.home.plan;

import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;

class SwitchUserSubscriber extends SubscriptionManager<SwitchUserEvent>.InnerSubscriber<SwitchUserEvent> {
    final MakePlanActivity activity;

    SwitchUserSubscriber(MakePlanActivity activity, SubscriptionManager<SwitchUserEvent> instance) {
        instance.super();
        this.activity = activity;
    }

    @Override
    public void handleNext(SwitchUserEvent switchUserEvent) {
        this.activity.hideLoading();
        if (switchUserEvent.getUser().isLogin()) {
            activity.answers.put(activity.currentQuestionKey, activity.pendingAnswer);
            activity.makePlan();
        }
    }
}
