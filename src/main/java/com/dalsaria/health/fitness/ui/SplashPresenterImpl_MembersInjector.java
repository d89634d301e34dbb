/*
 * Sets SplashPresenterImpl's dataSource field from a provider; SplashPresenterImpl_Factory runs it
 * right after construction.
 */
package com.dalsaria.health.fitness.ui;

import com.dalsaria.health.fitness.provider.api.SplashService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashPresenterImpl_MembersInjector implements MembersInjector<SplashPresenterImpl> {

    private final Provider<SplashService> dataSourceProvider;

    public SplashPresenterImpl_MembersInjector(Provider<SplashService> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static MembersInjector<SplashPresenterImpl> create(Provider<SplashService> dataSourceProvider) {
        return new SplashPresenterImpl_MembersInjector(dataSourceProvider);
    }

    @Override
    public void injectMembers(SplashPresenterImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.dataSource = this.dataSourceProvider.get();
        }
    }
}
