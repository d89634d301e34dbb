package com.dalsaria.health.fitness.ui.pay;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import o.a.a;

public final class VipPayPresenterFactory implements Factory<PayPresenterImpl> {
  private final l.b<PayPresenterImpl> membersInjector;
  private final a<Viewer> modelProvider;

  public VipPayPresenterFactory(
      l.b<PayPresenterImpl> membersInjector,
      a<Viewer> modelProvider) {
    this.membersInjector = membersInjector;
    this.modelProvider = modelProvider;
  }

  public static Factory<PayPresenterImpl> create(
      l.b<PayPresenterImpl> membersInjector,
      a<Viewer> modelProvider) {
    return new VipPayPresenterFactory(membersInjector, modelProvider);
  }

  @Override
  public PayPresenterImpl get() {
    return MembersInjectors.injectMembers(
        membersInjector, new PayPresenterImpl(modelProvider.get()));
  }
}
