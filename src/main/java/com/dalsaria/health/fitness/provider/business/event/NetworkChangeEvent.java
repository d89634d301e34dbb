package com.dalsaria.health.fitness.provider.business.event;

/**
 * Posted by application.receiver.NetWorkConnectionChangeReceiver when the network comes back (no
 * argument) or is lost (false).
 */
public class NetworkChangeEvent {
    public final boolean connected;

    public NetworkChangeEvent() {
        this(true);
    }

    public NetworkChangeEvent(boolean connected) {
        this.connected = connected;
    }
}
