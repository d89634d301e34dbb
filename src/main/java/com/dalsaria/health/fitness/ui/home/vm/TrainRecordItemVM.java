/*
 * Wraps an AllRecordItemEntity as a view model; getViewType takes the type from the entity's
 * getType, passing it TYPE_NORMAL (1) rather than UN_KNOW.
 */
package com.dalsaria.health.fitness.ui.home.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AllRecordItemEntity;

public class TrainRecordItemVM extends VM<AllRecordItemEntity>{

    public static final int UN_KNOW = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_EMPTY = 2;

    public TrainRecordItemVM(AllRecordItemEntity model) {
        super(model);
    }

    @Override
    public int getViewType() {
        return getModel().getType(TYPE_NORMAL);
    }
}
