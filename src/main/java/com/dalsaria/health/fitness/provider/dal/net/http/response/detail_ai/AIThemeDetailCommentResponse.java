/*
 * Binds the envelope's data field to a list of AIThemeDetailItemComment. The list is null, not
 * empty, when the body has no data key.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.detail_ai;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemComment;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import java.util.List;

public class AIThemeDetailCommentResponse extends BaseHttpResponse {

    private List<AIThemeDetailItemComment> data;

    public List<AIThemeDetailItemComment> getData() {
        return data;
    }

    public void setData(List<AIThemeDetailItemComment> data) {
        this.data = data;
    }
}
