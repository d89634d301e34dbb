/*
 * Root of the AI course detail info response: an ordered list of feed sections, each with its own
 * type and items.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.Base;

import java.util.List;

public class AIThemeDetailInfoRoot extends Base {

    /**
     * Null when the response lacks it.
     */
    private List<AIThemeDetailFeed> list;

    public List<AIThemeDetailFeed> getList() {
        return list;
    }

    public void setList(List<AIThemeDetailFeed> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ThemeDetailInfoRoot{" +
                "list=" + list +
                '}';
    }
}
