/*
 * Extends BaseHttpResponse and maps the JSON "data" object onto a SplashData, which stays null
 * when the key is absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.splash;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.SplashData;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

public class SplashResponse extends BaseHttpResponse {
    @SerializedName("data")
    private SplashData splashData;

    public SplashData getSplashData() {
        return splashData;
    }

    public void setSplashData(SplashData splashData) {
        this.splashData = splashData;
    }
}
