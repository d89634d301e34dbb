/*
 * Turns a response body into the requested type: a String request gets the raw bytes as text, and
 * any other type is parsed by Gson.
 */
package com.dalsaria.health.fitness.provider.app;

import lib.net.http.client.request.builder.RequestBuilder;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

/**
 * json解析
 */
public class GsonConverter implements h.d.a.a.c.c.a {

    private Gson gson;

    private GsonConverter(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverter create() {
        return new GsonConverter(com.wangjiegulu.dal.request.gson.a.b());
    }

    @Override
    public <T> T a(RequestBuilder request, byte[] bodyBytes, Type type) {
        InputStreamReader inputStreamReader = null;
        try {
            // Both paths decode the bytes with the platform default charset. On the String path
            // the reader stays null, and that null is what the finally block receives.
            return type == String.class ? (T)new String(bodyBytes)
                : (T)gson.fromJson(inputStreamReader = new InputStreamReader(new ByteArrayInputStream(bodyBytes)), type);
        } finally {
            h.d.a.a.e.b.a(inputStreamReader);
        }
    }
}
