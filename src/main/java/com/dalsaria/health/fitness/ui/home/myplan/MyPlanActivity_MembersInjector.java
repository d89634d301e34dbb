/*
 * Fills MyPlanActivity's package-private presenter field with whatever presenterProvider.get()
 * returns. injectMembers rejects a null activity with a NullPointerException before touching the
 * provider.
 */
package com.dalsaria.health.fitness.ui.home.myplan;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyPlanActivity_MembersInjector implements MembersInjector<MyPlanActivity> {
    private final Provider<MyPlanPresenterImpl> presenterProvider;

    public MyPlanActivity_MembersInjector(Provider<MyPlanPresenterImpl> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<MyPlanActivity> create(Provider<MyPlanPresenterImpl> presenterProvider) {
        return new MyPlanActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(MyPlanActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
