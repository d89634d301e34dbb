/*
 * Wraps a CollectCourseEntity as a view model; getViewType takes the type from the entity's
 * getType, passing it UN_KNOW (0).
 */
package com.dalsaria.health.fitness.ui.home.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;

public class CollectItemVM extends VM<CollectCourseEntity> {

    public static final int UN_KNOW = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MORE = 2;

    public CollectItemVM(CollectCourseEntity model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return getModel().getType(UN_KNOW);
    }
}
