package com.dalsaria.userprovider.provider.net.wan.client;

import android.os.Handler;
import android.os.Looper;

import com.dalsaria.andes.chatroom.ChatWanClient;
import com.dalsaria.userprovider.http.LoginRequest;
import com.dalsaria.userprovider.manager.UserInfoManager;
import com.dalsaria.userprovider.provider.net.wan.callback.WanClientListener;

/**
 * The login SDK's socket to the IM service (the test service when UserInfoManager.requestDebug),
 * over which a scan pushes the token. When the connection is lost, it does not reconnect by
 * itself: it tells the listener (onReConnect), which opens a new one with a fresh server time.
 */
public class WanClient extends ChatWanClient {

    private static final String URL = "ws://ws.example/connect";
    private static final String DEBUG_URL = "ws://test-ws.example/connect";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WanClientListener loginListener;

    /**
     * @param uniqId    the device id
     * @param timestamp the IM service's time (WebApi.TimeStamp)
     */
    public WanClient(String uniqId, long timestamp) {
        super(LoginRequest.route(UserInfoManager.requestDebug ? DEBUG_URL : URL), uniqId, timestamp);
    }

    public void setWanClientListener(WanClientListener wanClientListener) {
        super.setWanClientListener(wanClientListener);
        loginListener = wanClientListener;
    }

    @Override
    protected void onConnectionLost() {
        final WanClientListener listener = loginListener;
        if (listener != null) {
            mainHandler.post(() -> listener.onReConnect(closeCode, closeReason));
        }
    }
}
