/*
 * Creates a new SplashPresenterImpl on every get call. The constructor receives the view from
 * viewProvider, and then the members injector fills the presenter's injected fields before it is
 * returned.
 */
package com.dalsaria.health.fitness.ui;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.MembersInjectors;
import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashPresenterImpl_Factory implements Factory<SplashPresenterImpl> {

    private final MembersInjector<SplashPresenterImpl> membersInjector;
    private final Provider<Viewer> viewProvider;

    public SplashPresenterImpl_Factory(MembersInjector<SplashPresenterImpl> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    public static Factory<SplashPresenterImpl> create(MembersInjector<SplashPresenterImpl> membersInjector, Provider<Viewer> viewProvider) {
        return new SplashPresenterImpl_Factory(membersInjector, viewProvider);
    }

    @Override
    public SplashPresenterImpl get() {
        // Construction comes first, so dataSource is still null inside the constructor and is set
        // only by injectMembers.
        return MembersInjectors.injectMembers(this.membersInjector, new SplashPresenterImpl(this.viewProvider.get()));
    }

}
