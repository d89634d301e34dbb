/*
 * Marker interface extending Presenter with no methods of its own.
 */
package com.dalsaria.health.fitness.ui.home.presenter;

import com.dalsaria.mvparchitecture.presenter.Presenter;

interface MineContainerView extends Presenter {

}
