/*
 * Keeps one shared WanClient long connection in a static field. openChatClient first posts a
 * timestamp request. On success it builds a WanClient from the device id and the server timestamp,
 * opens it and stores it. On failure it clears the field and, if a listener was given, schedules
 * onReConnect on the main thread five seconds later. closeChatClient() disconnects and clears the
 * stored client, while the overload that takes a client leaves the field alone.
 */
package com.dalsaria.userprovider.utils;

import android.os.Handler;
import android.os.Looper;

import com.dalsaria.edeviceid.DeviceIdProvider;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.http.entity.TimeStampEntity;
import com.dalsaria.userprovider.provider.http.webapi.WebApi;
import com.dalsaria.userprovider.provider.net.wan.callback.WanClientListener;
import com.dalsaria.userprovider.provider.net.wan.client.WanClient;

public class AndesUtils {
    private static final String TAG = "AndesUtils";
    private static WanClient wanClient;
    /**
     * Main-looper handler used for the delayed reconnect; its queue is shared by every call.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 关闭长链接，释放资源
     *
     * @param wanClient
     */
    public static void closeChatClient(WanClient wanClient) {
        try {
            if (wanClient != null) {
                wanClient.disconnect();
                // The ws id is reset after disconnect, but the static field is not cleared here,
                // so getWanClient can still return this client.
                wanClient.setWsId("");
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, t.toString());
        }
    }

    public static WanClient getWanClient() {
        return wanClient;
    }

    /**
     * 初始化wanClient
     * @param wanClientListener
     */
    public static void openChatClient(WanClientListener wanClientListener) {
        LoginRequest.post(WebApi.TimeStamp, null, new LoginRequest.Callback<TimeStampEntity>() {
            @Override
            public void onFailed(int errorcode, String errorMsg) {
                wanClient = null;
                if (wanClientListener != null) {
                    // Clearing pending callbacks first keeps at most one reconnect queued:
                    // failures at 0 s and 2 s give one onReConnect at 7 s.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(() -> {
                        if (wanClientListener != null) {
                            wanClientListener.onReConnect(errorcode, errorMsg);
                        }
                    }, 5000);

                }
                LogUtil.i(TAG, "error code is " + errorcode + "  error msg is " + errorMsg);
            }

            @Override
            public void onSuccess(TimeStampEntity responseEntity) {
                String uniqId = DeviceIdProvider.getDeviceId(UserInfoManager.getInstance().getContext());
                LogUtil.e(String.valueOf(responseEntity.getTimestamp()));
                WanClient wanClient=new WanClient(uniqId, responseEntity.getTimestamp());
                wanClient.setDebug(false);
                wanClient.setWanClientListener(wanClientListener);
                wanClient.openConnect();
                // The field is set only after openConnect, so getWanClient returns null until
                // then.
                AndesUtils.wanClient = wanClient;
            }
        });
    }

    /**
     * 关闭长链接，释放资源
     */

    public static void closeChatClient() {
        try {
            if (wanClient != null) {
                wanClient.disconnect();
                wanClient.setWsId("");
                // Nulling the field makes getWanClient return null until openChatClient succeeds
                // again.
                wanClient = null;
            }
        } catch (Throwable t) {
            LogUtil.e(TAG, t.toString());
        }
    }

}
