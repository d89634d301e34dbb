/*
 * Holds the view and click URLs of one ad's monitor, tied to a placement by placementId and to its
 * ad by adId; it is a plain bean with no logic of its own.
 */
package com.ads.sdk.ad.data.model.bean;

/**
 * Third-party monitor URLs of an ad (a row of monitor): pinged when it is shown and clicked.
 */
public class AdMonitor {

    private Long uuid;
    /**
     * Links the monitor to its ad_placement row: AdInfo.onBeforeDelete deletes every monitor with
     * this id before the placement goes, so a monitor left without it is not removed with its
     * placement.
     */
    private Long placementId;
    private Long adId;
    private String clickUrl;
    private String viewUrl;
    private Integer macState;

    public Long getUuid() {
        return uuid;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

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

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public Integer getMacState() {
        return macState;
    }

    public void setMacState(Integer macState) {
        this.macState = macState;
    }
}
