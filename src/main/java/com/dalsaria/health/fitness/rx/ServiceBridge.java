package com.dalsaria.health.fitness.rx;

import com.dalsaria.health.fitness.provider.common.util.lang.registry.core.ProviderRegistry;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public final class ServiceBridge {
    public static void registerMainThread() {
        ProviderRegistry.getInstance().register(6019, AndroidSchedulers::mainThread);
    }

    /**
     * Uses the same registry id as registerMainThread, so change both together.
     */
    public static Scheduler mainThread() {
        return ProviderRegistry.getInstance().get(6019);
    }
}
