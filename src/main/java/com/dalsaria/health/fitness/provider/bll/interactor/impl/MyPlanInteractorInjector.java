package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import l.b;

import o.a.a;

public final class MyPlanInteractorInjector implements b<MyPlanInteractor> {
    private final a<UrlBuilder> cacheProvider;

    public MyPlanInteractorInjector(a<UrlBuilder> cacheProvider) {
        this.cacheProvider = cacheProvider;
    }

    public static b<MyPlanInteractor> create(a<UrlBuilder> cacheProvider) {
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
