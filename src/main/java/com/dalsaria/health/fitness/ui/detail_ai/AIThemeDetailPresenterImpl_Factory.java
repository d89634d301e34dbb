/*
 * Dagger factory for the AI theme detail presenter. Each get() builds a new presenter around the
 * viewer from the provider, then runs the members injector on it and returns that instance.
 * Because the constructor runs first, the presenter's repository fields are still null while the
 * constructor executes.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AIThemeDetailPresenterImpl_Factory implements Factory<AIThemeDetailPresenterImpl> {
    private final MembersInjector<AIThemeDetailPresenterImpl> membersInjector;
    private final Provider<Viewer> viewProvider;

    public AIThemeDetailPresenterImpl_Factory(
            MembersInjector<AIThemeDetailPresenterImpl> membersInjector,
            Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public AIThemeDetailPresenterImpl get() {
        return MembersInjectors.injectMembers(
                        membersInjector,
                        new AIThemeDetailPresenterImpl(viewProvider.get()));
    }

    public static Factory<AIThemeDetailPresenterImpl> create(
            MembersInjector<AIThemeDetailPresenterImpl> membersInjector,
            Provider<Viewer> viewProvider) {
        return new AIThemeDetailPresenterImpl_Factory(membersInjector, viewProvider);
    }
}
