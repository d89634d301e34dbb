/*
 * Observer that drops every item and reacts only to completion or error.
 */
package com.dalsaria.health.fitness.provider.rx.subscriber;

public abstract class IgnoreValueObserver<T> extends ObserverAdapter<T> {

    @Override
    public final void handleNext(T t) {

    }
}
