/*
 * Abstract base for a wide-area client: subclasses implement opening, closing and sending, while
 * the base holds the event listener and a debug flag that subclasses may read.
 */
package com.dalsaria.andes.net.wan.base;

import com.dalsaria.andes.net.wan.callback.WanClientListener;

public abstract class BaseWanClient {

    protected WanClientListener wanClientListener;
    protected boolean isDebug;


    public void setDebug(boolean isDebug){
        this.isDebug = isDebug;
    }

    public abstract void openConnect();

    public abstract void disconnect();

    public abstract void sendMessageData(Object message, String toId);

    public void setWanClientListener(WanClientListener wanClientListener) {
        this.wanClientListener = wanClientListener;
    }

}
