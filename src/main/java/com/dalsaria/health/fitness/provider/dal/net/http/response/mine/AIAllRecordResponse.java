/*
 * Parses a response whose data field is an array of AIAllRecordData records. Each record keeps
 * course identifiers and the course_vip flag as strings and is_ai as a boxed integer. The course
 * details come from the course key and are nested as an AIAllRecordItemEntity. Nothing here
 * interprets these values; readers of the list decide what they mean.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.mine;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AIAllRecordItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AIAllRecordResponse extends BaseHttpResponse {

    private List<AIAllRecordData> data;

    public List<AIAllRecordData> getData() {
        return data;
    }

    public void setData(List<AIAllRecordData> data) {
        this.data = data;
    }


    public static class AIAllRecordData implements Serializable{


        @SerializedName(value = "course_id")
        private String courseId;


        /**
         * Read from old_course_id alongside course_id; both are kept as strings and no link
         * between them is enforced here.
         */
        @SerializedName(value = "old_course_id")
        private String oldCourseId;

        /**
         * Kept as a String, so any check against a flag value has to compare text, not numbers.
         */
        @SerializedName(value = "course_vip")
        private String courseVip;

        /**
         * JSON key course is renamed to recordItemEntity, and Gson parses that nested object into
         * the entity type.
         */
        @SerializedName(value = "course")
        private AIAllRecordItemEntity recordItemEntity;



        /**
         * Boxed so an absent is_ai key stays null instead of becoming 0; unboxing it without a
         * null check throws NullPointerException.
         */
        @SerializedName(value = "is_ai")
        private Integer isAI;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseVip() {
            return courseVip;
        }

        /**
         * Returns the boxed value as is, which may be null.
         */
        public Integer getIsAI() {
            return isAI;
        }


        public String getOldCourseId() {
            return oldCourseId;
        }

        public AIAllRecordItemEntity getRecordItemEntity() {
            return recordItemEntity;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setCourseVip(String courseVip) {
            this.courseVip = courseVip;
        }

        public void setIsAI(Integer isAI) {
            this.isAI = isAI;
        }


        public void setOldCourseId(String oldCourseId) {
            this.oldCourseId = oldCourseId;
        }

        public void setRecordItemEntity(AIAllRecordItemEntity recordItemEntity) {
            this.recordItemEntity = recordItemEntity;
        }
    }
}
