package com.dalsaria.userprovider.provider.http.entity;

import java.io.Serializable;

/**
 * The base of the login QR: the page a phone opens; the SDK appends the device, socket and auth ids.
 */
public class QRCodeEntity implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
