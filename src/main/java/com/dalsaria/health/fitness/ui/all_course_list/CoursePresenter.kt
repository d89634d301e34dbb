/*
 * Fetches course pages and the filter list through AllListApi and hands the results to a
 * CourseListView held by weak reference. Both requests observe on ServiceBridge.mainThread() and
 * register their Disposable through addDisposable. Successes go to showCourses or showFilters, and
 * failures go to onLoadError or hideFilterView. If the view has already been collected, results
 * are dropped.
 */
package com.dalsaria.health.fitness.ui.all_course_list

import com.dalsaria.health.fitness.base.BasePresenter
import com.dalsaria.health.fitness.rx.ServiceBridge
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllVideosDataEntity
import com.dalsaria.health.fitness.provider.api.AllListApi
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference
import javax.inject.Inject

class CoursePresenter(view: com.dalsaria.mvparchitecture.viewer.Viewer) : BasePresenter(),
        CourseListContract {

    @Inject
    lateinit var interactor: AllListApi

    /**
     * The constructor casts its Viewer to CourseListView, so a Viewer that does not implement it
     * throws ClassCastException at construction.
     */
    private val viewRef: WeakReference<CourseListView> = WeakReference(view as CourseListView)

    fun requestCourses(page: Long, params: MutableMap<String, String>) {
        // Page size is fixed at 24. page comes from the activity's currentPage starting at 1, and
        // params go out as the filter query.
        interactor.getAllVideos(24, page, params)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(object : ObserverAdapter<AllVideosDataEntity>() {
                    override fun handleSubscribe(disposable: Disposable) {
                        this@CoursePresenter.addDisposable(disposable)
                    }

                    // A null entity reaches no view callback.
                    override fun handleNext(entity: AllVideosDataEntity?) {
                        entity?.run {
                            viewRef.get()?.showCourses(this)
                        }
                    }

                    override fun handleError(e: RxCompatException) {
                        super.handleError(e)
                        viewRef.get()?.onLoadError()
                    }
                })

    }

    fun getViewRef(): WeakReference<CourseListView> = viewRef

    fun loadFilters() {
        interactor.getVideoFilters()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(object : ObserverAdapter<List<AllListFilterEntity>>() {
                    override fun handleSubscribe(disposable: Disposable) {
                        this@CoursePresenter.addDisposable(disposable)
                    }

                    override fun handleNext(list: List<AllListFilterEntity>?) {
                        // A null list is passed on as null, which the activity treats like an
                        // empty list by hiding the filter bar.
                        viewRef.get()?.showFilters(list?.toMutableList())
                    }

                    override fun handleError(e: RxCompatException) {
                        super.handleError(e)
                        viewRef.get()?.hideFilterView()
                    }
                })
    }
}
