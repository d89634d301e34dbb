package com.dalsaria.health.fitness.provider.rx.subscriber;

import com.dalsaria.xfunc.action.XAction;

import io.reactivex.functions.Consumer;
import io.reactivex.r;

public final class ActionTransformers {

    /**
     * In both transformers the Throwable consumer ignores the error and only invokes the same
     * action.
     */
    public static <T> r<T, T> callOnSuccess(final XAction action) {
        return upstream -> upstream.a(action::call).a((Consumer<Throwable>) throwable -> action.call());
    }

    public static <T> r<T, T> callOnNext(final XAction action) {
        return upstream -> upstream.b((Consumer<T>) t -> action.call()).a((Consumer<Throwable>) throwable -> action.call());
    }
}
