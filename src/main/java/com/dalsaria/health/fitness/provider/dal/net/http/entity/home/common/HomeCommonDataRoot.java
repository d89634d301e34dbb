/*
 * Top-level container for home rows: a single list of HomeCommonRowEntity that is null until set,
 * with a toString that prints the whole list, each entry through its own toString.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

import java.io.Serializable;
import java.util.List;

public class HomeCommonDataRoot implements Serializable {
    private List<HomeCommonRowEntity> list;

    public List<HomeCommonRowEntity> getList() {
        return list;
    }

    public void setList(List<HomeCommonRowEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeCommonDataRoot{" +
                "list=" + list +
                '}';
    }
}
