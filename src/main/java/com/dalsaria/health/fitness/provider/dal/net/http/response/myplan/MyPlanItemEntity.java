/*
 * Describes one plan entry parsed from JSON. Some keys are mapped with @SerializedName, other
 * fields are matched by their own names, and a local isDeleteStatus flag starts false. Day counts
 * and status are boxed Integers, so they stay null when missing. The progress value from
 * plan_speed_scale and the plan_today_num count stay strings. getType(int) turns the optional type
 * into a plain int using a fallback chosen by the caller.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.myplan;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyPlanItemEntity implements Serializable {

    /**
     * Stored as raw text; no numeric parsing or range check happens here.
     */
    @SerializedName(value = "plan_speed_scale")
    private String progress;


    /**
     * Exposed as getPlanTotalDay and setPlanTotalDay rather than under the field name.
     */
    @SerializedName(value = "plan_day")
    private Integer planDay;


    @SerializedName(value = "plan_do_day")
    private Integer planDoDay;



    @SerializedName(value = "plan_id")
    private String planId;



    @SerializedName(value = "plan_today_num")
    private String planTodayNum;


    private String userPlanId;

    @SerializedName(value = "plan_title")
    private String planTitle;


    @SerializedName(value = "plan_status")
    private Integer planStatus;

    @SerializedName(value = "plan_cover_pic")
    private String planCoverPic;

    private String oldPlanId;

    private String courseVip;


    private String isAI;

    private Integer type;


    /**
     * Nested object from jump_config; null when the key is absent.
     */
    @SerializedName(value = "jump_config")
    private JumpConfig jumpConfig;





    /**
     * 当前数据是否是可删除状态
     */
    private boolean isDeleteStatus  = false;

    /**
     * Gson runs the implicit no-arg constructor, so the initializer yields false after parsing
     * unless the payload sends a key named isDeleteStatus; afterwards only setDeleteStatus changes
     * it.
     */
    public boolean isDeleteStatus() {
        return isDeleteStatus;
    }

    public void setDeleteStatus(boolean deleteStatus) {
        isDeleteStatus = deleteStatus;
    }



    public String getPlanCoverPic() {
        return planCoverPic;
    }

    public Integer getPlanStatus() {
        return planStatus;
    }

    public String getCourseVip() {
        return courseVip;
    }

    public String getIsAI() {
        return isAI;
    }

    public String getOldPlanId() {
        return oldPlanId;
    }

    public void setOldPlanId(String oldPlanId) {
        this.oldPlanId = oldPlanId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanStatus(Integer planStatus) {
        this.planStatus = planStatus;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public String getPlanTodayNum() {
        return planTodayNum;
    }

    public String getUserPlanId() {
        return userPlanId;
    }

    public void setPlanTodayNum(String planTodayNum) {
        this.planTodayNum = planTodayNum;
    }

    public void setUserPlanId(String userPlanId) {
        this.userPlanId = userPlanId;
    }

    public String getProgress() {
        return progress;
    }

    /**
     * Returns the plan_day value; it may be null, so unboxing it to int needs a check.
     */
    public Integer getPlanTotalDay() {
        return planDay;
    }

    public Integer getPlanDoDay() {
        return planDoDay;
    }


    public void setPlanDoDay(Integer planDoDay) {
        this.planDoDay = planDoDay;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    /**
     * Writes the planDay field, which getPlanTotalDay reads back.
     */
    public void setPlanTotalDay(Integer planDay) {
        this.planDay = planDay;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    /**
     * Falls back to defValue only when type is null: with type null, getType(0) returns 0; with
     * type 3, it returns 3 whatever defValue is.
     */
    public int getType(int defValue) {
        return type != null ? type : defValue;
    }

    public void setType(Integer type) {
        this.type = type;
    }


    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }


    public void setPlanCoverPic(String planCoverPic) {
        this.planCoverPic = planCoverPic;
    }

    public void setIsAI(String isAI) {
        this.isAI = isAI;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }



}
