/*
 * Builds a PayPresenterImpl in two steps. The constructor receives the Viewer from viewProvider,
 * and membersInjector then fills the presenter's injected fields before the presenter is handed
 * out.
 */
package com.dalsaria.health.fitness.ui.pay;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VipPayPresenterFactory implements Factory<PayPresenterImpl> {
  private final MembersInjector<PayPresenterImpl> membersInjector;
  private final Provider<Viewer> viewProvider;

  public VipPayPresenterFactory(
      MembersInjector<PayPresenterImpl> membersInjector,
      Provider<Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  public static Factory<PayPresenterImpl> create(
      MembersInjector<PayPresenterImpl> membersInjector,
      Provider<Viewer> viewProvider) {
    return new VipPayPresenterFactory(membersInjector, viewProvider);
  }

  @Override
  public PayPresenterImpl get() {
    // MembersInjectors.injectMembers runs the injector on the new instance and returns that same
    // instance, so callers of get receive a presenter whose injected fields are already set.
    return MembersInjectors.injectMembers(
        membersInjector, new PayPresenterImpl(viewProvider.get()));
  }
}
