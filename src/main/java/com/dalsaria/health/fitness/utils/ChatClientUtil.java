package com.dalsaria.health.fitness.utils;

import com.dalsaria.andes.chatroom.ChatWanClient;
import com.dalsaria.andes.net.wan.callback.WanClientListener;
import com.dalsaria.edeviceid.DeviceIdProvider;
import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.provider.dal.util.Md5Util;

/**
 * Opens and closes the IM push socket that the pay screen listens on for its payment result: the
 * socket address, app key and secret that Splash stores (SpUtil SP_KEY_ANDES_WS_*), with the IM
 * service's time. The device id identifies the connection, the key and a signature of key, time
 * and secret go with it.
 */
public final class ChatClientUtil {

    private ChatClientUtil() {
    }

    /**
     * The client is connecting when returned; the listener gets "connect" with the socket id, then
     * the pushes.
     */
    public static ChatWanClient connect(String url, String key, String secret, long timestamp, WanClientListener listener) {
        String address = url + (url.contains("?") ? "&" : "?") + "appkey=" + key
                + "&sign=" + Md5Util.md5String(key + timestamp + secret);
        ChatWanClient client = new ChatWanClient(address, DeviceIdProvider.getDeviceId(FitnessApplication.getInstance()), timestamp);
        client.setWanClientListener(listener);
        client.openConnect();
        return client;
    }

    /**
     * A null client is ignored.
     */
    public static void close(ChatWanClient client) {
        if (client != null) {
            client.disconnect();
        }
    }
}
