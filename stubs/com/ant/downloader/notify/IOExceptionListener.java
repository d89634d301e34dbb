package com.ant.downloader.notify;

import com.ant.downloader.entities.DownloadEntry;

import java.io.File;

/**
 * Stand-in for com.ant.downloader (not served): hears the problems of downloads.
 */
public interface IOExceptionListener {

    void uplodaFile(String path, File file);

    void onResponseCode(int responseCode, String downloadPackageName);

    void onNoMemory(DownloadEntry entry);

    void reportMD5Error(DownloadEntry downloadEntry, String packageName);

    void reportProgressLog(String event, DownloadEntry downloadEntry, String state, int successTimes, String downloadPackageName);
}
