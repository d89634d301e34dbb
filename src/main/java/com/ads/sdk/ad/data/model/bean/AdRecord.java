/*
 * Carries one showing of an ad until it is reported: what was shown, where and when, for how long,
 * whether it was clicked and its frequency limits. Two helpers serve reporting, a null-safe click
 * flag and a grouping label. Identity rests on uuid alone.
 */
package com.ads.sdk.ad.data.model.bean;

/**
 * One showing of an ad, kept until it is reported (a row of transmit_request). isTriggered is 1
 * when the user clicked it through.
 */
public class AdRecord {

    /**
     * Must be set for a record to match another copy of itself in a set or a remove call.
     */
    private String uuid;
    private String adKey;
    private String appVersion;
    private Long displayTime;
    private Integer duration;
    private Long placementId;
    private Integer retryCount;
    private String packageName;
    private Integer isTriggered;
    private String resultUrl;
    private Long closeDate;
    private Integer adFrom;
    private Integer freqType;
    private Integer dailyFreq;
    private Integer totalFreq;
    private Integer adPosition;
    private String adSign;
    private Long adId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Long getDisplayTime() {
        return displayTime;
    }

    public void setDisplayTime(Long displayTime) {
        this.displayTime = displayTime;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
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

    public Integer getIsTriggered() {
        return isTriggered;
    }

    public void setIsTriggered(Integer isTriggered) {
        this.isTriggered = isTriggered;
    }

    public String getResultUrl() {
        return resultUrl;
    }

    public void setResultUrl(String resultUrl) {
        this.resultUrl = resultUrl;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    public Integer getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(Integer adFrom) {
        this.adFrom = adFrom;
    }

    public Integer getFreqType() {
        return freqType;
    }

    public void setFreqType(Integer freqType) {
        this.freqType = freqType;
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public Integer getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public String getAdSign() {
        return adSign;
    }

    public void setAdSign(String adSign) {
        this.adSign = adSign;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    /** isTriggered, or {@code def} when not set. */
    public int getIsTriggered(int def) {
        // Unboxing a null isTriggered would throw NullPointerException, so def stands in: null
        // with def 0 gives 0, while a stored 1 gives 1 whatever def is.
        return isTriggered == null ? def : isTriggered;
    }

    /**
     * Records with the same label go in one validate report: same source, key and position.
     */
    public String getLabel() {
        // String concatenation turns a null part into the text null, so adFrom 1, adKey null and
        // adPosition 3 give 1/null/3, and all such records share that label.
        return adFrom + "/" + adKey + "/" + adPosition;
    }

    @Override
    public boolean equals(Object o) {
        // Every other field, retryCount and isTriggered included, is ignored, so an updated record
        // still matches its earlier copy; two instances without a uuid never count as equal.
        return o instanceof AdRecord && uuid != null && uuid.equals(((AdRecord) o).uuid);
    }

    @Override
    public int hashCode() {
        // Matches equals: the same uuid gives the same hash, and every record without one hashes
        // to 0.
        return uuid == null ? 0 : uuid.hashCode();
    }
}
