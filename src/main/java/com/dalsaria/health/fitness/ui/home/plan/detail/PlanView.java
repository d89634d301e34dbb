/*
 * Presenter-side contract for the plan dialog; it adds nothing to Presenter.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import com.dalsaria.mvparchitecture.presenter.Presenter;

public interface PlanView extends Presenter {
}
