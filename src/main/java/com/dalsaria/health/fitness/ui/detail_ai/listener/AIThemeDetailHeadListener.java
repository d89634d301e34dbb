package com.dalsaria.health.fitness.ui.detail_ai.listener;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;

/**
 * Head-section click callbacks. onStartTrainClick tells whether the start button was clicked, and
 * onCollectClick carries the requested collect state.
 */
public interface AIThemeDetailHeadListener {

    void onStartTrainClick(AIThemeDetailItemHead item, boolean clickStartTraining);

    void onCollectClick(boolean collect);

}
