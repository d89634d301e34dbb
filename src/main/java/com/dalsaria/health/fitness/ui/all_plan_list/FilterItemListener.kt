/*
 * Callback that is given the section and the item when a filter item is picked.
 */
package com.dalsaria.health.fitness.ui.all_plan_list

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity
import com.dalsaria.health.fitness.ui.all_plan_list.filter.FilterSection

interface FilterItemListener {
    fun onFilterItemSelected(section: FilterSection, item: AllListFilterItemEntity)
}
