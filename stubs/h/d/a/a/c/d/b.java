package h.d.a.a.c.d;

import lib.net.http.client.request.builder.RequestBuilder;

/**
 * Stand-in for the request library's request interceptor (the library is not served): may change
 * the headers, parameters and URL of a request before it is sent.
 */
public interface b {
    void a(RequestBuilder request) throws Throwable;
}
