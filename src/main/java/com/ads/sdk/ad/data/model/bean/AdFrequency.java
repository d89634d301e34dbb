package com.ads.sdk.ad.data.model.bean;

/**
 * How often an ad may be shown (a row of freq_control): daily and total limits with their counts.
 * The count of the day belongs to the day key in dailyFreqTime.
 */
public class AdFrequency {

    private Long adId;
    private String scopePackageName;
    private Integer dailyFreq;
    private Integer dailyFreqCount;
    /** day key (yyyyMMdd) of dailyFreqCount */
    private Long dailyFreqTime;
    /** 0: no limit */
    private Integer freqScope;
    private Integer totalFreq;
    private Integer totalFreqCount;

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public String getScopePackageName() {
        return scopePackageName;
    }

    public void setScopePackageName(String scopePackageName) {
        this.scopePackageName = scopePackageName;
    }

    public Integer getDailyFreq() {
        return dailyFreq;
    }

    public void setDailyFreq(Integer dailyFreq) {
        this.dailyFreq = dailyFreq;
    }

    public Integer getDailyFreqCount() {
        return dailyFreqCount;
    }

    public void setDailyFreqCount(Integer dailyFreqCount) {
        this.dailyFreqCount = dailyFreqCount;
    }

    public Long getDailyFreqTime() {
        return dailyFreqTime;
    }

    public void setDailyFreqTime(Long dailyFreqTime) {
        this.dailyFreqTime = dailyFreqTime;
    }

    public Integer getFreqScope() {
        return freqScope;
    }

    public void setFreqScope(Integer freqScope) {
        this.freqScope = freqScope;
    }

    public Integer getTotalFreq() {
        return totalFreq;
    }

    public void setTotalFreq(Integer totalFreq) {
        this.totalFreq = totalFreq;
    }

    public Integer getTotalFreqCount() {
        return totalFreqCount;
    }

    public void setTotalFreqCount(Integer totalFreqCount) {
        this.totalFreqCount = totalFreqCount;
    }

    /**
     * Nothing else is stored under a limit row, so there is nothing to remove with it.
     */
    public void onBeforeDelete() {
    }
}
