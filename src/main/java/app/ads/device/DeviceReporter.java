/*
 * Sends a one-time device report. report() posts hardware details to the device report URL. When
 * the server answers successfully, it records the fact in SdkStats, so every later call returns at
 * once.
 */
package app.ads.device;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import adkit.media.engine.provider.data.remote.parse.model.DeviceInfo;
import app.ads.task.ExecutorTaskRunner;
import app.net.request.Request2;
import app.net.request.RequestFactory;
import app.net.request.ResponseCallback;

import tvad.lib.common.device.DeviceUtil;
import adkit.media.engine.util.SystemInfo;

import sdk.ad.core.base.common.status.check.SdkStats;
import ads.sdk.impl.data.source.remote.api.ApiUrls;

/**
 * Reports device info to the server.
 */
public class DeviceReporter extends ExecutorTaskRunner implements ReporterContract {

    public RequestFactory http = new RequestFactory();

    public void report() {
        // This guard makes the report one-shot. The flag is set only in onSuccess, so a failed
        // request leaves it clear and the next call sends again.
        if (SdkStats.isDeviceReported()) {
            return;
        }

        // SystemInfo is initialised before its cpu, memory and storage getters are read below.
        SystemInfo.init();
        Request2 req = http.create(ApiUrls.deviceReportUrl(), new DeviceInfo());
        req.setAutoRedirect(true);
        req.setCheckDomain(true);
        req.addParameter("model", android.os.Build.VERSION.SDK_INT);
        req.addParameter("mac", DeviceUtil.getMac(DalsariaAdManager.getInstance().getApplicationContext()));
        req.addParameter("cpu", SystemInfo.getCpu());
        req.addParameter("men", SystemInfo.getMemory());
        req.addParameter("storage", SystemInfo.getStorage(DalsariaAdManager.getInstance().getApplicationContext()));
        req.usePost();
        req.setListener(new ResponseCallback<DeviceInfo>() {
            @Override
            public void onSuccess(DeviceInfo deviceInfo) throws Throwable {
                SdkStats.markDeviceReported();
            }

            // Failures are ignored and nothing is recorded, which is what lets the next report()
            // call retry.
            @Override
            public void onFailed(int errorCode, String errorMsg, Throwable throwable) throws Throwable {
            }

        });
        req.execute();
    }
}
