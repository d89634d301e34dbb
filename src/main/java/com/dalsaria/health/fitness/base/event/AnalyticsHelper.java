/*
 * Static entry point for the app's analytics libraries. initAnalytics configures UMConfigure,
 * MobclickAgent and TCAgent with the app's channel and subscribes to UMCustomExceptionEvent on the
 * EventBus, so posted events with a type and message are logged through UMCrash on the main
 * thread. The page methods report TCAgent page start and end under the activity's simple name, and
 * onProcessKill drops the bus subscription before notifying MobclickAgent.
 */
package com.dalsaria.health.fitness.base.event;

import android.content.Context;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UMCustomExceptionEvent;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.rx.BaseSubscriber;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.utils.ChannelUtils;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.umcrash.UMCrash;

import java.util.Map;

public class AnalyticsHelper {
    /**
     * One shared registration: initAnalytics replaces it and onProcessKill unregisters it.
     */
    private static SubscriptionManager<UMCustomExceptionEvent> exceptionSubscription;

    public static void initAnalytics() {
        FitnessApplication application = FitnessApplication.getInstance();
        //友盟
        UMConfigure.init(application, "YOUR_UMENG_APP_KEY", ChannelUtils.getChannel(FitnessApplication.getInstance()), UMConfigure.DEVICE_TYPE_BOX, null);
        UMConfigure.setLogEnabled(false);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

        TCAgent.LOG_ON = false;
        TCAgent.init(application, "YOUR_TALKINGDATA_APP_ID", ChannelUtils.getChannel(FitnessApplication.getInstance()));
        // 设置上报因异常而崩溃的事件
        TCAgent.setReportUncaughtExceptions(true);

        // Unregisters any earlier registration, so calling initAnalytics twice leaves one
        // subscriber, not two.
        if (exceptionSubscription != null) {
            EventBus.getInstance().unregister(UMCustomExceptionEvent.class, exceptionSubscription);
        }
        exceptionSubscription = EventBus.getInstance().register(UMCustomExceptionEvent.class);
        // Events with an empty type or error message are dropped before they reach logCrash.
        exceptionSubscription.subscribeOn(RxSchedulers.getDbScheduler())
                .filter(event -> !StringUtils.isEmpty(event.getType()) && !StringUtils.isEmpty(event.getErrorMsg()))
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new BaseSubscriber<UMCustomExceptionEvent>() {
                    @Override
                    public void handleNext(UMCustomExceptionEvent event) {
                        logCrash(event.getType(), event.getErrorMsg());
                    }
                });
    }

    public static void onEvent(String event, Map<String, Object> params) {
        // Skipped for an empty name or null or empty params, so an event without params is never
        // sent.
        if (!StringUtils.isEmpty(event) && params != null && !params.isEmpty()) {
            MobclickAgent.onEventObject(FitnessApplication.getInstance(), event, params);
        }
    }

    public static void onPagePause(Context context) {
        if (context == null) {
            return;
        }
        // A null context is ignored; the page name is the simple class name, so two instances of
        // one activity report the same page.
        String className = context.getClass().getSimpleName();
        TCAgent.onPageEnd(context, className);
    }

    public static void onPageResume(Context context) {
        if (context == null) {
            return;
        }
        String className = context.getClass().getSimpleName();
        TCAgent.onPageStart(context, className);
    }

    public static void onProcessKill() {
        if (exceptionSubscription != null) {
            EventBus.getInstance().unregister(UMCustomExceptionEvent.class, exceptionSubscription);
        }
        MobclickAgent.onKillProcess(FitnessApplication.getInstance());
    }

    public static void logCrash(String type, String errorMsg) {
        // The message is passed first and the type second.
        UMCrash.generateCustomLog(errorMsg, type);
    }
}
