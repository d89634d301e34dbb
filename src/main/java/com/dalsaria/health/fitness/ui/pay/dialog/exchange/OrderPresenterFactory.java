/*
 * Produces ExchangePresenter instances. get asks viewProvider for a Viewer, passes it to the
 * ExchangePresenter constructor, and then lets membersInjector fill the fields that the
 * constructor does not take.
 */
package com.dalsaria.health.fitness.ui.pay.dialog.exchange;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OrderPresenterFactory implements Factory<ExchangePresenter> {
  private final MembersInjector<ExchangePresenter> membersInjector;
  private final Provider<Viewer> viewProvider;

  public OrderPresenterFactory(
      MembersInjector<ExchangePresenter> membersInjector,
      Provider<Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  public static Factory<ExchangePresenter> create(
      MembersInjector<ExchangePresenter> membersInjector,
      Provider<Viewer> viewProvider) {
    return new OrderPresenterFactory(membersInjector, viewProvider);
  }

  @Override
  public ExchangePresenter get() {
    // viewProvider.get() runs before the presenter exists. MembersInjectors.injectMembers returns
    // the injected instance itself, so the presenter leaves get with its fields populated.
    return MembersInjectors.injectMembers(
        membersInjector, new ExchangePresenter(viewProvider.get()));
  }
}
