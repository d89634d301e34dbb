/*
 * Presenter contract for the collected-course screen, adding no members to Presenter.
 */
package com.dalsaria.health.fitness.ui.home.collect;

import com.dalsaria.mvparchitecture.presenter.Presenter;

interface AllCollectPresenterContract extends Presenter {

}
