package h.d.a.a.c.d;

import lib.net.http.client.request.builder.RequestBuilder;

/**
 * Stand-in for the request library's parsed-response handler (the library is not served): sees
 * every converted response object.
 */
public interface c {
    void a(RequestBuilder request, Object response) throws Throwable;
}
