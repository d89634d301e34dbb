/*
 * Presenter for an AI training session that works with the server and the download store. It saves
 * a training record and tells the view whether that succeeded, sends a collected-state request,
 * and deletes a cached download. The network calls deliver on the main thread and register their
 * disposables with the base presenter.
 */
package com.dalsaria.health.fitness.ui.detail_ai.ai;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * repository, downloadService and settingsStore are package-private so the generated injector
 * can set them. They are null until injection, which runs after the constructor.
 */
public class AITrainingPresenterImpl extends BasePresenter implements AITrainingPresenter {

    AiThemeService repository;

    DownloadService downloadService;

    LocalSettingsStore settingsStore;

    /**
     * Held weakly so the presenter does not keep the screen alive; the callbacks dereference it
     * with get().
     */
    private WeakReference<AITrainingView> mView;

    public AITrainingPresenterImpl(Viewer view) {
        // Throws ClassCastException unless the viewer also implements AITrainingView.
        this.mView = new WeakReference<>((AITrainingView) view);
    }

    public void queryFavorite(String id) {
        // Only errors get handling here, through the base handler; a successful result is not
        // passed on to the view.
        repository.setAiThemeCollected(id)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Boolean>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        AITrainingPresenterImpl.this.addDisposable(d);
                    }

                    @Override
                    public void handleNext(Boolean aBoolean) {

                    }

                    @Override
                    public void handleError(RxCompatException throwable) {
                        super.handleError(throwable);
                    }
                });
    }

    public void saveTraining(String userPlanId, String currentDay, String courseId, String actionId, String isFinish, long spendSecond, long spendCalorie) {
        // All seven values go to the server as given. The view hears onSaveSuccess for any emitted
        // result, including false, and onSaveError on failure.
        repository.submitAiThemeRecord(userPlanId, currentDay, courseId, actionId, isFinish, spendSecond, spendCalorie).observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Boolean>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        AITrainingPresenterImpl.this.addDisposable(d);
                    }

                    @Override
                    public void handleNext(Boolean aBoolean) {
                        mView.get().onSaveSuccess();
                    }

                    @Override
                    public void handleError(RxCompatException t) {
                        super.handleError(t);
                        mView.get().onSaveError();
                    }
                });
    }

    /**
     * Calls the download service directly, with no Rx chain or view callback, so injection must
     * have run first.
     */
    public void clearCache(String videoId) {
        // Removes the download entry for videoId.
        downloadService.deleteDownload(videoId);
    }
}
