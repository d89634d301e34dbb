/*
 * Holds one entry of HomeMineData's list, a package name and a long icon value, both strings
 * matched by field name during Gson parsing; toString prints both quoted.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine;

import java.io.Serializable;

public class HomeMineEntity implements Serializable {
    private String packname;
    private String iconLong;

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

    @Override
    public String toString() {
        return "HomeMineEntity{" +
                "packname='" + packname + '\'' +
                ", iconLong='" + iconLong + '\'' +
                '}';
    }
}
