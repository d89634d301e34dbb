/*
 * Presenter interface for the play screen that adds nothing to Presenter.
 */
package com.dalsaria.health.fitness.ui.detail.video;

import com.dalsaria.mvparchitecture.presenter.Presenter;

public interface PlayDetailPresenter extends Presenter {

}
