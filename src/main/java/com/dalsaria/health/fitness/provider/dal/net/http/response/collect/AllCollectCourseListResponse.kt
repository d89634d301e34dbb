/*
 * Wraps a collected-course list payload in the shared HTTP response base; data is nullable when
 * absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.collect

import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseListData
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse

data class AllCollectCourseListResponse(val data: CollectCourseListData?) : BaseHttpResponse() {

}
