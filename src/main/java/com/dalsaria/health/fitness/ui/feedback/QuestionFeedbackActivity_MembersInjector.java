package com.dalsaria.health.fitness.ui.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives QuestionFeedbackActivity its presenter.
 */
public final class QuestionFeedbackActivity_MembersInjector implements MembersInjector<QuestionFeedbackActivity> {
    private final Provider<FeedbackPresenter> logHelperProvider;

    public QuestionFeedbackActivity_MembersInjector(Provider<FeedbackPresenter> logHelperProvider) {
        this.logHelperProvider = logHelperProvider;
    }

    public static MembersInjector<QuestionFeedbackActivity> create(Provider<FeedbackPresenter> logHelperProvider) {
        return new QuestionFeedbackActivity_MembersInjector(logHelperProvider);
    }

    @Override
    public void injectMembers(QuestionFeedbackActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.logHelper = logHelperProvider.get();
    }
}
