package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.mvparchitecture.base.BaseContract;

/**
 * Adds nothing to BaseContract.
 */
public interface AITrainingBaseView extends BaseContract {

}
