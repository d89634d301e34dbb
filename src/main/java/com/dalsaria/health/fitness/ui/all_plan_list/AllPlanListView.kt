/*
 * Callbacks through which the plan list presenter delivers filters, a page of plans, or a failure
 * to the screen.
 */
package com.dalsaria.health.fitness.ui.all_plan_list

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansDataEntity

interface AllPlanListView {
    fun showError()
    fun showFilters(filters: List<AllListFilterEntity>?)
    fun hideFilter()
    fun showPlans(dataEntity: AllPlansDataEntity)
}
