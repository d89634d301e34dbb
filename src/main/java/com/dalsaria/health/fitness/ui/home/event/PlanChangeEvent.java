/*
 * Serializable event carrying the chosen plan header entity; the reference is stored as passed and
 * returned unchanged by getEntity.
 */
package com.dalsaria.health.fitness.ui.home.event;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.allplan.AllPlanHeaderItemEntity;

import java.io.Serializable;

/**
 * 更换计划事件
 */
public class PlanChangeEvent implements Serializable {
    private AllPlanHeaderItemEntity entity;

    public PlanChangeEvent(AllPlanHeaderItemEntity entity) {
        this.entity = entity;
    }

    public AllPlanHeaderItemEntity getEntity() {
        return entity;
    }
}
