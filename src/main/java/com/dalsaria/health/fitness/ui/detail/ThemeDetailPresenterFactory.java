/*
 * Dagger factory for ThemeDetailPresenterImpl: each get builds a presenter around the provided
 * Viewer, then runs the members injector to fill its repository fields.
 */
package com.dalsaria.health.fitness.ui.detail;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ThemeDetailPresenterFactory implements Factory<ThemeDetailPresenterImpl> {
    private final MembersInjector<ThemeDetailPresenterImpl> membersInjector;

    private final Provider<Viewer> viewProvider;

    public ThemeDetailPresenterFactory(MembersInjector<ThemeDetailPresenterImpl> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public ThemeDetailPresenterImpl get() {
        // Construction comes first and injection second, so the injected repositories are still
        // null while the presenter's constructor runs.
        return MembersInjectors.injectMembers(membersInjector, new ThemeDetailPresenterImpl(viewProvider.get()));
    }

    public static Factory<ThemeDetailPresenterImpl> create(
            MembersInjector<ThemeDetailPresenterImpl> membersInjector, Provider<Viewer> viewProvider) {
        return new ThemeDetailPresenterFactory(membersInjector, viewProvider);
    }
}
