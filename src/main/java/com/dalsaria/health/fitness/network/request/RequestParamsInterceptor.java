package com.dalsaria.health.fitness.network.request;

import android.os.Build;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.app.device.DeviceInfo2;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.sign.Signer;

import java.util.TreeMap;

/**
 * Adds device and account parameters to each request, choosing the set from the "requestType"
 * param.
 */
public class RequestParamsInterceptor implements h.d.a.a.c.d.b {
    @Override
    public void a(h.d.a.a.c.f.a request) throws Throwable {
        TreeMap<String, String> params = request.g();
        String requestType = "";
        if (null != params) {
            requestType = params.get("requestType");
        }
        // A missing or empty requestType is treated as "dbjs". Any value other than "dbjs" or
        // "aijs" adds nothing.
        if (StringUtils.isEmpty(requestType)) {
            requestType = "dbjs";
        }

        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
        if ("dbjs".equals(requestType)) {
            //dbjs
            request.b("model", Build.MODEL);
            // Current time in milliseconds, so the value differs on every request.
            request.b("random", System.currentTimeMillis());
            request.b("channel", deviceInfo.getChannel());
            request.b("vcode", deviceInfo.getVersionCode());
            request.b("sdkinfo", deviceInfo.getSdkInfo());
            request.b("vname", deviceInfo.getVersionName());
            request.b("deviceid", deviceInfo.getDeviceId());
            request.b("mac", AppConfig.getInstance().getMac());
            request.b("token", AppConfig.getInstance().getToken());
            request.b("packagename", deviceInfo.getPackageName());
            request.b("devname", Build.BRAND);
        } else if ("aijs".equals(requestType)) {
            //aijs
            if ("Post".equals(request.e())) {
                // For Post requests the device fields are appended to the URL as a query string
                // instead of being added as params. Each value goes through Signer.encode first.
                String url = request.m();
                StringBuilder builder = new StringBuilder();
                builder.append(url)
                        .append("?channel=").append(Signer.encode(deviceInfo.getChannel()))
                        .append("&vcode=").append(Signer.encode(deviceInfo.getVersionCode() + ""))
                        .append("&brand=").append(Signer.encode(Build.BRAND))
                        .append("&model=").append(Signer.encode(Build.MODEL));
                url = builder.toString();
                request.b(url);
            } else {
                // Other methods get the same four fields as plain params, left unencoded here.
                request.b("channel", deviceInfo.getChannel());
                request.b("vcode", deviceInfo.getVersionCode());
                request.b("brand", Build.BRAND);
                request.b("model", Build.MODEL);
            }
        }
    }
}
