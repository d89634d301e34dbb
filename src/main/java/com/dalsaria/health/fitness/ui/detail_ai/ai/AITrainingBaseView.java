package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * Adds nothing to Presenter.
 */
public interface AITrainingBaseView extends Presenter {

}
