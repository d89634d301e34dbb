package com.ant.downloader.entities;

/**
 * Stand-in for the download library com.ant.downloader (not served): one download, identified by
 * {@link #id}, with its progress in percent.
 */
public class DownloadEntry {

    public enum DownloadStatus {
        waiting, downloading, paused, completed, error
    }

    public String id;
    public String url;
    public String packName;
    /** MD5 the file must have; not checked when null. */
    public String md5;
    public String filePath;
    public volatile DownloadStatus status = DownloadStatus.waiting;
    public volatile float progress;

    public DownloadEntry(String id, String url, String packName, String md5) {
        this.id = id;
        this.url = url;
        this.packName = packName;
        this.md5 = md5;
    }
}
