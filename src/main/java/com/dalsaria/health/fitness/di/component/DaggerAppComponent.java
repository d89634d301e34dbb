/*
 * Implements AppComponent by building one provider per service type for each component and
 * answering every getter from it. Builder collects an InteractorModule and an InteractorProvider,
 * build() fills in a default module and checks the dependency, and the private constructor runs
 * initialize() to wire the providers. Fourteen services come from module factories wrapped in
 * DoubleCheck, so each factory is first asked on the first get() and its result is reused after
 * that. LocalSettingsStore alone goes through DelegateProvider to InteractorProvider on every
 * call.
 */
package com.dalsaria.health.fitness.di.component;

import com.dalsaria.health.fitness.di.app.InteractorProvider;
import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.di.interactor.ProvideAiThemeServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideAllListApiFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideCollectApiFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideDownloadServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideFeedbackServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideHomeServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideMakePlanServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideMyPlanServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvidePayApiFactory;
import com.dalsaria.health.fitness.di.interactor.ProvidePlanServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideRecordServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideSplashServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideThemeDetailServiceFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideApiMarkerFactory;
import com.dalsaria.health.fitness.di.interactor.ProvideUserServiceFactory;
import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.AllListApi;
import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.FeedbackService;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.LocalSettingsStore;
import com.dalsaria.health.fitness.provider.api.MakePlanService;
import com.dalsaria.health.fitness.provider.api.MyPlanService;
import com.dalsaria.health.fitness.provider.api.PayApi;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.health.fitness.provider.api.RecordService;
import com.dalsaria.health.fitness.provider.api.SplashService;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.api.UserService;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAppComponent implements AppComponent {
    /**
     * Assigned first in initialize, and unlike the fields below it caches nothing.
     */
    private Provider<LocalSettingsStore> localSettingsStoreProvider;
    /**
     * These fourteen fields each hold a DoubleCheck wrapper. Each one is assigned only in
     * initialize, and that runs inside the constructor before build() returns, so no getter can
     * see a null field.
     */
    private Provider<UserService> userServiceProvider;
    private Provider<HomeService> homeServiceProvider;
    private Provider<FeedbackService> feedbackServiceProvider;
    private Provider<ThemeDetailService> themeDetailServiceProvider;
    private Provider<SplashService> splashServiceProvider;
    private Provider<MakePlanService> makePlanServiceProvider;
    private Provider<PlanService> planServiceProvider;
    private Provider<PayApi> payApiProvider;
    private Provider<AllListApi> allListApiProvider;
    private Provider<RecordService> recordServiceProvider;
    private Provider<MyPlanService> myPlanServiceProvider;
    private Provider<DownloadService> downloadServiceProvider;
    private Provider<CollectApi> collectApiProvider;
    private Provider<AiThemeService> aiThemeServiceProvider;

    /**
     * Private so that Builder.build is the only way in, which guarantees interactorModule and
     * dependencies are non-null here.
     */
    private DaggerAppComponent(Builder builder) {
        // DoubleCheck delays calling each wrapped factory until the first get(), so wiring
        // everything here creates no service object.
        initialize(builder);
    }

    /**
     * Starts a fresh Builder; build() then requires setDependencies, while setInteractorModule is
     * optional.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every factory below receives the same InteractorModule instance, so all services come from
     * one module. Replacing it through setInteractorModule changes all of them together.
     */
    private void initialize(final Builder builder) {
        // build() has already rejected a null builder.dependencies, so DelegateProvider always
        // holds a non-null InteractorProvider.
        this.localSettingsStoreProvider = new DelegateProvider(builder.dependencies);
        // DoubleCheck calls the factory on the first get() and keeps the result, with locking for
        // concurrent first callers, so each service is a single instance per component.
        this.userServiceProvider = DoubleCheck.provider(ProvideUserServiceFactory.create(builder.interactorModule));
        this.homeServiceProvider = DoubleCheck.provider(ProvideHomeServiceFactory.create(builder.interactorModule));
        this.feedbackServiceProvider = DoubleCheck.provider(ProvideFeedbackServiceFactory.create(builder.interactorModule));
        this.themeDetailServiceProvider = DoubleCheck.provider(ProvideThemeDetailServiceFactory.create(builder.interactorModule));
        this.splashServiceProvider = DoubleCheck.provider(ProvideSplashServiceFactory.create(builder.interactorModule));
        this.makePlanServiceProvider = DoubleCheck.provider(ProvideMakePlanServiceFactory.create(builder.interactorModule));
        this.planServiceProvider = DoubleCheck.provider(ProvidePlanServiceFactory.create(builder.interactorModule));
        this.payApiProvider = DoubleCheck.provider(ProvidePayApiFactory.create(builder.interactorModule));
        this.allListApiProvider = DoubleCheck.provider(ProvideAllListApiFactory.create(builder.interactorModule));
        this.recordServiceProvider = DoubleCheck.provider(ProvideRecordServiceFactory.create(builder.interactorModule));
        this.myPlanServiceProvider = DoubleCheck.provider(ProvideMyPlanServiceFactory.create(builder.interactorModule));
        // Scoped binding that no component method exposes
        DoubleCheck.provider(ProvideApiMarkerFactory.create(builder.interactorModule));
        this.downloadServiceProvider = DoubleCheck.provider(ProvideDownloadServiceFactory.create(builder.interactorModule));
        this.collectApiProvider = DoubleCheck.provider(ProvideCollectApiFactory.create(builder.interactorModule));
        this.aiThemeServiceProvider = DoubleCheck.provider(ProvideAiThemeServiceFactory.create(builder.interactorModule));
    }

    /**
     * If the factory throws on the first call, the exception reaches the caller, and since
     * DoubleCheck stores only a returned value, the next call tries the factory again.
     */
    @Override
    public MyPlanService getMyPlanService() {
        return myPlanServiceProvider.get();
    }

    /**
     * Nothing between this getter and InteractorProvider caches the value, so each call returns
     * whatever provideInteractor yields at that moment.
     */
    @Override
    public LocalSettingsStore getLocalSettingsStore() {
        return localSettingsStoreProvider.get();
    }

    @Override
    public FeedbackService getFeedbackService() {
        return feedbackServiceProvider.get();
    }

    @Override
    public ThemeDetailService getThemeDetailService() {
        return themeDetailServiceProvider.get();
    }

    @Override
    public PlanService getPlanService() {
        return planServiceProvider.get();
    }

    @Override
    public PayApi getPayApi() {
        return payApiProvider.get();
    }

    @Override
    public RecordService getRecordService() {
        return recordServiceProvider.get();
    }

    @Override
    public SplashService getSplashService() {
        return splashServiceProvider.get();
    }

    @Override
    public UserService getUserService() {
        return userServiceProvider.get();
    }

    @Override
    public DownloadService getDownloadService() {
        return downloadServiceProvider.get();
    }

    @Override
    public HomeService getHomeService() {
        return homeServiceProvider.get();
    }

    @Override
    public AllListApi getAllListApi() {
        return allListApiProvider.get();
    }

    @Override
    public MakePlanService getMakePlanService() {
        return makePlanServiceProvider.get();
    }

    @Override
    public CollectApi getCollectApi() {
        return collectApiProvider.get();
    }

    @Override
    public AiThemeService getAiThemeService() {
        return aiThemeServiceProvider.get();
    }

    /**
     * Collects the two inputs for build(); its setters return this for chaining and reject null
     * with NullPointerException rather than storing it.
     */
    public static final class Builder {
        /**
         * Optional; when it is left null, build() writes a new default into this field itself.
         */
        private InteractorModule interactorModule;
        /**
         * Required, and the only source of LocalSettingsStore for the built component.
         */
        private InteractorProvider dependencies;

        private Builder() {
        }

        /**
         * interactorModule falls back to a fresh InteractorModule. dependencies has no default, so
         * build() throws IllegalStateException naming InteractorProvider until setDependencies is
         * called. Calling build() twice gives two components that share the same module instance.
         */
        public AppComponent build() {
            // Order matters: the default module is set before the dependency check, so a build()
            // that throws still leaves that module in place if the caller sets dependencies and
            // retries.
            if (this.interactorModule == null) {
                this.interactorModule = new InteractorModule();
            }
            if (this.dependencies == null) {
                // Throwing here keeps a null out of DelegateProvider, whose get() would otherwise
                // fail later, away from the setup mistake.
                throw new IllegalStateException(InteractorProvider.class.getCanonicalName() + " must be set");
            }
            // The constructor reads the builder's fields during initialize, so reassigning them
            // after build() does not affect this component, though the same module object stays
            // shared.
            return new DaggerAppComponent(this);
        }

        /**
         * Deprecated; it only checks its argument for null, and the module is neither stored nor
         * used by any binding.
         */
        @Deprecated
        public Builder setApplicationModule(ApplicationModule applicationModule) {
            Preconditions.checkNotNull(applicationModule);
            return this;
        }

        /**
         * Replaces any earlier module, and the last call before build() wins.
         */
        public Builder setInteractorModule(InteractorModule interactorModule) {
            Preconditions.checkNotNull(interactorModule);
            this.interactorModule = interactorModule;
            return this;
        }

        /**
         * Must be called before build(); the last call before build() wins.
         */
        public Builder setDependencies(InteractorProvider dependencies) {
            Preconditions.checkNotNull(dependencies);
            this.dependencies = dependencies;
            return this;
        }
    }

    /**
     * Adapts InteractorProvider to Provider<LocalSettingsStore>, so the settings store fits the
     * same provider-field pattern as the services but without caching.
     */
    private static class DelegateProvider implements Provider<LocalSettingsStore> {
        private final InteractorProvider dependencies;

        DelegateProvider(InteractorProvider dependencies) {
            this.dependencies = dependencies;
        }

        @Override
        public LocalSettingsStore get() {
            // A null from provideInteractor surfaces here as NullPointerException with this
            // message, thrown to whichever caller reached getLocalSettingsStore.
            return Preconditions.checkNotNull(dependencies.provideInteractor(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
