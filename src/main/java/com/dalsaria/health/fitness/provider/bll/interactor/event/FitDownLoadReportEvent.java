/*
 * Wraps one FitDownloadReportMessage in a serializable event with no setter, so the message is
 * fixed at construction.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.event;

import com.dalsaria.health.fitness.provider.dal.net.download.core.FitDownloadReportMessage;

import java.io.Serializable;

public class FitDownLoadReportEvent implements Serializable {
    private FitDownLoadReportEvent() {
    }
    public FitDownLoadReportEvent(FitDownloadReportMessage fitDownloadReportMessage) {
        this.fitDownloadReportMessage = fitDownloadReportMessage;
    }
    /**
     * Assigned only by the public constructor, which does not check for null.
     */
    private FitDownloadReportMessage fitDownloadReportMessage;

    public FitDownloadReportMessage getFitDownloadReportMessage() {
        return fitDownloadReportMessage;
    }
}
