/*
 * Shared error and subscribe handling for the observer adapters. Each hook is wrapped so that an
 * exception thrown by a subclass does not propagate out of the callback.
 */
package com.dalsaria.health.fitness.provider.rx.subscriber;

import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;

import com.dalsaria.health.fitness.provider.dal.util.NetworkUtils;

import io.reactivex.disposables.Disposable;
import lib.core.network.status.error.NetworkErrorChecker;

public abstract class BaseObserver<T> {

    public final void onError(Throwable e) {
        // An RxCompatException passes through unchanged. A network-type error while the device
        // reports no connection becomes CODE_NETWORK with a fixed user message. Anything else is
        // wrapped with the single-argument constructor.
        RxCompatException rxCompatException = e instanceof RxCompatException ?
                (RxCompatException) e :
                (NetworkErrorChecker.isNetworkError(e) && !NetworkUtils.isNetworkConnected()) ?
                        new RxCompatException(RxCompatException.CODE_NETWORK, "网络有点不对劲>_<!!", e) :
                        new RxCompatException(e);
        try {
            handleError(rxCompatException);
        } catch (Throwable ignored) {
        }
        String message = "onError code:" + rxCompatException.getCode() + "，msg:" + rxCompatException.getMessage();
        rxCompatException.getCause();
    }

    public final void onSubscribe(Disposable d) {
        try {
            handleSubscribe(d);
        } catch (Throwable ignored) {
        }
    }

    public abstract void handleError(RxCompatException rxCompatException);

    public abstract void handleSubscribe(Disposable d);

}
