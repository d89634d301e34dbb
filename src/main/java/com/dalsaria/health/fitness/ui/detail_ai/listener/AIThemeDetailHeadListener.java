package com.dalsaria.health.fitness.ui.detail_ai.listener;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;

/**
 * Head-section click callbacks. Each one carries the isFree flag so the receiver can branch on it.
 */
public interface AIThemeDetailHeadListener {

    void onStartTrainClick(AIThemeDetailItemHead item, boolean isFree);

    void onCollectClick(boolean isFree);

}
