/*
 * Common parent for detail-page entries. It holds only a position string, which subclasses such as
 * the head and comment entries inherit.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.Base;

public class ThemeDetailFeedItem extends Base {
    private String modelPos;

    public String getModelPos() {
        return modelPos;
    }

    public void setModelPos(String modelPos) {
        this.modelPos = modelPos;
    }

}
