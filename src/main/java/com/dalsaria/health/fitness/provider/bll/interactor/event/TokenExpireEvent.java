package com.dalsaria.health.fitness.provider.bll.interactor.event;

import java.io.Serializable;

/**
 * The server refused the sign-in token (code 401 or 402); msg is its message.
 */
public class TokenExpireEvent implements Serializable {

    private final String msg;

    public TokenExpireEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
