/*
 * Models the server's reply to starting an AI plan: BaseHttpResponse supplies the shared response
 * fields, and the JSON data object is parsed into a nested StartPlanInfo. Callers read getInfo()
 * and then its getters; info is null when data is absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AIStartPlanResponse extends BaseHttpResponse {

    /**
     * The JSON key is data while the field is info; renaming the field is harmless, the key must
     * stay.
     */
    @SerializedName("data")
    private StartPlanInfo info;

    public StartPlanInfo getInfo() {
        return info;
    }

    public void setInfo(StartPlanInfo info) {
        this.info = info;
    }

    /**
     * Static nested class, so Gson can create it without an outer AIStartPlanResponse, and
     * Serializable so it can be serialized apart from the response.
     */
    public static class StartPlanInfo implements Serializable{
        // 计划Id
        @SerializedName("plan_id")
        private String planId;

        // 计划title
        @SerializedName("plan_name")
        private String planName;

        // 计划描述
        @SerializedName("plan_desc")
        private String planDesc;

        // 计划配图
        @SerializedName("img_url")
        private String imgUrl;

        // 用户id
        @SerializedName("user_id")
        private String userId;

        // 开始的时间
        @SerializedName("start_day")
        private int startDay;

        // 总课程数
        @SerializedName("total_course")
        private int totalCourse;

        // 总天数
        @SerializedName("total_day")
        private int totalDay;

        /**
         * Read from user_plan_id, a separate key from plan_id, so the two ids can differ.
         */
        @SerializedName("user_plan_id")
        private String userPlanId;

        public String getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPlanDesc() {
            return planDesc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * A primitive int, so a missing start_day reads as 0, not null; getTotalCourse and
         * getTotalDay behave the same way.
         */
        public int getStartDay() {
            return startDay;
        }

        public int getTotalCourse() {
            return totalCourse;
        }

        public int getTotalDay() {
            return totalDay;
        }

        public String getUserPlanId() {
            return userPlanId;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setPlanDesc(String planDesc) {
            this.planDesc = planDesc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setStartDay(int startDay) {
            this.startDay = startDay;
        }

        public void setTotalCourse(int totalCourse) {
            this.totalCourse = totalCourse;
        }

        public void setTotalDay(int totalDay) {
            this.totalDay = totalDay;
        }

        public void setUserPlanId(String userPlanId) {
            this.userPlanId = userPlanId;
        }
    }
}
