/*
 * Fetches the plan filters and pages of plans through the injected AllListApi and hands each
 * result to the view on the scheduler from ServiceBridge.mainThread(). The view is held by a weak
 * reference, so callbacks that arrive after it is collected are dropped. Each subscription's
 * disposable goes to addDisposable.
 */
package com.dalsaria.health.fitness.ui.all_plan_list

import com.dalsaria.health.fitness.base.BasePresenter
import com.dalsaria.health.fitness.rx.ServiceBridge
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansDataEntity
import com.dalsaria.health.fitness.provider.api.AllListApi
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException
import com.dalsaria.mvparchitecture.viewer.Viewer
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import javax.inject.Inject

class AllPlanListPresenter(view: Viewer?) : BasePresenter(), PlanPresenterMarker {

    /**
     * The cast needs the viewer to implement AllPlanListView or be null; any other viewer makes
     * construction throw.
     */
    val viewRef = WeakReference(view as AllPlanListView?)

    @Inject
    lateinit var interactor: AllListApi

    fun loadFilters() {
        interactor.getPlanFilters()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(object : ObserverAdapter<List<AllListFilterEntity>>() {
                    override fun handleSubscribe(disposable: Disposable?) {
                        addDisposable(disposable)
                    }

                    override fun handleNext(filters: List<AllListFilterEntity>?) {
                        viewRef.get()?.showFilters(filters)
                    }

                    override fun handleError(e: RxCompatException?) {
                        super.handleError(e)
                        // A failed filter request hides the filter view instead of reporting an
                        // error.
                        viewRef.get()?.hideFilter()
                    }
                })
    }

    fun loadPlans(page: Long, filters: Map<String, String>) {
        // Pages are requested 24 items at a time, with the 1-based page number and the current
        // filter map.
        interactor.getAllPlans(24, page, filters)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(object : ObserverAdapter<AllPlansDataEntity>() {
                    override fun handleSubscribe(disposable: Disposable?) {
                        addDisposable(disposable)
                    }

                    override fun handleNext(result: AllPlansDataEntity?) {
                        // A null result is dropped without calling the view.
                        result?.run {
                            viewRef.get()?.showPlans(result)
                        }
                    }

                    override fun handleError(e: RxCompatException?) {
                        super.handleError(e)
                        // The view's showError decides between rolling back a load-more and
                        // showing the no-data view.
                        viewRef.get()?.showError()
                    }
                })
    }
}
