/*
 * Builds a FeedbackPresenter from a view taken from viewProvider, and runs the members injector on
 * it before handing it out. This way the service is set before any caller sees the presenter.
 */
package com.dalsaria.health.fitness.ui.feedback;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a FeedbackPresenter for the provided view, then injects its members.
 */
public final class FeedbackPresenter_Factory implements Factory<FeedbackPresenter> {
    private final MembersInjector<FeedbackPresenter> membersInjector;
    private final Provider<Viewer> viewProvider;

    public FeedbackPresenter_Factory(MembersInjector<FeedbackPresenter> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public FeedbackPresenter get() {
        // Each call makes a new presenter. The view goes in through the constructor and the
        // service through the field afterwards, so this order is required.
        return MembersInjectors.injectMembers(membersInjector, new FeedbackPresenter(viewProvider.get()));
    }

    public static Factory<FeedbackPresenter> create(MembersInjector<FeedbackPresenter> membersInjector, Provider<Viewer> viewProvider) {
        return new FeedbackPresenter_Factory(membersInjector, viewProvider);
    }
}
