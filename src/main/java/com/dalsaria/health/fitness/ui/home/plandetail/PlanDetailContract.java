package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * Empty marker over Presenter that adds no methods.
 */
interface PlanDetailContract extends Presenter {
}
