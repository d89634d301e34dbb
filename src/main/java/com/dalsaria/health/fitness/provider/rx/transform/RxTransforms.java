/*
 * Helpers for Rx pipelines. checkSucceed() and mapResponse() validate each BaseHttpResponse with
 * isBizSucceed(false) and raise toCompatException() on failure, and mapResponse also converts the
 * response through a ValueMapper. callWithTimeout() wraps a value call in a deferred Observable
 * with a 30-second timeout. Two getters return components from the AppConfig singleton.
 */
package com.dalsaria.health.fitness.provider.rx.transform;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.component.PrefsComponent;
import com.dalsaria.health.fitness.provider.application.inject.component.ApiComponent;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.xfunc.func.ValueMapper;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Rx 管道使用的工具类.
 */
public class RxTransforms {
    /**
     * Reuses the ResponseChecker singleton, so on success the item passes downstream unchanged.
     */
    public static <T extends BaseHttpResponse> ObservableTransformer<T, T> checkSucceed() {
        return upstream -> upstream.map(ResponseChecker.INSTANCE);
    }

    /**
     * observableCall runs inside the Callable, so a throw from it is returned as an error
     * Observable instead of escaping call().
     */
    public <T> Observable<T> callWithTimeout(final com.dalsaria.xfunc.func.ValueCall<T> observableCall) {
        // defer runs observableCall again for each subscriber, at subscription time rather than
        // when this method is called.
        return Observable.defer(new Callable<ObservableSource<T>>() {
            @Override
            public ObservableSource<T> call() {
                try {
                    // A null result makes Observable.just throw inside the try, so it also comes
                    // back as an error Observable.
                    return Observable.just(observableCall.call());
                } catch (Throwable thr) {
                    return Observable.error(thr);
                }
            }
        }).timeout(30, TimeUnit.SECONDS);
    }

    /**
     * Not cached. Each call reads the current field of the AppConfig singleton.
     */
    public PrefsComponent getPrefsComponent() {
        return AppConfig.getInstance().prefsComponent;
    }

    public ApiComponent getApiComponent() {
        return AppConfig.getInstance().apiComponent;
    }


    /**
     * The check runs before mapper, so mapper only sees successful responses, and anything mapper
     * throws also becomes onError.
     */
    public static <T extends BaseHttpResponse, R> ObservableTransformer<T, R> mapResponse(final ValueMapper<T, R> mapper) {

        return upstream -> upstream.map(inResult -> {
            if (!inResult.isBizSucceed(false)) {
                throw inResult.toCompatException();
            }
            return mapper.map(inResult);
        });

    }

}
