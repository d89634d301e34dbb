/*
 * Carries one training record, filled either from JSON through Gson's @SerializedName keys or from
 * a TrainRecordTable row. TrainRecordTable stores only userId, courseId, isAI, courseTitle,
 * courseCoverPic, actId, actName, actLastDuration and subTitle. The recommend fields, jumpConfig,
 * courseVip and type exist only in memory and come back null after a database read.
 */
package com.dalsaria.health.fitness.provider.dal.db.model;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 训练记录
 */
public class TrainRecord implements Serializable{

    /**
     * Matches the user_id column name used by TrainRecordTable.
     */
    public static final String USERID ="user_id";

    String userId;
    @SerializedName("course_id") String courseId;
    @com.wangjie.rapidorm.a.a.a @SerializedName("course_title") String courseTitle;
    @com.wangjie.rapidorm.a.a.a @SerializedName("course_cover_pic") String courseCoverPic;
    @com.wangjie.rapidorm.a.a.a @SerializedName("act_id") String actId;
    @com.wangjie.rapidorm.a.a.a @SerializedName("act_name") String actName;
    @com.wangjie.rapidorm.a.a.a @SerializedName("act_last_duration") String actLastDuration;
    /**
     * Filled from the JSON key act_desc but stored in the subTitle column.
     */
    @com.wangjie.rapidorm.a.a.a @SerializedName("act_desc") String subTitle;

    /**
     * The recommend fields take the generic JSON keys id, title, desc and cover_pic.
     */
    @SerializedName("id") String recommendId;
    @SerializedName("title") String recommendTitle;
    @SerializedName("desc") String recommendDes;
    @SerializedName("cover_pic") String recommendPic;
    @SerializedName("jump_config") JumpConfig jumpConfig;
    String courseVip;
    @com.wangjie.rapidorm.a.a.a String isAI;
    /**
     * Boxed so that an unset type stays null and getType can tell it apart from a real value.
     */
    Integer type;

    public String getActId() {
        return actId;
    }

    public String getActLastDuration() {
        return actLastDuration;
    }

    public String getActName() {
        return actName;
    }

    public String getCourseCoverPic() {
        return courseCoverPic;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public String getCourseVip() {
        return courseVip;
    }

    public String getIsAI() {
        return isAI;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public String getRecommendDes() {
        return recommendDes;
    }

    public String getRecommendId() {
        return recommendId;
    }

    public String getRecommendPic() {
        return recommendPic;
    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Returns the fallback when type was never set. For example, getType(2) gives 2 on a record
     * read from the database, while after setType(0) it gives 0.
     */
    public int getType(int defaultType) {
        return type != null ? type : defaultType;
    }

    public String getUserId() {
        return userId;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setActLastDuration(String actLastDuration) {
        this.actLastDuration = actLastDuration;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setCourseCoverPic(String courseCoverPic) {
        this.courseCoverPic = courseCoverPic;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }

    public void setIsAI(String AI) {
        isAI = AI;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public void setRecommendDes(String recommendDes) {
        this.recommendDes = recommendDes;
    }

    public void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    public void setRecommendPic(String recommendPic) {
        this.recommendPic = recommendPic;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Prints only the identity and course/action fields; subTitle, the recommend fields,
     * jumpConfig, courseVip, isAI and type are omitted.
     */
    @Override
    public String toString() {
        return "TrainRecord{" +
                "userId='" + userId + '\'' +
                ", courseId='" + courseId + '\'' +
                ", courseTitle='" + courseTitle + '\'' +
                ", courseCoverPic='" + courseCoverPic + '\'' +
                ", actId='" + actId + '\'' +
                ", actName='" + actName + '\'' +
                ", actLastDuration='" + actLastDuration + '\'' +
                '}';
    }
}
