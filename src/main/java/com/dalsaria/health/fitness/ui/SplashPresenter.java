/*
 * Marker interface for the splash presenter, adding nothing beyond Presenter.
 */
package com.dalsaria.health.fitness.ui;

import com.dalsaria.mvparchitecture.presenter.Presenter;

public interface SplashPresenter extends Presenter {
}
