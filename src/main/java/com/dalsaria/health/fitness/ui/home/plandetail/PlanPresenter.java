/*
 * Presenter type implemented by AIPlanDetailPresenter, declaring nothing beyond Presenter.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.mvparchitecture.presenter.Presenter;

interface PlanPresenter extends Presenter {
}
