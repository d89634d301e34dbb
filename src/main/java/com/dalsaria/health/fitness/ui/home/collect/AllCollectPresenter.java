/*
 * Fetches one page of collected courses from CollectApi and hands the outcome to AllCollectView,
 * with a loading indicator shown meanwhile. courseRepository is set by member injection after
 * construction, so it is usable only once the factory has finished, and the view is held only
 * weakly.
 */
package com.dalsaria.health.fitness.ui.home.collect;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseListData;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class AllCollectPresenter extends BasePresenter implements AllCollectPresenterContract {

    CollectApi courseRepository;

    /**
     * Weak reference, so the presenter does not keep the activity alive.
     */
    private WeakReference<AllCollectView> viewRef;

    public AllCollectPresenter(Viewer view) {
        this.viewRef = new WeakReference<>((AllCollectView) view);
    }

    /**
     * Results arrive on the main thread. Loading is shown when the subscription starts and hidden
     * through the action given to ActionTransformers.callOnNext. The subscription is registered
     * with the base presenter through addDisposable, and an error runs the base handling before
     * the view's onLoadError.
     */
    public void loadCollectPage(int page, int count) {
        courseRepository.getCollectCourses(page, count)
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe((io.reactivex.functions.Consumer<Disposable>) disposable -> viewRef.get().showLoading(""))
                .compose(ActionTransformers.callOnNext(() -> viewRef.get().hideLoading()))
                .subscribe(new ObserverAdapter<CollectCourseListData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(CollectCourseListData collectCourseListData) {
                        viewRef.get().showCourses(collectCourseListData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        viewRef.get().onLoadError();
                    }
                });
    }
}
