package com.dalsaria.health.fitness.provider.business.download.record;

import android.content.Context;

import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadManager2;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadTask;

/**
 * Starts the download of one entry; a task that tries again starts from the same builder.
 */
public class DownloadTaskBuilder {

    private final FitDownloadEntry entry;

    public DownloadTaskBuilder(FitDownloadEntry entry) {
        this.entry = entry;
    }

    public FitDownloadEntry getEntry() {
        return entry;
    }

    /**
     * A new task for the entry, already running, that reports to callback.
     */
    public DownloadTask start(Context context, DownloadManager2.DownloadCallback callback) {
        return new DownloadTask().start(context, this, entry, callback);
    }
}
