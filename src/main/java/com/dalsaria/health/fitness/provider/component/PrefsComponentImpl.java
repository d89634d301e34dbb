/*
 * Dagger component that builds one memoized PrefsWrapper provider from PrefsModule and uses it to
 * fill in UserTokenInteractor instances. Construction goes only through Builder, which supplies a
 * default for any module left unset before initialize wires the providers.
 */
package com.dalsaria.health.fitness.provider.component;

import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserTokenInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserTokenInteractorInjector;
import com.dalsaria.health.fitness.provider.application.inject.db.DbModule;
import com.dalsaria.health.fitness.provider.application.inject.db.DbModuleFactory;
import com.dalsaria.health.fitness.provider.di.prefs.GlobalPrefsFactory;
import com.dalsaria.health.fitness.provider.di.prefs.PrefsModule;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PrefsComponentImpl implements PrefsComponent {
  /**
   * Wrapped in DoubleCheck, so the first get() result is cached, and every later getPrefs call and
   * injection receives that same PrefsWrapper.
   */
  private Provider<PrefsWrapper> prefsProvider;

  private MembersInjector<UserTokenInteractor> userInteractorInjector;

  private void initialize(final Builder builder) {
    this.prefsProvider =
        DoubleCheck.provider(
            GlobalPrefsFactory.create(builder.prefsModule));

    // Built from the memoized provider, so injected interactors share the component's single
    // PrefsWrapper.
    this.userInteractorInjector = UserTokenInteractorInjector.create(prefsProvider);

    DoubleCheck.provider(
        DbModuleFactory.create(builder.dbModule));
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  private PrefsComponentImpl(Builder builder) {
    initialize(builder);
  }

  @Override
  public PrefsWrapper getPrefs() {
    return prefsProvider.get();
  }

  @Override
  public void inject(UserTokenInteractor userTokenInteractor) {
    userInteractorInjector.injectMembers(userTokenInteractor);
  }

  public static final class Builder {
    private PrefsModule prefsModule;

    private DbModule dbModule;

    private Builder() {}

    public PrefsComponent build() {
      // Unset modules get defaults, so build() works even when no setter was called.
      if (prefsModule == null) {
        this.prefsModule = new PrefsModule();
      }
      if (dbModule == null) {
        this.dbModule = new DbModule();
      }
      return new PrefsComponentImpl(this);
    }

    public Builder setPrefsModule(PrefsModule prefsModule) {
      // Throws NullPointerException on null instead of falling back to the default.
      this.prefsModule = Preconditions.checkNotNull(prefsModule);
      return this;
    }

    public Builder setDbModule(DbModule dbModule) {
      this.dbModule = Preconditions.checkNotNull(dbModule);
      return this;
    }
  }
}
