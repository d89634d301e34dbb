package com.dalsaria.health.fitness.provider.rx.transform;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.component.PrefsComponent;
import com.dalsaria.health.fitness.provider.application.inject.component.ApiComponent;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.xfunc.func.ValueMapper;

import io.reactivex.n;
import io.reactivex.q;
import io.reactivex.r;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Rx 管道使用的工具类.
 */
public class RxTransforms {
    /**
     * Applies ResponseChecker, so the item passes through unchanged or the stream errors.
     */
    public static <T extends BaseHttpResponse> r<T, T> checkSucceed() {
        return upstream -> upstream.b(ResponseChecker.INSTANCE);
    }

    /**
     * observableCall runs inside the Callable, so a throw from it is returned as n.a(thr) instead
     * of escaping call().
     */
    public <T> n<T> callWithTimeout(final com.dalsaria.xfunc.func.ValueCall<T> observableCall) {
        return n.a(new Callable<q<T>>() {
            @Override
            public q<T> call() {
                try {
                    return n.a(observableCall.call());
                } catch (Throwable thr) {
                    return n.a(thr);
                }
            }
        }).b(30, TimeUnit.SECONDS);
    }

    /**
     * Reads the component from AppConfig on each call; nothing is cached here.
     */
    public PrefsComponent getUserRepository() {
        return AppConfig.getInstance().prefsComponent;
    }

    public ApiComponent getDataRepository() {
        return AppConfig.getInstance().apiComponent;
    }


    public static <T extends BaseHttpResponse, R> r<T, R> mapResponse(final ValueMapper<T, R> mapper) {

        // The check runs before mapping, so mapper only sees responses that passed
        // isBizSucceed(false).
        return upstream -> upstream.b(inResult -> {
            if (!inResult.isBizSucceed(false)) {
                throw inResult.toCompatException();
            }
            return mapper.map(inResult);
        });

    }

}
