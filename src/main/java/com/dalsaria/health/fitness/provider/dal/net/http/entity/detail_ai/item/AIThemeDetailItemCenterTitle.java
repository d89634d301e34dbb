/*
 * A feed item that adds one title string to AIThemeDetailFeedItem, filled by Gson from the JSON
 * key title.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;

public class AIThemeDetailItemCenterTitle extends AIThemeDetailFeedItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
