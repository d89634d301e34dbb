package com.dalsaria.andes.net.wan.bean;

/**
 * A relay frame of WanClient: who sends (fromId) to whom (toId), from which device (sn), and the
 * frame type (JOIN, SEND, PING, LEAVE ...). Ids and type travel encrypted (CryptoHelper).
 */
public class WanMessage {

    private String fromId;
    private String toId;
    private String sn;
    private String type;

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getType() {
        return type;
    }
}
