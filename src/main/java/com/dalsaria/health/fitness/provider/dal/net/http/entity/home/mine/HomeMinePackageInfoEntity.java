/*
 * Carries the same package name and icon fields as HomeMineEntity plus an Android PackageInfo that
 * is set separately from parsing.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine;

import android.content.pm.PackageInfo;

import java.io.Serializable;

public class HomeMinePackageInfoEntity implements Serializable {
    /**
     * Marked transient, so Java serialization and Gson both skip it; after either round trip it is
     * null and has to be set again with setPackageInfo.
     */
    private transient PackageInfo packageInfo;
    private String packname;
    private String iconLong;

    public String getIconLong() {
        return iconLong;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackname() {
        return packname;
    }

    public void setIconLong(String iconLong) {
        this.iconLong = iconLong;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public void setPackname(String packname) {
        this.packname = packname;
    }

    @Override
    public String toString() {
        // Prints packageInfo as null when it was never set or was lost through serialization.
        return "HomeMinePackageInfoEntity{" +
                "packageInfo=" + packageInfo +
                ", packname='" + packname + '\'' +
                ", iconLong='" + iconLong + '\'' +
                '}';
    }
}
