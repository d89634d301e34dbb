package com.dalsaria.health.fitness.rx;

import com.dalsaria.health.fitness.provider.bll.app.bus.rx.event.ProviderRegistry;

import io.reactivex.t;
import io.reactivex.y.b.a;

public final class ServiceBridge {
    public static void bindListener() {
        ProviderRegistry.getInstance().register(6019, a::a);
    }

    /**
     * Uses the same event id as bindListener, so change both together.
     */
    public static t observeEvent() {
        return ProviderRegistry.getInstance().observe(6019);
    }
}
