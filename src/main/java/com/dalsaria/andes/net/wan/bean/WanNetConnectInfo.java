package com.dalsaria.andes.net.wan.bean;

/**
 * The two ends a WanClient connects: this client (fromId) and its peer (toId).
 */
public class WanNetConnectInfo {

    private final String fromId;
    private final String toId;

    public WanNetConnectInfo(String fromId, String toId) {
        this.fromId = fromId;
        this.toId = toId;
    }

    public String getFromId() {
        return fromId;
    }

    public String getToId() {
        return toId;
    }
}
