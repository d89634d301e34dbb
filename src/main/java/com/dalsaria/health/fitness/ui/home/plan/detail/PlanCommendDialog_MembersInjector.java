/*
 * Members injector for PlanCommendDialog: it holds a PlanPresenter provider and, on each
 * injectMembers call, writes a value from it into the dialog's package-visible presenter field.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills presenter from the provider; a null target is rejected with NullPointerException.
 */
public final class PlanCommendDialog_MembersInjector implements MembersInjector<PlanCommendDialog> {
    private final Provider<PlanPresenter> presenterProvider;

    public PlanCommendDialog_MembersInjector(Provider<PlanPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(PlanCommendDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so whether dialogs share a presenter depends on the
        // provider.
        instance.presenter = this.presenterProvider.get();
    }

    public static MembersInjector<PlanCommendDialog> create(Provider<PlanPresenter> presenterProvider) {
        return new PlanCommendDialog_MembersInjector(presenterProvider);
    }
}
