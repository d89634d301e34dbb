/*
 * Drives the plan detail screen. Each public method starts one PlanService call, moves its result
 * to the main thread with ServiceBridge.mainThread(), and reports it to the view held in a weak
 * reference. Every subscription hands its Disposable to addDisposable from BasePresenter. The
 * constructor does not set planRepository; PlanDetailPresenterMembersInjector assigns it
 * afterwards, and until then every method would dereference null. loadPlanDetail gives the raw
 * PlanInfo to the view and also turns its items into CourseInfoVM rows for the course list.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.PlanInfo;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayEntry;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.IgnoreValueObserver;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.ui.home.plandetail.vm.CourseInfoVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PlanDetailPresenter extends BasePresenter implements PlanDetailContract {


    /**
     * PlanDetailPresenterMembersInjector assigns this field directly, so it needs package access;
     * it is null until injection runs.
     */
    PlanService planRepository;

    /**
     * A weak reference does not keep the view reachable, and every callback below calls get() on
     * it.
     */
    private WeakReference<PlanDetailView> view;

    /**
     * The Viewer must be a PlanDetailView, or this cast throws ClassCastException.
     */
    PlanDetailPresenter(Viewer v) {
        view = new WeakReference<>((PlanDetailView) v);
    }


    @Override
    public void loadPlanDetail(String planCode) {
        // observeOn comes before the callbacks, so the next and error callbacks, the map and the
        // final observer all run on the main thread. doOnSubscribe runs on the thread that calls
        // loadPlanDetail. hideLoading is attached through ActionTransformers.callOnNext, and
        // doOnNext hands the raw PlanInfo to the view before map builds the course rows.
        planRepository.fetchPlan(planCode)
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe((Consumer<Disposable>) disposable -> view.get().showLoading(""))
                .compose(ActionTransformers.callOnNext(() -> view.get().hideLoading()))
                .doOnNext((Consumer<PlanInfo>) planInfo -> view.get().onPlanInfoLoaded(planInfo))
                .doOnError((Consumer<Throwable>) throwable -> view.get().showError())
                .map(planInfo -> {
                    // buildPlanItems runs on the main thread because map follows observeOn. Each
                    // day entry becomes exactly one CourseInfoVM in the same order, so the list
                    // shown follows the entry order.
                    List<PlanDayEntry> planDayEntries = planRepository.buildPlanItems(planInfo.getItems());
                    List<CourseInfoVM> courses = new ArrayList<>();
                    for (PlanDayEntry planDayEntry : planDayEntries) {
                        courses.add(new CourseInfoVM(planDayEntry));
                    }
                    return courses;
                })
                .subscribe(new ObserverAdapter<List<CourseInfoVM>>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        // The subscription is tracked by BasePresenter alongside the presenter's
                        // other subscriptions.
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(List<CourseInfoVM> courses) {
                        view.get().showCourses(courses);
                    }
                });
    }

    @Override
    public void restartPlan(String code) {
        // Only the Integer result is used. 200 calls onRestarted, while any other value or null,
        // for example 500, leaves the view unchanged. Errors fall to ObserverAdapter's default
        // handling because handleError is not overridden.
        planRepository.restartPlan(code)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Integer>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(Integer integer) {
                        if (integer != null && integer == 200) {
                            view.get().onRestarted();
                        }
                    }
                });
    }

    @Override
    public void cancelPlan(String code) {
        planRepository.removePlan(code)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Integer>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(Integer integer) {
                        // Same rule as restartPlan: only 200 is reported as success.
                        if (integer != null && integer == 200) {
                            view.get().onPlanRemoved();
                        }
                    }
                });
    }

    /**
     * The showHint flag is not part of the request; it only goes back to the view once the call
     * completes.
     */
    @Override
    public void joinPlan(String code, boolean showHint) {
        // IgnoreValueObserver<Void> drops any items, so completion alone counts as success.
        planRepository.addPlan(code)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new IgnoreValueObserver<Void>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleComplete() {
                        view.get().onPlanAdded(showHint);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        // The base error handling runs first, and then the exception message goes
                        // to the view.
                        super.handleError(e);
                        view.get().showMessage(e.getMessage());
                    }
                });
    }
}
