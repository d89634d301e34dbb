/*
 * Model pairing one calendar day with an optional CourseBeanInfo, a kind and a checked flag. The
 * Date constructor turns the day into two display strings: a weekday name, replaced by 今日 when the
 * date is today, and month-day text from DateUtils. Only checked can change after construction.
 */
package com.dalsaria.health.fitness.provider.plan.model;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.CourseBeanInfo;
import com.dalsaria.health.fitness.provider.dal.util.DateUtils;

import java.util.Date;

/**
 * 日期+CourseBeanInfo(+选中状态)的组合 model.
 */

public class PlanDayEntry {

    private String relativeDate;

    private String formattedDate;

    private short kind;

    private int num;

    private CourseBeanInfo courseInfo;

    private boolean checked;

    public PlanDayEntry(Date date, short kind, CourseBeanInfo courseInfo) {
        this.relativeDate = DateUtils.getWeekdayName(date);
        // The today check compares against the clock at construction, so an entry built just
        // before midnight still shows 今日 after the day changes.
        relativeDate = DateUtils.isSameDay(date.getTime(), new Date().getTime()) ? "今日" : relativeDate;
        this.formattedDate = DateUtils.getMonthDayFormat().format(date);
        this.kind = kind;
        this.courseInfo = courseInfo;
        if (this.courseInfo != null ){
            // num copies courseInfo.getNum() once. With a null course it stays 0, and later
            // changes inside courseInfo are not reflected here.
            num = this.courseInfo.getNum();
        }

    }

    /**
     * Leaves every field at its default: null strings and course, kind and num 0, unchecked.
     */
    public PlanDayEntry() {
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public CourseBeanInfo getCourseInfo() {
        return courseInfo;
    }

    public String getRelativeDate() {
        return relativeDate;
    }

    public short getKind() {
        return kind;
    }

    public int getNum() {
        return num;
    }

    public String getFormattedDate() {
        return formattedDate;
    }
}
