/*
 * Gives each download attempt a fresh request builder for its URL and Range header.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core;

import lib.network.http.client.core.request.BaseRequestBuilder;

public class RequestBuilderFactory extends BaseRequestBuilder {
    public static RequestBuilderFactory create() {
        return new RequestBuilderFactory();
    }
}
