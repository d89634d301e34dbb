package com.ads.sdk.ad.data.model.bean;

/**
 * Kinds of ad, by the code the ad server gives in "adtype".
 */
public enum AdType {
    UNKNOWN(0),
    IMAGE(1),
    IMAGE_GIF(2),
    VIDEO(3),
    APP(4);

    private final int code;

    AdType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
