/*
 * Holds one material row as AdConstants.toAdContent reads it, with every field boxed so a missing
 * or NULL column stays null. There is no logic beyond getters and setters.
 */
package com.ads.sdk.ad.data.model.bean;

/**
 * The material of an ad (a row of ad_content): the image, GIF or video, its cover and checksums.
 */
public class AdContent {

    /**
     * Row key as a Long, unlike the String uuid read for monitor and display records.
     */
    private Long uuid;
    private Long adId;
    private String originalUrl;
    /**
     * Type code, or null when the column was not read.
     */
    private Integer adType;
    /**
     * Checksum of the original file, read from column md5.
     */
    private String originalMd5;
    private String m3u8Url;
    private String coverMd5;
    private String coverUrl;
    /** epoch ms after which the cached file may go */
    private Long closeTime;
    private Integer materialByte;

    public Long getUuid() {
        return uuid;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public String getOriginalMd5() {
        return originalMd5;
    }

    public void setOriginalMd5(String originalMd5) {
        this.originalMd5 = originalMd5;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getCoverMd5() {
        return coverMd5;
    }

    public void setCoverMd5(String coverMd5) {
        this.coverMd5 = coverMd5;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public Long getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(Long closeTime) {
        this.closeTime = closeTime;
    }

    public Integer getMaterialByte() {
        return materialByte;
    }

    public void setMaterialByte(Integer materialByte) {
        this.materialByte = materialByte;
    }

    /**
     * Prints only the ad id, original URL and MD5, the m3u8 URL and the type. It leaves out uuid,
     * the cover fields, closeTime and materialByte.
     */
    @Override
    public String toString() {
        return "AdContent{adId=" + adId + ", originalUrl='" + originalUrl + "', originalMd5='" + originalMd5
                + "', m3u8Url='" + m3u8Url + "', adType=" + adType + "}";
    }
}
