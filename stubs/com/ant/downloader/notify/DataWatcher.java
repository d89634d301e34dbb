package com.ant.downloader.notify;

import com.ant.downloader.entities.DownloadEntry;

/**
 * Stand-in for com.ant.downloader (not served): hears every change of every download, on the main
 * thread.
 */
public abstract class DataWatcher {
    public abstract void notifyUpdate(DownloadEntry entry);
}
