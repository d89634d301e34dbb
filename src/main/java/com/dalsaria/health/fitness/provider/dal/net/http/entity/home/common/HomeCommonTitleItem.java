/*
 * A home row item carrying just a title string, extending HomeCommonRowItem.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

public class HomeCommonTitleItem extends HomeCommonRowItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
