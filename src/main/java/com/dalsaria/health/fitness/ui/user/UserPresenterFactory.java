package com.dalsaria.health.fitness.ui.user;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.MembersInjectors;

public final class UserPresenterFactory implements dagger.internal.b<UserPresenter> {
    private final l.b<UserPresenter> membersInjector;
    private final o.a.a<Viewer> viewProvider;

    public UserPresenterFactory(l.b<UserPresenter> bVar, o.a.a<Viewer> aVar) {
        this.membersInjector = bVar;
        this.viewProvider = aVar;
    }

    @Override
    public UserPresenter get() {
        l.b<UserPresenter> bVar = this.membersInjector;
        // The constructor receives only the viewer; the repository fields are filled afterwards by
        // membersInjector, before the presenter is returned.
        UserPresenter userPresenter = new UserPresenter(this.viewProvider.get());
        MembersInjectors.a(bVar, userPresenter);
        return (UserPresenter) userPresenter;
    }

    /**
     * Keeps the same argument order as the constructor.
     */
    public static dagger.internal.b<UserPresenter> create(l.b<UserPresenter> bVar, o.a.a<Viewer> aVar) {
        return new UserPresenterFactory(bVar, aVar);
    }
}
