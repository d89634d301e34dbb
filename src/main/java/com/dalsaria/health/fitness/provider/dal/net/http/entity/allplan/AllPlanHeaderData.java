/*
 * Serializable wrapper around a list of header entries with a getter and setter. toString prints
 * the list using each element's own toString.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.allplan;

import java.io.Serializable;
import java.util.List;

public class AllPlanHeaderData implements Serializable {

    private List<AllPlanHeaderListEntity> list;

    public List<AllPlanHeaderListEntity> getList() {
        return list;
    }

    public void setList(List<AllPlanHeaderListEntity> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "AllPlanHeaderData{" +
                "list=" + list +
                '}';
    }
}
