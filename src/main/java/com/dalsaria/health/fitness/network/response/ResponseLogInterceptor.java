/*
 * Response hook that returns the response bytes unchanged after logResponse decodes them with the
 * default charset.
 */
package com.dalsaria.health.fitness.network.response;

import lib.net.http.client.request.builder.RequestBuilder;

public class ResponseLogInterceptor implements h.d.a.a.c.d.a {
    private void logResponse(RequestBuilder request, byte[] bytes) {
        String str = new String(bytes);
        String responseMsg = "";
        responseMsg = "解密后 url = " + request.getUrl() + "  response = " + str;
        if (str.length() > 3072) {
            responseMsg = "解密后 url = " + request.getUrl() + "  response = ";
            while (str.length() > 3072) {
                // replace removes every copy of the first 3072 characters, and the loop repeats
                // until at most 3072 remain.
                str = str.replace(str.substring(0, 3072), "");
            }
        }
    }

    @Override
    public byte[] a(RequestBuilder request, byte[] bytes) throws Throwable {
        logResponse(request, bytes);
        return bytes;
    }
}
