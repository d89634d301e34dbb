/*
 * Plain Serializable holder of three strings, filled through its setters or by Gson matching the
 * field names, with no parsing or checks.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.splash;

import java.io.Serializable;

public class AndesEntity implements Serializable {

    private String wsAppKey;
    private String wsAppSecret;
    private String wsUrl;

    public String getWsAppKey() {
        return wsAppKey;
    }

    public String getWsAppSecret() {
        return wsAppSecret;
    }

    public String getWsUrl() {
        return wsUrl;
    }

    public void setWsAppKey(String wsAppKey) {
        this.wsAppKey = wsAppKey;
    }

    public void setWsAppSecret(String wsAppSecret) {
        this.wsAppSecret = wsAppSecret;
    }

    public void setWsUrl(String wsUrl) {
        this.wsUrl = wsUrl;
    }
}
