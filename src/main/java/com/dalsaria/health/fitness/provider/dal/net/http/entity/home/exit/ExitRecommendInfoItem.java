/*
 * One recommended entry of the exit dialog, filled from JSON. cover_pic, type_name and jump_config
 * reach camelCase fields through SerializedName, and the other keys match field names. It is
 * Serializable, so it can travel inside ExitRecommendInfo's list.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class ExitRecommendInfoItem implements Serializable {
    private String id;
    private String title;
    private String pic;
    /**
     * A second picture string next to pic; the two come from separate keys, so either can be null
     * while the other is set.
     */
    @SerializedName("cover_pic")
    private String coverPic;
    private String desc;
    /**
     * type_name fills this String, while the plain type key below fills the int type; the two are
     * separate values.
     */
    @SerializedName("type_name")
    private String contentTypeName;
    @SerializedName("jump_config")
    private JumpConfig jumpConfig;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContentTypeName() {
        return contentTypeName;
    }

    public void setContentTypeName(String contentTypeName) {
        this.contentTypeName = contentTypeName;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
