/*
 * One sub-action row in the AI course detail list, either filled through setters or built from a
 * CourseAction plus the course info it belongs to. The building constructor copies only the id,
 * image, name, preview video and free flag from the action, and the course id from info. sort,
 * duration, lastKeepTime, planTypeId and power stay at their defaults until set.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.AIThemeDetailNewNetInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.CourseAction;

/**
 * 子动作
 *
 */
public class AIThemeDetailItemAction extends AIThemeDetailFeedItem {

    /**
     * 初始化界面使用，用来标识是否选择了当前的item;
     */
    private boolean isSelect;

    private String planId;
    private String id;
    private String pic;
    private String title;
    private int sort;
    private long duration;
    /**
     * isToday tests only whether this is greater than zero, so the default 0 makes isToday false.
     */
    private long lastKeepTime;
    private String planTypeId;
    private String power;
    private boolean isFree;
    private String previewVideo;

    public AIThemeDetailItemAction() {
    }

    public long getDuration() {
        return duration;
    }

    public String getId() {
        return id;
    }

    public long getLastKeepTime() {
        return lastKeepTime;
    }

    public String getPic() {
        return pic;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanTypeId() {
        return planTypeId;
    }

    public String getPower() {
        return power;
    }

    public String getPreviewVideo() {
        return previewVideo;
    }

    public int getSort() {
        return sort;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * True for any positive lastKeepTime, e.g. 1 gives true while 0 or -5 give false; no date is
     * compared here.
     */
    public boolean isToday() {
        return lastKeepTime > 0;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastKeepTime(long lastKeepTime) {
        this.lastKeepTime = lastKeepTime;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanTypeId(String planTypeId) {
        this.planTypeId = planTypeId;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public void setPreviewVideo(String previewVideo) {
        this.previewVideo = previewVideo;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "ThemeDetailItemAction{" +
                "planId='" + planId + '\'' +
                ", id='" + id + '\'' +
                ", pic='" + pic + '\'' +
                ", title='" + title + '\'' +
                ", duration=" + duration +
                '}';
    }

    /**
     * When action is null, every field keeps its default and info is not read; otherwise info must
     * be non-null, since info.getId() is called on it.
     */
    public AIThemeDetailItemAction(int freeType, CourseAction action, AIThemeDetailNewNetInfo info) {
        if(action != null){
            id = action.getActionId();
            // planId is the course id from info, tying this action back to its course.
            planId = info.getId();
            pic = action.getImgUrl();
            title = action.getActionName();
            // Only freeType 1 marks the action free; 0, 2 or any other value leaves isFree false.
            isFree = freeType == 1;
            previewVideo = action.getPreviewVideo();
        }
    }
}
