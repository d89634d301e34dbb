/*
 * Maps each service interface used by the interactor layer to its implementation class. Every
 * method returns a new instance, with no caching and no shared state. Each method has a matching
 * Provide...Factory in this package, which calls it on every get and rejects a null result.
 * Several interface names differ from the names of their implementations, so this class is the
 * place to look up which class actually serves a given interface.
 */
package com.dalsaria.health.fitness.di.interactor;

import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.AllListApi;
import com.dalsaria.health.fitness.provider.api.ApiMarker;
import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.FeedbackService;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.api.MakePlanService;
import com.dalsaria.health.fitness.provider.api.MyPlanService;
import com.dalsaria.health.fitness.provider.api.PayApi;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.health.fitness.provider.api.RecordService;
import com.dalsaria.health.fitness.provider.api.SplashService;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.api.UserService;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AIAllListInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiPlanInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiRecordInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ApiInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.CollectCourseInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.DownloadInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.HomeDataInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.MineRecommendInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.MyPlanInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.PlanInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.SplashInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ThemeDetailInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ThemeDetailInteractorImpl2;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.VipInteractorImpl;

/**
 * Holds no fields, so one instance can back every factory. Calling the same method twice gives two
 * separate objects, and any reuse must come from a caching wrapper around the factory.
 */
public class InteractorModule {

    public AiThemeService provideAiThemeService(){
        // AiThemeService is backed by ThemeDetailInteractorImpl, a different class from
        // ThemeDetailInteractorImpl2, which backs ThemeDetailService below.
        return new ThemeDetailInteractorImpl();
    }

    public AllListApi provideAllListApi(){
        return new AIAllListInteractorImpl();
    }

    /**
     * RecordService is served by AiRecordInteractor, and PlanService further down is served by
     * AiPlanInteractor. Both carry an Ai prefix that their interfaces lack.
     */
    public RecordService provideRecordService(){
        return new AiRecordInteractor();
    }

    public CollectApi provideCollectApi(){
        return new CollectCourseInteractorImpl();
    }

    public DownloadService provideDownloadService(){
        return new DownloadInteractorImpl();
    }

    public HomeService provideHomeService(){
        return new HomeDataInteractor();
    }

    /**
     * FeedbackService is backed by MineRecommendInteractor, so changes to feedback behaviour
     * belong in that class.
     */
    public FeedbackService provideFeedbackService(){
        return new MineRecommendInteractor();
    }

    public PlanService providePlanService(){
        return new AiPlanInteractor();
    }

    /**
     * MyPlanService and MakePlanService resolve to two unrelated classes, MyPlanInteractor and
     * PlanInteractorImpl. Swapping one of them leaves the other untouched.
     */
    public MyPlanService provideMyPlanService() {
        return new MyPlanInteractor();
    }

    public MakePlanService provideMakePlanService() {
        return new PlanInteractorImpl();
    }

    public SplashService provideSplashService() {
        return new SplashInteractorImpl();
    }

    /**
     * ApiMarker gets an ApiInteractorImpl. The factory rejects a null result, so this method must
     * always construct an object.
     */
    public ApiMarker provideApiMarker() {
        return new ApiInteractorImpl();
    }

    public ThemeDetailService provideThemeDetailService() {
        return new ThemeDetailInteractorImpl2();
    }

    public UserService provideUserService() {
        return new UserInteractorImpl();
    }

    /**
     * PayApi is implemented by VipInteractorImpl, so payment calls made through this interface run
     * in that class.
     */
    public PayApi providePayApi() {
        return new VipInteractorImpl();
    }


}
