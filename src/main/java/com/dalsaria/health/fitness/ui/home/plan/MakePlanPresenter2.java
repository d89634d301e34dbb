/*
 * Fetches questionnaire questions and submits answers for MakePlanActivity, reporting each result
 * through MakePlanView callbacks observed on the main thread. The view is held through a
 * WeakReference. Each stream shows loading when subscribed and hides it on its first item. Every
 * subscription is added to the base presenter's disposables, and submitAnswers also keeps its own
 * so that a newer submission cancels an older one.
 */
package com.dalsaria.health.fitness.ui.home.plan;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.MakePlanService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.rx.subscriber.SingleAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.ui.home.plan.vm.QuestionVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class MakePlanPresenter2 extends BasePresenter implements MakePlanPresenter {
    /**
     * Assigned by MakePlanPresenterImpl_MembersInjector after construction, so no request can run
     * before injection.
     */
    MakePlanService planRepository;

    private Disposable requestDisposable;

    private WeakReference<MakePlanView> viewRef;

    /**
     * The Viewer must also be a MakePlanView, or this cast throws a ClassCastException.
     */
    MakePlanPresenter2(Viewer view) {
        viewRef = new WeakReference<>((MakePlanView) view);
    }

    /**
     * The flag picks the endpoint. The response's question list is flattened, each question is
     * wrapped in a QuestionVM, and the results are gathered back into one list, so the view gets
     * all questions in a single onQuestionsLoaded call.
     */
    public void loadQuestions(boolean isAi) {
        (isAi ? planRepository.fetchPlanQuestions() : planRepository.fetchMakePlanQuestions())
                .observeOn(ServiceBridge.mainThread())
                .doOnNext((Consumer<MakePlanQuestion>) makePlanQuestion -> {
                })
                .doOnSubscribe((Consumer<Disposable>) disposable -> viewRef.get().showLoading(""))
                .compose(ActionTransformers.<MakePlanQuestion>callOnNext(() -> viewRef.get().hideLoading()))
                .map((Function<MakePlanQuestion, List<MakePlanQuestion.Question>>) MakePlanQuestion::getQuestionList)
                .flatMap((Function<List<MakePlanQuestion.Question>, Observable<MakePlanQuestion.Question>>) Observable::fromIterable)
                .map((Function<MakePlanQuestion.Question, QuestionVM>) QuestionVM::new)
                .toList()
                .subscribe(new SingleAdapter<List<QuestionVM>>() {

                    @Override
                    public void handleSuccess(List<QuestionVM> list) {
                        viewRef.get().onQuestionsLoaded(list);
                    }

                    @Override
                    public void handleError(RxCompatException error) {
                        // A failed load reaches the view as onLoadError, which shows the error
                        // layout.
                        viewRef.get().onLoadError();
                    }

                    @Override
                    public void handleSubscribe(Disposable e) {
                        // Registered with the base presenter so the request can be disposed
                        // together with it.
                        MakePlanPresenter2.this.addDisposable(e);
                    }
                });
    }

    /**
     * Any still-running earlier submit is disposed, so only the latest result reaches the view.
     * When isAi is true, only the comma string is sent and answers is not used; otherwise the
     * map is sent.
     */
    public void submitAnswers(HashMap<String, String> answers, String answerTags, boolean isAi) {
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        (isAi ? planRepository.createAiPlan(answerTags) : planRepository.createPlan(answers))
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe((Consumer<Disposable>) disposable -> viewRef.get().showLoading(""))
                .compose(ActionTransformers.<MakePlan>callOnNext(() -> viewRef.get().hideLoading()))
                .subscribe(new ObserverAdapter<MakePlan>() {

                    @Override
                    public void handleSubscribe(Disposable e) {
                        // Kept so that the next submitAnswers call can dispose this request before
                        // starting its own.
                        requestDisposable = e;
                        MakePlanPresenter2.this.addDisposable(e);
                    }

                    @Override
                    public void handleNext(MakePlan plan) {
                        // The plan goes to onPlanDetailLoaded, which checks for an empty id before
                        // showing a dialog.
                        viewRef.get().onPlanDetailLoaded(plan);
                    }

                    @Override
                    public void handleError(RxCompatException responseThrowable) {
                        viewRef.get().showMessage(responseThrowable.getMessage());
                        // After the error message, the view drops its last stored answer so the
                        // final question can be answered again.
                        viewRef.get().onRemoveAnswer();
                    }
                });
    }

    /**
     * Success needs both a response and its info; a missing one, like a request error, is reported
     * as onAddPlanFailed.
     */
    public void startAiPlan(String planId) {
        planRepository.startAiPlanById(planId).observeOn(ServiceBridge.mainThread())
                .doOnSubscribe((Consumer<Disposable>) disposable -> viewRef.get().showLoading(""))
                .compose(ActionTransformers.<AIStartPlanResponse>callOnNext(() -> viewRef.get().hideLoading()))
                .subscribe(new ObserverAdapter<AIStartPlanResponse>() {
            @Override
            public void handleSubscribe(Disposable e) {
               MakePlanPresenter2.this.addDisposable(e);
            }

            @Override
            public void handleNext(AIStartPlanResponse response) {
                if (response != null && response.getInfo() != null) {
                    viewRef.get().onAiPlanStarted(response);
                } else {
                    viewRef.get().onAddPlanFailed();
                }
            }

            @Override
            public void handleError(RxCompatException error) {
                // The base error handling runs first, and then the view is told the plan could not
                // be added.
                super.handleError(error);
                viewRef.get().onAddPlanFailed();
            }
        });
    }
}
