package com.wangjiegulu.dal.request.gson;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import lib.net.http.client.request.builder.RequestBuilder;

/**
 * Stand-in for the request library's Gson converter factory (the library is not served): a
 * converter that parses the body with the given Gson.
 */
public final class b {

    private b() {
    }

    public static h.d.a.a.c.c.a a(final Gson gson) {
        return new h.d.a.a.c.c.a() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T a(RequestBuilder request, byte[] bodyBytes, Type type) {
                if (type == String.class) {
                    return (T) new String(bodyBytes, StandardCharsets.UTF_8);
                }
                return gson.fromJson(new InputStreamReader(new ByteArrayInputStream(bodyBytes), StandardCharsets.UTF_8), type);
            }
        };
    }
}
