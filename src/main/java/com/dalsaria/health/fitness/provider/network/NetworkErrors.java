/*
 * Classifies a throwable as a connectivity failure by the exception's own type.
 */
package com.dalsaria.health.fitness.provider.network;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public final class NetworkErrors {

    /**
     * Null returns false. SocketTimeoutException is checked on its own because it extends
     * InterruptedIOException, not SocketException. Causes are not unwrapped.
     */
    public static boolean isNetworkError(Throwable throwable) {
        return throwable instanceof UnknownHostException
                || throwable instanceof TimeoutException
                || throwable instanceof SocketException
                || throwable instanceof SocketTimeoutException;
    }
}
