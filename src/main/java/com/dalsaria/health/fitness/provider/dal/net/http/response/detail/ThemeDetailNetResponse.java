/*
 * Binds the envelope's data field to ThemeDetailNetRoot, with code, msg and meta handling coming
 * from BaseHttpResponse.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class ThemeDetailNetResponse extends BaseHttpResponse {
    private ThemeDetailNetRoot data;

    public ThemeDetailNetRoot getData(){
        return data;
    }

    public void setData(ThemeDetailNetRoot data){
        this.data=data;
    }

    /**
     * Prints data alone through its own toString; the inherited code and msg are omitted.
     */
    @Override
    public String toString() {
        return "ThemeDetailInfoResponse{"+
                "data="+
                data+
                '}';
    }
}
