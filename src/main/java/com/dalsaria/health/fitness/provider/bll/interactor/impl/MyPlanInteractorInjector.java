package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPlanInteractorInjector implements MembersInjector<MyPlanInteractor> {
    private final Provider<UrlBuilder> cacheProvider;

    public MyPlanInteractorInjector(Provider<UrlBuilder> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<MyPlanInteractor> create(Provider<UrlBuilder> cacheProvider) {
        return new MyPlanInteractorInjector(cacheProvider);
    }

    @Override
    public void injectMembers(MyPlanInteractor instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // cache is package-private in MyPlanInteractor, so this injector has to stay in the
            // same package to assign it.
            instance.cache = cacheProvider.get();
        }
    }
}
