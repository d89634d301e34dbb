/*
 * Serializable holder for one download report: error text, CDN IP, download URL and count, local
 * path, total length and plan id. DownloadTask sends one through onReport for each failure,
 * completion and pause, and DownloadManager2 forwards it unchanged to
 * DownloadEventListener.onReport.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core;

import java.io.Serializable;

public class FitDownloadReportMessage implements Serializable {
    private String errorMessage;
    private String cdnIp;
    private String downloadUrl;
    private int downloadCount;
    private String downloadPath;
    private int totalLength;
    private String planId;

    public String getCdnIp() {
        return cdnIp;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getPlanId() {
        return planId;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setCdnIp(String cdnIp) {
        this.cdnIp = cdnIp;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * Lists every field except downloadPath.
     */
    @Override
    public String toString() {
        return "FitDownloadReportMessage{" +
                "downloadUrl='" + downloadUrl + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", downloadCount=" + downloadCount +
                ", cdnIp='" + cdnIp + '\'' +
                ", totalLength=" + totalLength +
                ", planId='" + planId + '\'' +
                '}';
    }
}
