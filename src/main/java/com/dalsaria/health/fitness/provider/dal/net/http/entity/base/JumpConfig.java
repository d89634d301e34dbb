package com.dalsaria.health.fitness.provider.dal.net.http.entity.base;

import java.io.Serializable;

/**
 * Where a card leads: type says how (e.g. 1 = members only), link is the deep link or URL.
 */
public class JumpConfig implements Serializable {
    private int type;
    private String link;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
