/*
 * Carries the play data for one video as Gson reads it from JSON. plan_id, plan_title, video_url
 * and keep_time reach camelCase fields through SerializedName, while id and title are matched by
 * name. It is Serializable, so the whole object can be passed or stored with Java serialization.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * What the player needs for one action video; keepTime is where the user stopped last.
 */
public class VideoPlayInfo implements Serializable {
    private String id;
    private String title;
    @SerializedName("plan_id")
    private String planId;
    @SerializedName("plan_title")
    private String planTitle;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * A primitive long, so a missing keep_time key leaves 0, which cannot be told apart from a
     * stop at the very start.
     */
    @SerializedName("keep_time")
    private long keepTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(long keepTime) {
        this.keepTime = keepTime;
    }
}
