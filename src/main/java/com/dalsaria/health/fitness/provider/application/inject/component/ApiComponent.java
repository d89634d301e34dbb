/*
 * Declares what the API-layer dependency graph offers: five provision methods that hand out DAOs
 * and the user cache, and member-injection methods that fill the fields of interactors and
 * download classes that already exist. ApiComponentFactory implements it. A caller gets an
 * instance from that class's builder and then passes each object it constructs to the matching
 * inject overload.
 */
package com.dalsaria.health.fitness.provider.application.inject.component;

import com.dalsaria.health.fitness.provider.usercache.UserCache;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AIAllListInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiRecordInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ApiInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.CollectCourseInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.DownloadInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.HomeDataInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.MineRecommendInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.AiPlanInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.MyPlanInteractor;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.PlanInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.SplashInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ThemeDetailInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.ThemeDetailInteractorImpl2;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.UserInteractorImpl;
import com.dalsaria.health.fitness.provider.bll.interactor.impl.VipInteractorImpl;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadTask;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadManager2;
import com.dalsaria.health.fitness.provider.data.local.db.dao.KcalDataDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.TrainRecordDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.UserDao;
import com.dalsaria.health.fitness.provider.data.local.db.dao.VipDataDao;

public interface ApiComponent {
    /**
     * In ApiComponentFactory each provision method reads a DoubleCheck provider, so repeated calls
     * return the same object.
     */
    UserDao userDao();

    UserCache userCache();

    VipDataDao vipDataDao();

    TrainRecordDao trainRecordDao();

    KcalDataDao kcalDataDao();

    /**
     * Each inject overload takes an already constructed object and sets its fields; it does not
     * create the object. Java picks the overload from the static type of the argument, so the
     * argument must be declared as the exact listed class.
     */
    void inject(UserInteractorImpl userInteractor);

    void inject(HomeDataInteractor homeDataInteractor);

    void inject(MineRecommendInteractor mineRecommendInteractor);

    void inject(ThemeDetailInteractorImpl2 themeDetailInteractor2);

    void inject(SplashInteractorImpl splashInteractor);

    void inject(PlanInteractorImpl planInteractor);

    void inject(AiPlanInteractor aiPlanInteractor);

    void inject(VipInteractorImpl vipInteractor);

    void inject(AIAllListInteractorImpl allListInteractor);

    void inject(AiRecordInteractor aiRecordInteractor);

    void inject(MyPlanInteractor myPlanInteractor);

    void inject(ApiInteractorImpl serviceInteractor);

    /**
     * The download core classes are injected from the same graph as the interactors, so they draw
     * on the same cached per-user file locator.
     */
    void inject(DownloadManager2 downloadManager);

    void inject(DownloadTask downloadTask);

    void inject(DownloadInteractorImpl downloadInteractor);

    void inject(ThemeDetailInteractorImpl themeDetailInteractor);

    void inject(CollectCourseInteractorImpl collectInteractor);
}
