package com.ads.sdk.util;

import java.io.IOException;

/**
 * Whether a failed request may succeed when sent again: network errors (no connection, a time-out)
 * may; an answer the server gave and refused may not.
 */
public final class ErrorChecker {

    private ErrorChecker() {
    }

    public static boolean isRetryable(Throwable throwable) {
        return throwable instanceof IOException;
    }
}
