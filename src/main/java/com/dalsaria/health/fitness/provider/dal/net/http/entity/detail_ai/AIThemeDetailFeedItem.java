/*
 * Parent of the feed item types, adding a modelPos string to Base; the action, head and recommend
 * items extend it.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.Base;

public class AIThemeDetailFeedItem extends Base {

    private String modelPos;

    public String getModelPos() {
        return modelPos;
    }

    public void setModelPos(String modelPos) {
        this.modelPos = modelPos;
    }
}
