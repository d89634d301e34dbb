package h.d.a.a.c.d;

import lib.net.http.client.request.builder.RequestBuilder;

/**
 * Stand-in for the request library's retry policy (the library is not served): asked after a
 * failed attempt whether to try again; retryCount counts the attempts made so far.
 */
public interface d {
    boolean a(RequestBuilder request, Integer retryCount, Throwable throwable) throws Exception;
}
