package com.dalsaria.health.fitness.ui.pay.dialog.exchange;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrderPresenterFactory implements Factory<ExchangePresenter> {
  private final MembersInjector<ExchangePresenter> membersInjector;
  private final Provider<Viewer> modelProvider;

  public OrderPresenterFactory(
      MembersInjector<ExchangePresenter> membersInjector,
      Provider<Viewer> modelProvider) {
    this.membersInjector = membersInjector;
    this.modelProvider = modelProvider;
  }

  public static Factory<ExchangePresenter> create(
      MembersInjector<ExchangePresenter> membersInjector,
      Provider<Viewer> modelProvider) {
    return new OrderPresenterFactory(membersInjector, modelProvider);
  }

  @Override
  public ExchangePresenter get() {
    return MembersInjectors.injectMembers(
        membersInjector, new ExchangePresenter(modelProvider.get()));
  }
}
