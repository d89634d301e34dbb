/*
 * Pairs a source of filter item entities with its group key, which starts empty.
 */
package com.dalsaria.health.fitness.ui.all_course_list.filter

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity

class FilterGroupItem : com.wangjie.seizerecyclerview.f.c<AllListFilterItemEntity>() {
    var groupKey: String = ""
}
