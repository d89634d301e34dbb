/*
 * Adds a fixed set of device, app and SDK identity fields to a request before it is sent, but only
 * when the request has general parameters enabled. Other requests pass through unchanged. Values
 * come from the singleton ad manager's application context and key, from device and router utility
 * lookups, and from Android build constants.
 */
package ads.sdk.core.data.source.remote.http.interceptor;

import android.content.Context;
import android.os.Build;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import tvad.lib.common.device.DeviceUtil;
import tvad.lib.common.device.RouterUtil;

import app.net.request.Request2;
import app.net.request.RequestInterceptor;

/**
 * 类说明:
 *  添加通用参数
 */
public class DeviceInfoAppender implements RequestInterceptor {

    @Override
    public void intercept(Request2<?> request) throws Throwable {

        // When general params are off, nothing is added, including the submit-level appkey below.
        if (request.isGeneralParamsEnabled()) {
            // 1. add device info
            DalsariaAdManager adManager = DalsariaAdManager.getInstance();
            Context context = adManager.getApplicationContext();
            String appKey = adManager.getKey();

            request.addParameter("deviceid", DeviceUtil.getDeviceId(context));
            // The key is added twice: here as a regular parameter, which ParamsEncryptor folds
            // into its encrypted payload, and at the end of this block as a plain submit
            // parameter.
            request.addParameter("appkey", appKey);
            request.addParameter("appid", DeviceUtil.getVersionCode(context));
            request.addParameter("appid2", DeviceUtil.getVersionName(context));
            request.addParameter("packagename", context.getPackageName());
            // Sent as a boxed Integer constant rather than as a string.
            request.addParameter("version", Integer.valueOf(70));
            request.addParameter("channel", DalsariaAdManager.getInstance().getChannel());
            request.addParameter("mac", DeviceUtil.getMac(context));
            request.addParameter("imei", DeviceUtil.getImei(context));
            request.addParameter("androidid", DeviceUtil.getAndroidId(context));
            request.addParameter("routermac", RouterUtil.getRouterMac());
            request.addParameter("brand", Build.BRAND);
            request.addParameter("systemversion", android.os.Build.VERSION.RELEASE);
            request.addParameter("devicename", DeviceUtil.getDeviceName());

            // submit params
            request.addSubmitParam("appkey", appKey);
        }
    }
}
