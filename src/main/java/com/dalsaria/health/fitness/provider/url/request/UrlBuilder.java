/*
 * Wraps RequestBuilder.create so that relative paths are first prefixed with the current http web
 * host through ApiHost.resolveUrl.
 */
package com.dalsaria.health.fitness.provider.url.request;

import com.dalsaria.health.fitness.provider.url.endpoint.ApiHost;

import lib.net.http.client.request.builder.RequestBuilder;

/**
 * api url构造
 */

public class UrlBuilder {

    public UrlBuilder() {
    }


    public RequestBuilder buildUrl(String url) {
        return RequestBuilder.create(ApiHost.resolveUrl(url));
    }

}
