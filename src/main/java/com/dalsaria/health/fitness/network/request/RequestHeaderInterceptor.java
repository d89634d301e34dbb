/*
 * Request hook that adds JSON and auth headers to each request and adds device headers for one
 * request type. The type comes from the request's requestType parameter. When the parameter map is
 * null or the value is empty, the type falls back to dbjs.
 */
package com.dalsaria.health.fitness.network.request;

import lib.net.http.client.request.builder.RequestBuilder;
import android.os.Build;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.app.device.DeviceInfo2;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;

import java.util.TreeMap;

public class RequestHeaderInterceptor implements h.d.a.a.c.d.b {
    @Override
    public void a(RequestBuilder request) throws Throwable {
        TreeMap<String, String> params = request.getParameters();
        String requestType = "";
        if (null != params) {
            requestType = params.get("requestType");
        }
        if (StringUtils.isEmpty(requestType)) {
            requestType = "dbjs";
        }
        String appToken = "AppToken:" + AppConfig.getInstance().getAiToken();
        // Every request gets five headers: the three content headers, Authorization as "Bearer "
        // plus the user token, and AppToken from the AI token.
        request.addHeader("Accept-Encoding", "gzip");
        request.addHeader("Content-Type", "application/json;charset=utf-8");
        request.addHeader("Accept", "application/json");
        request.addHeader("Authorization", "Bearer " + AppConfig.getInstance().getUserToken());
        request.addHeader("AppToken", AppConfig.getInstance().getAiToken());
        // Only aijs adds the six device headers. dbjs and any other type stop at the common five.
        if ("aijs".equals(requestType)) {
            //aijs
            DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
            request.addHeader("brand", Build.BRAND);
            request.addHeader("model", Build.MODEL);
            request.addHeader("device", deviceInfo.getDeviceId());
            request.addHeader("mac", AppConfig.getInstance().getMac());
            request.addHeader("androidVersion", Build.VERSION.RELEASE);
            request.addHeader("vname", "3.1.7");
        }
    }
}
