/*
 * Holds one AI personalized-recommendation course item that Gson fills from JSON and callers read
 * through the getters; the setters let code build or adjust an item by hand.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 首页--AI个性化推荐
public class AIRecommendItemEntity implements Serializable {
    /**
     * Gson reads the JSON key cover_img_url into pic, so the key, not the field name, is what has
     * to match the server.
     */
    @SerializedName("cover_img_url")
    private String pic; // 图片
    private String title; // 课程名称
    @SerializedName("extend")
    private String desc; // 课程介绍
    @SerializedName("course_id")
    private String aiCourseId; // AI课id
    @SerializedName("old_course_id")
    private String oldCourseId; // 补充课id
    private Integer is_ai; // 课程类型 1 ai课  0补充课
    @SerializedName("course_vip")
    private String courseVip; // 课程是否为VIP课程

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getAiCourseId() {
        return aiCourseId;
    }

    public String getOldCourseId() {
        return oldCourseId;
    }

    public Integer getIs_ai() {
        return is_ai;
    }

    public String getCourseVip() {
        return courseVip;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setAiCourseId(String aiCourseId) {
        this.aiCourseId = aiCourseId;
    }

    public void setOldCourseId(String oldCourseId) {
        this.oldCourseId = oldCourseId;
    }

    public void setIs_ai(Integer is_ai) {
        this.is_ai = is_ai;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }
}
