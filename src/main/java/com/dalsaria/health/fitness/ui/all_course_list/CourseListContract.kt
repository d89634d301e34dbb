package com.dalsaria.health.fitness.ui.all_course_list

/**
 * 全部课程列表
 */
interface CourseListContract
