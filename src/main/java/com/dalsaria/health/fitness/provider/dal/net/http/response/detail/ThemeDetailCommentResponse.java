/*
 * Binds the envelope's data field to ThemeDetailCommentRoot, with success checks and error
 * conversion inherited from BaseHttpResponse.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.detail;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

public class ThemeDetailCommentResponse extends BaseHttpResponse {


    private ThemeDetailCommentRoot data;


    public ThemeDetailCommentRoot getData() {
        return data;
    }

    public void setData(ThemeDetailCommentRoot data) {
        this.data = data;
    }

    /**
     * Shows only data; code, msg and meta are not part of the string.
     */
    @Override
    public String toString() {
        return "ThemeDetailCommentResponse{" +
                "data=" + data +
                '}';
    }
}
