/*
 * Serializable holder of a head comment's logo, content and vtype, mapped by field name with no
 * SerializedName overrides.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net;

import java.io.Serializable;

/**
 * A short comment shown on a course head; vtype picks the badge.
 */
public class ThemeDetailNetComment implements Serializable {
    private String logo;
    private String content;
    /**
     * An int here, unlike the String vtype of User; convert before comparing the two.
     */
    private int vtype;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getVtype() {
        return vtype;
    }

    public void setVtype(int vtype) {
        this.vtype = vtype;
    }
}
