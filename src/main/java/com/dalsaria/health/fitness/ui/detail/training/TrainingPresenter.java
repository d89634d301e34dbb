/*
 * Connects the training screen to user, record-upload and download services. Each call either
 * forwards straight to a service, or subscribes to one and hands the result back to the view held
 * in viewRef on ServiceBridge's main-thread scheduler. The service fields are package-private and
 * stay null until the members injector fills them, which the factory does right after
 * construction. Every method here uses one of those fields, so none works on a bare constructed
 * instance.
 */
package com.dalsaria.health.fitness.ui.detail.training;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.SplashService;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.rx.ServiceBridge;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class TrainingPresenter extends BasePresenter implements TrainingViewContract {

    /**
     * Held weakly so the presenter does not keep the view from being garbage-collected.
     */
    private WeakReference<TrainingView> viewRef;

    ThemeDetailService uploadRecordApi;
    DownloadService downloadService;
    LocalSettingsStore settingsStore;
    SplashService splashService;
    UserService userService;

    public TrainingPresenter(com.dalsaria.mvparchitecture.viewer.Viewer baseView) {
        super();
        // The cast throws ClassCastException unless the supplied Viewer is a TrainingView.
        viewRef = new WeakReference<>((TrainingView) baseView);
    }

    @Override
    public void refreshUser() {
        // A null callback makes fetchUser deliver the user to the view's setUser.
        fetchUser(null);
    }

    @Override
    public void uploadRecord(String themeId, String actionId, int finishState, long endTime, long fitnessTime, long calorie, int player) {
        uploadRecordApi.uploadThemeRecord(themeId, actionId, finishState, endTime, fitnessTime, calorie, player).observeOn(ServiceBridge.mainThread()).subscribe(new ObserverAdapter<ThemeDetailUploadRecordResponse.RecordData>() {

            @Override
            public void handleSubscribe(Disposable d) {
            }

            @Override
            public void handleNext(ThemeDetailUploadRecordResponse.RecordData recordData) {
                viewRef.get().submitUploadRecord(recordData);
            }

            @Override
            public void handleError(RxCompatException e) {
                super.handleError(e);
                // After the base error handling the view is told to quit, so a failed upload ends
                // the screen.
                viewRef.get().quit();
            }
        });
    }

    @Override
    public void deleteRecord(String zipUrl) {
        downloadService.deleteDownload(zipUrl);
    }

    @Override
    public void fetchUser(final com.dalsaria.xfunc.action.Action1<User> callback) {
        userService.fetchLocalUser().observeOn(ServiceBridge.mainThread()).subscribe(new ObserverAdapter<User>() {
            @Override
            public void handleSubscribe(Disposable d) {
                // The subscription is passed to the base presenter's addDisposable.
                TrainingPresenter.this.addDisposable(d);
            }
            @Override
            public void handleNext(User user) {
                // With no callback the user goes to the view; otherwise only the callback receives
                // it and the view is left alone.
                if(callback == null){
                    viewRef.get().setUser(user);
                }else{
                    callback.call(user);
                }
            }
            @Override
            public void handleError(RxCompatException e) {
                super.handleError(e);
            }
        });
    }

    @Override
    public void saveUser(User user) {
        userService.saveUser(user);
    }
}
