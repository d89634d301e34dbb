/*
 * View model around a MyPlanItemEntity whose view type is the entity's own type, read with UN_KNOW
 * (0) passed to getType; 1 and 2 name the regular and make-plan item types.
 */
package com.dalsaria.health.fitness.ui.home.myplan.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanItemEntity;

public class MyPlanItemVM extends VM<MyPlanItemEntity> {
    //0 未知
    public static final int UN_KNOW = 0;
    //1 普通计划
    public static final int TYPE_NORMAL = 1;
    //2 制定计划
    public static final int TYPE_MAKE = 2;

    public MyPlanItemVM(MyPlanItemEntity model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return getModel().getType(UN_KNOW);
    }
}
