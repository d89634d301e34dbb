package com.ads.sdk.ad.data.model.bean;

import java.util.List;
import ad.view.AdItem;

/**
 * How an ad is shown: a row of advertisement, with the contents (material), the app it jumps to
 * and, for an app-list ad, the apps.
 */
public class AdDisplayConfig {

    private Long adId;
    /** AdType code */
    private Integer adType;
    /** 0 not clickable, 1 opens its url, 3 launches or downloads its app */
    private Integer clickable;
    private String clickParams;
    /** 1: its page opens full screen */
    private Integer fullScreen;
    /** first day shown, epoch ms */
    private Long openDate;
    /** last day shown, epoch ms */
    private Long closeDate;
    private Integer displaySeconds;
    private Integer settlement;
    /** seconds after which the ad may be skipped */
    private Integer skipTime;
    /** 1: the ad tag is hidden */
    private Integer showAd;
    private String url;
    /** AdPosition id */
    private Integer adPosition;
    /** the ad source, which also names its validate report */
    private Integer adFrom;
    private List<AdContent> contents;
    private AdItem jumpApp;
    private List<AdItem> adItems;

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getAdType() {
        return adType;
    }

    public void setAdType(Integer adType) {
        this.adType = adType;
    }

    public Integer getClickable() {
        return clickable;
    }

    public void setClickable(Integer clickable) {
        this.clickable = clickable;
    }

    public String getClickParams() {
        return clickParams;
    }

    public void setClickParams(String clickParams) {
        this.clickParams = clickParams;
    }

    public Integer getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(Integer fullScreen) {
        this.fullScreen = fullScreen;
    }

    public Long getOpenDate() {
        return openDate;
    }

    public void setOpenDate(Long openDate) {
        this.openDate = openDate;
    }

    public Long getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(Long closeDate) {
        this.closeDate = closeDate;
    }

    public Integer getDisplaySeconds() {
        return displaySeconds;
    }

    public void setDisplaySeconds(Integer displaySeconds) {
        this.displaySeconds = displaySeconds;
    }

    public Integer getSettlement() {
        return settlement;
    }

    public void setSettlement(Integer settlement) {
        this.settlement = settlement;
    }

    public Integer getSkipTime() {
        return skipTime;
    }

    public void setSkipTime(Integer skipTime) {
        this.skipTime = skipTime;
    }

    public Integer getShowAd() {
        return showAd;
    }

    public void setShowAd(Integer showAd) {
        this.showAd = showAd;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(Integer adPosition) {
        this.adPosition = adPosition;
    }

    public Integer getAdFrom() {
        return adFrom;
    }

    public void setAdFrom(Integer adFrom) {
        this.adFrom = adFrom;
    }

    public List<AdContent> getContents() {
        return contents;
    }

    public void setContents(List<AdContent> contents) {
        this.contents = contents;
    }

    public AdItem getJumpApp() {
        return jumpApp;
    }

    public void setJumpApp(AdItem jumpApp) {
        this.jumpApp = jumpApp;
    }

    public List<AdItem> getAdItems() {
        return adItems;
    }

    public void setAdItems(List<AdItem> adItems) {
        this.adItems = adItems;
    }

    /** adType, or {@code def} when not set. */
    public int getAdType(int def) {
        return adType == null ? def : adType;
    }

    /** clickable, or {@code def} when not set. */
    public int getClickable(int def) {
        return clickable == null ? def : clickable;
    }

    /** fullScreen, or {@code def} when not set. */
    public int getFullScreen(int def) {
        return fullScreen == null ? def : fullScreen;
    }

    /** displaySeconds, or {@code def} when not set. */
    public int getDisplaySeconds(int def) {
        return displaySeconds == null ? def : displaySeconds;
    }

    /** skipTime, or {@code def} when not set. */
    public int getSkipTime(int def) {
        return skipTime == null ? def : skipTime;
    }

    /** showAd, or {@code def} when not set. */
    public int getShowAd(int def) {
        return showAd == null ? def : showAd;
    }
}
