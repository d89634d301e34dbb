/*
 * Declares the callbacks through which CoursePresenter hands course pages, filter lists and load
 * failures back to the screen.
 */
package com.dalsaria.health.fitness.ui.all_course_list

import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosDataEntity

interface CourseListView {
    fun showCourses(entity: AllVideosDataEntity)
    fun hideFilterView()
    fun onLoadError()
    fun showFilters(list: MutableList<AllListFilterEntity>?)
}
