/*
 * Serializable holder for one page of plan results: a list of plan items plus a Pagination object
 * that declares no fields, each exposed by a plain getter and setter.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.allplan;

import java.io.Serializable;
import java.util.List;

public class AllPlanData implements Serializable {

    private Pagination pagination;
    private List<AllPlanItemEntity> list;

    public List<AllPlanItemEntity> getList() {
        return list;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setList(List<AllPlanItemEntity> list) {
        this.list = list;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public static class Pagination implements Serializable {
    }
}
