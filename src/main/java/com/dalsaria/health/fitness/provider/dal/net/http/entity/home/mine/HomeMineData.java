/*
 * Pairs a background value with a list of HomeMineEntity items as one Gson-parsed payload;
 * toString prints both.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine;

import java.io.Serializable;
import java.util.List;

public class HomeMineData implements Serializable {

    private String bg;
    /**
     * Null when the JSON has no list key, so check before iterating.
     */
    private List<HomeMineEntity> list;

    public String getBg() {
        return bg;
    }

    public List<HomeMineEntity> getList() {
        return list;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setList(List<HomeMineEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "HomeMineData{" +
                "bg='" + bg + '\'' +
                ", list=" + list +
                '}';
    }
}
