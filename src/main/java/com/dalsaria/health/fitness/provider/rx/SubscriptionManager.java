/*
 * Wraps a FlowableProcessor and keeps the Subscription of every InnerSubscriber that subscribes,
 * so that cancelAll can cancel them together. InnerSubscriber is a non-static inner class: it must
 * be created from a manager instance, and in onSubscribe it adds to that manager's list.
 * Subscriptions stay in the list after completion or error until cancelAll removes them.
 */
package com.dalsaria.health.fitness.provider.rx;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.processors.FlowableProcessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public class SubscriptionManager<T> {

    private FlowableProcessor<T> processor;

    public FlowableProcessor<T> getProcessor() {
        return processor;
    }

    private final List<Subscription> subscriptions = new ArrayList<>();


    public SubscriptionManager(FlowableProcessor<T> processor) {
        this.processor = processor;
    }

    /**
     * Each call returns a new Flowable over the processor. Nothing subscribes until a subscriber
     * attaches to it.
     */
    public Flowable<T> subscribeOn(Scheduler scheduler) {
        return getProcessor().subscribeOn(scheduler);
    }

    public Flowable<T> observeOn(Scheduler scheduler) {
        return getProcessor().observeOn(scheduler);
    }

    public void cancelAll() {
        // Null entries are skipped and left in the list. Every other subscription is cancelled and
        // removed, so a second call does not cancel it again.
        Iterator<Subscription> iterator = subscriptions.iterator();
        while (iterator.hasNext()) {
            Subscription next = iterator.next();
            if (next != null) {
                next.cancel();
                iterator.remove();
            }
        }
    }

    public abstract class InnerSubscriber<X> implements Subscriber<X> {

        private final String tag = InnerSubscriber.class.getSimpleName();

        private int initialRequest;
        private int requestSize;
        private Subscription subscription;

        public InnerSubscriber() {
            this(1, 1);
        }

        public InnerSubscriber(int initialRequest, int requestSize) {
            this.initialRequest = initialRequest;
            this.requestSize = requestSize;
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
        public final void onNext(X x) {
            // Unlike BaseSubscriber, the next batch is requested before handleNext runs, and only
            // when requestSize is positive. With zero, nothing more is asked for after the first
            // batch.
            if (requestSize > 0) {
                subscription.request(requestSize);
            }
            try {
                handleNext(x);
            } catch (Throwable ignored) {
            }
        }


        @Override
        public final void onSubscribe(Subscription s) {
            subscription = s;
            subscriptions.add(subscription);
            // An initialRequest of zero or less requests nothing here, which leaves demand to
            // handleSubscribe.
            if (initialRequest > 0) {
                subscription.request(initialRequest);
            }
            try {
                handleSubscribe(s);
            } catch (Throwable ignored) {
            }
        }

        public void handleComplete() {
        }

        public abstract void handleNext(X x);

        public void handleError(Throwable t) {
        }

        public void handleSubscribe(Subscription s) {

        }
    }
}
