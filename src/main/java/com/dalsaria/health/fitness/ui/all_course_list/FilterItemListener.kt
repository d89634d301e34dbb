/*
 * Declares one callback that receives a selected filter item together with the FilterGroupItem it
 * belongs to.
 */
package com.dalsaria.health.fitness.ui.all_course_list

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity
import com.dalsaria.health.fitness.ui.all_course_list.filter.FilterGroupItem

interface FilterItemListener {
    fun onFilterItemSelected(groupItem: FilterGroupItem, entity: AllListFilterItemEntity)
}
