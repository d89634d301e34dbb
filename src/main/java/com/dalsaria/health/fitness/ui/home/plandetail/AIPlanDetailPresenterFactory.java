/*
 * Builds AIPlanDetailPresenter instances in two steps: the constructor receives the Viewer from
 * viewProvider, then the member injector fills in the presenter's injected fields. Every get call
 * creates a new presenter.
 */
package com.dalsaria.health.fitness.ui.home.plandetail;

import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class AIPlanDetailPresenterFactory implements Factory<AIPlanDetailPresenter> {
  private final MembersInjector<AIPlanDetailPresenter> membersInjector;

  private final Provider<Viewer> viewProvider;

  public AIPlanDetailPresenterFactory(MembersInjector<AIPlanDetailPresenter> membersInjector, Provider<Viewer> viewProvider) {
    this.membersInjector = membersInjector;
    this.viewProvider = viewProvider;
  }

  public static Factory<AIPlanDetailPresenter> create(MembersInjector<AIPlanDetailPresenter> membersInjector, Provider<Viewer> viewProvider) {
    return new AIPlanDetailPresenterFactory(membersInjector, viewProvider);
  }

  @Override
  public AIPlanDetailPresenter get() {
    // Injection runs after construction, so the constructor cannot use planService; the presenter
    // is returned only once it has been injected.
    return MembersInjectors.injectMembers(membersInjector, new AIPlanDetailPresenter(viewProvider.get()));
  }
}
