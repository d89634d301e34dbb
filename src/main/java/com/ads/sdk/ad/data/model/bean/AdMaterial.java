package com.ads.sdk.ad.data.model.bean;

/**
 * An image of an ad with its checksum: the app icon (a row of app_icon) or a picture to load.
 */
public class AdMaterial {

    private String fromPackageName;
    private String url;
    private String md5;

    public String getFromPackageName() {
        return fromPackageName;
    }

    public void setFromPackageName(String fromPackageName) {
        this.fromPackageName = fromPackageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
