/*
 * Binds the envelope's data field to ThemeDetailInfoRoot, with status and paging fields inherited
 * from BaseHttpResponse.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class ThemeDetailInfoResponse extends BaseHttpResponse {
    private ThemeDetailInfoRoot data;

    public ThemeDetailInfoRoot getData(){
        return data;
    }

    public void setData(ThemeDetailInfoRoot data){
        this.data=data;
    }

    /**
     * Only data is printed, so a body without data shows as data=null and gives no code or msg.
     */
    @Override
    public String toString() {
        return "ThemeDetailInfoResponse{"+
                "data="+
                data+
                '}';
    }
}
