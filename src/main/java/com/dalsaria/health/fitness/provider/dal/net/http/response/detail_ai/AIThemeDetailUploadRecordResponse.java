/*
 * Holds the same shape of body as the non-AI record response, under its own nested type
 * AIRecordData: course details, running and same-day totals, group class fields and a JumpConfig.
 * Numeric figures arrive and stay as Strings, so each consumer parses them and handles null or
 * empty values. Success is still judged only through the inherited code field.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.detail_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AIThemeDetailUploadRecordResponse extends BaseHttpResponse {

    /**
     * The explicit data key keeps parsing tied to the JSON name even if the field is renamed.
     */
    @SerializedName("data")
    private AIRecordData data;

    public AIRecordData getData() {
        return data;
    }

    public void setData(AIRecordData data) {
        this.data = data;
    }

    /**
     * Must stay Serializable for the enclosing response to serialize. Gson sets each field from
     * its annotated snake_case key and leaves absent ones null.
     */
    public static class AIRecordData implements Serializable {


        // 课程id
        @SerializedName("course_id")
        private String courseId;
        // 课程标题
        @SerializedName("course_title")
        private String courseTitle;
        // 课程封面
        @SerializedName("course_cover_pic")
        private String courseCoverPic;
        // 累计运动天数
        @SerializedName("total_day")
        private String totalDay;
        // 累计运动时长，单位：分钟
        @SerializedName("total_min")
        private String totalMin;
        // 累计消耗卡路里
        @SerializedName("total_kcal")
        private String totalKcal;
        // 今天运动时长，单位：分钟
        @SerializedName("today_min")
        private String todayMin;
        // 今天累计消耗卡路里
        @SerializedName("today_kcal")
        private String todayKcal;
        // 上一次停留时长
        @SerializedName("act_last_duration")
        private String actLastDuration;
        // 团课ID
        @SerializedName("act_id")
        private String actId;
        // 团课名称
        @SerializedName("act_name")
        private String actName;
        // 团课描述
        @SerializedName("act_desc")
        private String actDesc;

        /**
         * Read from the jump_config object; it is null when the body omits it.
         */
        @SerializedName("jump_config")
        private JumpConfig jumpConfig;


        public String getActDesc() {
            return actDesc;
        }

        public String getActId() {
            return actId;
        }

        /**
         * Raw text with no unit conversion, so callers decide how to parse it.
         */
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

        public JumpConfig getJumpConfig() {
            return jumpConfig;
        }

        /**
         * A string, so adding it to another figure needs parsing first: "12" and "8" as strings
         * join to "128", not 20.
         */
        public String getTodayKcal() {
            return todayKcal;
        }

        public String getTodayMin() {
            return todayMin;
        }

        /**
         * May be null or empty, so guard it before Integer.parseInt or it throws.
         */
        public String getTotalDay() {
            return totalDay;
        }

        public String getTotalKcal() {
            return totalKcal;
        }

        /**
         * Compare after parsing, because as strings "100" sorts before "20".
         */
        public String getTotalMin() {
            return totalMin;
        }

        /**
         * The setters store values unchanged, with no trimming, parsing or null checks.
         */
        public void setActDesc(String actDesc) {
            this.actDesc = actDesc;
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

        /**
         * Swaps the whole nested object, and null removes it.
         */
        public void setJumpConfig(JumpConfig jumpConfig) {
            this.jumpConfig = jumpConfig;
        }

        public void setTodayKcal(String todayKcal) {
            this.todayKcal = todayKcal;
        }

        public void setTodayMin(String todayMin) {
            this.todayMin = todayMin;
        }

        public void setTotalDay(String totalDay) {
            this.totalDay = totalDay;
        }

        public void setTotalKcal(String totalKcal) {
            this.totalKcal = totalKcal;
        }

        public void setTotalMin(String totalMin) {
            this.totalMin = totalMin;
        }

    }
}
