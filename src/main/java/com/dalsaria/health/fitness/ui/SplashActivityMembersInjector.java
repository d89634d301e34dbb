/*
 * Sets SplashActivity's presenter field, asking the provider for a presenter on each injectMembers
 * call.
 */
package com.dalsaria.health.fitness.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {

    private final Provider<SplashPresenterImpl> presenterProvider;

    public SplashActivityMembersInjector(Provider<SplashPresenterImpl> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<SplashPresenterImpl> presenterProvider) {
        return new SplashActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}
