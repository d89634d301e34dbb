package com.dalsaria.health.fitness.ui;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.MembersInjectors;
import dagger.internal.b;

import o.a.a;

/**
 * Builds SplashPresenterImpl from the provided Viewer, then runs the members injector so
 * dataSource is set before the presenter is returned.
 */
public final class SplashPresenterImpl_Factory implements b<SplashPresenterImpl> {

    private final l.b<SplashPresenterImpl> membersInjector;
    private final a<Viewer> viewProvider;

    public SplashPresenterImpl_Factory(l.b<SplashPresenterImpl> membersInjector, a<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    public static b<SplashPresenterImpl> create(l.b<SplashPresenterImpl> membersInjector, a<Viewer> viewProvider) {
        return new SplashPresenterImpl_Factory(membersInjector, viewProvider);
    }

    @Override
    public SplashPresenterImpl get() {
        // Every get creates a new presenter rather than reusing one.
        return (SplashPresenterImpl) MembersInjectors.a(this.membersInjector, new SplashPresenterImpl(this.viewProvider.get()));
    }

}
