/*
 * View model wrapping one PlanDayItem for the AI course list. It adds a focus flag that a row sets
 * before posting the model on EventBus, and AiCourseAdapterObserver reads the flag back.
 */
package com.dalsaria.health.fitness.ui.home.plandetail.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayItem;

public class AICourseInfoVM extends VM<PlanDayItem> {

    private boolean hasFocus;

    public AICourseInfoVM(PlanDayItem data) {
        super(data);
    }

    public String getSubtitle() {
        // Dereferences the course directly. In the code here it is called only after bindCourse
        // has checked that the course is non-null.
        return getModel().getCourse().getExtend();
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    public void setHasFocus(boolean hasFocus) {
        this.hasFocus = hasFocus;
    }
}
