/*
 * Drives a profile-style screen: each public method starts one RxJava chain against an injected
 * service, delivers the result on the main thread and pushes it into the MineView held weakly in
 * viewRef. Cache work, which clears downloads or sums their sizes, runs on the database scheduler,
 * while the network calls only switch to the main thread for delivery. Each subscription is handed
 * to addDisposable from the base presenter as soon as it starts. The service fields must be filled
 * by the members injector before any method is called, because the constructor sets none of them.
 */
package com.dalsaria.health.fitness.ui.home.presenter;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.FeedbackService;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.collect.CollectCourseEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.HomeMineRecommendResponse;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;

public class HomeMinePresenter extends BasePresenter implements MineContainerView {

    /**
     * These four fields are package-private so HomeMinePresenterMembersInjector, in the same
     * package, can assign them directly after construction.
     */
    HomeService homeService;
    FeedbackService feedbackService;
    UserService userService;
    DownloadService downloadService;

    /**
     * A weak reference, so the presenter does not keep the screen alive; get() returns null once
     * the view has been collected, and loadRecommend checks for that before each call.
     */
    private WeakReference<MineView> viewRef;

    /**
     * Called by HomeMinePresenterFactory; the cast throws ClassCastException if the Viewer passed
     * in does not implement MineView.
     */
    HomeMinePresenter(com.dalsaria.mvparchitecture.viewer.Viewer view) {
        this.viewRef = new WeakReference<>((MineView) view);
    }

    public void clearCache() {
        // The clearing happens inside create, so it runs on the database scheduler chosen below
        // rather than on the caller's thread.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            downloadService.clearAllDownloads();
            // An empty string is emitted only as a done signal, because RxJava 2 rejects null
            // values in onNext.
            emitter.onNext("");
        })
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<String>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void handleNext(String result) {
                        // Runs on the main thread through observeOn; the size shown is set
                        // straight to 0 instead of being reloaded through loadCacheSize.
                        viewRef.get().onCacheCleared();
                        viewRef.get().setCacheSize(0);
                    }
                });

    }

    public void loadCacheSize() {
        // Sums the recorded file sizes on the database scheduler and emits the total once.
        Observable.create((ObservableOnSubscribe<Double>) emitter -> {
            List<FitDownloadEntry> downloadEntries = downloadService.getDownloadEntries();
            double cacheSize = 0;
            // For entries of 100 and 250 the loop gives 0 + 100 + 250 = 350.0; an empty list skips
            // the loop and emits 0.
            for (int i = 0; downloadEntries.size() > i; i++) {
                cacheSize = cacheSize + downloadEntries.get(i).getFileSize();
            }
            emitter.onNext(cacheSize);
        })
                .subscribeOn(RxSchedulers.getDbScheduler())
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Double>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void handleNext(Double cacheSize) {
                        viewRef.get().setCacheSize(cacheSize.doubleValue());
                    }
                });
    }

    public void logout() {
        // Two independent requests start here with no order between them; this first result is
        // ignored, and its errors only reach the base handler.
        userService.logoutAi()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Boolean>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void handleNext(Boolean aBoolean) {

                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);

                    }
                });
        // Only this second request reports to the view, passing true on success; on failure the
        // view gets no call.
        userService.logout()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Boolean>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void handleNext(Boolean aBoolean) {
                        viewRef.get().onLogoutSuccess(true);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                    }
                });


    }

    public void loadRecommend() {
        // No subscribeOn is applied here, so the request runs wherever fetchMineRecommend
        // schedules it; only the delivery moves to the main thread.
        feedbackService.fetchMineRecommend()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<HomeMineRecommendResponse.RecommendData>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void handleNext(HomeMineRecommendResponse.RecommendData data) {
                        if (viewRef != null && viewRef.get() != null)
                            viewRef.get().setRecommendData(data);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // An error replaces the recommendation area with the empty state, but only
                        // while the view is still alive.
                        if (viewRef != null && viewRef.get() != null)
                            viewRef.get().onEmptyState();
                    }
                });

    }

    /**
     * pageSize goes straight into the request; courseId is used only if the request fails.
     */
    public void loadCollectCourses(int pageSize, String courseId) {
        // The first argument, the page, is fixed at 1; the caller's page size goes second.
        userService.fetchCollectedCourses(1, pageSize)
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe(disposable -> {
                    // doOnSubscribe sits after observeOn but still runs on the thread that
                    // subscribes, so this method must be called from the main thread for
                    // showLoading to touch the view there.
                    viewRef.get().showLoading("");
                })
                .compose(ActionTransformers.callOnNext(() -> {
                    // The action given to ActionTransformers.callOnNext hides the loading
                    // indicator that was shown at subscription.
                    viewRef.get().hideLoading();
                }))
                .subscribe(new ObserverAdapter<List<CollectCourseEntity>>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void handleNext(List<CollectCourseEntity> entries) {
                        viewRef.get().setCollectCourses(entries);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // On failure the view drops the course with the caller's courseId from
                        // what it shows.
                        viewRef.get().removeCollectCourse(courseId);
                    }
                });

    }
}
