package h.d.a.a.c.d;

import lib.net.http.client.request.builder.RequestBuilder;

/**
 * Stand-in for the request library's raw-body interceptor (the library is not served): sees the
 * response bytes before they are converted and hands on the bytes to use.
 */
public interface a {
    byte[] a(RequestBuilder request, byte[] bytes) throws Throwable;
}
