/*
 * Describes one home tab: its id, title, selected flag, background and tag images, and a jump
 * target. Gson annotations map the lowercase JSON keys, such as bgpic, onto camel-case fields.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabInfo implements Serializable {

    /**
     * An int, so it reads as 0 when the key is missing.
     */
    private int selected;

    private JumpConfig jumpConfig;

    /**
     * Kept as the raw JSON string; getTabId converts it on every call.
     */
    @SerializedName("id")
    private String tabId;
    private String title;

    @SerializedName("bgpic")
    private String bgPic;
    @SerializedName("tagpic")
    private String tagPic;
    @SerializedName("bgpic1")
    private String bgPic1;

    public String getBgPic() {
        return bgPic;
    }

    public String getBgPic1() {
        return bgPic1;
    }

    public JumpConfig getJumpConfig() {
        return jumpConfig;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Parses the stored string each time, so "12" gives 12, while null or non-numeric text such as
     * "a1" makes Integer.parseInt throw NumberFormatException.
     */
    public int getTabId() {
        return Integer.parseInt(tabId);
    }

    public String getTagPic() {
        return tagPic;
    }

    public String getTitle() {
        return title;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public void setBgPic1(String bgPic1) {
        this.bgPic1 = bgPic1;
    }

    public void setJumpConfig(JumpConfig jumpConfig) {
        this.jumpConfig = jumpConfig;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void setTagPic(String tagPic) {
        this.tagPic = tagPic;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
