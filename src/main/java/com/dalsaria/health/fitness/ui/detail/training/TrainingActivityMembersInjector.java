/*
 * Dagger members injector that fills the package-private presenter field of TrainingActivity from
 * a Provider. A null instance throws NullPointerException, and each injectMembers call asks the
 * provider again, so whether screens share a presenter depends on the provider's scope.
 */
package com.dalsaria.health.fitness.ui.detail.training;

import com.dalsaria.health.fitness.ui.detail.training.presenter.TrainingPresenter;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class TrainingActivityMembersInjector implements MembersInjector<TrainingActivity> {
    private final Provider<TrainingPresenter> presenterProvider;

    public TrainingActivityMembersInjector(Provider<TrainingPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<TrainingActivity> create(Provider<TrainingPresenter> presenterProvider) {
        return new TrainingActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(TrainingActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }
}
