/*
 * Declares a package-private home type that adds nothing to Presenter.
 */
package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.mvparchitecture.presenter.Presenter;

interface HomeBaseView extends Presenter {
}
