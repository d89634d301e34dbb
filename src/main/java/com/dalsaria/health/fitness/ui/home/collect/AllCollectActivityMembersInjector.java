/*
 * Dagger members injector that fills AllCollectActivity's package-private presenter field from a
 * provider.
 */
package com.dalsaria.health.fitness.ui.home.collect;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllCollectActivityMembersInjector implements MembersInjector<AllCollectActivity> {
    private final Provider<AllCollectPresenter> presenterProvider;

    public AllCollectActivityMembersInjector(Provider<AllCollectPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<AllCollectActivity> create(Provider<AllCollectPresenter> presenterProvider) {
        return new AllCollectActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AllCollectActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // A null instance throws NullPointerException before anything is set; otherwise each
            // call takes a value from the provider, shared or new depending on its binding.
            instance.presenter = this.presenterProvider.get();
        }
    }
}
