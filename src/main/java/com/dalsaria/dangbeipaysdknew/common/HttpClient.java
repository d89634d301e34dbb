/*
 * Sends one form-encoded POST and turns every outcome into a string: the body on HTTP 200,
 * otherwise the literal "error", so callers compare against that instead of catching exceptions.
 * route rewrites the url first when fitness.server is set.
 */
package com.dalsaria.dangbeipaysdknew.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The cashier's requests to the pay service: a form POST, answered with the body as text. The
 * system property fitness.server, when set, takes every request to that server instead of the
 * host of the url (keeping path and query).
 */
public final class HttpClient {

    private static final int TIMEOUT_MILLIS = 10000;

    private HttpClient() {
    }

    /**
     * @return the body, or "error" when the request fails or the answer is not 200
     */
    public static String post(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            // A null map sends an empty body; a null value is sent as empty, so key "a" with null
            // becomes "a=".
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(route(url)).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Any code but 200, even another 2xx, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "error";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Logger.info("HttpClient", "post " + url + " failed: " + e);
            return "error";
        } finally {
            // disconnect runs on every path, including the early "error" returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    static String route(String url) {
        String server = System.getProperty("fitness.server");
        if (server == null || server.isEmpty()) {
            return url;
        }
        // The server value is prepended as it is, so it must carry the scheme and host, and a
        // trailing slash would double the path's. With server S, a url with path /paysdk/payinfo
        // and query a=1 becomes S/paysdk/payinfo?a=1; the raw forms keep the escapes already in
        // the url.
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }
}
