/*
 * Carries the act_id and keep_time pair from a detail response's last_info object, both kept as
 * strings exactly as Gson reads them.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 课程学习记录
 */
public class ThemeDetailNetRecord implements Serializable{


    @SerializedName("act_id")
    private String actId;
    /**
     * Text, not a number; parse it before any arithmetic.
     */
    @SerializedName("keep_time")
    private String keepTime;

    public String getActId() {
        return actId;
    }

    public String getKeepTime() {
        return keepTime;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setKeepTime(String keepTime) {
        this.keepTime = keepTime;
    }
}
