package com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber;

import com.dalsaria.health.fitness.provider.network.NetworkErrors;

/**
 * The one error type that observers see: a business code from the server (or a local code) with
 * its message, and the original failure as cause when there was one.
 */
public class RxCompatException extends RuntimeException {

    /** Code for a failure that carries no business code. */
    public static final int CODE_UNKNOWN = -1;
    /** Code that BaseObserver gives a network failure while the device is offline. */
    public static final int CODE_NETWORK = 10061874;

    private final int code;

    public RxCompatException(int code, String message) {
        super(message);
        this.code = code;
    }

    public RxCompatException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public RxCompatException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        this.code = CODE_UNKNOWN;
    }

    public int getCode() {
        return code;
    }

    /**
     * True for the offline code and for a failure caused by the network (unknown host, timeout,
     * socket error).
     */
    public boolean isNetWorkError() {
        return code == CODE_NETWORK || NetworkErrors.isNetworkError(getCause());
    }
}
