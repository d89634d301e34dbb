/*
 * Holder for one row of an AI plan day: plan code, label, type, course data, selected flag, count
 * and remark. The seven-argument constructor sets all of them once, and they are read back through
 * getters only, since the class has no setters.
 */
package com.dalsaria.health.fitness.provider.plan.model;

import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse;

public class PlanDayItem {
    private String planCode;

    private String label;

    /**
     * Kept exactly as given; this class enforces no range on type.
     */
    private short type;

    //AI课程信息
    private AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo.CourseData course;

    //true代表该条目是被选中,否则为false
    private boolean selected;

    private int count;

    private String remark;

    /**
     * Stores each argument as passed, with no null checks. course keeps the caller's reference, so
     * changes made to that object show through getCourse().
     */
    public PlanDayItem(String planCode, String label, short type, AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo.CourseData course, boolean selected, int count, String remark) {
        this.planCode = planCode;
        this.label = label;
        this.type = type;
        this.course = course;
        this.selected = selected;
        this.count = count;
        this.remark = remark;

    }

    public AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo.CourseData getCourse() {
        return course;
    }

    public String getLabel() {
        return label;
    }

    public String getRemark() {
        return remark;
    }

    public int getCount() {
        return count;
    }

    public short getType() {
        return type;
    }

    public String getPlanCode() {
        return planCode;
    }

    /**
     * Leaves references null, the numbers 0 and selected false.
     */
    public PlanDayItem() {
    }

    public boolean isSelected() {
        return selected;
    }

}
