/*
 * Builds a chat room client for a course, identifies the device by the hash from DeviceInfo2,
 * attaches the listener and opens the connection. If any setup step throws, the stack trace is
 * printed, the client is disconnected and null is returned. Callers therefore get either a client
 * whose openConnect call returned, or null.
 */
package com.dalsaria.health.fitness.utils;

import com.dalsaria.andes.chatroom.ChatWanClient;
import com.dalsaria.andes.net.wan.callback.WanClientListener;
import com.dalsaria.health.fitness.provider.app.device.DeviceInfo2;

public class ChatClientFactory {
    public static ChatWanClient createChatClient(String ip, String courseId, String playerId, long avatarId, WanClientListener listener) {
        ChatWanClient wanChatClient = null;
        String deviceIdHash = DeviceInfo2.getInstance().getDeviceIdHash();
        wanChatClient = new ChatWanClient(ip, courseId, playerId, deviceIdHash, avatarId);
        try {
            wanChatClient.setDebug(false);
            wanChatClient.setWanClientListener(listener);
            wanChatClient.openConnect();
            return wanChatClient;
        } catch (Exception e) {
            e.printStackTrace();
            disconnectClient(wanChatClient);
        }
        return null;
    }

    public static void disconnectClient(ChatWanClient c) {
        if (c != null) {
            c.disconnect();
        }
    }
}
