/*
 * Carries two strings, cdn_url and save_path, that Gson reads from the JSON data object into
 * FeedbackData. Callers reach them through getData() and then the getters. The setters let the
 * same shape be built by hand.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.feedback;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeedbackResponse extends BaseHttpResponse {


    @SerializedName(value = "data")
    private FeedbackData data;

    public FeedbackData getData() {
        return data;
    }

    public void setData(FeedbackData data) {
        this.data = data;
    }


    public static class FeedbackData implements Serializable {

        /**
         * Filled from JSON key cdn_url; stays null if the key is missing.
         */
        @SerializedName(value = "cdn_url")
        private String cdnUrl;

        /**
         * Filled from JSON key save_path, independent of cdnUrl; nothing here checks that both are
         * present.
         */
        @SerializedName(value = "save_path")
        private String savePath;

        public String getCdnUrl() {
            return cdnUrl;
        }

        public String getSavePath() {
            return savePath;
        }

        public void setCdnUrl(String cdnUrl) {
            this.cdnUrl = cdnUrl;
        }

        public void setSavePath(String savePath) {
            this.savePath = savePath;
        }
    }
}
