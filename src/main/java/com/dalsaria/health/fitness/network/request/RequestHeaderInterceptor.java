package com.dalsaria.health.fitness.network.request;

import android.os.Build;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.app.device.DeviceInfo2;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;

import java.util.TreeMap;

/**
 * Sets the headers common to every request, plus extra device headers when requestType is "aijs".
 */
public class RequestHeaderInterceptor implements h.d.a.a.c.d.b {
    @Override
    public void a(h.d.a.a.c.f.a request) throws Throwable {
        TreeMap<String, String> params = request.g();
        String requestType = "";
        if (null != params) {
            requestType = params.get("requestType");
        }
        if (StringUtils.isEmpty(requestType)) {
            requestType = "dbjs";
        }
        String appToken = "AppToken:" + AppConfig.getInstance().getAppToken();
        // These headers are sent whatever the requestType, with a missing type counting as "dbjs".
        request.a("Accept-Encoding", "gzip");
        request.a("Content-Type", "application/json;charset=utf-8");
        request.a("Accept", "application/json");
        // The user token from AppConfig is sent as a Bearer credential.
        request.a("Authorization", "Bearer " + AppConfig.getInstance().getToken());
        request.a("AppToken", AppConfig.getInstance().getAppToken());
        if ("aijs".equals(requestType)) {
            //aijs
            DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
            request.a("brand", Build.BRAND);
            request.a("model", Build.MODEL);
            request.a("device", deviceInfo.getDeviceId());
            request.a("mac", AppConfig.getInstance().getMac());
            request.a("androidVersion", Build.VERSION.RELEASE);
            // A fixed literal is sent here rather than DeviceInfo2's version name.
            request.a("vname", "3.1.7");
        }
    }
}
