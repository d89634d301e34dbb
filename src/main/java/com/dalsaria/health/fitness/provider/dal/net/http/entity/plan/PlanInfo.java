/*
 * Models one plan as parsed by Gson: its id, number, title, day counts and status as strings, plus
 * a list of ItemsBean, each pairing a date with a list of CourseBeanInfo. getTodaynum turns an
 * empty or missing value into "0", and ItemsBean.getDateTime converts the stored seconds to
 * milliseconds.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.plan;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PlanInfo implements Serializable {

    private String plan_id;
    private String plan_num;
    private String plan_title;

    @SerializedName("plan_day")
    private String alldays;
    @SerializedName("plan_do_day")
    private String dodays;

    @SerializedName("plan_is_add")
    private String isadd;
    @SerializedName("plan_status")
    private String status;

    private String plan_today_num;

    @SerializedName("plan_course_items")
    private List<ItemsBean> items;

    /**
     * Static nested element of items; its course list is null when the key is absent.
     */
    public static class ItemsBean implements Serializable {

        private Long date;
        private List<CourseBeanInfo> course;

        public Long getDate() {
            return date;
        }

        // date is in seconds; returns milliseconds
        public long getDateTime(long defaultValue) {
            // The Long is unboxed before multiplying, so the product is computed as a long: 86400
            // becomes 86400000, and a null date returns defaultValue unchanged.
            return date != null ? date * 1000 : defaultValue;
        }

        public List<CourseBeanInfo> getCourse() {
            return course;
        }

        public void setDate(Long date) {
            this.date = date;
        }

        public void setCourse(List<CourseBeanInfo> course) {
            this.course = course;
        }
    }

    public String getAlldays() {
        return alldays;
    }

    public String getDodays() {
        return dodays;
    }

    public String getId() {
        return plan_id;
    }

    public String getIsadd() {
        return isadd;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public String getPlannum() {
        return plan_num;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return plan_title;
    }

    public void setAlldays(String alldays) {
        this.alldays = alldays;
    }

    public void setDodays(String dodays) {
        this.dodays = dodays;
    }

    public void setId(String plan_id) {
        this.plan_id = plan_id;
    }

    public void setIsadd(String isadd) {
        this.isadd = isadd;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public void setPlannum(String plan_num) {
        this.plan_num = plan_num;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String plan_title) {
        this.plan_title = plan_title;
    }


    public String getTodaynum() {
        // TextUtils.isEmpty is true for both null and the empty string, so either yields "0"; any
        // other text, even spaces, is returned as is.
        if (TextUtils.isEmpty(plan_today_num)) {
            return "0";
        } else {
            return plan_today_num;
        }
    }

    public void setTodaynum(String plan_today_num) {
        this.plan_today_num = plan_today_num;
    }
}
