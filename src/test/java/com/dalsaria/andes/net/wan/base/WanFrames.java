package com.dalsaria.andes.net.wan.base;

/**
 * Hands a frame to a socket client's listener as if the IM service had sent it; for screens whose
 * socket has no server in the tests (the server stand-in has no socket).
 */
public final class WanFrames {

    private WanFrames() {
    }

    public static void deliver(BaseWanClient client, String frame) {
        client.wanClientListener.onClientMessageReceive(frame);
    }
}
