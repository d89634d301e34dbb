/*
 * SingleObserver that passes the value to handleSuccess and swallows its exceptions. Errors go
 * through BaseObserver's wrapping, and subclasses must supply handleError and handleSubscribe.
 */
package com.dalsaria.health.fitness.provider.rx.subscriber;

import io.reactivex.SingleObserver;

public abstract class SingleAdapter<T> extends BaseObserver<T> implements SingleObserver<T> {

    @Override
    public final void onSuccess(T t) {
        try {
            handleSuccess(t);
        } catch (Throwable ignored) {
        }
    }

    public abstract void handleSuccess(T t);
}
