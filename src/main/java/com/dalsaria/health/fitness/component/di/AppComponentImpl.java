/*
 * Builds the object graph that gives each screen its presenter. Service providers read from an
 * AppComponent, and the Viewer comes from a WeakViewHolder; per-presenter members injectors and
 * factories are chained on top of these. ComponentBuilder collects both inputs, and build() calls
 * the private constructor, whose initialize method wires all providers and injectors so that each
 * is assigned before anything that uses it. Each inject overload then only forwards its target to
 * the matching stored injector. Some chains nest: TrainingActivity's presenter receives a provider
 * of another training presenter, and AITrainingActivity's presenter is built on an
 * AITrainingPresenterImpl provider.
 */
package com.dalsaria.health.fitness.component.di;

import com.dalsaria.health.fitness.di.component.AppComponent;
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
import com.dalsaria.health.fitness.ui.SplashActivity;
import com.dalsaria.health.fitness.ui.SplashActivityMembersInjector;
import com.dalsaria.health.fitness.ui.SplashPresenterImpl;
import com.dalsaria.health.fitness.ui.SplashPresenterImpl_Factory;
import com.dalsaria.health.fitness.ui.SplashPresenterImpl_MembersInjector;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailActivity;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailActivity_MembersInjector;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailPresenterImpl;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailPresenterImpl_Factory;
import com.dalsaria.health.fitness.ui.detail.video.PlayDetailPresenterImpl_MembersInjector;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayPresenter;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayPresenterFactory;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayVideoView;
import com.dalsaria.health.fitness.ui.thirdplayer.leard.LeradPlayVideoViewMembersInjector;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import com.dalsaria.health.fitness.ui.login.LoginActivityMembersInjector;
import com.dalsaria.health.fitness.ui.pay.PayPresenterImpl;
import com.dalsaria.health.fitness.ui.pay.VipPayActivity;
import com.dalsaria.health.fitness.ui.pay.VipPayActivityMembersInjector;
import com.dalsaria.health.fitness.ui.pay.VipPayPresenterFactory;
import com.dalsaria.health.fitness.ui.pay.VipPayPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.ExchangeDialog;
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.ExchangePresenter;
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.OrderMembersInjector;
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.OrderPresenterFactory;
import com.dalsaria.health.fitness.ui.pay.dialog.exchange.OrderPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivity;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailActivity_MembersInjector;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailPresenterImpl;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailPresenterImpl_Factory;
import com.dalsaria.health.fitness.ui.detail_ai.AIThemeDetailPresenterImpl_MembersInjector;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingActivity;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingActivity_MembersInjector;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingPresenterImpl;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingPresenter_Factory;
import com.dalsaria.health.fitness.ui.detail_ai.ai.AITrainingPresenter_MembersInjector;
import com.dalsaria.health.fitness.ui.detail_ai.ai.playback.TrainingPlaybackPresenter;
import com.dalsaria.health.fitness.ui.detail_ai.ai.playback.TrainingPlaybackPresenterFactory;
import com.dalsaria.health.fitness.ui.detail_ai.ai.playback.TrainingPlaybackPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.detail.training.TrainingActivity;
import com.dalsaria.health.fitness.ui.detail.training.TrainingActivityMembersInjector;
import com.dalsaria.health.fitness.ui.detail.training.TrainingPresenterFactory;
import com.dalsaria.health.fitness.ui.detail.training.TrainingPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.detail.training.presenter.TrainingPresenter;
import com.dalsaria.health.fitness.ui.detail.training.presenter.TrainingPresenter_Factory;
import com.dalsaria.health.fitness.ui.detail.training.presenter.TrainingPresenter_MembersInjector;
import com.dalsaria.health.fitness.ui.user.UserPresenter;
import com.dalsaria.health.fitness.ui.user.UserPresenterFactory;
import com.dalsaria.health.fitness.ui.user.UserPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.all_plan_list.AllPlanListActivity;
import com.dalsaria.health.fitness.ui.all_plan_list.AllPlanListActivityInjector;
import com.dalsaria.health.fitness.ui.all_plan_list.AllPlanListPresenter;
import com.dalsaria.health.fitness.ui.all_plan_list.AllPlanPresenterFactory;
import com.dalsaria.health.fitness.ui.all_plan_list.AllPlanPresenterInjector;
import com.dalsaria.health.fitness.ui.home.plan.MakePlanActivity;
import com.dalsaria.health.fitness.ui.home.plan.MakePlanActivity_MembersInjector;
import com.dalsaria.health.fitness.ui.home.plan.MakePlanPresenter2;
import com.dalsaria.health.fitness.ui.home.plan.MakePlanPresenterImpl_Factory;
import com.dalsaria.health.fitness.ui.home.plan.MakePlanPresenterImpl_MembersInjector;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanCommendDialog;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanCommendDialog_MembersInjector;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanPresenter;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanPresenter_Factory;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanPresenter_MembersInjector;
import com.dalsaria.health.fitness.ui.feedback.FeedbackPresenter;
import com.dalsaria.health.fitness.ui.feedback.FeedbackPresenter_Factory;
import com.dalsaria.health.fitness.ui.feedback.FeedbackPresenter_MembersInjector;
import com.dalsaria.health.fitness.ui.feedback.QuestionFeedbackActivity;
import com.dalsaria.health.fitness.ui.feedback.QuestionFeedbackActivity_MembersInjector;
import com.dalsaria.health.fitness.ui.home.HomeActivity;
import com.dalsaria.health.fitness.ui.home.HomeActivity_MembersInjector;
import com.dalsaria.health.fitness.ui.home.HomePresenterFactory;
import com.dalsaria.health.fitness.ui.home.HomePresenterMembersInjector;
import com.dalsaria.health.fitness.ui.home.presenter.HomeMinePresenter;
import com.dalsaria.health.fitness.ui.home.presenter.HomeMinePresenterFactory;
import com.dalsaria.health.fitness.ui.home.presenter.HomeMinePresenterMembersInjector;
import com.dalsaria.health.fitness.ui.home.presenter.MineFragment;
import com.dalsaria.health.fitness.ui.home.presenter.MineFragmentMembersInjector;
import com.dalsaria.health.fitness.ui.home.rows.HomeRowPresenter;
import com.dalsaria.health.fitness.ui.home.rows.HomeRowPresenterFactory;
import com.dalsaria.health.fitness.ui.home.rows.HomeRowPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.home.rows.HomeTabFragment;
import com.dalsaria.health.fitness.ui.home.rows.HomeTabFragmentMembersInjector;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailActivity;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailActivityMembersInjector;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailPresenterFactory;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailPresenterImpl;
import com.dalsaria.health.fitness.ui.detail.ThemeDetailPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivityInjector;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailPresenter;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailPresenterFactory;
import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailPresenterInjector;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivityInjector;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailPresenter;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailPresenterFactory;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanActivity;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanActivity_MembersInjector;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanMembersInjector;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanPresenterImpl;
import com.dalsaria.health.fitness.ui.home.myplan.MyPlanPresenterImpl_Factory;
import com.dalsaria.health.fitness.ui.home.allrecord.AllRecordPresenter;
import com.dalsaria.health.fitness.ui.home.allrecord.AllRecordPresenterFactory;
import com.dalsaria.health.fitness.ui.home.allrecord.AllRecordPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.home.allrecord.AllTrainRecordActivity;
import com.dalsaria.health.fitness.ui.home.allrecord.AllTrainRecordActivityMembersInjector;
import com.dalsaria.health.fitness.ui.home.collect.AllCollectActivity;
import com.dalsaria.health.fitness.ui.home.collect.AllCollectActivityMembersInjector;
import com.dalsaria.health.fitness.ui.home.collect.AllCollectPresenter;
import com.dalsaria.health.fitness.ui.home.collect.AllCollectPresenterMembersInjector;
import com.dalsaria.health.fitness.ui.home.collect.CollectPresenterFactory;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListActivity;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListActivity_MembersInjector;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListPresenter_Factory;
import com.dalsaria.health.fitness.ui.all_course_list.AllCourseListPresenter_MembersInjector;
import com.dalsaria.health.fitness.ui.all_course_list.CoursePresenter;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that gives each activity, fragment, dialog and the video view listed below its
 * presenter; like FitnessInjector it wires the targets in the build, and each other screen's
 * wiring comes back with it (README, Notes). Every injector is built once in the constructor and reused on every inject call.
 * Services come from the AppComponent dependency, and the Viewer comes from the WeakViewHolder
 * module.
 */
public final class AppComponentImpl implements FitnessInjector {
    /**
     * Each service provider field holds one of the nested provider classes and is shared by every
     * presenter injector that lists it. For example, this home service provider feeds the home,
     * mine and home row presenter injectors.
     */
    private Provider<HomeService> homeServiceProvider;
    private Provider<LocalSettingsStore> localSettingsStoreProvider;
    private Provider<MyPlanService> myPlanServiceProvider;
    /**
     * The one Viewer source in this component, passed as the second argument to every presenter
     * factory created in initialize.
     */
    private Provider<Viewer> viewProvider;
    private Provider<UserService> userServiceProvider;
    private Provider<ThemeDetailService> themeDetailServiceProvider;
    private Provider<CollectApi> collectApiProvider;
    private Provider<FeedbackService> feedbackServiceProvider;
    private Provider<DownloadService> downloadServiceProvider;
    private Provider<SplashService> splashServiceProvider;
    /**
     * From here, most screens use a group of three fields: a members injector for the presenter, a
     * presenter provider built from that injector plus the Viewer, and a members injector for the
     * screen that draws on that provider. Service provider fields appear next to the first group
     * that uses them.
     */
    private MembersInjector<SplashPresenterImpl> splashPresenterImplMembersInjector;
    private Provider<SplashPresenterImpl> splashPresenterImplProvider;
    private MembersInjector<SplashActivity> splashActivityInjector;
    private Provider<MakePlanService> makePlanServiceProvider;
    private MembersInjector<MakePlanPresenter2> makePlanPresenterMembersInjector;
    private Provider<MakePlanPresenter2> makePlanPresenterProvider;
    private MembersInjector<MakePlanActivity> makePlanActivityInjector;
    private Provider<PlanService> planServiceProvider;
    private MembersInjector<PlanPresenter> planPresenterMembersInjector;
    private Provider<PlanPresenter> planPresenterProvider;
    private MembersInjector<PlanCommendDialog> planCommendDialogInjector;
    private Provider<PayApi> payApiProvider;
    private Provider<AllListApi> allListApiProvider;
    private MembersInjector<AllPlanListPresenter> allPlanListPresenterInjector;
    private Provider<AllPlanListPresenter> allPlanListPresenterProvider;
    private MembersInjector<AllPlanListActivity> allPlanListActivityInjector;
    private Provider<RecordService> recordServiceProvider;
    private Provider<AiThemeService> aiThemeServiceProvider;
    private MembersInjector<PlayDetailPresenterImpl> playDetailPresenterImplMembersInjector;
    private Provider<PlayDetailPresenterImpl> playDetailPresenterImplProvider;
    private MembersInjector<PlayDetailActivity> playDetailActivityInjector;
    /**
     * The lerad play presenter has a provider but no members injector field of its own, because
     * its factory is given a shared no-op injector.
     */
    private Provider<LeradPlayPresenter> leradPlayPresenterProvider;
    private MembersInjector<LeradPlayVideoView> leradPlayVideoViewInjector;
    private MembersInjector<UserPresenter> userPresenterMembersInjector;
    /**
     * Shared widely. The login injector uses it, and six other screen injectors take it as a
     * second provider: VipPay, exchange dialog, AI theme detail, home, mine and theme detail.
     */
    private Provider<UserPresenter> userPresenterProvider;
    private MembersInjector<LoginActivity> loginActivityInjector;
    private MembersInjector<PayPresenterImpl> payPresenterImplMembersInjector;
    private Provider<PayPresenterImpl> payPresenterImplProvider;
    private MembersInjector<VipPayActivity> vipPayActivityInjector;
    /**
     * The exchange presenter's injector and factory come from the Order-prefixed classes, and the
     * exchange dialog's injector from OrderMembersInjector.
     */
    private MembersInjector<ExchangePresenter> exchangePresenterMembersInjector;
    private Provider<ExchangePresenter> exchangePresenterProvider;
    private MembersInjector<ExchangeDialog> exchangeDialogInjector;
    private MembersInjector<AIThemeDetailPresenterImpl> aiThemeDetailPresenterImplMembersInjector;
    private Provider<AIThemeDetailPresenterImpl> aiThemeDetailPresenterImplProvider;
    private MembersInjector<AIThemeDetailActivity> aiThemeDetailActivityInjector;
    private MembersInjector<AITrainingPresenterImpl> aiTrainingPresenterImplMembersInjector;
    private Provider<AITrainingPresenterImpl> aiTrainingPresenterImplProvider;
    /**
     * The training playback presenter is injected with the AI training presenter provider above,
     * so these two groups form a single chain that ends in AITrainingActivity.
     */
    private MembersInjector<TrainingPlaybackPresenter> trainingPlaybackPresenterInjector;
    private Provider<TrainingPlaybackPresenter> trainingPlaybackPresenterProvider;
    private MembersInjector<AITrainingActivity> aiTrainingActivityInjector;
    private MembersInjector homePresenterMembersInjector;
    private Provider homePresenterProvider;
    private MembersInjector<HomeActivity> homeActivityInjector;
    private MembersInjector<HomeMinePresenter> homeMinePresenterMembersInjector;
    private Provider<HomeMinePresenter> homeMinePresenterProvider;
    private MembersInjector<MineFragment> mineFragmentInjector;
    private MembersInjector<HomeRowPresenter> homeRowPresenterMembersInjector;
    private Provider<HomeRowPresenter> homeRowPresenterProvider;
    private MembersInjector<HomeTabFragment> homeTabFragmentInjector;
    private MembersInjector<FeedbackPresenter> feedbackPresenterMembersInjector;
    private Provider<FeedbackPresenter> feedbackPresenterProvider;
    private MembersInjector<QuestionFeedbackActivity> questionFeedbackActivityInjector;
    private MembersInjector<ThemeDetailPresenterImpl> themeDetailPresenterImplMembersInjector;
    private Provider<ThemeDetailPresenterImpl> themeDetailPresenterImplProvider;
    private MembersInjector<ThemeDetailActivity> themeDetailActivityInjector;
    private MembersInjector<PlanDetailPresenter> planDetailPresenterMembersInjector;
    private Provider<PlanDetailPresenter> planDetailPresenterProvider;
    private MembersInjector<PlanDetailActivity> planDetailActivityInjector;
    /**
     * These fields are typed with CoursePresenter and are filled by the AllCourseListPresenter_
     * injector and factory.
     */
    private MembersInjector<CoursePresenter> allCourseListPresenterMembersInjector;
    private Provider<CoursePresenter> allCourseListPresenterProvider;
    private MembersInjector<AllCourseListActivity> allCourseListActivityInjector;
    private MembersInjector<AllRecordPresenter> allRecordPresenterMembersInjector;
    private Provider<AllRecordPresenter> allRecordPresenterProvider;
    private MembersInjector<AllTrainRecordActivity> allTrainRecordActivityInjector;
    private MembersInjector<MyPlanPresenterImpl> myPlanPresenterImplMembersInjector;
    private Provider<MyPlanPresenterImpl> myPlanPresenterImplProvider;
    private MembersInjector<MyPlanActivity> myPlanActivityInjector;
    private MembersInjector<AIPlanDetailPresenter> aiPlanDetailPresenterInjector;
    private Provider<AIPlanDetailPresenter> aiPlanDetailPresenterProvider;
    private MembersInjector<AIPlanDetailActivity> aiPlanDetailActivityInjector;
    private MembersInjector<AllCollectPresenter> allCollectPresenterInjector;
    private Provider<AllCollectPresenter> allCollectPresenterProvider;
    private MembersInjector<AllCollectActivity> allCollectActivityInjector;
    /**
     * Written fully qualified to tell ui.detail.training.TrainingPresenter apart from the imported
     * presenter.TrainingPresenter in the next pair. This inner presenter's provider is what the
     * outer presenter's injector receives.
     */
    private MembersInjector<com.dalsaria.health.fitness.ui.detail.training.TrainingPresenter> trainingPresenterImplMembersInjector;
    private Provider<com.dalsaria.health.fitness.ui.detail.training.TrainingPresenter> trainingPresenterImplProvider;
    /**
     * The outer training presenter that TrainingActivity is injected with. Its members injector is
     * built from the inner presenter's provider, not from services.
     */
    private MembersInjector<TrainingPresenter> trainingPresenterMembersInjector;
    private Provider<TrainingPresenter> trainingPresenterProvider;
    private MembersInjector<TrainingActivity> trainingActivityInjector;

    /**
     * Both module and dependency must be set on the returned builder before build() is called;
     * otherwise build() throws IllegalStateException.
     */
    public static ComponentBuilder builder() {
        return new ComponentBuilder();
    }

    /**
     * Private, so instances come only from ComponentBuilder.build(), after it has checked that
     * module and dependency are both non-null.
     */
    private AppComponentImpl(ComponentBuilder builder) {
        this.initialize(builder);
    }

    /**
     * Order matters here. Each create call reads the fields assigned above it at the moment of the
     * call, so moving a line above a field it uses would pass null into that factory. For example,
     * SplashPresenterImpl_Factory needs splashPresenterImplMembersInjector and viewProvider to be
     * assigned before it. The service provider classes only store the dependency in their constructors and
     * do not call into it until get().
     */
    private void initialize(ComponentBuilder builder) {
        // builder.dependency and builder.module are both non-null here, because build() rejects a
        // builder with either one unset before it reaches the constructor.
        this.homeServiceProvider = new AppComponentImpl.HomeServiceProvider(builder.dependency);
        this.localSettingsStoreProvider = new AppComponentImpl.LocalSettingsStoreProvider(builder.dependency);
        this.myPlanServiceProvider = new AppComponentImpl.MyPlanServiceProvider(builder.dependency);
        // ViewProvider.create takes the module, so every presenter factory below reads its Viewer
        // through this single provider backed by the same WeakViewHolder.
        this.viewProvider = ViewProvider.create(builder.module);
        this.userServiceProvider = new AppComponentImpl.UserServiceProvider(builder.dependency);
        this.themeDetailServiceProvider = new AppComponentImpl.ThemeDetailServiceProvider(builder.dependency);
        this.collectApiProvider = new AppComponentImpl.CollectApiProvider(builder.dependency);
        this.feedbackServiceProvider = new AppComponentImpl.FeedbackServiceProvider(builder.dependency);
        this.downloadServiceProvider = new AppComponentImpl.DownloadServiceProvider(builder.dependency);
        this.splashServiceProvider = new AppComponentImpl.SplashServiceProvider(builder.dependency);
        // The splash chain shows the three steps most screens follow: a presenter members injector
        // from service providers, a presenter factory from that injector plus viewProvider, then
        // the screen injector from the presenter provider.
        this.splashPresenterImplMembersInjector = SplashPresenterImpl_MembersInjector.create(this.splashServiceProvider);
        this.splashPresenterImplProvider = SplashPresenterImpl_Factory.create(this.splashPresenterImplMembersInjector, this.viewProvider);
        this.splashActivityInjector = SplashActivityMembersInjector.create(this.splashPresenterImplProvider);
        // The make-plan service provider is used only by the make-plan presenter injector that
        // follows it.
        this.makePlanServiceProvider = new AppComponentImpl.MakePlanServiceProvider(builder.dependency);
        this.makePlanPresenterMembersInjector = MakePlanPresenterImpl_MembersInjector.create(this.makePlanServiceProvider);
        this.makePlanPresenterProvider = MakePlanPresenterImpl_Factory.create(this.makePlanPresenterMembersInjector, this.viewProvider);
        this.makePlanActivityInjector = MakePlanActivity_MembersInjector.create(this.makePlanPresenterProvider);
        // planServiceProvider is reused later by the plan detail, my-plan and AI plan detail
        // presenter injectors, so it must stay above all of them.
        this.planServiceProvider = new AppComponentImpl.PlanServiceProvider(builder.dependency);
        this.planPresenterMembersInjector = PlanPresenter_MembersInjector.create(this.planServiceProvider);
        this.planPresenterProvider = PlanPresenter_Factory.create(this.planPresenterMembersInjector, this.viewProvider);
        this.planCommendDialogInjector = PlanCommendDialog_MembersInjector.create(this.planPresenterProvider);
        // Nothing uses the pay API provider until the VipPay and exchange presenter injectors
        // further down; it only has to be assigned before those.
        this.payApiProvider = new AppComponentImpl.PayApiProvider(builder.dependency);
        this.allListApiProvider = new AppComponentImpl.AllListApiProvider(builder.dependency);
        // The plan list presenter reads allListApiProvider, and so does the course list presenter
        // built later.
        this.allPlanListPresenterInjector = AllPlanPresenterInjector.create(this.allListApiProvider);
        this.allPlanListPresenterProvider = AllPlanPresenterFactory.create(this.allPlanListPresenterInjector, this.viewProvider);
        this.allPlanListActivityInjector = AllPlanListActivityInjector.create(this.allPlanListPresenterProvider);
        // These two are created ahead of their users. The record provider serves only
        // AllRecordPresenter, and the AI theme provider serves the AI theme detail and AI training
        // presenters.
        this.recordServiceProvider = new AppComponentImpl.RecordServiceProvider(builder.dependency);
        this.aiThemeServiceProvider = new AppComponentImpl.AiThemeServiceProvider(builder.dependency);
        // PlayDetailPresenterImpl reuses the theme detail and user service providers created above
        // rather than building its own.
        this.playDetailPresenterImplMembersInjector = PlayDetailPresenterImpl_MembersInjector.create(this.themeDetailServiceProvider, this.userServiceProvider);
        this.playDetailPresenterImplProvider = PlayDetailPresenterImpl_Factory.create(this.playDetailPresenterImplMembersInjector, this.viewProvider);
        this.playDetailActivityInjector = PlayDetailActivity_MembersInjector.create(this.playDetailPresenterImplProvider);
        // LeradPlayPresenter has no injected members here, so it is given Dagger's no-op members
        // injector.
        this.leradPlayPresenterProvider = LeradPlayPresenterFactory.create(MembersInjectors.noOp(), this.viewProvider);
        this.leradPlayVideoViewInjector = LeradPlayVideoViewMembersInjector.create(this.leradPlayPresenterProvider);
        // The user presenter is injected with the user service and the local settings store. Its
        // provider is then taken by the login injector and by six later screen injectors.
        this.userPresenterMembersInjector = UserPresenterMembersInjector.create(this.userServiceProvider, this.localSettingsStoreProvider);
        this.userPresenterProvider = UserPresenterFactory.create(this.userPresenterMembersInjector, this.viewProvider);
        this.loginActivityInjector = LoginActivityMembersInjector.create(this.userPresenterProvider);
        // The VipPay-prefixed classes produce the PayPresenterImpl type held in these fields. Its
        // injector receives only the pay API provider.
        this.payPresenterImplMembersInjector = VipPayPresenterMembersInjector.create(this.payApiProvider);
        this.payPresenterImplProvider = VipPayPresenterFactory.create(this.payPresenterImplMembersInjector, this.viewProvider);
        // The VipPay screen receives two presenter providers: its own pay presenter and the shared
        // user presenter.
        this.vipPayActivityInjector = VipPayActivityMembersInjector.create(this.payPresenterImplProvider, this.userPresenterProvider);
        // The exchange presenter combines the pay API with the user service. The dialog injector
        // then adds the shared user presenter as well.
        this.exchangePresenterMembersInjector = OrderPresenterMembersInjector.create(this.payApiProvider, this.userServiceProvider);
        this.exchangePresenterProvider = OrderPresenterFactory.create(this.exchangePresenterMembersInjector, this.viewProvider);
        this.exchangeDialogInjector = OrderMembersInjector.create(this.exchangePresenterProvider, this.userPresenterProvider);
        // The AI theme detail presenter gets the AI theme service plus the collect API. This
        // mirrors the plain theme detail presenter below, which pairs its own service with the
        // same collect API provider.
        this.aiThemeDetailPresenterImplMembersInjector = AIThemeDetailPresenterImpl_MembersInjector.create(this.aiThemeServiceProvider, this.collectApiProvider);
        this.aiThemeDetailPresenterImplProvider = AIThemeDetailPresenterImpl_Factory.create(this.aiThemeDetailPresenterImplMembersInjector, this.viewProvider);
        this.aiThemeDetailActivityInjector = AIThemeDetailActivity_MembersInjector.create(this.aiThemeDetailPresenterImplProvider, this.userPresenterProvider);
        // The AI training presenter takes download, settings and AI theme service providers. No
        // screen receives it directly: its provider goes into the training playback presenter's
        // injector two lines down, and AITrainingActivity is given that playback presenter.
        this.aiTrainingPresenterImplMembersInjector = AITrainingPresenter_MembersInjector.create(this.downloadServiceProvider, this.localSettingsStoreProvider, this.aiThemeServiceProvider);
        this.aiTrainingPresenterImplProvider = AITrainingPresenter_Factory.create(this.aiTrainingPresenterImplMembersInjector, this.viewProvider);
        this.trainingPlaybackPresenterInjector = TrainingPlaybackPresenterMembersInjector.create(this.aiTrainingPresenterImplProvider);
        this.trainingPlaybackPresenterProvider = TrainingPlaybackPresenterFactory.create(this.trainingPlaybackPresenterInjector, this.viewProvider);
        this.aiTrainingActivityInjector = AITrainingActivity_MembersInjector.create(this.trainingPlaybackPresenterProvider);
        // The home presenter reads the home, settings and my-plan services. The home activity
        // injector then adds the shared user presenter beside it.
        this.homePresenterMembersInjector = HomePresenterMembersInjector.create(this.homeServiceProvider, this.localSettingsStoreProvider, this.myPlanServiceProvider);
        this.homePresenterProvider = HomePresenterFactory.create(this.homePresenterMembersInjector, this.viewProvider);
        this.homeActivityInjector = HomeActivity_MembersInjector.create(this.homePresenterProvider, this.userPresenterProvider);
        // The mine presenter takes four service providers, the longest list in this method after
        // the inner training presenter's five.
        this.homeMinePresenterMembersInjector = HomeMinePresenterMembersInjector.create(this.homeServiceProvider, this.feedbackServiceProvider, this.userServiceProvider, this.downloadServiceProvider);
        this.homeMinePresenterProvider = HomeMinePresenterFactory.create(this.homeMinePresenterMembersInjector, this.viewProvider);
        this.mineFragmentInjector = MineFragmentMembersInjector.create(this.homeMinePresenterProvider, this.userPresenterProvider);
        // The home row presenter needs only the home service, so homeServiceProvider now backs
        // three presenters: home, mine and home row.
        this.homeRowPresenterMembersInjector = HomeRowPresenterMembersInjector.create(this.homeServiceProvider);
        this.homeRowPresenterProvider = HomeRowPresenterFactory.create(this.homeRowPresenterMembersInjector, this.viewProvider);
        this.homeTabFragmentInjector = HomeTabFragmentMembersInjector.create(this.homeRowPresenterProvider);
        this.feedbackPresenterMembersInjector = FeedbackPresenter_MembersInjector.create(this.feedbackServiceProvider);
        this.feedbackPresenterProvider = FeedbackPresenter_Factory.create(this.feedbackPresenterMembersInjector, this.viewProvider);
        this.questionFeedbackActivityInjector = QuestionFeedbackActivity_MembersInjector.create(this.feedbackPresenterProvider);
        // The theme detail presenter is injected with ThemeDetailService and CollectApi.
        this.themeDetailPresenterImplMembersInjector = ThemeDetailPresenterMembersInjector.create(this.themeDetailServiceProvider, this.collectApiProvider);
        this.themeDetailPresenterImplProvider = ThemeDetailPresenterFactory.create(this.themeDetailPresenterImplMembersInjector, this.viewProvider);
        this.themeDetailActivityInjector = ThemeDetailActivityMembersInjector.create(this.themeDetailPresenterImplProvider, this.userPresenterProvider);
        // The plan detail and AI plan detail presenters are built the same way from
        // planServiceProvider alone, each with its own injector, factory and screen injector.
        this.planDetailPresenterMembersInjector = PlanDetailPresenterMembersInjector.create(this.planServiceProvider);
        this.planDetailPresenterProvider = PlanDetailPresenterFactory.create(this.planDetailPresenterMembersInjector, this.viewProvider);
        this.planDetailActivityInjector = PlanDetailActivityInjector.create(this.planDetailPresenterProvider);
        this.allCourseListPresenterMembersInjector = AllCourseListPresenter_MembersInjector.create(this.allListApiProvider);
        this.allCourseListPresenterProvider = AllCourseListPresenter_Factory.create(this.allCourseListPresenterMembersInjector, this.viewProvider);
        this.allCourseListActivityInjector = AllCourseListActivity_MembersInjector.create(this.allCourseListPresenterProvider);
        this.allRecordPresenterMembersInjector = AllRecordPresenterMembersInjector.create(this.recordServiceProvider);
        this.allRecordPresenterProvider = AllRecordPresenterFactory.create(this.allRecordPresenterMembersInjector, this.viewProvider);
        this.allTrainRecordActivityInjector = AllTrainRecordActivityMembersInjector.create(this.allRecordPresenterProvider);
        // MyPlanPresenterImpl needs both myPlanServiceProvider and planServiceProvider.
        this.myPlanPresenterImplMembersInjector = MyPlanMembersInjector.create(this.myPlanServiceProvider, this.planServiceProvider);
        this.myPlanPresenterImplProvider = MyPlanPresenterImpl_Factory.create(this.myPlanPresenterImplMembersInjector, this.viewProvider);
        this.myPlanActivityInjector = MyPlanActivity_MembersInjector.create(this.myPlanPresenterImplProvider);
        this.aiPlanDetailPresenterInjector = AIPlanDetailPresenterInjector.create(this.planServiceProvider);
        this.aiPlanDetailPresenterProvider = AIPlanDetailPresenterFactory.create(this.aiPlanDetailPresenterInjector, this.viewProvider);
        this.aiPlanDetailActivityInjector = AIPlanDetailActivityInjector.create(this.aiPlanDetailPresenterProvider);
        // The collect list presenter is the third presenter fed by collectApiProvider, after the
        // AI theme detail and theme detail presenters.
        this.allCollectPresenterInjector = AllCollectPresenterMembersInjector.create(this.collectApiProvider);
        this.allCollectPresenterProvider = CollectPresenterFactory.create(this.allCollectPresenterInjector, this.viewProvider);
        this.allCollectActivityInjector = AllCollectActivityMembersInjector.create(this.allCollectPresenterProvider);
        // The inner training presenter takes five service providers. Its splash, theme detail and
        // user service providers are the same instances used by the earlier splash, play detail
        // and user chains.
        this.trainingPresenterImplMembersInjector = TrainingPresenterMembersInjector.create(this.downloadServiceProvider, this.localSettingsStoreProvider, this.splashServiceProvider, this.themeDetailServiceProvider, this.userServiceProvider);
        this.trainingPresenterImplProvider = TrainingPresenterFactory.create(this.trainingPresenterImplMembersInjector, this.viewProvider);
        // The method reference evaluates trainingPresenterImplProvider as soon as this line runs,
        // so the field must already be set. If it were null, a NullPointerException would be
        // thrown here at once rather than on the first get(). Each later call through the
        // reference forwards to that provider's get().
        this.trainingPresenterMembersInjector = TrainingPresenter_MembersInjector.create(this.trainingPresenterImplProvider::get);
        this.trainingPresenterProvider = TrainingPresenter_Factory.create(this.trainingPresenterMembersInjector, this.viewProvider);
        // TrainingActivity therefore receives the outer training presenter, whose members were
        // filled from a provider of the inner one.
        this.trainingActivityInjector = TrainingActivityMembersInjector.create(this.trainingPresenterProvider);
    }

    /**
     * Forwards to the injector built from the splash presenter provider, which draws on the splash
     * service and the Viewer.
     */
    @Override
    public void inject(SplashActivity target) {
        this.splashActivityInjector.injectMembers(target);
    }

    /**
     * The play detail injector's presenter provider draws on the theme detail and user service
     * providers.
     */
    @Override
    public void inject(PlayDetailActivity target) {
        this.playDetailActivityInjector.injectMembers(target);
    }

    /**
     * The video view's presenter provider was built with the no-op members injector, so only the
     * Viewer reaches it through this chain.
     */
    @Override
    public void inject(LeradPlayVideoView target) {
        this.leradPlayVideoViewInjector.injectMembers(target);
    }

    /**
     * The login screen is served by the user presenter provider, the same provider object several
     * other screens use as their second presenter.
     */
    @Override
    public void inject(LoginActivity target) {
        this.loginActivityInjector.injectMembers(target);
    }

    /**
     * The VipPay injector holds two providers, the pay presenter and the user presenter, so one
     * call here fills the target from both.
     */
    @Override
    public void inject(VipPayActivity target) {
        this.vipPayActivityInjector.injectMembers(target);
    }

    /**
     * This target is a dialog, not an activity. Its injector pairs the exchange presenter provider
     * with the user presenter provider.
     */
    @Override
    public void inject(ExchangeDialog target) {
        this.exchangeDialogInjector.injectMembers(target);
    }

    /**
     * The AI theme detail injector combines its own presenter provider with the shared user
     * presenter provider.
     */
    @Override
    public void inject(AIThemeDetailActivity target) {
        this.aiThemeDetailActivityInjector.injectMembers(target);
    }

    /**
     * This call reaches the longest presenter chain here: the screen injector uses the playback
     * presenter provider, which is injected with the AI training presenter provider, which in turn
     * uses three services.
     */
    @Override
    public void inject(AITrainingActivity target) {
        this.aiTrainingActivityInjector.injectMembers(target);
    }

    /**
     * The make-plan injector's presenter provider uses the make-plan service, which no other
     * presenter in this component reads.
     */
    @Override
    public void inject(MakePlanActivity target) {
        this.makePlanActivityInjector.injectMembers(target);
    }

    /**
     * A dialog target served by the plan presenter provider, which is backed by the same plan
     * service provider as the plan detail and my-plan chains.
     */
    @Override
    public void inject(PlanCommendDialog target) {
        this.planCommendDialogInjector.injectMembers(target);
    }

    /**
     * The plan list injector's presenter reads from the all-list API, which it shares with the
     * course list chain.
     */
    @Override
    public void inject(AllPlanListActivity target) {
        this.allPlanListActivityInjector.injectMembers(target);
    }

    /**
     * The home injector was built with the home presenter provider and the user presenter
     * provider, so both are available for this target.
     */
    @Override
    public void inject(HomeActivity target) {
        this.homeActivityInjector.injectMembers(target);
    }

    /**
     * A fragment target whose injector uses the home row presenter provider, backed only by the
     * home service.
     */
    @Override
    public void inject(HomeTabFragment target) {
        this.homeTabFragmentInjector.injectMembers(target);
    }

    /**
     * A fragment target. Its injector pairs the four-service mine presenter provider with the user
     * presenter provider.
     */
    @Override
    public void inject(MineFragment target) {
        this.mineFragmentInjector.injectMembers(target);
    }

    /**
     * The feedback screen's presenter provider uses the feedback service, which it shares with the
     * mine presenter.
     */
    @Override
    public void inject(QuestionFeedbackActivity target) {
        this.questionFeedbackActivityInjector.injectMembers(target);
    }

    /**
     * The theme detail injector adds the user presenter provider to its own theme detail presenter
     * provider.
     */
    @Override
    public void inject(ThemeDetailActivity target) {
        this.themeDetailActivityInjector.injectMembers(target);
    }

    /**
     * The plan detail injector uses only its presenter provider, backed by the plan service.
     */
    @Override
    public void inject(PlanDetailActivity target) {
        this.planDetailActivityInjector.injectMembers(target);
    }

    /**
     * Built like the plan detail chain, but with the AI plan detail injector and factory over the
     * same plan service provider.
     */
    @Override
    public void inject(AIPlanDetailActivity target) {
        this.aiPlanDetailActivityInjector.injectMembers(target);
    }

    /**
     * The my-plan presenter provider draws on both the my-plan and plan service providers.
     */
    @Override
    public void inject(MyPlanActivity target) {
        this.myPlanActivityInjector.injectMembers(target);
    }

    /**
     * The training record screen's presenter provider uses the record service provider, which no
     * other chain here reads.
     */
    @Override
    public void inject(AllTrainRecordActivity target) {
        this.allTrainRecordActivityInjector.injectMembers(target);
    }

    /**
     * The collect list screen's presenter provider uses the collect API provider.
     */
    @Override
    public void inject(AllCollectActivity target) {
        this.allCollectActivityInjector.injectMembers(target);
    }

    /**
     * The course list screen's presenter provider is typed CoursePresenter and reads the all-list
     * API.
     */
    @Override
    public void inject(AllCourseListActivity target) {
        this.allCourseListActivityInjector.injectMembers(target);
    }

    /**
     * TrainingActivity is filled from the outer training presenter provider. Reaching the inner
     * presenter's five services goes through that outer presenter's own injection.
     */
    @Override
    public void inject(TrainingActivity target) {
        this.trainingActivityInjector.injectMembers(target);
    }

    /**
     * Exposes the AppComponent as a ThemeDetailService source by calling getThemeDetailService() on
     * every get(), with no caching. A null result throws NullPointerException with the message
     * below.
     */
    private static class ThemeDetailServiceProvider implements Provider<ThemeDetailService> {
        /**
         * Holds the AppComponent passed to the builder; get() reads through this reference on each
         * call.
         */
        private final AppComponent component;

        ThemeDetailServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public ThemeDetailService get() {
            // checkNotNull returns the value unchanged when it is non-null. Read by the play
            // detail, theme detail and inner training presenter injectors.
            return Preconditions.checkNotNull(this.component.getThemeDetailService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getUserService() again. Null is rejected.
     */
    private static class UserServiceProvider implements Provider<UserService> {
        private final AppComponent component;

        UserServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public UserService get() {
            // Read by five presenter injectors: play detail, user, exchange, mine and inner
            // training.
            return Preconditions.checkNotNull(this.component.getUserService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getMyPlanService() again. Null is rejected.
     */
    private static class MyPlanServiceProvider implements Provider<MyPlanService> {
        private final AppComponent component;

        MyPlanServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public MyPlanService get() {
            // Read by the home and my-plan presenter injectors.
            return Preconditions.checkNotNull(this.component.getMyPlanService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getLocalSettingsStore() again. Null is rejected.
     */
    private static class LocalSettingsStoreProvider implements Provider<LocalSettingsStore> {
        private final AppComponent component;

        LocalSettingsStoreProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public LocalSettingsStore get() {
            // Read by the user, AI training, home and inner training presenter injectors, more
            // than any provider here except the user service one.
            return Preconditions.checkNotNull(this.component.getLocalSettingsStore(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getHomeService() again. Null is rejected.
     */
    private static class HomeServiceProvider implements Provider<HomeService> {
        private final AppComponent component;

        HomeServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public HomeService get() {
            // Read by the home, mine and home row presenter injectors.
            return Preconditions.checkNotNull(this.component.getHomeService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getCollectApi() again. Null is rejected.
     */
    private static class CollectApiProvider implements Provider<CollectApi> {
        private final AppComponent component;

        CollectApiProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public CollectApi get() {
            // Read by the AI theme detail, theme detail and collect list presenter injectors.
            return Preconditions.checkNotNull(this.component.getCollectApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getPayApi() again. Null is rejected.
     */
    private static class PayApiProvider implements Provider<PayApi> {
        private final AppComponent component;

        PayApiProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public PayApi get() {
            // Read by the VipPay and exchange presenter injectors only.
            return Preconditions.checkNotNull(this.component.getPayApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getDownloadService() again. Null is rejected.
     */
    private static class DownloadServiceProvider implements Provider<DownloadService> {
        private final AppComponent component;

        DownloadServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public DownloadService get() {
            // Read by the AI training, mine and inner training presenter injectors.
            return Preconditions.checkNotNull(this.component.getDownloadService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getFeedbackService() again. Null is rejected.
     */
    private static class FeedbackServiceProvider implements Provider<FeedbackService> {
        private final AppComponent component;

        FeedbackServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public FeedbackService get() {
            // Read by the mine and feedback presenter injectors.
            return Preconditions.checkNotNull(this.component.getFeedbackService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getSplashService() again. Null is rejected.
     */
    private static class SplashServiceProvider implements Provider<SplashService> {
        private final AppComponent component;

        SplashServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public SplashService get() {
            // Read by the splash and inner training presenter injectors.
            return Preconditions.checkNotNull(this.component.getSplashService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getMakePlanService() again. Null is rejected.
     */
    private static class MakePlanServiceProvider implements Provider<MakePlanService> {
        private final AppComponent component;

        MakePlanServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public MakePlanService get() {
            // Read by the make-plan presenter injector alone.
            return Preconditions.checkNotNull(this.component.getMakePlanService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getPlanService() again. Null is rejected.
     */
    private static class PlanServiceProvider implements Provider<PlanService> {
        private final AppComponent component;

        PlanServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public PlanService get() {
            // Read by the plan, plan detail, my-plan and AI plan detail presenter injectors.
            return Preconditions.checkNotNull(this.component.getPlanService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getAiThemeService() again. Null is rejected.
     */
    private static class AiThemeServiceProvider implements Provider<AiThemeService> {
        private final AppComponent component;

        AiThemeServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AiThemeService get() {
            // Read by the AI theme detail and AI training presenter injectors.
            return Preconditions.checkNotNull(this.component.getAiThemeService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getAllListApi() again. Null is rejected.
     */
    private static class AllListApiProvider implements Provider<AllListApi> {
        private final AppComponent component;

        AllListApiProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AllListApi get() {
            // Read by the plan list and course list presenter injectors.
            return Preconditions.checkNotNull(this.component.getAllListApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Each get() asks getRecordService() again. Null is rejected.
     */
    private static class RecordServiceProvider implements Provider<RecordService> {
        private final AppComponent component;

        RecordServiceProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public RecordService get() {
            // Read only by the training record presenter injector.
            return Preconditions.checkNotNull(this.component.getRecordService(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Collects the two inputs the component needs. Both setters return the builder so calls can be
     * chained, and calling either setter a second time replaces the earlier value.
     */
    public static final class ComponentBuilder {
        /**
         * Passed to ViewProvider.create, which gives every presenter factory its Viewer.
         */
        private WeakViewHolder module;
        /**
         * The object whose getters all the nested service provider classes call.
         */
        private AppComponent dependency;

        /**
         * Reached only through AppComponentImpl.builder().
         */
        private ComponentBuilder() {
        }

        /**
         * Checks module before dependency, so if neither is set the message names WeakViewHolder.
         * Each call creates a new AppComponentImpl with its own providers and injectors, returned
         * as the FitnessInjector interface.
         */
        public FitnessInjector build() {
            if (this.module == null) {
                throw new IllegalStateException(WeakViewHolder.class.getCanonicalName() + " must be set");
            } else if (this.dependency == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            } else {
                return new AppComponentImpl(this);
            }
        }

        /**
         * checkNotNull throws NullPointerException on a null argument, so the failure happens at
         * this call and a null module never reaches build().
         */
        public AppComponentImpl.ComponentBuilder module(WeakViewHolder module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Uses the same early null check as module(). The reference stored here is what every
         * service provider in initialize receives.
         */
        public AppComponentImpl.ComponentBuilder dependency(AppComponent dependency) {
            this.dependency = Preconditions.checkNotNull(dependency);
            return this;
        }
    }
}
