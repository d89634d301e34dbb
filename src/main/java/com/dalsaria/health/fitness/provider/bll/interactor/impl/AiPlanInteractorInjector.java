package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import l.b;

import o.a.a;

public final class AiPlanInteractorInjector implements b<AiPlanInteractor> {
    private final a<UrlBuilder> cacheProvider;
    private final a<FileLocator> fileProvider;

    public AiPlanInteractorInjector(a<UrlBuilder> cacheProvider, a<FileLocator> fileProvider) {
        this.cacheProvider = cacheProvider;
        this.fileProvider = fileProvider;
    }

    public static b<AiPlanInteractor> create(a<UrlBuilder> cacheProvider, a<FileLocator> fileProvider) {
        return new AiPlanInteractorInjector(cacheProvider, fileProvider);
    }

    @Override
    public void injectMembers(AiPlanInteractor instance) {
        // A null target is rejected before either provider's get() runs.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Writes the package-private fields directly, which works only because this class
            // shares AiPlanInteractor's package.
            instance.cache = cacheProvider.get();
            instance.fileStore = fileProvider.get();
        }
    }
}
