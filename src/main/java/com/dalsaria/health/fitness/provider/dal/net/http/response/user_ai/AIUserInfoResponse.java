/*
 * Response type carrying a single AIUser as its data payload, on top of the fields
 * BaseHttpResponse supplies; getData returns null until setData is called.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.user_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai.AIUser;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class AIUserInfoResponse extends BaseHttpResponse {
    private AIUser data;

    public AIUser getData() {
        return data;
    }

    public void setData(AIUser data) {
        this.data = data;
    }
}
