/*
 * Assigns QuestionFeedbackActivity's presenter field from a provider of FeedbackPresenter. It is
 * called with the activity instance, which must not be null.
 */
package com.dalsaria.health.fitness.ui.feedback;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Gives QuestionFeedbackActivity its presenter.
 */
public final class QuestionFeedbackActivity_MembersInjector implements MembersInjector<QuestionFeedbackActivity> {
    private final Provider<FeedbackPresenter> presenterProvider;

    public QuestionFeedbackActivity_MembersInjector(Provider<FeedbackPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<QuestionFeedbackActivity> create(Provider<FeedbackPresenter> presenterProvider) {
        return new QuestionFeedbackActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(QuestionFeedbackActivity instance) {
        if (instance == null) {
            // Fails before the provider is asked, so no presenter is built for a missing activity.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The field is assigned directly, so it must stay visible within this package.
        instance.presenter = presenterProvider.get();
    }
}
