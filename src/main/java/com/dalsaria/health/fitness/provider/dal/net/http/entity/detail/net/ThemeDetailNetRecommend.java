/*
 * Holds one recommended entry as Gson builds it from JSON, and Java serialization can carry it.
 * Keys without an annotation must match the field names exactly. course_vip and jump_config are
 * bound through SerializedName, so renaming courseVip or jumpConfig in Java leaves the JSON
 * mapping unchanged.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * A course recommended under a course.
 */
public class ThemeDetailNetRecommend implements Serializable {
    private String id;
    private String title;
    private String pic;
    private String desc;
    /**
     * Declared as a String, so Gson stores whatever the server sends under course_vip as text, and
     * any comparison is left to the reader.
     */
    @SerializedName("course_vip")
    private String courseVip;
    @SerializedName("jump_config")
    private JumpConfig jumpConfig;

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCourseVip() {
        return courseVip;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }
}
