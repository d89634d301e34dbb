/*
 * Sends a file and a question type through FeedbackService and reports success or failure back to
 * the screen that created the presenter. The factory builds it with the view first; the members
 * injector then sets the service field, so uploadLog may only run after injection. The
 * subscription is handed to BasePresenter through addDisposable.
 */
package com.dalsaria.health.fitness.ui.feedback;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.provider.api.FeedbackService;
import com.dalsaria.health.fitness.provider.dal.net.http.response.feedback.FeedbackResponse;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Uploads the log file with the chosen question type (FeedbackService) and tells the screen how it
 * went. feedbackService is filled by FeedbackPresenter_MembersInjector.
 */
public class FeedbackPresenter extends BasePresenter {

    /**
     * Package-private so the injector in this package can assign it directly; null until
     * injectMembers runs, so an earlier uploadLog throws NullPointerException.
     */
    FeedbackService feedbackService;

    /**
     * Held weakly so a pending upload does not keep a closed screen in memory.
     */
    private final WeakReference<FeedbackCallback> viewRef;

    FeedbackPresenter(Viewer view) {
        // The view must implement FeedbackCallback, or this cast throws ClassCastException.
        viewRef = new WeakReference<>((FeedbackCallback) view);
    }

    public void uploadLog(File logFile, int questionType) {
        feedbackService.uploadFeedbackImage(logFile, questionType)
                .subscribe(new ObserverAdapter<FeedbackResponse.FeedbackData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(FeedbackResponse.FeedbackData data) {
                        // A collected screen gets no callback; the result is dropped.
                        if (viewRef.get() != null) {
                            viewRef.get().onFeedbackSuccess();
                        }
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        // The adapter's own error handling runs before the screen hears of the
                        // failure.
                        super.handleError(e);
                        if (viewRef.get() != null) {
                            viewRef.get().onFeedbackFailure();
                        }
                    }
                });
    }
}
