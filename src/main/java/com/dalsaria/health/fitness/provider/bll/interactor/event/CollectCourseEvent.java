/*
 * Carries a course id and an optCollect flag, both set at construction, plus a CollectCourseEntity
 * attached afterwards through its setter; all three stay mutable.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.event;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;

import java.io.Serializable;

public class CollectCourseEvent implements Serializable {
    private String courseId;
    private boolean optCollect;
    /**
     * Stays null until setCollectCourseEntity is called, because the constructor never fills it,
     * so readers must handle null.
     */
    private CollectCourseEntity collectCourseEntity;

    public CollectCourseEvent(String courseId, boolean optCollect) {
        this.courseId = courseId;
        this.optCollect = optCollect;
    }

    public CollectCourseEntity getCollectCourseEntity() {
        return collectCourseEntity;
    }

    public String getCourseId() {
        return courseId;
    }

    public boolean isOptCollect() {
        return optCollect;
    }

    public void setCollectCourseEntity(CollectCourseEntity collectCourseEntity) {
        this.collectCourseEntity = collectCourseEntity;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setOptCollect(boolean optCollect) {
        this.optCollect = optCollect;
    }
}
