/*
 * Gson-mapped pair of tokens read from the keys token and old_token; both are stored as given and
 * are null when their key is absent.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.user_ai;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AIUserTokenData implements Serializable {
    @SerializedName("token")
    private String aiToken;
    @SerializedName("old_token")
    private String oldToken;

    public String getAiToken() {
        return aiToken;
    }

    public String getOldToken() {
        return oldToken;
    }

    public void setAiToken(String aiToken) {
        this.aiToken = aiToken;
    }

    public void setOldToken(String oldToken) {
        this.oldToken = oldToken;
    }
}
