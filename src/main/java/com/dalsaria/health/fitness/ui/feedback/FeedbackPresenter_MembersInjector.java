/*
 * Sets FeedbackPresenter's service field from a provider. The presenter factory calls it right
 * after it constructs each presenter.
 */
package com.dalsaria.health.fitness.ui.feedback;

import com.dalsaria.health.fitness.provider.api.FeedbackService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills FeedbackPresenter's service from its provider.
 */
public final class FeedbackPresenter_MembersInjector implements MembersInjector<FeedbackPresenter> {
    private final Provider<FeedbackService> feedbackServiceProvider;

    public FeedbackPresenter_MembersInjector(Provider<FeedbackService> feedbackServiceProvider) {
        this.feedbackServiceProvider = feedbackServiceProvider;
    }

    public static MembersInjector<FeedbackPresenter> create(Provider<FeedbackService> feedbackServiceProvider) {
        return new FeedbackPresenter_MembersInjector(feedbackServiceProvider);
    }

    @Override
    public void injectMembers(FeedbackPresenter instance) {
        // Fails before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The provider is asked again on every injection. Whether presenters share one service
        // depends on how the provider is bound.
        instance.feedbackService = feedbackServiceProvider.get();
    }
}
