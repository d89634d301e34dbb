/*
 * Wraps a response whose data object is parsed into HomeCommonDataRoot, and adds a toString that
 * prints that object.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.home;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class HomeCommonDataResponse extends BaseHttpResponse {


    private HomeCommonDataRoot data;

    public HomeCommonDataRoot getData() {
        return data;
    }

    public void setData(HomeCommonDataRoot data) {
        this.data = data;
    }

    /**
     * Output relies on HomeCommonDataRoot.toString; a null data prints as
     * HomeCommonDataResponse{data=null}, since string concatenation turns null into the text null.
     */
    @Override
    public String toString() {
        return "HomeCommonDataResponse{" +
                "data=" + data +
                "}";
    }
}
