/*
 * Top-level object Gson builds from a course detail response: the course info, the last_info
 * record, the comment and recommend_plan lists and a comment_url string. Each part is null when
 * its key is absent, so readers must check before use.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 套餐详情
 */

public class ThemeDetailNetRoot implements Serializable{

    /**
     * No annotation here, so this is read from the key that matches the field name under the Gson
     * instance's naming policy.
     */
    private ThemeDetailNetInfo info;
    @SerializedName("last_info")
    private ThemeDetailNetRecord lastInfo;
    /**
     * Null rather than empty when the response omits comment.
     */
    private List<ThemeDetailNetComment> comment;
    @SerializedName("recommend_plan")
    private List<ThemeDetailNetRecommend> recommendPlan;

    @SerializedName("comment_url")
    private String commentUrl;

    public List<ThemeDetailNetComment> getComment() {
        return comment;
    }

    public String getCommentUrl() {
        return commentUrl;
    }

    public ThemeDetailNetInfo getInfo() {
        return info;
    }

    public ThemeDetailNetRecord getLastInfo() {
        return lastInfo;
    }

    public List<ThemeDetailNetRecommend> getRecommendPlan() {
        return recommendPlan;
    }

    public void setComment(List<ThemeDetailNetComment> comment) {
        this.comment = comment;
    }

    public void setCommentUrl(String commentUrl) {
        this.commentUrl = commentUrl;
    }

    public void setInfo(ThemeDetailNetInfo info) {
        this.info = info;
    }

    public void setLastInfo(ThemeDetailNetRecord lastInfo) {
        this.lastInfo = lastInfo;
    }

    public void setRecommendPlan(List<ThemeDetailNetRecommend> recommendPlan) {
        this.recommendPlan = recommendPlan;
    }
}
