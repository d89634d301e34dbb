package com.dalsaria.health.fitness.provider.bll.interactor.event;

import java.io.Serializable;

/**
 * The account is signed in on too many devices (code 406); msg is the server's message.
 */
public class DeviceUpperLimitEvent implements Serializable {

    private final String msg;

    public DeviceUpperLimitEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
