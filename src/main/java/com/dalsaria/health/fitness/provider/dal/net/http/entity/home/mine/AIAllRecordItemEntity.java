/*
 * Reads the course of one training record from the AI server's JSON into title, picture and
 * description strings.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The course of one training record on the AI server.
 */
public class AIAllRecordItemEntity implements Serializable {
    private String title;
    /**
     * cover_img_url lands in pic and extend lands in desc, so the getters return the server's
     * values under other names.
     */
    @SerializedName("cover_img_url")
    private String pic;
    @SerializedName("extend")
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
