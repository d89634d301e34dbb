/*
 * Instance wrapper forwarding to the two static Request2.create overloads; without a dispatcher
 * the request-worker default applies.
 */
package app.net.request;

import app.ad.parse.BaseAdModel;
import app.ad.sdk.core.base.task.executor.AdDispatcher;

public class RequestFactory {

    public <T extends BaseAdModel> Request2<T> create(String url, T response) {
        return Request2.create(url, response);
    }

    public <T extends BaseAdModel> Request2<T> create(String url, T response, AdDispatcher scheduler) {
        return Request2.create(url, response, scheduler);
    }
}
