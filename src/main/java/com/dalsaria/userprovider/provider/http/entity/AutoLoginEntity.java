package com.dalsaria.userprovider.provider.http.entity;

import java.io.Serializable;

/**
 * A token the server confirmed (/v1/autologin) or issued (/v1/exchange_token).
 */
public class AutoLoginEntity implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
