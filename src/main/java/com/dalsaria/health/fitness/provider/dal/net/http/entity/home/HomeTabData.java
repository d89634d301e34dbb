/*
 * Holds the list of home tab items read from a response, with a toString that prints the whole
 * list; the list stays null until it is set.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeTabData implements Serializable {
    private List<HomeTabItemEntity> list;

    public List<HomeTabItemEntity> getList() {
        return list;
    }

    public void setList(List<HomeTabItemEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeTabData{" +
                "list=" + list +
                '}';
    }
}
