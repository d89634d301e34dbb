package com.dalsaria.health.fitness.ui.home.allrecord;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import l.b;

import o.a.a;

/**
 * Creates an AllRecordPresenter for the provided view, then injects recordRepository. The
 * presenter cannot load until the injection has run.
 */
public final class AllRecordPresenterFactory implements Factory<AllRecordPresenter> {
    private final b<AllRecordPresenter> membersInjector;

    private final a<Viewer> viewProvider;

    public AllRecordPresenterFactory(
            b<AllRecordPresenter> membersInjector, a<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public AllRecordPresenter get() {
        b<AllRecordPresenter> injector = membersInjector;
        AllRecordPresenter presenter = new AllRecordPresenter(viewProvider.get());
        MembersInjectors.a(injector, presenter);
        return presenter;
    }

    public static Factory<AllRecordPresenter> create(
            b<AllRecordPresenter> membersInjector, a<Viewer> viewProvider) {
        return new AllRecordPresenterFactory(membersInjector, viewProvider);
    }
}
