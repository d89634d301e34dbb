/*
 * Fetches the home screen's data through injected services and hands each result to a view held
 * only by a weak reference. Every load method follows one pattern: subscribe to a service
 * observable, optionally adjust the emitted data, switch to the main thread through ServiceBridge,
 * give the subscription to BasePresenter with addDisposable, then call one HomeView method. The
 * service fields are assigned after construction by HomePresenterMembersInjector, so they stay
 * null until injection and no load method may run before it. loadHomeTabs also drives the view's
 * loading indicator and its load-result flag.
 */
package com.dalsaria.health.fitness.ui.home;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.MyPlanService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfoItem;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.GlobalLinkResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.network.NetworkErrors;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

class HomePresenter extends BasePresenter implements HomePresenterContract {
    /**
     * The presenter does not keep the view alive; get() returns null once the view has been
     * collected, and only the error path of loadHomeTabs checks for that.
     */
    private final WeakReference<HomeView> viewRef;

    public HomePresenter(Viewer view) {
        // The cast throws ClassCastException if the supplied Viewer is not a HomeView.
        viewRef = new WeakReference<>((HomeView) view);
    }

    /**
     * Package-visible so HomePresenterMembersInjector, in the same package, can assign them
     * directly after the constructor runs.
     */
    HomeService homeService;
    LocalSettingsStore settingsStore;
    MyPlanService myPlanService;

    public void loadExitRecommend() {
        homeService.fetchExitRecommend()
                .doOnNext(exitRecommendInfo -> {
                    // Runs before observeOn, so the copy happens on whatever thread the service
                    // emits on; an empty item list skips the loop.
                    if (!CollectionUtils.isEmpty(exitRecommendInfo.getItems())) {
                        for (ExitRecommendInfoItem item : exitRecommendInfo.getItems()) {
                            // Copies the container's type onto each item so an item can be shown
                            // without its parent, e.g. a type T with three items leaves all three
                            // items typed T.
                            item.setType(exitRecommendInfo.getType());
                        }
                    }
                })
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<ExitRecommendInfo>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        // Each subscription is registered with BasePresenter rather than kept
                        // here.
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(ExitRecommendInfo exitRecommendInfo) {
                        viewRef.get().showExitRecommend(exitRecommendInfo);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        // Only the ObserverAdapter default handling runs; the view is not told
                        // about the failure.
                        super.handleError(e);
                    }
                });
    }

    public void loadGlobalLink() {
        // There is no handleError override, so failures get only the ObserverAdapter default
        // handling.
        homeService.fetchGlobalLink()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<GlobalLinkResponse.Data.LinkData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(GlobalLinkResponse.Data.LinkData linkData) {
                        viewRef.get().showLinks(linkData);
                    }
                });
    }

    public void loadHomeTabs() {
        homeService.fetchHomeTabs()
                .doOnSubscribe(disposable -> viewRef.get().showLoading(""))
                .observeOn(RxSchedulers.getNetScheduler())
                .doOnNext(homeTabData -> {
                    if (!CollectionUtils.isEmpty(homeTabData.getList()))
                        for (int i = 0; i < homeTabData.getList().size(); i++) {
                            // Stores each tab's index as a string, so a list of three tabs gets
                            // positions "0", "1" and "2".
                            homeTabData.getList().get(i).setPosition(String.valueOf(i));
                        }
                })
                .observeOn(ServiceBridge.mainThread())
                .compose(ActionTransformers.callOnNext(() -> viewRef.get().hideLoading()))
                .subscribe(new ObserverAdapter<HomeTabData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(HomeTabData homeTabData) {
                        // false signals a successful load before the tabs are shown; only the
                        // error path passes true.
                        viewRef.get().onLoadResult(false);
                        viewRef.get().showTabs(homeTabData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        if (viewRef.get() != null) {
                            // Either check marks the failure as a network error; other errors
                            // leave the view's load result untouched.
                            if (NetworkErrors.isNetworkError(e) || e.isNetWorkError()) {
                                viewRef.get().onLoadResult(true);
                            }
                        }
                    }
                });
    }

    public void loadMyPlan(int page, int pageSize) {
        // page and pageSize go to the service unchanged; no range is checked here.
        myPlanService.fetchMyPlans(page, pageSize)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<MyPlanResponse.MyPlanData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(MyPlanResponse.MyPlanData myPlanData) {
                        viewRef.get().showMyPlan(myPlanData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // After default handling the view shows its empty state, so a failed page
                        // looks the same as a plan list with no data.
                        viewRef.get().showEmpty();
                    }
                });
    }
}
