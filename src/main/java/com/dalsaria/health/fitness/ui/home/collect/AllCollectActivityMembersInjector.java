package com.dalsaria.health.fitness.ui.home.collect;

import l.b;

import o.a.a;

/**
 * Assigns AllCollectActivity.presenter, a package-private field, from the provider. A null
 * instance raises NullPointerException instead of being skipped.
 */
public final class AllCollectActivityMembersInjector implements b<AllCollectActivity> {
    private final a<AllCollectPresenter> presenterProvider;

    public AllCollectActivityMembersInjector(a<AllCollectPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static b<AllCollectActivity> create(a<AllCollectPresenter> presenterProvider) {
        return new AllCollectActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(AllCollectActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = (AllCollectPresenter) this.presenterProvider.get();
        }
    }
}
