/*
 * A home row item holding a background picture, a picture, a title and a description, all strings,
 * on top of HomeCommonRowItem.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

public class HomeCommonRollImageItem extends HomeCommonRowItem {
    private String bgPic;
    private String pic;
    private String title;
    private String desc;

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * An int id set through setId or deserialization; it reads 0 when neither has set it.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
