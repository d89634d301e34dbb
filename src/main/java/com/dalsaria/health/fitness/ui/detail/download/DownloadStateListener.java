/*
 * Forwards download lifecycle callbacks to the app's event bus and keeps no state of its own. The
 * wait, downloading, complete, error and pause callbacks all post the same FitDownLoadEvent type
 * wrapping the entry. Subscribers can therefore tell these stages apart only through the entry's
 * own contents. Report messages travel as a separate FitDownLoadReportEvent type.
 */
package com.dalsaria.health.fitness.ui.detail.download;

import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.FitDownLoadReportEvent;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.DownloadEventListener;
import com.dalsaria.health.fitness.provider.dal.net.download.core.FitDownloadReportMessage;
import com.dalsaria.health.fitness.provider.rx.EventBus;

public class DownloadStateListener implements DownloadEventListener {

    @Override
    public void onWait(FitDownloadEntry entry) {
        //更新事件总线  event bus
        String TAG1 = "onWait entry:" + entry;
        EventBus.getInstance().post(new FitDownLoadEvent(entry));
    }

    @Override
    public void onDownloading(FitDownloadEntry entry) {
        String TAG1 = "onDownloading entry:" + entry;
        EventBus.getInstance().post(new FitDownLoadEvent(entry));
    }

    @Override
    public void onComplete(FitDownloadEntry entry) {
        String TAG1 = "onComplete entry:" + entry;
        EventBus.getInstance().post(new FitDownLoadEvent(entry));
    }

    @Override
    public void onReport(FitDownloadReportMessage message) {
        String TAG1 = "onReportMessage entry:" + message.toString();
        // Reports use their own event type, distinct from the entry callbacks, so subscribers can
        // handle them separately.
        EventBus.getInstance().post(new FitDownLoadReportEvent(message));
    }

    @Override
    public void onError(FitDownloadEntry entry) {
        String TAG1 = "onError entry:" + entry;
        EventBus.getInstance().post(new FitDownLoadEvent(entry));
    }

    @Override
    public void onPause(FitDownloadEntry entry) {
        String TAG1 = "onActivityPause entry:" + entry;
        EventBus.getInstance().post(new FitDownLoadEvent(entry));
    }

}
