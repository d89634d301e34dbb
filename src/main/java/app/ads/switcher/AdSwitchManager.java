/*
 * Decides whether ads are switched on. When SdkStats allows a remote check, fetchSwitch asks the
 * switch URL with 3-second timeouts and maps the reply code; otherwise it uses the stored switch
 * state. Either way the result goes to the caller's callback, into the static switchOn flag and to
 * the static listener, so every instance shares one state and one listener.
 */
package app.ads.switcher;

import adkit.media.engine.provider.data.remote.parse.model.SwitchResponse;
import app.net.request.Request2;
import app.net.request.RequestFactory;
import app.net.request.ResponseCallback;

import sdk.ad.core.base.common.status.check.SdkStats;
import ads.sdk.impl.data.source.callback.load.AdLoadCallback;
import ads.sdk.impl.data.source.remote.api.ApiUrls;

/**
 *  广告开关
 */
public class AdSwitchManager implements SwitchContract {
    public RequestFactory http = new RequestFactory();
    /**
     * This field is static and public, so whichever code assigns it receives the notifications
     * from every instance.
     */
    public static SwitchListener listener = null;
    public static boolean switchOn = false;

    public static SwitchListener getListener() {
        return listener;
    }

    public static boolean isSwitchOn() {
        return switchOn;
    }

    public static boolean setSwitchOn(boolean b) {
        return switchOn = b;
    }

    public void fetchSwitch(String channel,String key, final AdLoadCallback<Boolean> callback) {
        Boolean openSwitch = true;

        // In the local branch, the callback and listener both run before fetchSwitch returns.
        if (SdkStats.isRemoteSwitchEnabled()) {
            final Request2 getSwitchRequest = http.create(ApiUrls.switchUrl(),new SwitchResponse());
            getSwitchRequest.setAutoRedirect(true);
            getSwitchRequest.setCheckDomain(true);
            // Request not all the param
            getSwitchRequest.setGeneralParamsEnabled(false);
            getSwitchRequest.setReadTimeout(3000);
            getSwitchRequest.setConnectTimeout(3000);
            getSwitchRequest.addParameter("key", Integer.valueOf(70));
            getSwitchRequest.addParameter("channel",channel);
            getSwitchRequest.addParameter("appkey",key);
            getSwitchRequest.addParameter("device_name", android.os.Build.MODEL);
            getSwitchRequest.useGet();
            getSwitchRequest.setListener(new ResponseCallback<SwitchResponse>() {
                @Override
                public void onSuccess(SwitchResponse response) throws Throwable {
                    Long time = response.getTimestamp();
                    int code = response.getCode();
                    // The timestamp and code are saved before they are interpreted, whatever the
                    // code is.
                    SdkStats.saveSwitch(time, code);
                    // Code 0 turns ads on and 1 turns them off. The callback runs before switchOn
                    // is updated, so a callback that reads isSwitchOn sees the previous value.
                    if (code == 0) {
                        callback.onLoaded(true);
                        setSwitchOn(true);
                    } else if (code == 1) {
                        callback.onLoaded(false);
                        setSwitchOn(false);
                    } else {
                        callback.onLoaded(isSwitchOn());
                    }
                    // For a code other than 0 or 1, switchOn keeps its earlier value, which is
                    // reported to the callback, and the listener is still notified.
                    if (getListener() != null) {
                        getListener().onSwitchChanged(isSwitchOn());
                    }
                }

                @Override
                public void onFailed(int errorCode, String errorMsg, Throwable throwable) throws Throwable {
                    // A failed request counts as switched off, not as unchanged.
                    callback.onLoaded(false);
                    setSwitchOn(false);
                    if (getListener() != null) {
                        getListener().onSwitchChanged(isSwitchOn());
                    }
                }
            });
            getSwitchRequest.execute();
        } else {
            // Without the remote check, the answer comes from the state SdkStats reports, and
            // switchOn follows it.
            if (SdkStats.isSwitchOpen()) {
                callback.onLoaded(true);
                switchOn = true;
            } else {
                callback.onLoaded(false);
                switchOn = false;
            }
            if (listener != null) {
                listener.onSwitchChanged(switchOn);
            }
        }


    }

}
