/*
 * Uploads one monitor record per call through a MonitorUploader created in the constructor,
 * discarding any error the upload throws.
 */
package ads.sdk.core.data.source.remote.http.report;

import com.ads.sdk.ad.data.model.bean.MonitorRecord;

import app.ad.upload.MonitorUploader;

import ad.presenter.BaseAdPresenter;

/**
 * 类说明: 数据一条一条上报
 */
public class RecordStore extends BaseAdPresenter {

    public MonitorUploader store;

    public RecordStore() {
        store = new MonitorUploader();
    }

    public void add(MonitorRecord monitorRecord) {
        try {
            store.uploadMonitor(monitorRecord);
        } catch (Throwable e) {
        }
    }
}
