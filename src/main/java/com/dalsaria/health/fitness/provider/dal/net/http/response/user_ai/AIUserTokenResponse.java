/*
 * Response type carrying one AIUserTokenData object as its data payload on top of
 * BaseHttpResponse; getData returns null until setData has stored a value.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.user_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIUserTokenData;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class AIUserTokenResponse extends BaseHttpResponse {
    private AIUserTokenData data;

    public AIUserTokenData getData() {
        return data;
    }

    public void setData(AIUserTokenData data) {
        this.data = data;
    }
}
