package com.dalsaria.userprovider.provider.net.wan.callback;

/**
 * What the login SDK's socket (WanClient) reports to a login screen.
 */
public interface WanClientListener extends com.dalsaria.andes.net.wan.callback.WanClientListener {

    /**
     * There is no connection to the IM service (no server time, or the connection is lost): the
     * screen closes the client and opens a new one. Called on the main thread.
     */
    void onReConnect(int code, String msg);

    /**
     * A lost connection reaches the login screens through onReConnect at the client's next check.
     */
    @Override
    default void onServerClosedConnected(int code, String reason, boolean remote) {
    }
}
