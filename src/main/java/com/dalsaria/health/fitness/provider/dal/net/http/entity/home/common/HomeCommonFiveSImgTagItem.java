/*
 * A home row item holding a picture and a title string, extending HomeCommonRowItem.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

public class HomeCommonFiveSImgTagItem extends HomeCommonRowItem {
    private String pic;
    private String title;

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

    /**
     * An int written by setId or deserialization, 0 when unset.
     */
    private int id;

    public void setId(int id) {
        this.id = id;
    }
}
