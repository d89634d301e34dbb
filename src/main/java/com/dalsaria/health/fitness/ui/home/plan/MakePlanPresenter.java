package com.dalsaria.health.fitness.ui.home.plan;

import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * Function: {制作计划接口}
 */
public interface MakePlanPresenter extends Presenter {

}
