/*
 * Holds two interval settings as raw strings, so callers must parse them and handle null or
 * non-numeric text themselves; nothing here converts or checks them.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.splash;

import java.io.Serializable;

public class StatisticsConfigEntity implements Serializable {

    private String initIntervalTime;
    private String playIntervalTime;

    public String getInitIntervalTime() {
        return initIntervalTime;
    }

    public String getPlayIntervalTime() {
        return playIntervalTime;
    }

    public void setInitIntervalTime(String initIntervalTime) {
        this.initIntervalTime = initIntervalTime;
    }

    public void setPlayIntervalTime(String playIntervalTime) {
        this.playIntervalTime = playIntervalTime;
    }
}
