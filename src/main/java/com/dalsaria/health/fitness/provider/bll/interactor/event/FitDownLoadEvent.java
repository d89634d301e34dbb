/*
 * Wraps one FitDownloadEntry in a serializable event; the private no-argument constructor leaves
 * only the public one, which stores the given entry without checking it.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.event;

import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;

import java.io.Serializable;

public class FitDownLoadEvent implements Serializable {
    private FitDownLoadEvent() {
    }
    public FitDownLoadEvent(FitDownloadEntry fitDownloadEntry) {
        this.fitDownloadEntry = fitDownloadEntry;
    }
    private FitDownloadEntry fitDownloadEntry;

    public FitDownloadEntry getFitDownloadEntry() {
        return fitDownloadEntry;
    }
}
