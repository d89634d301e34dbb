/*
 * Dagger members injector that sets AllCollectPresenter's package-private courseRepository from a
 * provider; CollectPresenterFactory applies it right after constructing each presenter.
 */
package com.dalsaria.health.fitness.ui.home.collect;

import com.dalsaria.health.fitness.provider.api.CollectApi;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllCollectPresenterMembersInjector implements MembersInjector<AllCollectPresenter> {
    private final Provider<CollectApi> courseRepositoryProvider;

    public AllCollectPresenterMembersInjector(Provider<CollectApi> courseRepositoryProvider) {
        this.courseRepositoryProvider = courseRepositoryProvider;
    }

    public static MembersInjector<AllCollectPresenter> create(Provider<CollectApi> courseRepositoryProvider) {
        return new AllCollectPresenterMembersInjector(courseRepositoryProvider);
    }

    @Override
    public void injectMembers(AllCollectPresenter instance) {
        // A null instance fails with NullPointerException; otherwise each call takes a value from
        // the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.courseRepository = this.courseRepositoryProvider.get();
        }
    }
}
