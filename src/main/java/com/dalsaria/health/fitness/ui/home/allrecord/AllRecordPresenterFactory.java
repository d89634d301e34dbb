/*
 * Dagger factory that creates an AllRecordPresenter with the provided Viewer and then injects its
 * RecordService field before returning it.
 */
package com.dalsaria.health.fitness.ui.home.allrecord;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllRecordPresenterFactory implements Factory<AllRecordPresenter> {
    private final MembersInjector<AllRecordPresenter> membersInjector;

    private final Provider<Viewer> viewProvider;

    public AllRecordPresenterFactory(
            MembersInjector<AllRecordPresenter> membersInjector, Provider<Viewer> viewProvider) {
        this.membersInjector = membersInjector;
        this.viewProvider = viewProvider;
    }

    @Override
    public AllRecordPresenter get() {
        // The constructor only stores the view; the record service is still null at this point.
        AllRecordPresenter presenter = new AllRecordPresenter(viewProvider.get());
        // After this the presenter's recordRepository is set, so loadRecords can be called.
        MembersInjectors.injectMembers(membersInjector, presenter);
        return presenter;
    }

    /**
     * Static entry point that forwards both providers to the constructor.
     */
    public static Factory<AllRecordPresenter> create(
            MembersInjector<AllRecordPresenter> membersInjector, Provider<Viewer> viewProvider) {
        return new AllRecordPresenterFactory(membersInjector, viewProvider);
    }
}
