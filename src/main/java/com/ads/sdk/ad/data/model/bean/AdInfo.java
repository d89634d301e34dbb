package com.ads.sdk.ad.data.model.bean;

import java.util.List;
import ad.store.DaoRegistry;

/**
 * An ad placed for this app: a row of ad_placement, and the ad parsed from the server with its
 * display config, app icon material, frequency limits and monitors.
 */
public class AdInfo {

    /** ad_placement key */
    private Long placementId;
    private Long adId;
    private Integer freqScope;
    /** placing time; newer placements are shown first */
    private Long pTime;
    /** the app the ad is placed for */
    private String fromPackageName;
    /** frequency scope: a package name, or UNLIMITED */
    private String scopePackageName;
    /** key of the ad for the validate report; replaced by the token the server hands back */
    private String adKey;
    /** 1 when the ad shows an app icon */
    private Integer appIconSwitch;
    private String adSign;
    /** not shown before this time */
    private Long timeStamp;
    private AdDisplayConfig displayConfig;
    /** app icon */
    private AdMaterial material;
    private AdFrequency frequency;
    private List<AdMonitor> monitors;

    public Long getPlacementId() {
        return placementId;
    }

    public void setPlacementId(Long placementId) {
        this.placementId = placementId;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getFreqScope() {
        return freqScope;
    }

    public void setFreqScope(Integer freqScope) {
        this.freqScope = freqScope;
    }

    public Long getPTime() {
        return pTime;
    }

    public void setPTime(Long pTime) {
        this.pTime = pTime;
    }

    public String getFromPackageName() {
        return fromPackageName;
    }

    public void setFromPackageName(String fromPackageName) {
        this.fromPackageName = fromPackageName;
    }

    public String getScopePackageName() {
        return scopePackageName;
    }

    public void setScopePackageName(String scopePackageName) {
        this.scopePackageName = scopePackageName;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public Integer getAppIconSwitch() {
        return appIconSwitch;
    }

    public void setAppIconSwitch(Integer appIconSwitch) {
        this.appIconSwitch = appIconSwitch;
    }

    public String getAdSign() {
        return adSign;
    }

    public void setAdSign(String adSign) {
        this.adSign = adSign;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public AdDisplayConfig getDisplayConfig() {
        return displayConfig;
    }

    public void setDisplayConfig(AdDisplayConfig displayConfig) {
        this.displayConfig = displayConfig;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public void setMaterial(AdMaterial material) {
        this.material = material;
    }

    public AdFrequency getFrequency() {
        return frequency;
    }

    public void setFrequency(AdFrequency frequency) {
        this.frequency = frequency;
    }

    public List<AdMonitor> getMonitors() {
        return monitors;
    }

    public void setMonitors(List<AdMonitor> monitors) {
        this.monitors = monitors;
    }

    /**
     * Before a placement row is deleted, the monitors placed with it go too.
     */
    public void onBeforeDelete() {
        if (placementId != null) {
            DaoRegistry.getInstance().getMonitorDao().deleteByPlacementId(placementId);
        }
    }
}
