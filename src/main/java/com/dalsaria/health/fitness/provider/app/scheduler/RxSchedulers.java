/*
 * Registers Schedulers over the RxExecutors network and database pools and reads them back from
 * ProviderRegistry by key.
 */
package com.dalsaria.health.fitness.provider.app.scheduler;

import com.dalsaria.health.fitness.provider.common.util.lang.registry.core.ProviderRegistry;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public final class RxSchedulers {

    /**
     * Registers only keys 34617 and 4997, the same two that RxExecutors.registerExecutors
     * registers; the main-thread and download keys are left alone.
     */
    public static void registerSchedulers() {
        ProviderRegistry instance = ProviderRegistry.getInstance();
        instance.register(34617, new ProviderRegistry.Provider<Scheduler>() {
            @Override
            public Scheduler get() {
                return Schedulers.from(RxExecutors.netExecutor);
            }
        });
        instance.register(4997, new ProviderRegistry.Provider<Scheduler>() {
            @Override
            public Scheduler get() {
                return Schedulers.from(RxExecutors.dbExecutor);
            }
        });
    }

    /**
     * Looks up key 34617, so one of the two registration methods must have run first.
     */
    public static Scheduler getNetScheduler() {
        return ProviderRegistry.getInstance().get(34617);
    }

    public static Scheduler getDbScheduler() {
        return ProviderRegistry.getInstance().get(4997);
    }

}
