/*
 * Implements ApiComponent by turning its modules into providers and members injectors once, in
 * initialize, and then forwarding every provision and inject call to them. The Builder fills in
 * default modules and requires a PrefsComponent before construction. Most bindings are wrapped in
 * DoubleCheck: the first get creates the object and later gets return it, so one component has one
 * of each DAO and one user cache, file locator, URL builder, DB client and download manager. The
 * injectors hold providers rather than values, so each instance is resolved through those
 * providers.
 */
package com.dalsaria.health.fitness.provider.application.inject.component;

import com.dalsaria.health.fitness.provider.usercache.UserCache;
import com.dalsaria.health.fitness.provider.module.ApiModule;
import com.dalsaria.health.fitness.provider.module.ApiModuleFactory;
import com.dalsaria.health.fitness.provider.application.inject.cache.CacheModule;
import com.dalsaria.health.fitness.provider.application.inject.cache.DownloadEntryDaoFactory;
import com.dalsaria.health.fitness.provider.application.inject.cache.KcalDataDaoFactory;
import com.dalsaria.health.fitness.provider.application.inject.cache.TrainRecordDaoFactory;
import com.dalsaria.health.fitness.provider.application.inject.cache.UserDaoFactory;
import com.dalsaria.health.fitness.provider.application.inject.cache.VipDataDaoFactory;
import com.dalsaria.health.fitness.provider.application.inject.db.UserDbModule;
import com.dalsaria.health.fitness.provider.application.inject.db.UserDbModuleFactory;
import com.dalsaria.health.fitness.provider.component.PrefsComponent;
import com.dalsaria.health.fitness.provider.di.module.DownloadCoreFactory;
import com.dalsaria.health.fitness.provider.di.module.HttpClientFactory;
import com.dalsaria.health.fitness.provider.di.module.ProviderModule;
import com.dalsaria.health.fitness.provider.di.module.ServiceClientFactory;
import com.dalsaria.health.fitness.provider.di.prefs.UserPrefsFactory;
import com.dalsaria.health.fitness.provider.di.prefs.UserPrefsModule;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.PlanInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.PlanInteractorImpl_MembersInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.SplashInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.SplashInteractorImpl_MembersInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ApiInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ThemeDetailInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ServiceMembersInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ThemeDetailInteractorImpl_MembersInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ThemeDetailInteractorImpl2;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AIAllListInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ThemeDetailInteractorImpl_MembersInjector2;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.TrainRecordInteractorImpl_MembersInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiRecordInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiRecordInteractorInjectorFactory;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiRecordInteractorInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.VipInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.CollectCourseInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.VipInteractorInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.CollectCourseInteractorInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.DownloadInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.DownloadInteractorInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserTokenInteractorInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.HomeDataInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.HomeDataInteractorMembersInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.MineRecommendInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.MineRecommendInteractorMembersInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiPlanInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiPlanInteractorInjector;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.MyPlanInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.MyPlanInteractorInjector;
import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadManager2;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadManagerMembersInjector;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadTask;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadTaskMembersInjector;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;
import com.dalsaria.health.fitness.provider.data.local.db.dao.KcalDataDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.TrainRecordDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.UserDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.VipDataDao;
import com.dalsaria.health.fitness.provider.business.download.record.DbClient;
import com.dalsaria.health.fitness.provider.data.local.db.dao.DownloadEntryDao;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Reachable only through builder(); the constructor is private and runs initialize exactly once.
 */
public final class ApiComponentFactory implements ApiComponent {
  /**
   * Cached per-user file locator; the user interactor, plan, AI plan, download manager and
   * download task injectors all receive it.
   */
  private Provider<FileLocator> userFileLocatorProvider;

  /**
   * Not cached: every get goes back to PrefsComponent.getPrefs.
   */
  private Provider<PrefsWrapper> prefsWrapperProvider;

  /**
   * Kept apart from prefsWrapperProvider; it is built by UserPrefsModule and cached.
   */
  private Provider<PrefsWrapper> userPrefsWrapperProvider;

  /**
   * Cached URL builder from ProviderModule. Every interactor injector receives it, while the
   * download manager and download task injectors do not.
   */
  private Provider<UrlBuilder> urlBuilderProvider;

  /**
   * Cached client built from ProviderModule through HttpClientFactory; only the download manager
   * injector uses it.
   */
  private Provider<DbClient> dbClientProvider;

  /**
   * Cached download manager from ProviderModule, handed only to the download interactor injector.
   */
  private Provider<DownloadManager2> downloadManagerProvider;

  private MembersInjector<DownloadManager2> downloadManagerInjector;

  private MembersInjector<DownloadTask> downloadTaskInjector;

  /**
   * The four DAO providers and userCacheProvider back both the provision methods and the user
   * interactor injector, so both paths resolve to the same cached instances.
   */
  private Provider<UserDao> userDaoProvider;

  private Provider<KcalDataDao> kcalDataDaoProvider;

  private Provider<TrainRecordDao> trainRecordDaoProvider;

  private Provider<VipDataDao> vipDataDaoProvider;

  private Provider<UserCache> userCacheProvider;

  /**
   * Fed by nine providers, the widest set of any injector here.
   */
  private MembersInjector<UserInteractorImpl> userInteractorInjector;

  /**
   * Cached download-entry DAO shared by the download manager and download interactor injectors.
   */
  private Provider<DownloadEntryDao> downloadEntryDaoProvider;

  private MembersInjector<DownloadInteractorImpl> downloadInteractorInjector;

  private MembersInjector<ThemeDetailInteractorImpl> themeDetailInteractorInjector;

  private MembersInjector<CollectCourseInteractorImpl> collectCourseInteractorInjector;

  private MembersInjector<HomeDataInteractor> homeDataInteractorInjector;

  private MembersInjector<MineRecommendInteractor> mineRecommendInjector;

  private MembersInjector<ThemeDetailInteractorImpl2> themeDetailInteractor2Injector;

  private MembersInjector<SplashInteractorImpl> splashInteractorInjector;

  private MembersInjector<PlanInteractorImpl> planInteractorInjector;

  private MembersInjector<AiPlanInteractor> aiPlanInteractorInjector;

  private MembersInjector<VipInteractorImpl> vipInteractorInjector;

  private MembersInjector<AIAllListInteractorImpl> aiAllListInteractorInjector;

  private MembersInjector<AiRecordInteractor> aiRecordInteractorInjector;

  private MembersInjector<MyPlanInteractor> myPlanInteractorInjector;

  private MembersInjector<ApiInteractorImpl> apiInteractorInjector;

  /**
   * Each create call captures the provider fields as they stand at that moment, so a provider must
   * be assigned before any injector that takes it. If an injector were moved above its provider,
   * it would receive null. For this reason dbClientProvider is set before downloadManagerInjector,
   * and downloadManagerProvider is set before downloadInteractorInjector.
   */
  private void initialize(final Builder builder) {
    // DoubleCheck defers the module call to the first get and keeps the result. It guards creation
    // with a lock, so concurrent first calls still yield one UserDao.
    this.userDaoProvider =
        DoubleCheck.provider(UserDaoFactory.create(builder.cacheModule));
    this.kcalDataDaoProvider =
        DoubleCheck.provider(KcalDataDaoFactory.create(builder.cacheModule));
    this.trainRecordDaoProvider =
        DoubleCheck.provider(TrainRecordDaoFactory.create(builder.cacheModule));
    this.vipDataDaoProvider =
        DoubleCheck.provider(VipDataDaoFactory.create(builder.cacheModule));
    // The user cache comes from ApiModule. The builder always creates that module itself, because
    // it offers no setter for it.
    this.userCacheProvider =
        DoubleCheck.provider(ApiModuleFactory.create(builder.apiModule));
    this.downloadEntryDaoProvider =
        DoubleCheck.provider(DownloadEntryDaoFactory.create(builder.cacheModule));
    // This is cached too. The user token is read and hashed on the first get() only, so a later
    // change of the stored token is not seen by this component.
    this.userFileLocatorProvider =
        DoubleCheck.provider(UserDbModuleFactory.create(builder.userDbModule));
    // Left unwrapped, so each get returns whatever PrefsComponent.getPrefs returns at that time.
    this.prefsWrapperProvider = new PrefsWrapperProvider(builder.prefsComponent);
    this.userPrefsWrapperProvider =
        DoubleCheck.provider(UserPrefsFactory.create(builder.userPrefsModule));
    // Built from providerModule, which, like apiModule and userDbModule, is always a fresh default
    // because the builder has no setter for it.
    this.urlBuilderProvider =
        DoubleCheck.provider(ServiceClientFactory.create(builder.providerModule));
    // Passes the providers themselves, so the instance an injected field receives is decided by
    // the DoubleCheck caches above.
    this.userInteractorInjector =
        AiRecordInteractorInjectorFactory.create(
            userFileLocatorProvider,
            prefsWrapperProvider,
            userPrefsWrapperProvider,
            userDaoProvider,
            kcalDataDaoProvider,
            trainRecordDaoProvider,
            vipDataDaoProvider,
            userCacheProvider,
            urlBuilderProvider);
    UserTokenInteractorInjector.create(prefsWrapperProvider);
    // Each remaining interactor injector takes only the providers its class needs; the URL builder
    // is the one common to all of them.
    this.homeDataInteractorInjector =
        HomeDataInteractorMembersInjector.create(
            urlBuilderProvider, prefsWrapperProvider);
    this.mineRecommendInjector =
        MineRecommendInteractorMembersInjector.create(urlBuilderProvider);
    this.themeDetailInteractor2Injector =
        ThemeDetailInteractorImpl_MembersInjector2.create(urlBuilderProvider);
    this.splashInteractorInjector =
        SplashInteractorImpl_MembersInjector.create(
            prefsWrapperProvider, urlBuilderProvider);
    // Plan and AI plan interactors also receive the cached per-user file locator, the same
    // provider the download classes use.
    this.planInteractorInjector =
        PlanInteractorImpl_MembersInjector.create(
            urlBuilderProvider, userFileLocatorProvider);
    this.aiPlanInteractorInjector =
        AiPlanInteractorInjector.create(urlBuilderProvider, userFileLocatorProvider);
    this.vipInteractorInjector =
        VipInteractorInjector.create(urlBuilderProvider);
    this.aiAllListInteractorInjector =
        TrainRecordInteractorImpl_MembersInjector.create(urlBuilderProvider);
    this.aiRecordInteractorInjector =
        AiRecordInteractorInjector.create(urlBuilderProvider);
    this.myPlanInteractorInjector =
        MyPlanInteractorInjector.create(urlBuilderProvider);
    this.apiInteractorInjector =
        ServiceMembersInjector.create(urlBuilderProvider);
    // Assigned here, just before the download manager injector that captures it.
    this.dbClientProvider =
        DoubleCheck.provider(HttpClientFactory.create(builder.providerModule));
    // Download manager fields come from the DB client, the per-user file locator and the
    // download-entry DAO.
    this.downloadManagerInjector =
        DownloadManagerMembersInjector.create(
            dbClientProvider, userFileLocatorProvider, downloadEntryDaoProvider);
    this.downloadTaskInjector =
        DownloadTaskMembersInjector.create(userFileLocatorProvider);
    // Assigned before downloadInteractorInjector, which captures it.
    this.downloadManagerProvider =
        DoubleCheck.provider(DownloadCoreFactory.create(builder.providerModule));
    // The download interactor gets the same cached download-entry DAO provider as the download
    // manager injector.
    this.downloadInteractorInjector =
        DownloadInteractorInjector.create(
            downloadEntryDaoProvider, downloadManagerProvider, urlBuilderProvider);
    this.themeDetailInteractorInjector =
        ThemeDetailInteractorImpl_MembersInjector.create(urlBuilderProvider);
    this.collectCourseInteractorInjector =
        CollectCourseInteractorInjector.create(urlBuilderProvider);
  }

  /**
   * Entry point for building a component; Builder.build supplies the default modules and requires
   * the PrefsComponent.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public UserDao userDao() {
    // The same provider feeds the user interactor injector, so this call and the injection resolve
    // to one UserDao.
    return userDaoProvider.get();
  }

  @Override
  public UserCache userCache() {
    return userCacheProvider.get();
  }

  @Override
  public VipDataDao vipDataDao() {
    return vipDataDaoProvider.get();
  }

  @Override
  public TrainRecordDao trainRecordDao() {
    return trainRecordDaoProvider.get();
  }

  /**
   * Private, so every component is built through Builder.build and its checks.
   */
  private ApiComponentFactory(Builder builder) {
    initialize(builder);
  }

  @Override
  public KcalDataDao kcalDataDao() {
    return kcalDataDaoProvider.get();
  }

  @Override
  public void inject(UserInteractorImpl userInteractor) {
    // Forwards to the injector prepared in initialize, as every inject overload below does; the
    // object must already exist, and its fields are set from the shared providers.
    userInteractorInjector.injectMembers(userInteractor);
  }

  @Override
  public void inject(HomeDataInteractor homeDataInteractor) {
    homeDataInteractorInjector.injectMembers(homeDataInteractor);
  }

  @Override
  public void inject(MineRecommendInteractor mineRecommendInteractor) {
    mineRecommendInjector.injectMembers(mineRecommendInteractor);
  }

  @Override
  public void inject(ThemeDetailInteractorImpl2 themeDetailInteractor2) {
    themeDetailInteractor2Injector.injectMembers(themeDetailInteractor2);
  }

  @Override
  public void inject(SplashInteractorImpl splashInteractor) {
    splashInteractorInjector.injectMembers(splashInteractor);
  }

  @Override
  public void inject(PlanInteractorImpl planInteractor) {
    planInteractorInjector.injectMembers(planInteractor);
  }

  @Override
  public void inject(AiPlanInteractor aiPlanInteractor) {
    aiPlanInteractorInjector.injectMembers(aiPlanInteractor);
  }

  @Override
  public void inject(VipInteractorImpl vipInteractor) {
    vipInteractorInjector.injectMembers(vipInteractor);
  }

  @Override
  public void inject(AIAllListInteractorImpl allListInteractor) {
    aiAllListInteractorInjector.injectMembers(allListInteractor);
  }

  @Override
  public void inject(AiRecordInteractor aiRecordInteractor) {
    aiRecordInteractorInjector.injectMembers(aiRecordInteractor);
  }

  @Override
  public void inject(MyPlanInteractor myPlanInteractor) {
    myPlanInteractorInjector.injectMembers(myPlanInteractor);
  }

  @Override
  public void inject(ApiInteractorImpl serviceInteractor) {
    apiInteractorInjector.injectMembers(serviceInteractor);
  }

  @Override
  public void inject(DownloadManager2 downloadManager) {
    // Called for DownloadManager2 objects built elsewhere; their dependencies come from the same
    // graph as the interactors.
    downloadManagerInjector.injectMembers(downloadManager);
  }

  @Override
  public void inject(DownloadTask downloadTask) {
    // Download tasks receive only the per-user file locator.
    downloadTaskInjector.injectMembers(downloadTask);
  }

  @Override
  public void inject(DownloadInteractorImpl downloadInteractor) {
    downloadInteractorInjector.injectMembers(downloadInteractor);
  }

  @Override
  public void inject(ThemeDetailInteractorImpl themeDetailInteractor) {
    themeDetailInteractorInjector.injectMembers(themeDetailInteractor);
  }

  @Override
  public void inject(CollectCourseInteractorImpl collectInteractor) {
    collectCourseInteractorInjector.injectMembers(collectInteractor);
  }

  /**
   * Collects the modules and the PrefsComponent. Only cacheModule, userPrefsModule and
   * prefsComponent can be set from outside.
   */
  public static final class Builder {
    private CacheModule cacheModule;

    private ApiModule apiModule;

    private UserDbModule userDbModule;

    private UserPrefsModule userPrefsModule;

    private ProviderModule providerModule;

    private PrefsComponent prefsComponent;

    private Builder() {}

    /**
     * Unset modules get default instances, but prefsComponent has no default. For example,
     * builder().prefsComponent(p).build() uses new CacheModule, ApiModule, UserDbModule,
     * UserPrefsModule and ProviderModule instances together with p.
     */
    public ApiComponent build() {
      if (cacheModule == null) {
        this.cacheModule = new CacheModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (userDbModule == null) {
        this.userDbModule = new UserDbModule();
      }
      if (userPrefsModule == null) {
        this.userPrefsModule = new UserPrefsModule();
      }
      if (providerModule == null) {
        this.providerModule = new ProviderModule();
      }
      // Fails with the PrefsComponent class name in the message before any provider is wired.
      if (prefsComponent == null) {
        throw new IllegalStateException(
            PrefsComponent.class.getCanonicalName() + " must be set");
      }
      return new ApiComponentFactory(this);
    }

    /**
     * checkNotNull throws on null, so passing null cannot quietly reset a module to its default.
     */
    public Builder cacheModule(CacheModule cacheModule) {
      this.cacheModule = Preconditions.checkNotNull(cacheModule);
      return this;
    }

    public Builder userPrefsModule(UserPrefsModule userPrefsModule) {
      this.userPrefsModule = Preconditions.checkNotNull(userPrefsModule);
      return this;
    }

    /**
     * Required dependency, and the only source of PrefsWrapper values for the component.
     */
    public Builder prefsComponent(PrefsComponent prefsComponent) {
      this.prefsComponent = Preconditions.checkNotNull(prefsComponent);
      return this;
    }
  }

  /**
   * Connects the PrefsComponent dependency to a Provider. It holds the component rather than a
   * PrefsWrapper and asks the component again on each get.
   */
  private static class PrefsWrapperProvider implements Provider<PrefsWrapper> {
    private final PrefsComponent prefsComponent;

    PrefsWrapperProvider(PrefsComponent prefsComponent) {
      this.prefsComponent = prefsComponent;
    }

    @Override
    public PrefsWrapper get() {
      // A null from getPrefs throws a NullPointerException with this message instead of being
      // injected.
      PrefsWrapper prefsWrapper = prefsComponent.getPrefs();
      Preconditions.checkNotNull(prefsWrapper, "Cannot return null from a non-@Nullable component method");
      return prefsWrapper;
    }
  }
}
