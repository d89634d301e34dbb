/*
 * Marker presenter type for AI training; it declares nothing beyond Presenter.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.mvparchitecture.presenter.Presenter;

public interface AITrainingPresenter extends Presenter {

}
