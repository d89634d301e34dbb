/*
 * Called on each request before its URL is built; throwing aborts it.
 */
package app.net.request;

/**
 * Request Interceptor
 *
 */
public interface RequestInterceptor {

    void intercept(Request2<?> request) throws Throwable;
}
