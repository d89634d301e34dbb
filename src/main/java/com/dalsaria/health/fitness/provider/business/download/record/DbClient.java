package com.dalsaria.health.fitness.provider.business.download.record;

import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;

/**
 * Makes the builder that starts the download of one entry.
 */
public class DbClient {

    public DownloadTaskBuilder createTaskBuilder(FitDownloadEntry entry) {
        return new DownloadTaskBuilder(entry);
    }
}
