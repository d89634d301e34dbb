/*
 * Lists fifteen getters, one per service or store type, so code that holds this interface can
 * fetch each collaborator without knowing how it is built. DaggerAppComponent implements it and is
 * obtained through its Builder.
 */
package com.dalsaria.health.fitness.di.component;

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

/**
 * Each getter returns the binding for its declared type. In DaggerAppComponent every getter except
 * getLocalSettingsStore returns the instance held by that type's wrapped provider. getLocalSettingsStore
 * asks the outside InteractorProvider on each call.
 */
public interface AppComponent {

    /**
     * Repeated calls on one component return one object, while a component made by a separate
     * build() call keeps its own separate cache.
     */
    MyPlanService getMyPlanService();

    AllListApi getAllListApi();

    CollectApi getCollectApi();

    FeedbackService getFeedbackService();

    ThemeDetailService getThemeDetailService();

    UserService getUserService();

    PlanService getPlanService();

    PayApi getPayApi();

    RecordService getRecordService();

    /**
     * A null from the InteractorProvider is never passed on: the implementation throws
     * NullPointerException instead, so callers never receive null from this getter.
     */
    LocalSettingsStore getLocalSettingsStore();

    SplashService getSplashService();


    DownloadService getDownloadService();

    HomeService getHomeService();

    MakePlanService getMakePlanService();

    AiThemeService getAiThemeService();

}
