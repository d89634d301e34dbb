/*
 * Observer that forwards completion and items to overridable hooks and swallows anything they
 * throw. onError and onSubscribe come from BaseObserver, and handleError defaults to doing
 * nothing, so a subclass must supply handleNext and handleSubscribe.
 */
package com.dalsaria.health.fitness.provider.rx.subscriber;

import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;

import io.reactivex.Observer;

/**
 * @desc: 消息订阅适配器
 */

public abstract class ObserverAdapter<T> extends BaseObserver<T> implements Observer<T> {

    @Override
    public final void onComplete() {
        try {
            handleComplete();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onNext(T t) {
        try {
            handleNext(t);
        } catch (Throwable ignored) {
        }
    }

    public void handleComplete() {
    }

    @Override
    public void handleError(RxCompatException rxCompatException) {
    }

    public abstract void handleNext(T t);
}
