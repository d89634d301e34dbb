/*
 * Top-level container for the typed feeds. Its toString prints each nested feed through that
 * feed's own toString, and each item inside through the item's.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.Base;

import java.util.List;

public class ThemeDetailInfoRoot extends Base {
    private List<ThemeDetailFeed> list;

    public List<ThemeDetailFeed> getList() {
        return list;
    }

    public void setList(List<ThemeDetailFeed> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ThemeDetailInfoRoot{" +
                "list=" + list +
                '}';
    }
}
