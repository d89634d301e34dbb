/*
 * Binds the envelope's data field to AIThemeDetailNewNetInfo, inheriting status checks and
 * exception conversion from BaseHttpResponse.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.detail_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.AIThemeDetailNewNetInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class AIThemeDetailNetResponse extends BaseHttpResponse {
    private AIThemeDetailNewNetInfo data;

    public AIThemeDetailNewNetInfo getData(){
        return data;
    }

    public void setData(AIThemeDetailNewNetInfo data){
        this.data = data;
    }

    /**
     * Prints data alone through its own toString, leaving out the inherited code, msg and meta.
     */
    @Override
    public String toString() {
        return "ThemeDetailInfoResponse{"+
                "data="+
                data+
                '}';
    }
}
