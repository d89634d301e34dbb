/*
 * Wraps a HealthTip: Gson reads the JSON "data" object into healthTip, so the Java name differs
 * from the key. getHealthTip returns null when that key is missing.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.splash;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.HealthTip;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

public class HealthTipResponse extends BaseHttpResponse {
    @SerializedName("data")
    private HealthTip healthTip;

    public HealthTip getHealthTip() {
        return healthTip;
    }

    public void setHealthTip(HealthTip healthTip) {
        this.healthTip = healthTip;
    }
}
