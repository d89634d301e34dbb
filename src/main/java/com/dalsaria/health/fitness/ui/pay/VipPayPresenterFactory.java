package com.dalsaria.health.fitness.ui.pay;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VipPayPresenterFactory implements Factory<PayPresenterImpl> {
  private final MembersInjector<PayPresenterImpl> membersInjector;
  private final Provider<Viewer> modelProvider;

  public VipPayPresenterFactory(
      MembersInjector<PayPresenterImpl> membersInjector,
      Provider<Viewer> modelProvider) {
    this.membersInjector = membersInjector;
    this.modelProvider = modelProvider;
  }

  public static Factory<PayPresenterImpl> create(
      MembersInjector<PayPresenterImpl> membersInjector,
      Provider<Viewer> modelProvider) {
    return new VipPayPresenterFactory(membersInjector, modelProvider);
  }

  @Override
  public PayPresenterImpl get() {
    return MembersInjectors.injectMembers(
        membersInjector, new PayPresenterImpl(modelProvider.get()));
  }
}
