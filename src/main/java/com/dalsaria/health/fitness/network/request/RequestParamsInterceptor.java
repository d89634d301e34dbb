/*
 * Request hook that adds device and app identity to a request in a form chosen by its requestType
 * parameter, which defaults to dbjs. dbjs adds eleven parameters. aijs puts four values into the
 * URL for posts and into the parameters otherwise. Any other type is left unchanged.
 */
package com.dalsaria.health.fitness.network.request;

import lib.net.http.client.request.builder.RequestBuilder;
import android.os.Build;

import com.dalsaria.health.fitness.provider.app.AppConfig;
import com.dalsaria.health.fitness.provider.app.device.DeviceInfo2;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.sign.Signer;

import java.util.TreeMap;

public class RequestParamsInterceptor implements h.d.a.a.c.d.b {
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

        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
        if ("dbjs".equals(requestType)) {
            //dbjs
            request.addParameter("model", Build.MODEL);
            // Current time in milliseconds, so this value differs from one request to the next.
            request.addParameter("random", System.currentTimeMillis());
            request.addParameter("channel", deviceInfo.getChannel());
            request.addParameter("vcode", deviceInfo.getVersionCode());
            request.addParameter("sdkinfo", deviceInfo.getSdkInfo());
            request.addParameter("vname", deviceInfo.getVersionName());
            request.addParameter("deviceid", deviceInfo.getDeviceId());
            request.addParameter("mac", AppConfig.getInstance().getMac());
            request.addParameter("token", AppConfig.getInstance().getUserToken());
            request.addParameter("packagename", deviceInfo.getPackageName());
            request.addParameter("devname", Build.BRAND);
        } else if ("aijs".equals(requestType)) {
            //aijs
            if ("Post".equals(request.getMethod())) {
                String url = request.getUrl();
                StringBuilder builder = new StringBuilder();
                // indexOf runs after url is appended, so it tests the URL itself. For example,
                // "/api/x" gains "?channel=" and "/api/x?a=1" gains "&channel=". Each value passes
                // through Signer.encode first.
                builder.append(url)
                        .append(builder.indexOf("?") >= 0 ? "&channel=" : "?channel=").append(Signer.encode(deviceInfo.getChannel()))
                        .append("&vcode=").append(Signer.encode(deviceInfo.getVersionCode() + ""))
                        .append("&brand=").append(Signer.encode(Build.BRAND))
                        .append("&model=").append(Signer.encode(Build.MODEL));
                url = builder.toString();
                request.setUrl(url);
            } else {
                // Other aijs requests get the same four values, unencoded, as ordinary parameters.
                request.addParameter("channel", deviceInfo.getChannel());
                request.addParameter("vcode", deviceInfo.getVersionCode());
                request.addParameter("brand", Build.BRAND);
                request.addParameter("model", Build.MODEL);
            }
        }
    }
}
