/*
 * Models a response whose data object holds a background string, bg, and a list of AppIconInfo
 * entries, each pairing an iconLong string with a packname. No @SerializedName is used, so with
 * Gson's default naming the JSON keys must match the Java field names exactly, for example
 * iconLong rather than icon_long.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.response.home;

import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;

import java.io.Serializable;
import java.util.List;

public class MineAppResponse extends BaseHttpResponse {

    private MineAppInfo data;

    public MineAppInfo getData() {
        return data;
    }

    public void setData(MineAppInfo data) {
        this.data = data;
    }

    public static class MineAppInfo implements Serializable {


        private String bg;

        /**
         * Null when the JSON lacks the key; an empty array gives an empty list.
         */
        private List<AppIconInfo> list;


        public String getBg() {
            return bg;
        }

        public List<AppIconInfo> getList() {
            return list;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public void setList(List<AppIconInfo> list) {
            this.list = list;
        }
    }


    /**
     * Declared beside MineAppInfo rather than inside it, so code refers to it as
     * MineAppResponse.AppIconInfo.
     */
    public static class AppIconInfo implements Serializable {


        private String iconLong;

        private String packname;


        public String getIconLong() {
            return iconLong;
        }

        public String getPackname() {
            return packname;
        }

        public void setIconLong(String iconLong) {
            this.iconLong = iconLong;
        }

        public void setPackname(String packname) {
            this.packname = packname;
        }
    }


}
