package com.dalsaria.health.fitness.ui;

import l.b;

import o.a.a;

/**
 * Sets SplashActivity.presenter, which is package-private so this class can reach it.
 */
public final class SplashActivityMembersInjector implements b<SplashActivity> {

    private final a<SplashPresenterImpl> presenterProvider;

    public SplashActivityMembersInjector(a<SplashPresenterImpl> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static b<SplashActivity> create(a<SplashPresenterImpl> presenterProvider) {
        return new SplashActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        // A null instance is rejected before the provider is asked for anything.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}
