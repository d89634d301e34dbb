/*
 * Handles user-switch events for PlanCommendDialog: each event refreshes the button, and a switch
 * to a logged-in user also selects the plan and reports button type 2.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;

class UserSwitchSubscriber extends SubscriptionManager<SwitchUserEvent>.InnerSubscriber<SwitchUserEvent> {
    final PlanCommendDialog dialog;

    UserSwitchSubscriber(PlanCommendDialog dialog, SubscriptionManager<SwitchUserEvent> subscriptionManager) {
        // The qualified super call binds this inner subscriber to the manager passed in.
        subscriptionManager.super();
        this.dialog = dialog;
    }

    @Override
    public void handleNext(SwitchUserEvent callbackValue) {
        dialog.updateUser(callbackValue.getUser());
        User user = callbackValue.getUser();
        // A null or logged-out user only updates the button text.
        if (user != null && user.isLogin()) {
            dialog.selectPlan();
            dialog.reportClick("2");
        }
    }
}
