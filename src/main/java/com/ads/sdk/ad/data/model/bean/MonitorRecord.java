/*
 * Holds one monitor URL waiting to be pinged, with the placement and package it came from and how
 * many tries it has had; equality rests on uuid alone.
 */
package com.ads.sdk.ad.data.model.bean;

/**
 * A monitor URL to ping, kept until it was tried (a row of monitor_cache).
 */
public class MonitorRecord {

    private String uuid;
    private String url;
    private Long placementId;
    private Integer retryCount;
    private String packageName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public Integer getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(Integer retryCount) {
        this.retryCount = retryCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /** retryCount, or {@code def} when not set. */
    public int getRetryCount(int def) {
        // Avoids unboxing a null retryCount: an unset count reads as def, e.g. 0 when def is 0.
        return retryCount == null ? def : retryCount;
    }

    @Override
    public boolean equals(Object o) {
        // Only the uuid decides, so url and retryCount are ignored, and two instances without a
        // uuid never count as equal.
        return o instanceof MonitorRecord && uuid != null && uuid.equals(((MonitorRecord) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
