package app.net.request;

import app.ad.parse.BaseAdModel;

/**
 * Callback of a Request, return the pending response.
 *
 */
public interface ResponseCallback<T extends BaseAdModel> {

    /**
     * Invoked on the request's defaultScheduler. If it throws, the same listener then receives
     * onFailed.
     */
    void onSuccess(T response) throws Throwable;

    /**
     * Anything thrown from here is swallowed.
     */
    void onFailed(int errorCode, String errorMsg, Throwable throwable) throws Throwable;
}
