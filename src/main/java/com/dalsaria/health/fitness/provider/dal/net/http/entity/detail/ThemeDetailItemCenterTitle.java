/*
 * Feed row whose only state is a title string, read and written through its accessors.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

public class ThemeDetailItemCenterTitle extends ThemeDetailFeedItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
