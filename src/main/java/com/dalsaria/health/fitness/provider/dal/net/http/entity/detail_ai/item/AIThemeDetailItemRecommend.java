/*
 * Recommendation entry of the AI course detail list, built either by Gson or from a Recommend
 * object. The Recommend constructor copies six fields across, renaming courseId to id and imgUrl
 * to coverPic. A null Recommend leaves every field null.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item;

import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.net.Recommend;
import com.google.gson.annotations.SerializedName;

/**
 * 推荐
 *
 */
public class AIThemeDetailItemRecommend extends AIThemeDetailFeedItem {
    private String id;
    private String title;
    private String desc;
    /**
     * cover_pic is the JSON key when Gson fills this class directly; the Recommend constructor
     * fills it from getImgUrl instead.
     */
    @SerializedName("cover_pic")
    private String coverPic;
    /**
     * isAI and courseVip are strings, copied as they are from Recommend with no conversion to
     * boolean or number.
     */
    private String isAI;
    private String courseVip;

    public AIThemeDetailItemRecommend() {
    }

    public String getCourseVip() {
        return courseVip;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getIsAI() {
        return isAI;
    }

    public String getTitle() {
        return title;
    }

    public void setCourseVip(String courseVip) {
        this.courseVip = courseVip;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsAI(String isAI) {
        this.isAI = isAI;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Omits isAI and courseVip, so log output does not show them.
        return "ThemeDetailItemRecommend{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", coverPic='" + coverPic + '\'' +
                '}';
    }

    public AIThemeDetailItemRecommend(Recommend recommend) {
        if (recommend != null) {
            // id is the recommended course's id, not an id of this entry.
            id = recommend.getCourseId();
            title = recommend.getTitle();
            desc = recommend.getDesc();
            coverPic = recommend.getImgUrl();
            isAI = recommend.isAI();
            courseVip = recommend.getCourseVip();
        }
    }
}
