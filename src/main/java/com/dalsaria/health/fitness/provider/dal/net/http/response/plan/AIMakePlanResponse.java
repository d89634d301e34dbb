/*
 * Holds the parsed reply to a plan-creation request: Gson maps the JSON "data" object into a
 * ResultMakePlan, which callers read through getPlan and its getters. Nothing here checks or
 * derives values, and the setters only overwrite what parsing stored. ResultMakePlan implements
 * Serializable, so it can be passed on through Java serialization by itself.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.plan;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AIMakePlanResponse extends BaseHttpResponse {


    /**
     * Gson fills this from the "data" key and leaves it null when the reply has no such key, so
     * check getPlan before use.
     */
    @SerializedName("data")
    private ResultMakePlan plan;

    public ResultMakePlan getPlan() {
        return plan;
    }

    public void setPlan(ResultMakePlan plan) {
        this.plan = plan;
    }

    public static class ResultMakePlan implements Serializable{
        /**
         * The JSON key "extend" lands in des, so that value is read through getDes.
         */
        @SerializedName("extend")
        private String des;
        @SerializedName("img_url")
        private String imgUrl;
        /**
         * plan_id is held as a String here, whereas AIPlanDetailInfo declares the same key as an
         * int, so an id passed between the two needs converting.
         */
        @SerializedName("plan_id")
        private String planId;
        @SerializedName("plan_name")
        private String planName;
        /**
         * These int counts read 0 when their keys are missing, so 0 cannot be told apart from an
         * absent value.
         */
        @SerializedName("start_day")
        private int startDay;
        @SerializedName("total_course")
        private int totalCourse;
        @SerializedName("total_day")
        private int totalDay;
        @SerializedName("user_id")
        private int userId;

        public String getDes() {
            return des;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public int getStartDay() {
            return startDay;
        }

        public int getTotalCourse() {
            return totalCourse;
        }

        public int getTotalDay() {
            return totalDay;
        }

        public int getUserId() {
            return userId;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setPlanId(String planId) {
            this.planId = planId;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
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

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
