package com.dalsaria.health.fitness.ui.home.rows;

import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * Adds no methods of its own.
 */
public interface HomeTabView extends Presenter {
}
