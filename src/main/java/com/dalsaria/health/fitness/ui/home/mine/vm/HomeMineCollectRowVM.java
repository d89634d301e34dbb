/*
 * Wraps a collected-course entity for a list row. getViewType returns the entity's stored type
 * with UN_KNOW (0) as the fallback; constants 1 to 3 name normal, more and empty rows.
 */
package com.dalsaria.health.fitness.ui.home.mine.vm;

import com.dalsaria.health.fitness.provider.bll.vm.VM;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;

public class HomeMineCollectRowVM extends VM<CollectCourseEntity> {

    public static final int UN_KNOW = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_MORE = 2;
    public static final int TYPE_EMPTY = 3;

    public HomeMineCollectRowVM(CollectCourseEntity entity) {
        super(entity);
    }

    @Override
    public int getViewType() {
        return getModel().getType(UN_KNOW);
    }
}
