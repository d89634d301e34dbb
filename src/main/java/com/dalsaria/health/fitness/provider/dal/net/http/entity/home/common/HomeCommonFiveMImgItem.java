/*
 * A home row item holding picture, title and subtitle strings plus an app id and an icon string.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

public class HomeCommonFiveMImgItem extends HomeCommonRowItem {
    private String pic;
    private String title;
    private String subTitle;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * appId and icon are written only by their setters or by deserialization; appId stays 0 and
     * icon stays null when unset.
     */
    private int appId;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    private String icon;

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
