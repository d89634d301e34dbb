package h.d.a.a.c.c;

import java.lang.reflect.Type;

import lib.net.http.client.request.builder.RequestBuilder;

/**
 * Stand-in for the request library's body converter (the library is not served): turns the
 * response bytes into an object of the requested type.
 */
public interface a {
    <T> T a(RequestBuilder request, byte[] bodyBytes, Type type);
}
