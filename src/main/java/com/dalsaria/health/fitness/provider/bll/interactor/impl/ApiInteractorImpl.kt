/*
 * Combines RxTransforms with the ApiMarker tag and asks apiComponent to inject into it during
 * construction. Repository stays null until something assigns it.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms
import com.dalsaria.health.fitness.provider.api.ApiMarker

class ApiInteractorImpl : RxTransforms(), ApiMarker {

    @JvmField
    var repository: UrlBuilder? = null

    init {
        // 依赖注入
        apiComponent.inject(this)
    }

}
