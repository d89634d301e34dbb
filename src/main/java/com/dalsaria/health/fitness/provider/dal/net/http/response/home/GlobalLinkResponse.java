/*
 * Reads a nested link payload: the JSON data object becomes Data, its list object becomes
 * LinkData, and LinkData exposes three plain strings. Callers walk getData().getLinkData() before
 * reading any link. Each step returns null when that level is missing from the JSON.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.home;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GlobalLinkResponse extends BaseHttpResponse {

    @SerializedName(value = "data")
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * Although the JSON key is list, the field is a single object, not an array, so an array
         * at this key would make Gson fail to parse the response.
         */
        @SerializedName(value = "list")
        private LinkData linkData;

        public LinkData getLinkData() {
            return linkData;
        }

        public void setLinkData(LinkData linkData) {
            this.linkData = linkData;
        }

        /**
         * Leaf of the payload; each field maps one JSON key to a string with no parsing or
         * validation here.
         */
        public static class LinkData implements Serializable {

            @SerializedName(value = "agreement")
            private String agreement;

            @SerializedName(value = "huawei")
            private String huawei;


            @SerializedName(value = "wechat_qr")
            private String weChatQRUrl;



            public String getAgreement() {
                return agreement;
            }

            public String getHuawei() {
                return huawei;
            }

            public String getWeChatQRUrl() {
                return weChatQRUrl;
            }

            public void setAgreement(String agreement) {
                this.agreement = agreement;
            }

            public void setHuawei(String huawei) {
                this.huawei = huawei;
            }

            public void setWeChatQRUrl(String weChatQRUrl) {
                this.weChatQRUrl = weChatQRUrl;
            }
        }
    }
}
