package com.dalsaria.health.fitness.ui.all_plan_list.filter

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity
import com.wangjie.seizerecyclerview.f.c

class FilterSection : c<AllListFilterItemEntity>() {
    /**
     * Starts as an empty string, so no group key is held until one is assigned.
     */
    var groupKey: String = ""
}
