/*
 * Runs the plan screen's network calls and pushes results to the view through a weak reference.
 * fetchPlans loads one page and deletePlan removes one plan. Each call shows a loading indicator
 * on subscribe, observes on the main thread, wires hideLoading through callOnNext, and registers
 * its Disposable through addDisposable. Failures reach onLoadError or onDeleteFailed after the
 * base error handling.
 */
package com.dalsaria.health.fitness.ui.home.myplan;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.MyPlanService;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class MyPlanPresenterImpl extends BasePresenter implements MyPlanPresenter {
    /**
     * Not set by the constructor; it must be assigned before fetchPlans is called.
     */
    MyPlanService planApi;

    public MyPlanPresenterImpl(Viewer viewer) {
        // The cast throws ClassCastException at construction unless the viewer implements
        // MyPlanView.
        this.viewRef = new WeakReference<>((MyPlanView) viewer);
    }

    /**
     * Weakly held, so a pending request alone does not keep the view reachable.
     */
    private WeakReference<MyPlanView> viewRef;
    /**
     * Not set by the constructor; it must be assigned before deletePlan is called.
     */
    PlanService deleteApi;

    public void fetchPlans(int page, int pageSize) {
        // observeOn comes before the view calls, so showPlanData and onLoadError run on the main
        // thread.
        planApi.fetchMyPlans(page, pageSize)
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe(disposable -> viewRef.get().showLoading(""))
                .compose(ActionTransformers.callOnNext(() -> viewRef.get().hideLoading()))
                .subscribe(new ObserverAdapter<MyPlanResponse.MyPlanData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        // 添加断链控制
                        MyPlanPresenterImpl.this.addDisposable(d);
                    }

                    @Override
                    public void handleNext(MyPlanResponse.MyPlanData data) {
                        // Passes the page straight to the view, which decides whether to append or
                        // rebuild.
                        viewRef.get().showPlanData(data);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // The view either rolls back paging or shows the no-data view.
                        viewRef.get().onLoadError();
                    }
                });
    }

    /**
     * true calls cancelAiPlan and false calls removePlan; MyPlanActivity passes its isAIPlan flag
     * here.
     */
    public void deletePlan(String planId, boolean dailyPlan) {
        (dailyPlan ? deleteApi.cancelAiPlan(planId) : deleteApi.removePlan(planId))
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe(disposable -> viewRef.get().showLoading(""))
                .compose(ActionTransformers.callOnNext(() -> viewRef.get().hideLoading()))
                .subscribe(new ObserverAdapter<Integer>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        // 添加断链控制
                        MyPlanPresenterImpl.this.addDisposable(d);
                    }

                    @Override
                    public void handleNext(Integer status) {
                        // Only status 200 reports success. A null or any other value triggers
                        // neither onDeleteSuccess nor onDeleteFailed.
                        if (status != null && status == 200) {
                            viewRef.get().onDeleteSuccess();
                        }
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        viewRef.get().onDeleteFailed();
                    }
                });
    }

}
