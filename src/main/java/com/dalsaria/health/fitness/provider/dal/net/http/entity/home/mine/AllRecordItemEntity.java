/*
 * Describes one training record row that Gson fills from JSON: the action, its course, display
 * texts and a JumpConfig for navigation. The getters hand back fields as parsed, except getType,
 * which turns a missing type into a default the caller chooses.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllRecordItemEntity implements Serializable {

    @SerializedName("act_id")
    private String actId;
    @SerializedName("act_last_duration")
    private String actLastDuration;
    @SerializedName("act_name")
    private String actName;
    @SerializedName("course_cover_pic")
    private String courseCoverPic;
    @SerializedName("course_id")
    private String courseId;
    //1 ai课  0 补充课
    private String isAI;
    //1 VIP  0 非VIP
    private String courseVip;
    /**
     * Kept as Integer so a missing JSON key leaves it null rather than 0; getType resolves that
     * null.
     */
    private Integer type;

    /**
     * Nested object parsed as a JumpConfig; it is null when the key is absent.
     */
    @SerializedName("jump_config")
    private JumpConfig jumpConfig;
    /**
     * The key course_title lands in recordTitle and act_desc below lands in subTitle, so the
     * fields can be renamed but the keys must stay.
     */
    @SerializedName("course_title")
    private String recordTitle;
    @SerializedName("act_desc")
    private String subTitle;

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

    public String getIsAI() {
        return isAI;
    }

    /**
     * Unboxes type when present, else returns defaultValue; with no type key getType(-1) yields
     * -1, while a parsed type of 3 yields 3 whatever the default.
     */
    public int getType(int defaultValue) {
        return type != null ? type : defaultValue;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getCourseVip() {
        return courseVip;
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

    public void setIsAI(String isAI) {
        this.isAI = isAI;
    }

    /**
     * Takes a primitive int, so once set through here type can no longer be null.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }
}
