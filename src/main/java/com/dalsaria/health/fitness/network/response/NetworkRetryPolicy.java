/*
 * Retry decision for failed requests. Only errors that NetworkErrorChecker counts as network
 * errors are retried, and each one is reported as a custom exception event.
 */
package com.dalsaria.health.fitness.network.response;

import lib.net.http.client.request.builder.RequestBuilder;
import com.dalsaria.health.fitness.provider.bll.interactor.event.UMCustomExceptionEvent;
import com.dalsaria.health.fitness.provider.dal.util.NetworkUtils;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiHost;
import com.dalsaria.health.fitness.provider.rx.EventBus;

import h.d.a.a.c.d.d;
import lib.core.network.status.error.NetworkErrorChecker;

public class NetworkRetryPolicy implements d {
    @Override
    public boolean a(RequestBuilder request, Integer retryCount, Throwable throwable) throws Exception {
        boolean isConnectivityException = NetworkErrorChecker.isNetworkError(throwable);

        if (NetworkUtils.isNetworkConnected()) {
            if (isConnectivityException) {
                // When the device is online, the host is swapped before any retry, but only on
                // connectivity errors.
                request.setUrl(ApiHost.replaceHost(request.getUrl()));
            }
        }

        // This is posted for every connectivity error, even when the device is offline or no retry
        // follows.
        if(isConnectivityException){
            //http接口的网络错误，用于自定义异常事件的统计
            EventBus.getInstance().post(new UMCustomExceptionEvent("network_error", throwable.toString()));
        }

        // With getMaxRetry() of 2, retryCount 2 still retries and 3 stops. Other errors never
        // retry.
        return retryCount <= request.getMaxRetry() && isConnectivityException;
    }
}
