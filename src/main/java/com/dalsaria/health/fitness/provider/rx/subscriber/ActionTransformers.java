/*
 * Transformers that run an XAction at stream events. callOnSuccess runs it once, on completion or
 * on error. callOnNext runs it for each item and on error, but not on completion.
 */
package com.dalsaria.health.fitness.provider.rx.subscriber;

import com.dalsaria.xfunc.action.XAction;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableTransformer;

public final class ActionTransformers {

    public static <T> ObservableTransformer<T, T> callOnSuccess(final XAction action) {
        return upstream -> upstream.doOnComplete(action::call).doOnError((Consumer<Throwable>) throwable -> action.call());
    }

    public static <T> ObservableTransformer<T, T> callOnNext(final XAction action) {
        return upstream -> upstream.doOnNext((Consumer<T>) t -> action.call()).doOnError((Consumer<Throwable>) throwable -> action.call());
    }
}
