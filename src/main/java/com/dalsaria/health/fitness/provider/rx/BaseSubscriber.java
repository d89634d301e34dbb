/*
 * Reactive Streams subscriber that pulls items in fixed batches and keeps exceptions thrown by
 * subclass hooks from reaching the source. It requests initialRequest items on subscribe and
 * nextRequest more after each item, whether or not handleNext threw.
 */
package com.dalsaria.health.fitness.provider.rx;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public abstract class BaseSubscriber<T> implements Subscriber<T> {

    private int initialRequest;
    private int nextRequest;
    private Subscription subscription;

    public BaseSubscriber() {
        // By default items are pulled one at a time.
        this(1, 1);
    }

    public BaseSubscriber(int initialRequest, int nextRequest) {
        this.initialRequest = initialRequest;
        this.nextRequest = nextRequest;
    }

    @Override
    public final void onComplete() {
        try {
            handleComplete();
        } catch (Throwable ignored) {
        }

    }

    @Override
    public final void onError(Throwable t) {
        try {
            handleError(t);
        } catch (Throwable ignored) {
        }

    }

    @Override
    public final void onNext(T t) {
        try {
            handleNext(t);
        } catch (Throwable ignored) {
        }
        // A count of zero or below breaks the Reactive Streams rule that requests be positive, so
        // nextRequest has to stay above zero.
        subscription.request(nextRequest);
    }

    @Override
    public final void onSubscribe(Subscription s) {
        this.subscription = s;
        // The request goes out before handleSubscribe runs, so a synchronous source may deliver
        // items to handleNext before handleSubscribe is called.
        subscription.request(initialRequest);
        try {
            handleSubscribe(s);
        } catch (Throwable ignored) {
        }
    }


    public void handleComplete() {
    }

    public abstract void handleNext(T t);

    public void handleError(Throwable t) {
    }

    public void handleSubscribe(Subscription s) {
    }
}
