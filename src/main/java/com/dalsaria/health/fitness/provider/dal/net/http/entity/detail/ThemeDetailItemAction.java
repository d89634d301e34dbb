/*
 * Row model for one action in a course's detail list. It is filled either field by field through
 * setters after the no-argument constructor, or in one step by the two-argument constructor from a
 * network action and its course. Two answers are derived rather than stored: isActionVip is the
 * negation of isFree, and isToday holds while lastKeepTime is positive. The mapping constructor
 * never sets isSelect or lastKeepTime, so both start at false and 0.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.Base;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetInfo;

/**
 * One action of a course as the detail list shows it.
 */
public class ThemeDetailItemAction extends ThemeDetailFeedItem {
    private boolean isSelect;
    private String planId;
    private String id;
    private String pic;
    private String title;
    /**
     * Copied as-is from the action; nothing here reorders by it.
     */
    private int sort;
    private long duration;
    /**
     * Only setLastKeepTime changes it, so a freshly mapped action reports isToday false. Example:
     * 0 or -5 gives false, 1 gives true.
     */
    private long lastKeepTime;
    private String planTypeId;
    private String power;
    private boolean isFree;
    private String previewVideo;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastKeepTime() {
        return lastKeepTime;
    }

    public void setLastKeepTime(long lastKeepTime) {
        this.lastKeepTime = lastKeepTime;
    }

    public String getPlanTypeId() {
        return planTypeId;
    }

    public void setPlanTypeId(String planTypeId) {
        this.planTypeId = planTypeId;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public boolean isFree() {
        return isFree;
    }

    /**
     * A VIP action is one that is not free.
     */
    public boolean isActionVip() {
        // Example: setFree(false) makes this true; the two can never disagree.
        return !isFree;
    }

    /**
     * Whether the user's last record stopped in this action (it has a keep time).
     */
    public boolean isToday() {
        return lastKeepTime > 0;
    }

    public void setFree(boolean isFree) {
        this.isFree = isFree;
    }

    public String getPreviewVideo() {
        return previewVideo;
    }

    public void setPreviewVideo(String previewVideo) {
        this.previewVideo = previewVideo;
    }

    public ThemeDetailItemAction() {
    }

    /**
     * Takes the action's own fields and the course's id, type and power; an action that is not a
     * VIP action (action_vip other than 1) is free.
     */
    public ThemeDetailItemAction(ThemeDetailNetAction action, ThemeDetailNetInfo info) {
        // Both arguments must be non-null: the first getter on a null one throws
        // NullPointerException.
        this.id = action.getId();
        this.pic = action.getCoverPic();
        this.title = action.getTitle();
        this.sort = action.getSort();
        this.duration = action.getDuration();
        // previewVideo is stored as the server gives it, null included.
        this.previewVideo = action.getPreviewVideo();
        this.isFree = action.getActionVip() != Base.TRUE;
        // Course-level values come from info, so every action built from one info shares planId,
        // planTypeId and power.
        this.planId = info.getId();
        this.planTypeId = info.getPlanTypeId();
        this.power = info.getPower();
    }
}
