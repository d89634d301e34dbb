package com.dalsaria.health.fitness.provider.dal.net.http.response.myplan

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse

/**
 * @Des: 我的计划集合
 */
data class MyAllPlanResponse(val data: List<MyPlanDataBean>?) : BaseHttpResponse() {

}
