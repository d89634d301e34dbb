/*
 * Wraps a response whose data object is parsed into HomeTabData.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.home;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabData;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

public class HomeTabDataResponse extends BaseHttpResponse {

    /**
     * The annotation binds JSON key data to a field named homeTabData; without it the names
     * differ, so Gson would leave this field null.
     */
    @SerializedName(value = "data")
    private HomeTabData homeTabData;

    public HomeTabData getHomeTabData() {
        return homeTabData;
    }

    public void setHomeTabData(HomeTabData homeTabData) {
        this.homeTabData = homeTabData;
    }


}
