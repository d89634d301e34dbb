/*
 * Wraps the object under the JSON key info as playInfo; getPlayInfo returns null when that key is
 * absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoPlayInfoRoot implements Serializable{

    @SerializedName("info")
    private VideoPlayInfo playInfo;

    public VideoPlayInfo getPlayInfo() {
        return playInfo;
    }

    public void setPlayInfo(VideoPlayInfo playInfo) {
        this.playInfo = playInfo;
    }
}
