package com.dalsaria.health.fitness.ui.detail.training;

import com.dalsaria.mvparchitecture.presenter.Presenter;

/**
 * Adds no members of its own; it only extends the base contract.
 */
public interface TrainingViewContract extends Presenter {
}
