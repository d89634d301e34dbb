package com.dalsaria.health.fitness.ui.home.collect;

import com.dalsaria.health.fitness.provider.api.CollectApi;

import l.b;

import o.a.a;

/**
 * Fills the package-private courseRepository field from the provider. A null instance raises
 * NullPointerException instead of being skipped.
 */
public final class AllCollectPresenterMembersInjector implements b<AllCollectPresenter> {
    private final a<CollectApi> courseRepositoryProvider;

    public AllCollectPresenterMembersInjector(a<CollectApi> courseRepositoryProvider) {
        this.courseRepositoryProvider = courseRepositoryProvider;
    }

    public static b<AllCollectPresenter> create(a<CollectApi> courseRepositoryProvider) {
        return new AllCollectPresenterMembersInjector(courseRepositoryProvider);
    }

    @Override
    public void injectMembers(AllCollectPresenter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.courseRepository = (CollectApi) this.courseRepositoryProvider.get();
        }
    }
}
