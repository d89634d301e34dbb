package com.dalsaria.health.fitness.provider.rx.subscriber;

import io.reactivex.w;

public abstract class SingleAdapter<T> extends BaseObserver<T> implements w<T> {

    /**
     * Exceptions thrown by handleSuccess are swallowed and never reach onError.
     */
    @Override
    public final void onSuccess(T t) {
        try {
            handleSuccess(t);
        } catch (Throwable ignored) {
        }
    }

    public abstract void handleSuccess(T t);
}
