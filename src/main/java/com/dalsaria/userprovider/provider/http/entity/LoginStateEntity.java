package com.dalsaria.userprovider.provider.http.entity;

import java.io.Serializable;

/**
 * The answer of /v1/polling_login_state: the token once the QR was scanned.
 */
public class LoginStateEntity implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
