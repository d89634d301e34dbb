package com.dalsaria.andes.net.wan.callback;

/**
 * What a socket client reports. The calls come on the socket's own thread.
 */
public interface WanClientListener {

    /**
     * The connection is open.
     */
    void onServerConnected();

    /**
     * A text frame for this client, as the server sent it (JSON).
     */
    void onClientMessageReceive(String message);

    /**
     * The connection closed or could not be opened (code and reason as the WebSocket close frame
     * gives them, e.g. 1006 when it broke off); remote is true when the server closed it.
     */
    void onServerClosedConnected(int code, String reason, boolean remote);
}
