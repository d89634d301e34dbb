/*
 * Holds the state of one download as a serializable record: up to three source URLs, a checksum,
 * progress counters, file locations, the owning plan, a retry count and two flags.
 * FitDownloadEntryTable, in the same package, reads and writes these package-private fields
 * directly to store each entry as one row keyed by id. setUrl is the only member that derives id,
 * so the row key follows the URL unless setId is called afterwards. For a newly built entry, state
 * and tryTimes start at 1 rather than 0.
 */
package com.dalsaria.health.fitness.provider.dal.model;

import com.dalsaria.health.fitness.provider.dal.util.StringUtils;

import java.io.Serializable;
import java.net.URL;

public class FitDownloadEntry implements Serializable {
    /**
     * Same text as the column name FitDownloadEntryTable gives the url field, whose Java name
     * stays url.
     */
    public static final String DOWNLOAD_URL = "download_url";
    /**
     * Primary key of the stored row; either set through setId or derived in setUrl from the URL's
     * host and path.
     */
    String id;

    String url;
    @com.wangjie.rapidorm.a.a.a
    String url2;
    @com.wangjie.rapidorm.a.a.a
    String url3;
    @com.wangjie.rapidorm.a.a.a
    String md5;
    int currentLength;
    int totalLength;
    @com.wangjie.rapidorm.a.a.a
    int percent;
    @com.wangjie.rapidorm.a.a.a
    String downloadPath;
    @com.wangjie.rapidorm.a.a.a
    int state = 1;
    @com.wangjie.rapidorm.a.a.a
    String tempPath;
    @com.wangjie.rapidorm.a.a.a
    double fileSize;
    @com.wangjie.rapidorm.a.a.a
    String planTitle;

    @com.wangjie.rapidorm.a.a.a
    boolean isZip;
    String planId;

    @com.wangjie.rapidorm.a.a.a
    int position;

    //记录下载尝试次数
    @com.wangjie.rapidorm.a.a.a
    int tryTimes = 1;

    //描述是否为AI方案
    @com.wangjie.rapidorm.a.a.a
    boolean isAI;

    public int getCurrentLength() {
        return currentLength;
    }

    /**
     * Returns the literal "" in place of the stored path whenever StringUtils.isEmpty accepts it;
     * the field itself is left unchanged.
     */
    public String getDownloadPath() {
        return StringUtils.isEmpty(downloadPath) ? "" : downloadPath;
    }

    public double getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public String getMd5() {
        return md5;
    }

    public int getPercent() {
        return percent;
    }

    public String getPlanId() {
        return planId;
    }

    public String getPlanTitle() {
        return planTitle;
    }

    public int getPosition() {
        return position;
    }

    public int getState() {
        return state;
    }

    public String getTempPath() {
        return tempPath;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public int getTryTimes() {
        return tryTimes;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrl3() {
        return url3;
    }

    public boolean isAI() {
        return isAI;
    }

    public boolean isZip() {
        return isZip;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    public void setCurrentLength(int currentLength) {
        this.currentLength = currentLength;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setFileSize(double fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /**
     * Stored as given; nothing in this class keeps it in step with currentLength and totalLength,
     * so callers update them together.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setPlanTitle(String planTitle) {
        this.planTitle = planTitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    public void setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
    }

    /**
     * Parses the URL and sets id to its host followed by its path, dropping scheme, port, query
     * and fragment; for host h, path /p/a.zip and query v=2 the id is h/p/a.zip, so URLs differing
     * only in query or port share an id. If parsing throws, the stack trace is printed and id
     * keeps its earlier value.
     */
    public void setUrl(String url) {
        //设置URL同时设置此条目的ID
        try{
            URL parsedUrl = new URL(url);
            id = parsedUrl.getHost() + parsedUrl.getPath();
        }catch (Throwable e){
            e.printStackTrace();
        }

        // Placed after the try block so the URL is stored even when parsing failed.
        this.url = url;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public void setZip(boolean zip) {
        isZip = zip;
    }

    /**
     * Prints every field, each URL included.
     */
    @Override
    public String toString() {
        return "FitDownloadEntry{" +
                "id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", url2='" + url2 + '\'' +
                ", url3='" + url3 + '\'' +
                ", md5='" + md5 + '\'' +
                ", currentLength=" + currentLength +
                ", totalLength=" + totalLength +
                ", percent=" + percent +
                ", downloadPath='" + downloadPath + '\'' +
                ", state=" + state +
                ", tempPath='" + tempPath + '\'' +
                ", fileSize=" + fileSize +
                ", planTitle='" + planTitle + '\'' +
                ", isZip=" + isZip +
                ", planId='" + planId + '\'' +
                ", position=" + position +
                ", tryTimes=" + tryTimes +
                ", isAI=" + isAI +
                '}';
    }
}
