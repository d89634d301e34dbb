/*
 * Called with each request and its parsed response; throwing makes the request fail.
 */
package app.net.request;

import app.ad.parse.BaseAdModel;

/**
 * Response Hook
 *
 */
public interface ResponseHook {

    void onResponse(Request2<?> request, BaseAdModel response) throws Throwable;
}
