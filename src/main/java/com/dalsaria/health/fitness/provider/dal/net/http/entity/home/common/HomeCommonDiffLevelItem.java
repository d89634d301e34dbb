/*
 * A home row item with a title and a description string, extending HomeCommonRowItem.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

public class HomeCommonDiffLevelItem extends HomeCommonRowItem {
    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Set only through setId or deserialization; it stays 0 otherwise.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
