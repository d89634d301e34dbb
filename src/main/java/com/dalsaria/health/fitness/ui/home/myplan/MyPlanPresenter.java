/*
 * Marker contract for the plan presenter, adding nothing beyond Presenter.
 */
package com.dalsaria.health.fitness.ui.home.myplan;

import com.dalsaria.mvparchitecture.presenter.Presenter;

interface MyPlanPresenter extends Presenter {
}
