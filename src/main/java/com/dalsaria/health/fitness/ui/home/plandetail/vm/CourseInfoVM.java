/*
 * View model wrapping one PlanDayEntry. Its display strings are built on first call and cached in
 * fields, and it carries a focus flag that is posted with the model on EventBus. A cached string
 * is built only while its field is null, so later changes to the entry do not change the text.
 */
package com.dalsaria.health.fitness.ui.home.plandetail.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayEntry;

public class CourseInfoVM extends VM<PlanDayEntry> {

    private String durationStr;
    private String actNum;
    private String joinNumStr;
    private String currDay;

    private boolean hasFocus;

    public CourseInfoVM(PlanDayEntry data) {
        super(data);
    }

    public String getActnumStr() {
        if (actNum == null) {
            actNum = String.valueOf(getModel().getCourseInfo().getActnum(0));
        }
        return actNum;
    }

    public String getCurrDay() {
        if (currDay == null) {
            currDay = String.valueOf(getModel().getCourseInfo().getCurrent(1));
        }
        return currDay;
    }

    public String getDurationStr() {
        if (durationStr == null) {
            durationStr = String.valueOf(getModel().getCourseInfo().getDuration(0));
        }
        return durationStr;
    }

    public String getJoinNumStr() {
        if (joinNumStr == null) {
            Integer num = getModel().getNum();
            // Counts above 10000 are shown in units of 10000 with integer division: 25000 gives
            // "2万+人参与", and exactly 10000 gives "10000人参与".
            if (num > 10000) {
                joinNumStr = (num / 10000) + "万+人参与";
            } else {
                joinNumStr = num + "人参与";
            }
        }
        return joinNumStr;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }
}
