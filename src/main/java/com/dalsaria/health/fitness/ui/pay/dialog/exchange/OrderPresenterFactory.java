package com.dalsaria.health.fitness.ui.pay.dialog.exchange;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import o.a.a;

public final class OrderPresenterFactory implements Factory<ExchangePresenter> {
  private final l.b<ExchangePresenter> membersInjector;
  private final a<Viewer> modelProvider;

  public OrderPresenterFactory(
      l.b<ExchangePresenter> membersInjector,
      a<Viewer> modelProvider) {
    this.membersInjector = membersInjector;
    this.modelProvider = modelProvider;
  }

  public static Factory<ExchangePresenter> create(
      l.b<ExchangePresenter> membersInjector,
      a<Viewer> modelProvider) {
    return new OrderPresenterFactory(membersInjector, modelProvider);
  }

  @Override
  public ExchangePresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new ExchangePresenter(modelProvider.get()));
  }
}
