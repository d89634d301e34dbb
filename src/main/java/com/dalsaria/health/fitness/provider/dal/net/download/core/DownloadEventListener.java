/*
 * Receives the state changes of one FitDownloadEntry, plus report messages; DownloadManager2's
 * callback forwards each event here without its Context.
 */
package com.dalsaria.health.fitness.provider.dal.net.download.core;

import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;

public interface DownloadEventListener {

    void onWait(FitDownloadEntry entry);

    void onPause(FitDownloadEntry entry);

    void onComplete(FitDownloadEntry entry);

    void onError(FitDownloadEntry entry);

    void onDownloading(FitDownloadEntry entry);

    void onReport(FitDownloadReportMessage message);
}
