package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * The home screen's presenter type (HomePresenter).
 */
interface HomePresenterContract extends Presenter {
}
