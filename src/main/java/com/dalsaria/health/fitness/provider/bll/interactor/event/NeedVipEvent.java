package com.dalsaria.health.fitness.provider.bll.interactor.event;

import java.io.Serializable;

/**
 * The server answered that the content needs VIP (code 1003); msg is its message.
 */
public class NeedVipEvent implements Serializable {

    private final String msg;

    public NeedVipEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
