/*
 * One page of collected courses, holding the entries and their paging details, either of which may
 * be null.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.collect

import java.io.Serializable

data class CollectCourseListData(
val list: List<CollectCourseEntity>?,
val paginate: CollectPageEntity?
) : Serializable
